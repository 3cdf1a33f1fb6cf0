// Stand-in for the Baidu map SDK's CoordinateConverter (com.baidu.mapapi.utils), which is not
// served. There is no Baidu map here to line up with, so convert() hands the coordinate back as it
// was given, whatever the source type.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {

    public enum CoordType {
        GPS, COMMON
    }

    private LatLng mCoord;

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng coord) {
        mCoord = coord;
        return this;
    }

    public LatLng convert() {
        return mCoord == null ? null : new LatLng(mCoord.latitude, mCoord.longitude);
    }
}
