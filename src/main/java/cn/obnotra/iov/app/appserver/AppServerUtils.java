package cn.obnotra.iov.app.appserver;

import android.content.Context;
import android.widget.Toast;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

/**
 * Screen helpers for app server replies. (Signing rules: see
 * cn.obnotra.iov.app.httpclient.appserver.util.AppServerUtils.)
 */
public final class AppServerUtils {

    private AppServerUtils() {
    }

    /**
     * Shows the server's message of an error reply, or a general failure text when the reply is
     * missing or has no message.
     */
    public static void checkAndShowFailureMsg(Context context, AppServerResJO resJO) {
        String msg = resJO == null ? null : resJO.getMsg();
        if (msg == null || msg.trim().length() == 0) {
            msg = "操作失败";
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
