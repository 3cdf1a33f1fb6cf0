package cn.obnotra.iov.app.map.entity;

import java.io.Serializable;

/**
 * A map point (latitude, longitude), independent of the map provider.
 */
public class KartorMapLatLng implements Serializable {

    public double lat;
    public double lng;

    public KartorMapLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public String toString() {
        return "KartorMapLatLng[lat=" + lat + ", lng=" + lng + "]";
    }
}
