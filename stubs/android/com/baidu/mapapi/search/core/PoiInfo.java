// Stand-in for the Baidu map SDK's PoiInfo (com.baidu.mapapi.search.core), which is not served: one
// place found by a POI search (the stand-in search finds none).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public enum POITYPE {
        POINT, BUS_STATION, BUS_LINE, SUBWAY_STATION, SUBWAY_LINE
    }

    public String name;
    public String address;
    public String city;
    public LatLng location;
    public POITYPE type;
}
