// Stand-in for the Baidu map SDK's Projection (com.baidu.mapapi.map), which is not served. Nothing
// is drawn, so every screen point stands for the map's centre (null while no centre is set).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private final BaiduMap mMap;

    Projection(BaiduMap map) {
        mMap = map;
    }

    public LatLng fromScreenLocation(Point point) {
        return mMap.getMapStatus().target;
    }
}
