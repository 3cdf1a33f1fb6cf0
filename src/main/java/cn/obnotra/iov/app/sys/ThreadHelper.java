package cn.obnotra.iov.app.sys;

import android.os.Handler;
import android.os.Looper;

public final class ThreadHelper {

    private static volatile Handler sMainHandler;

    private ThreadHelper() {
    }

    /**
     * A Handler on the main looper, shared app-wide.
     */
    public static Handler getMainHandler() {
        if (sMainHandler == null) {
            synchronized (ThreadHelper.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }
}
