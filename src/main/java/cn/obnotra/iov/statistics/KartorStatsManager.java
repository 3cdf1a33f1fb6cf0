/*
 * Builds comma-separated event lines and appends them to per-user log files under the app's
 * external files directory in kartorstats/log/userevent. One lazily created singleton holds the
 * name of the file being written, guarded by one lock object. A new name is made when none exists
 * or the current one belongs to another user, and updateUserEventCurrentLogFilename forces a new
 * one so the old file becomes history. Calling that before getUserEventHistoryLogFilePaths returns
 * every finished file, since the listing leaves out only the current one.
 */
package cn.obnotra.iov.statistics;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.io.File;
import java.util.List;

// log manager
public class KartorStatsManager {

    private static final String TAG = KartorStatsManager.class.getSimpleName();

    /**
     * Changed and check-then-created only under the lock; volatile lets the log call in
     * updateUserEventCurrentLogFilename read it outside the lock.
     */
    private volatile String mUserEventCurrentLogFilename;
    private final Object mUserEventCurrentLogFilenameLock = new Object();

    private final Context mAppContext;
    private final int mAppServerClientType;
    private final String mOSVerson;
    private final String mAppVerson;

    private static volatile KartorStatsManager ourInstance = null;

    /**
     * Only the first call builds the instance, so the Context from that call is kept as is and
     * later arguments are ignored.
     */
    public static synchronized KartorStatsManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new KartorStatsManager(context);
        }

        return ourInstance;
    }

    private KartorStatsManager(Context context) {
        mAppContext = context;
        // Fixed client type, written into every line.
        mAppServerClientType = 2;
        mOSVerson = Build.VERSION.RELEASE;
        mAppVerson = AppHelper.getInstance().getReleaseVersionName();
    }

    // 获取用户事件日志文件所在的目录完整路径
    private String getUserEventLogDirPath() {
        // getExternalFilesDir returns null when shared storage is unavailable; the resulting
        // exception is caught and "" is returned as the directory.
        String path = "";
        try {
            String absolutePath = mAppContext.getExternalFilesDir(null).getAbsolutePath();
            path = FileUtils.joinPath(absolutePath, "kartorstats", "log", "userevent");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return path;
    }

    /**
     * Unless MyTextUtils.isAllNotBlank accepts both values, nothing is written and false is
     * returned. Example line for event 010102 at second 1000: "1,010102,1000,2,<os release>,<app
     * version>".
     */
    public boolean saveUserEventLog(String userId, String eventId) {
        boolean ret = false;
        if (MyTextUtils.isAllNotBlank(userId, eventId)) {
            String dirPath = getUserEventLogDirPath();
            String filename = getOrCreateUserEventCurrentLogFilename(userId);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(LogFileLineType.FUNCTION_STATS.getValue())
                         .append(",").append(eventId)
                         .append(",").append(getCurrentTimestamp())
                         .append(",").append(mAppServerClientType)
                         .append(",").append(mOSVerson)
                         .append(",").append(mAppVerson)
                         .append("\n");

            ret = FileUtils.appendStringToFile(dirPath, filename, stringBuilder.toString());
        }

        return ret;
    }

    /**
     * Same as saveUserEventLog but with line type 2 and three time fields: start 1000, end 1090
     * and duration 90 give "2,<event>,1000,1090,90,2,<os release>,<app version>".
     */
    public boolean saveSustainTimeEventLog(String userId, String eventId,
                                           long startTimeSecond, long endTimeSecond, long sustainTimeSecond) {
        boolean ret = false;
        if (MyTextUtils.isAllNotBlank(userId, eventId)) {
            String dirPath = getUserEventLogDirPath();
            String filename = getOrCreateUserEventCurrentLogFilename(userId);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(LogFileLineType.SUSTAIN_TIME.getValue())
                         .append(",").append(eventId)
                         .append(",").append(startTimeSecond)
                         .append(",").append(endTimeSecond)
                         .append(",").append(sustainTimeSecond)
                         .append(",").append(mAppServerClientType)
                         .append(",").append(mOSVerson)
                         .append(",").append(mAppVerson)
                         .append("\n");

            ret = FileUtils.appendStringToFile(dirPath, filename, stringBuilder.toString());
        }

        return ret;
    }

    // 更新用户事件当前文件名
    public void updateUserEventCurrentLogFilename(String userId) {
        if (!MyTextUtils.isBlank(userId)) {
            synchronized (mUserEventCurrentLogFilenameLock) {
                mUserEventCurrentLogFilename = createUserEventLogFilename(userId);
            }

            Log.i(TAG, "updateUserEventCurrentLogFilename, filename:" + mUserEventCurrentLogFilename);
        }
    }

    // 获取除当前写入日志文件外的历史日志文件路径列表
    public List<String> getUserEventHistoryLogFilePaths() {
        String userEventLogDirPath = getUserEventLogDirPath();

        // Paths may be null or empty. Removal uses string equality, so the current file is
        // excluded only when FileUtils lists it in the same dir + File.separator + name form, and
        // nothing is excluded before any name exists.
        List<String> paths = FileUtils.getFilePathsInDir(userEventLogDirPath);
        if (null != paths && paths.size() > 0) {
            String currentUserEventLogFilePath = getUserEventCurrentLogFilePath();
            if (currentUserEventLogFilePath != null) {
                paths.remove(currentUserEventLogFilePath);
            }
        }

        return paths;
    }

    // 获取用户事件当前写入日志文件的完整路径
    private String getUserEventCurrentLogFilePath() {
        synchronized (mUserEventCurrentLogFilenameLock) {
            String retPath = null;
            if (null != mUserEventCurrentLogFilename) {
                String dirPath = getUserEventLogDirPath();
                retPath = dirPath + File.separator + mUserEventCurrentLogFilename;
            }

            return retPath;
        }
    }

    // 获取当前文件名，如果为空或不属于该用户则创建
    private String getOrCreateUserEventCurrentLogFilename(String userId) {
        synchronized (mUserEventCurrentLogFilenameLock) {
            // Matches on the package_userId_ prefix: with current name pkg_42_2_1000.ktr, user
            // "42" keeps it, while user "4" checks pkg_4_, fails, and gets a new file.
            if (MyTextUtils.isBlank(mUserEventCurrentLogFilename) ||
                    !mUserEventCurrentLogFilename.startsWith(
                            AppHelper.getInstance().getPackageName() + "_" + userId + "_")) {
                mUserEventCurrentLogFilename = createUserEventLogFilename(userId);
            }

            return mUserEventCurrentLogFilename;
        }
    }

    // 创建用户事件日志文件名
    private String createUserEventLogFilename(String userId) {
        // Names have second resolution, so two names made for one user within the same second are
        // equal and later lines go to the same file.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(AppHelper.getInstance().getPackageName())
                     .append("_").append(userId)
                     .append("_").append(LogFileType.USER_EVENT.getValue())
                     .append("_").append(getCurrentTimestamp())
                     .append(".ktr");

        return stringBuilder.toString();
    }

    private long getCurrentTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    // 文件类型
    public enum LogFileType {
        /**
         * This value is written into every log file name, so changing it changes the names of new
         * files.
         */
        USER_EVENT(2),
        ;

        private int mValue;

        public int getValue() {
            return mValue;
        }

        LogFileType(int value) {
            mValue = value;
        }
    }

    public enum LogFileLineType {
        /**
         * These values start each log line and tell the two line layouts apart.
         */
        FUNCTION_STATS(1),
        SUSTAIN_TIME(2),
        ;

        private int mValue;

        public int getValue() {
            return mValue;
        }

        LogFileLineType(int value) {
            mValue = value;
        }
    }
}
