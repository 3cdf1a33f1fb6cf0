/*
 * Keeps this layout's TabBar children in a list and acts like a radio group. A hierarchy listener
 * records each added TabBar and gives it a shared checked-change tracker. The tracker unchecks the
 * previously current bar when another bar reports a change. Badge and count calls find their bar
 * by view id. Both listeners are installed only outside edit mode, so in a layout preview the list
 * stays empty.
 */
package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class TabbarGroup extends LinearLayout {
    private TabBar currentTabBar;
    private ArrayList<TabBar> tabs = new ArrayList<>();

    public TabbarGroup(Context context) {
        super(context);
        init();
    }

    public TabbarGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabbarGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The tracker is created before the hierarchy listener because each TabBar added later is
     * handed this field.
     */
    private void init() {
        if (!isInEditMode()) {
            mChildOnCheckedChangeListener = new CheckedStateTracker();
            super.setOnHierarchyChangeListener(new PassThroughHierarchyChangeListener());
        }
    }

    public ArrayList<TabBar> getBarList() {
        return tabs;
    }

    /**
     * Acts only while no bar is current yet and the position lies inside the list.
     */
    public void setCurrentTabBar(int position) {
        if (currentTabBar == null && tabs.size() > position) {
            tabs.get(position).setChecked(true);
        }
    }

    /**
     * Matches on view id and stops at the first hit, and an unknown id does nothing; dismissNotify
     * and setCount use the same lookup.
     */
    public void showNotify(int barID) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getId() == barID) {
                tabs.get(i).showNotify();
                break;
            }
        }
    }

    public void dismissNotify(int barID) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getId() == barID) {
                tabs.get(i).dismissNotify();
                break;
            }
        }
    }

    public void setCount(int barID, int count) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getId() == barID) {
                tabs.get(i).setCount(count);
                break;
            }
        }
    }

    private class CheckedStateTracker implements TabBar.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(TabBar buttonView, boolean isChecked) {
            // isChecked is not consulted, so any reported change makes the reporting bar current
            // after the old one is unchecked.
            if (currentTabBar != null) {
                currentTabBar.setChecked(false);
            }
            currentTabBar = buttonView;
        }
    }

    private class PassThroughHierarchyChangeListener implements OnHierarchyChangeListener {

        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only direct TabBar children are tracked; other views added to the layout are
            // ignored.
            if (parent == TabbarGroup.this && child instanceof TabBar) {
                tabs.add((TabBar) child);
                ((TabBar) child).setOnCheckedChangeWidgetListener(mChildOnCheckedChangeListener);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == TabbarGroup.this && child instanceof TabBar) {
                tabs.remove(child);
                ((TabBar) child).setOnCheckedChangeWidgetListener(null);
            }
        }
    }

    private TabBar.OnCheckedChangeListener mChildOnCheckedChangeListener;
}
