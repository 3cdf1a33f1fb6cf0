// Stand-in for the Baidu map SDK's MapStatus (com.baidu.mapapi.map), which is not served: the map's
// centre, zoom level and the screen point the centre sits on (null ones unset).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    public final LatLng target;
    public final float zoom;
    public final Point targetScreen;

    MapStatus(LatLng target, float zoom, Point targetScreen) {
        this.target = target;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
    }

    public static final class Builder {
        private LatLng mTarget;
        private float mZoom = 12;
        private Point mTargetScreen;

        public Builder target(LatLng target) {
            mTarget = target;
            return this;
        }

        public Builder zoom(float zoom) {
            mZoom = zoom;
            return this;
        }

        public Builder targetScreen(Point targetScreen) {
            mTargetScreen = targetScreen;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(mTarget, mZoom, mTargetScreen);
        }
    }
}
