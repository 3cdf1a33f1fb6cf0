// Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map), which is not served: something
// added to a BaiduMap; remove() takes it off that map's list.
package com.baidu.mapapi.map;

public class Overlay {

    BaiduMap mMap;

    Overlay() {
    }

    public void remove() {
        if (mMap != null) {
            mMap.removeOverlay(this);
            mMap = null;
        }
    }
}
