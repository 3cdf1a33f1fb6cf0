package cn.obnotra.iov.app;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.TimeUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The process-wide handler for uncaught throwables. It logs each one and writes it to a file under
 * the app's external files folder (crash/), then hands it on to the handler that was installed
 * before, which ends the process as usual. Code that catches a fatal throwable may pass it here
 * through Thread.getDefaultUncaughtExceptionHandler().
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";

    private static final CrashHandler sInstance = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return sInstance;
    }

    /**
     * Installs this handler once; later calls change nothing.
     */
    public synchronized void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught in thread " + thread.getName(), ex);
        saveCrashInfo(thread, ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) {
        try {
            Context context = KartorApplication.getInstance();
            File dir = context == null ? null : context.getExternalFilesDir("crash");
            if (dir == null) {
                return;
            }
            long now = System.currentTimeMillis();
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            pw.println("time: " + TimeUtils.getDate(now, "yyyy-MM-dd HH:mm:ss"));
            pw.println("thread: " + thread.getName());
            pw.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            ex.printStackTrace(pw);
            pw.flush();
            FileUtils.appendStringToFile(dir.getAbsolutePath(), "crash-" + now + ".log", sw.toString());
        } catch (Throwable t) {
            Log.e(TAG, "saveCrashInfo", t);
        }
    }
}
