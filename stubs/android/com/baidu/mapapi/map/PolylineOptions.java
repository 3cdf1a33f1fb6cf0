// Stand-in for the Baidu map SDK's PolylineOptions (com.baidu.mapapi.map), which is not served: the
// line settings the app gives; nothing is drawn, so it makes a plain Overlay.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolylineOptions extends OverlayOptions {

    public PolylineOptions width(int width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        return this;
    }

    public PolylineOptions dottedLine(boolean dottedLine) {
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Overlay();
    }
}
