// Stand-in for the Baidu navigation SDK's BNRouteGuideManager (com.baidu.navisdk.adapter), which is
// not served: there is no route guidance here, so the voice mode has nothing to set.
package com.baidu.navisdk.adapter;

public class BNRouteGuideManager {

    private static final BNRouteGuideManager sInstance = new BNRouteGuideManager();

    private BNRouteGuideManager() {
    }

    public static BNRouteGuideManager getInstance() {
        return sInstance;
    }

    public void setVoiceModeInNavi(int voiceMode) {
    }
}
