/*
 * Records statistics events for the signed-in user through the KartorStatsManager singleton.
 * onEvent writes one event line at once. onStartTimeEvent and onEndTimeEvent bracket a timed event
 * and share a static map keyed by event code, which holds the user, the wall-clock start and the
 * elapsed-realtime start.
 */
package cn.obnotra.iov.statistics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import cn.obnotra.iov.app.sys.AppHelper;

import java.util.HashMap;
import java.util.Map;

public final class KartorStatsAgent {

    private static final String TAG = "KartorStats";

    /**
     * Holds one pending start per event code, so a second start for the same code replaces the
     * first and restarts its timing.
     */
    private static Map<String, SustainTime> mSustainStats;

    private static class SustainTime {

        public String userId;

        public long startTimestamp;

        public long startRealtime;
    }

    static {
        mSustainStats = new HashMap<>();
    }

    public static void onEvent(Context context, String eventID) {
        Log.i(TAG, "onEvent id:" + eventID);
        KartorStatsManager.getInstance(context)
                          .saveUserEventLog(getUserId(), eventID);
    }

    public static void onStartTimeEvent(String eventID) {
        SustainTime sustainTime = new SustainTime();
        sustainTime.userId = getUserId();
        sustainTime.startTimestamp = getCurrentTimestamp();
        sustainTime.startRealtime = getSysRealtime();

        mSustainStats.put(eventID, sustainTime);
    }

    public static void onEndTimeEvent(Context context, String eventID) {
        Log.i(TAG, "onEvent id:" + eventID);
        SustainTime sustainTime = mSustainStats.get(eventID);
        String userId = getUserId();
        // An end with no earlier start writes nothing, and these early returns leave any map entry
        // in place.
        if (sustainTime == null) {
            return;
        }
        if (userId == null || !userId.equals(sustainTime.userId)) {
            return;
        }
        // elapsedRealtime()/1000 is 0 during the first second after boot, so a start taken then is
        // dropped here.
        if (sustainTime.startTimestamp <= 0 || sustainTime.startRealtime <= 0) {
            return;
        }

        // Duration comes from elapsed realtime, so clock changes don't skew it: a start at 1200 s
        // and an end at 1290 s give 90.
        KartorStatsManager.getInstance(context)
                          .saveSustainTimeEventLog(
                                  userId, eventID,
                                  sustainTime.startTimestamp, getCurrentTimestamp(),
                                  getSysRealtime() - sustainTime.startRealtime);

        mSustainStats.remove(eventID);
    }

    private static String getUserId() {
        return AppHelper.getInstance().getUserId();
    }

    private static long getCurrentTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    private static long getSysRealtime() {
        return SystemClock.elapsedRealtime() / 1000;
    }
}
