package cn.obnotra.iov.app.ui;

/**
 * Null-safe calls of an AsyncProcessListener.
 */
public final class AsyncProcessUtils {

    public static void onStart(AsyncProcessListener listener) {
        if (listener != null) {
            listener.onProcessStart();
        }
    }

    public static void onEnd(AsyncProcessListener listener) {
        if (listener != null) {
            listener.onProcessEnd();
        }
    }
}
