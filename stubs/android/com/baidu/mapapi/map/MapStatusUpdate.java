// Stand-in for the Baidu map SDK's MapStatusUpdate (com.baidu.mapapi.map), which is not served: a
// change to a map's status; the parts it sets replace those of the current status.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    private final LatLng mTarget;
    private final Float mZoom;
    private final Point mTargetScreen;

    MapStatusUpdate(LatLng target, Float zoom, Point targetScreen) {
        mTarget = target;
        mZoom = zoom;
        mTargetScreen = targetScreen;
    }

    MapStatus applyTo(MapStatus current) {
        return new MapStatus(mTarget != null ? mTarget : current.target,
                mZoom != null ? mZoom : current.zoom,
                mTargetScreen != null ? mTargetScreen : current.targetScreen);
    }
}
