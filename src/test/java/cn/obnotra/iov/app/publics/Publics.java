package cn.obnotra.iov.app.publics;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AttentionPublicTask;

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
