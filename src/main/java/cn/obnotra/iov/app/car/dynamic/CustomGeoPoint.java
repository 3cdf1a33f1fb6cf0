/*
 * Turns one server track point into a map coordinate and keeps its timestamp and heading. The
 * point's latitude and longitude are converted from WGS-84 to the Baidu coordinate system before
 * they reach the parent constructor. A null track point becomes (0, 0), unconverted, with time and
 * head left at zero.
 */
package cn.obnotra.iov.app.car.dynamic;

import cn.obnotra.iov.app.appserver.task.GetTrackPointsTask;
import cn.obnotra.iov.app.map.KartorMapUtils;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;

public final class CustomGeoPoint extends KartorMapLatLng {
    public long time;
    public double head;

    public CustomGeoPoint(GetTrackPointsTask.ResJO.TrackPoint trackPoint) {
        // The super call must come first, so the converted coordinates can only come from static
        // helpers. Each helper builds and converts its own point, so the conversion runs twice per
        // construction.
        super(getFixedLat(trackPoint), getFixedLng(trackPoint));

        if (trackPoint != null) {
            time = trackPoint.time;
            head = trackPoint.head;
        }
    }

    private static double getFixedLat(GetTrackPointsTask.ResJO.TrackPoint trackPoint) {
        return createFixedGeoPoint(trackPoint).lat;
    }

    private static double getFixedLng(GetTrackPointsTask.ResJO.TrackPoint trackPoint) {
        return createFixedGeoPoint(trackPoint).lng;
    }

    /**
     * Returns (0, 0) without conversion for a null point. Otherwise it converts the raw (lat, lng)
     * pair and returns the converted point.
     */
    private static KartorMapLatLng createFixedGeoPoint(GetTrackPointsTask.ResJO.TrackPoint trackPoint) {
        KartorMapLatLng geoPoint = new KartorMapLatLng(0, 0);
        if (trackPoint != null) {
            geoPoint = new KartorMapLatLng(trackPoint.lat, trackPoint.lng);
            // 坐标系转换
            geoPoint = KartorMapUtils.coordinateFromWgs84ToBaidu(geoPoint);
        }
        return geoPoint;
    }
}
