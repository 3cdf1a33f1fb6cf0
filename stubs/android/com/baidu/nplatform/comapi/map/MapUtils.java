// Stand-in for the Baidu navigation SDK's MapUtils (com.baidu.nplatform.comapi.map), which is not
// served. ll2mc turns degrees (millionths) into Mercator metres; Baidu's own Mercator isn't public,
// so this is the plain spherical Mercator. Only the stand-in navigator (which plans nothing) reads it.
package com.baidu.nplatform.comapi.map;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class MapUtils {

    private static final double EARTH_RADIUS_M = 6378137.0;

    public static GeoPoint ll2mc(GeoPoint point) {
        double lng = point.getLongitudeE6() / 1E6;
        double lat = Math.max(-85, Math.min(85, point.getLatitudeE6() / 1E6));
        double x = EARTH_RADIUS_M * Math.toRadians(lng);
        double y = EARTH_RADIUS_M * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
        return new GeoPoint((int) Math.round(x), (int) Math.round(y));
    }
}
