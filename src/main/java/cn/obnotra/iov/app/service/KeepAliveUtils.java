/*
 * Records, per class, when something last ran and decides whether it is due again.
 * updateLastExecuteTime stores the current time since boot in private preferences, under a key
 * derived from the class. isTimeout reads that value back and compares the gap with a limit the
 * caller supplies. Read and write failures are swallowed, and a failed read counts as never run.
 */
package cn.obnotra.iov.app.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;

public final class KeepAliveUtils {


    private static final String PREFERENCE_NAME_SERVICE_SETTING = "ServiceSetting";
    private static final String PREFERENCE_KEY_SUFFIX_LASTEXECUTETIME = "_LastExecuteTime";

    /**
     * Caches the preference key for each class. The key is the class's toString form plus the
     * suffix, so class a.B gives "class a.B_LastExecuteTime". The map is only read or written
     * inside its own lock.
     */
    private static final HashMap<Class<?>, String> PREFERENCE_KEYS_LASTEXECUTETIME = new HashMap<Class<?>, String>();
    private static String getPreferenceKeyLastExecuteTime(Class<?> clazz) {
        synchronized (PREFERENCE_KEYS_LASTEXECUTETIME) {
            String key = PREFERENCE_KEYS_LASTEXECUTETIME.get(clazz);
            if (key == null) {
                key = clazz + PREFERENCE_KEY_SUFFIX_LASTEXECUTETIME;
                PREFERENCE_KEYS_LASTEXECUTETIME.put(clazz, key);
            }
            return key;
        }
    }

    /**
     * 判断服务是否已经Timeout
     * @param context Context
     * @param tag Log tag
     * @param clazz 服务类
     * @param serviceTimeout serviceTimeout
     * @return 是否已经Timeout
     */
    public static boolean isTimeout(Context context, String tag, Class<?> clazz, long serviceTimeout) {
        boolean isTimeout;
        String preferenceKey = getPreferenceKeyLastExecuteTime(clazz);
        long beforeTime = getLastExecuteTime(context, preferenceKey);
        long afterTime = SystemClock.elapsedRealtime();

        // 判定是否是第一次执行
        boolean isNeverExecute = beforeTime > 0L && beforeTime <= afterTime ? false : true;
        Log.d(tag, "isNeverExecuted:" + isNeverExecute);

        // 取得经过的时间
        long timePass = afterTime - beforeTime;
        Log.d(tag, "timePassed:" + timePass);
        // The comparison is strictly greater. Stored 5000, now 65000 and limit 60000 give 60000
        // passed, which is not a timeout.
        isTimeout = timePass > serviceTimeout;

        return isNeverExecute || isTimeout;
    }

    /**
     * 更新LastExecuteTime
     * @param context Context
     * @param clazz 服务类
     */
    public static void updateLastExecuteTime(Context context, Class<?> clazz) {
        try {
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME_SERVICE_SETTING, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Stores elapsedRealtime, the same clock isTimeout uses, so wall-clock changes do not
            // affect the gap. commit writes the value synchronously.
            editor.putLong(getPreferenceKeyLastExecuteTime(clazz), SystemClock.elapsedRealtime());
            editor.commit();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 取得上次Execute执行时间
     * @param context Context
     * @param preferenceKey preferenceKey
     * @return 上次Execute执行时间（取得失败时为0）
     */
    private static long getLastExecuteTime(Context context, String preferenceKey) {
        long beforeTime = 0L;
        try {
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME_SERVICE_SETTING, Context.MODE_PRIVATE);
            beforeTime = sp.getLong(preferenceKey, beforeTime);
        } catch (Exception e) {
            // ignore
        }
        return beforeTime;
    }
}
