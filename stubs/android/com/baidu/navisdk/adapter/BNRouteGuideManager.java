// Stand-in for the Baidu navigation SDK's BNRouteGuideManager (com.baidu.navisdk.adapter), which is
// not served: there is no route guidance here. The guidance view is a plain empty view, the voice
// mode has nothing to set and the lifecycle calls do nothing.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.view.View;

public class BNRouteGuideManager {

    private static final BNRouteGuideManager sInstance = new BNRouteGuideManager();

    private BNRouteGuideManager() {
    }

    public static BNRouteGuideManager getInstance() {
        return sInstance;
    }

    public interface OnNavigationListener {
        void onNaviGuideEnd();

        void notifyOtherAction(int actionType, int arg1, int arg2, Object obj);
    }

    public void setVoiceModeInNavi(int voiceMode) {
    }

    public View onCreate(Activity activity, OnNavigationListener listener) {
        return new View(activity);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
