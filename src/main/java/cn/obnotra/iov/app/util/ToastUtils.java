package cn.obnotra.iov.app.util;

import android.content.Context;
import android.widget.Toast;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

/**
 * Toasts, including the standard texts for failed server requests.
 */
public final class ToastUtils {

    private static final String MSG_ERROR = "网络不给力，请稍后重试";
    private static final String MSG_CLIENT_ERROR = "发生错误，请重试";
    private static final String MSG_FAILURE = "操作失败，请稍后重试";

    public static void show(Context context, String text) {
        showToast(context, text, false);
    }

    public static void showToast(Context context, String text, boolean isLong) {
        if (context == null || text == null) {
            return;
        }
        Toast.makeText(context, text,
                isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * For requests that could not reach the server or failed before a reply was read.
     */
    public static void showError(Context context) {
        show(context, MSG_ERROR);
    }

    /**
     * For failures of the app itself, such as a file that could not be written.
     */
    public static void showClientError(Context context) {
        show(context, MSG_CLIENT_ERROR);
    }

    /**
     * Shows the server's message of a failed reply, or a general text when it has none. Replies of
     * both request layers arrive here: appserverlib's AppServerResJO extends this one.
     */
    public static void showFailure(Context context, AppServerResJO resJO) {
        showFailureMsg(context, resJO == null ? null : resJO.getMsg());
    }

    private static void showFailureMsg(Context context, String msg) {
        show(context, MyTextUtils.isBlank(msg) ? MSG_FAILURE : msg);
    }
}
