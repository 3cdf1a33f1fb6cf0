// Stand-in for Umeng's MobclickAgent (com.umeng.analytics): the served 6.x lacks updateOnlineConfig,
// which the app calls. There is no analytics service here, so the counts the SDK would report are
// kept in memory: a page view for each onPageEnd that closes an onPageStart of the same name, and a
// session for each onPause that closes an onResume. getPageViews and getSessions read them; the
// other calls do nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    private static final Map<String, Integer> sOpenPages = new HashMap<String, Integer>();
    private static final Map<String, Integer> sPageViews = new HashMap<String, Integer>();
    private static int sOpenSessions;
    private static int sSessions;

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static synchronized void onResume(Context context) {
        sOpenSessions++;
    }

    public static synchronized void onPause(Context context) {
        if (sOpenSessions > 0) {
            sOpenSessions--;
            sSessions++;
        }
    }

    public static synchronized void onPageStart(String pageName) {
        sOpenPages.put(pageName, count(sOpenPages, pageName) + 1);
    }

    public static synchronized void onPageEnd(String pageName) {
        int open = count(sOpenPages, pageName);
        if (open > 0) {
            sOpenPages.put(pageName, open - 1);
            sPageViews.put(pageName, count(sPageViews, pageName) + 1);
        }
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static synchronized int getPageViews(String pageName) {
        return count(sPageViews, pageName);
    }

    public static synchronized int getSessions() {
        return sSessions;
    }

    private static int count(Map<String, Integer> counts, String pageName) {
        Integer n = counts.get(pageName);
        return n == null ? 0 : n;
    }
}
