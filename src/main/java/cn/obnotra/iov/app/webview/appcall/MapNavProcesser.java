/*
 * Handles a web-page request for navigation. process reads the endlng and endlat query parameters,
 * converts that point with KartorMapUtils.coordinateOtherToBaidu, and uses the last location from
 * SharedPreferencesUtils as the start. launchNavigator starts Baidu navigation only when both
 * points are non-null.
 */
package cn.obnotra.iov.app.webview.appcall;

import android.app.Activity;
import android.net.Uri;

import cn.obnotra.iov.app.map.KartorMap;
import cn.obnotra.iov.app.map.KartorMapUtils;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

public class MapNavProcesser implements AppCallProcesser {
    public static final String TAG = "MapNavProcesser";

    private final Activity mActivity;

    public MapNavProcesser(Activity activity) {
        mActivity = activity;
    }

    public void init() {
    }

    @Override
    public void process(Uri uri) {
        double endlng, endlat;

        String endlngStr = uri.getQueryParameter("endlng");
        // A missing parameter makes Double.valueOf throw NullPointerException, and a non-numeric
        // one throws NumberFormatException. Either one makes this request be ignored.
        String endlatStr = uri.getQueryParameter("endlat");
        try {
            endlng = Double.valueOf(endlngStr);
            endlat = Double.valueOf(endlatStr);
        } catch (NumberFormatException | NullPointerException e) {
            return;
        }

        // KartorMapLatLng takes latitude first, so endlat comes before endlng here even though
        // they were parsed in the opposite order.
        KartorMapLatLng lastEndLoc = new KartorMapLatLng(endlat, endlng);
        KartorMapUtils.coordinateOtherToBaidu(lastEndLoc);

        // If no last location comes back and this is null, launchNavigator does nothing and the
        // request has no visible effect.
        KartorMapLatLng lastStartLoc = SharedPreferencesUtils.getLastLoc(mActivity);
        launchNavigator(lastStartLoc, lastEndLoc);
    }

    public void launchNavigator(KartorMapLatLng lastStartLoc, KartorMapLatLng lastEndLoc) {
        if (lastStartLoc != null && lastEndLoc != null) {
            KartorMap.startBaiduNavi(mActivity, lastStartLoc, lastEndLoc);
        }
    }

}
