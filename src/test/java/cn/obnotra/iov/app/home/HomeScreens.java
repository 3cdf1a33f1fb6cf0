package cn.obnotra.iov.app.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import org.robolectric.shadows.ShadowListPopupWindow;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.ui.TabBar;
import cn.obnotra.iov.app.ui.TabbarGroup;

/** What tests see of the home screen: its tabs, pages and cards. */
public final class HomeScreens {

    private HomeScreens() {
    }

    public static TabBar tab(Activity home, int i) {
        return ((TabbarGroup) home.findViewById(R.id.main_tab)).getBarList().get(i);
    }

    /** The tab's notify dot (the view after its label). */
    public static View badge(Activity home, int i) {
        return tab(home, i).getChildAt(1);
    }

    /** The card named name (car plate, friend, circle...), scrolled into the list. */
    public static View card(Activity home, String name) {
        View card = findCard(home, name);
        if (card == null) {
            throw new AssertionError("no card " + name);
        }
        return card;
    }

    /**
     * Taps the car card's 更多 and then the popup row whose label, without its spacing, is
     * label (指路, 接人, 组队, 找车位, 大事记, 排名).
     */
    public static void carMore(Activity home, String plate, String label) {
        card(home, plate).findViewById(R.id.home_list_item_car_more).performClick();
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        ListView list = popup.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (label.equals(String.valueOf(adapter.getItem(i)).replace("　", ""))) {
                View row = adapter.getView(i, null, list);
                row.findViewById(R.id.car_function_more_item_layout).performClick();
                AppTests.idle(0);
                return;
            }
        }
        throw new AssertionError("no more-menu row " + label);
    }

    static boolean tipShown(Activity home) {
        return AppTests.texts(home).contains("加载失败，点击重试");
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The view of the home page (pager fragment) of the given class. */
    public static View page(Activity home, Class<?> fragmentClass) {
        for (android.app.Fragment f : home.getFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + fragmentClass);
    }

    public static View findCard(Activity home, String name) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.home_cards_list);
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
            View item = holder == null ? null : holder.itemView;
            TextView tv = item == null ? null : (TextView) item.findViewById(R.id.home_list_item_name_tv);
            if (tv != null && name.equals(tv.getText().toString()) && item.getVisibility() == View.VISIBLE) {
                return item;
            }
        }
        return null;
    }
}
