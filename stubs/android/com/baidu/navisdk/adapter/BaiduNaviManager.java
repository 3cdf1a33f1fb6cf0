// Stand-in for the Baidu navigation SDK's BaiduNaviManager (com.baidu.navisdk.adapter), which is not
// served. There is no navigation engine here: init tells its listener that it started and then that
// it failed; launchNavigator, if called anyway, tells its listener that route planning failed.
package com.baidu.navisdk.adapter;

import android.app.Activity;

import java.util.List;

public class BaiduNaviManager {

    public interface NaviInitListener {
        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    private static final BaiduNaviManager sInstance = new BaiduNaviManager();

    private BaiduNaviManager() {
    }

    public static BaiduNaviManager getInstance() {
        return sInstance;
    }

    /** ttsCallback: the SDK's text-to-speech player hook; the app passes null. */
    public void init(Activity activity, String sdcardRootPath, String appFolderName, String authCode,
            NaviInitListener listener, Object ttsCallback) {
        if (listener != null) {
            listener.initStart();
            listener.initFailed();
        }
    }

    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference,
            boolean isGpsNav, RoutePlanListener listener) {
        if (listener != null) {
            listener.onRoutePlanFailed();
        }
        return false;
    }
}
