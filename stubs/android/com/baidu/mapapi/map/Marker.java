// Stand-in for the Baidu map SDK's Marker (com.baidu.mapapi.map), which is not served: the overlay
// a MarkerOptions adds.
package com.baidu.mapapi.map;

public final class Marker extends Overlay {

    Marker() {
    }
}
