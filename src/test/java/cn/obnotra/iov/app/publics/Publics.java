package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AttentionPublicTask;

import static org.robolectric.Shadows.shadowOf;

/** What the public-account tests share: following through the app's request, and list rows. */
final class Publics {

    private Publics() {
    }

    /** Follows the account (type "8") or merchant ("3") as the signed-in user; returns the chat gid. */
    static String follow(String merchantId, String type) {
        final String[] gid = new String[1];
        PublicWebService.getInstance().attentionPublic(false, merchantId, type, "1",
                new MyAppServerTaskCallback<AttentionPublicTask.QueryParams, AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO>() {
                    @Override
                    public void onSuccess(AttentionPublicTask.QueryParams q, AttentionPublicTask.BodyJO b, AttentionPublicTask.ResJO r) {
                        gid[0] = r.result.gid;
                    }

                    @Override
                    public void onFailure(AttentionPublicTask.QueryParams q, AttentionPublicTask.BodyJO b, AttentionPublicTask.ResJO r) {
                        throw new AssertionError(((AppServerResJO) r).getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        throw new AssertionError(t);
                    }
                });
        return gid[0];
    }

    /** The followed list's row name tapped, as a user opens a public account's chat. */
    static PublicAccountChatActivity openChat(final String name) {
        final PublicAccountListActivity list = AppTests.start(PublicAccountListActivity.class, new Intent());
        AppTests.waitFor(() -> rows(list.mListView).contains(name));
        list.mListView.performItemClick(null, rows(list.mListView).lastIndexOf(name), 0);
        PublicAccountChatActivity chat = (PublicAccountChatActivity) AppTests.next(list);
        AppTests.idle(500);
        return chat;
    }

    /** Taps the service tag named name on the chat's open service panel. */
    static void tapTag(Activity chat, String name) {
        AppTests.idle(0);
        GridView grid = findGridWith(chat.getWindow().getDecorView(), name);
        if (grid == null) {
            throw new AssertionError("no tag " + name);
        }
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((PublicServiceItemFragment.MyAdapter) grid.getAdapter()).list.get(i).tagname)) {
                grid.performItemClick(null, i, i);
                AppTests.idle(0);
                return;
            }
        }
    }

    private static GridView findGridWith(View v, String name) {
        if (v instanceof GridView && v.isShown() && ((GridView) v).getAdapter() instanceof PublicServiceItemFragment.MyAdapter) {
            PublicServiceItemFragment.MyAdapter a = (PublicServiceItemFragment.MyAdapter) ((GridView) v).getAdapter();
            for (int i = 0; i < a.getCount(); i++) {
                if (name.equals(a.list.get(i).tagname)) {
                    return (GridView) v;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = findGridWith(((ViewGroup) v).getChildAt(i), name);
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    /** Clicks the shown view whose text is text. */
    static void clickText(Activity activity, String text) {
        View v = findText(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no view with text " + text);
        }
        v.performClick();
        AppTests.idle(0);
    }

    static View findText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** A finger drag over the list: dy &lt; 0 pulls up from its end, dy &gt; 0 down from its start. */
    static void drag(PullToRefreshBase<?> view, int dy) {
        View list = view.getRefreshableView();
        float x = list.getLeft() + list.getWidth() / 2f;
        float y = list.getTop() + list.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        float[] ys = {y, y + Integer.signum(dy) * 40, y + dy};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, ys[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, ys[2], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, ys[2], 0));
    }

    /** Hands the result the finished screen set back to the screen that started it for a result. */
    static void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        AppTests.idle(0);
    }

    /** The text a user reads on each row of the list: a section header, or the row's name. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView header = (TextView) row.findViewById(R.id.header_tv);
            TextView name = (TextView) row.findViewById(R.id.public_name);
            rows.add((header != null ? header : name).getText().toString());
        }
        return rows;
    }
}
