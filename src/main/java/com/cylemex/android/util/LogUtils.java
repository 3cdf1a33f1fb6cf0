package com.cylemex.android.util;

import android.content.Context;
import android.util.Log;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.TimeUtils;

import java.io.File;

/**
 * A trace of the background services, kept in the app's external files folder as log/services.log
 * (one line per entry: time, tag, message) and echoed to logcat.
 */
public final class LogUtils {
    private static final String SERVICES_LOG_FILENAME = "services.log";

    public static synchronized void writeServicesLog(String tag, String msg) {
        Log.d(tag, msg);
        try {
            Context context = AppHelper.getInstance().getContext();
            File dir = context.getExternalFilesDir("log");
            if (dir != null) {
                FileUtils.appendStringToFile(dir.getAbsolutePath(), SERVICES_LOG_FILENAME,
                        TimeUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
                                + " [" + tag + "] " + msg + "\n");
            }
        } catch (Exception e) {
            Log.e("LogUtils", "writeServicesLog", e);
        }
    }
}
