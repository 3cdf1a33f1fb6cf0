/*
 * Provides static helpers for the map layer. They compute a bounding range for a point list, clear
 * the info-window flag on every marker except one, and measure the distance between two points.
 * They also convert GPS or other coordinates to Baidu coordinates, writing the result back into
 * the input object. The last helper loads an asset image scaled to three quarters of its size as a
 * map bitmap descriptor.
 */
package cn.obnotra.iov.app.map;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.map.entity.MapRange;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.InputStream;
import java.util.List;

/**
 * 封装地图接口,屏蔽具体地图SDK调用情况
 * 
 * 
 */
public class KartorMapUtils {

    /**
     * 计算坐标点的范围（中心点，最东北角，最西南角）
     * 
     * @param boundList
     * @return
     */
    public static MapRange getMapRange(List<KartorMapLatLng> boundList) {
        // Returns null for a null or empty list; a single point fills only centerLatLng, leaving
        // the corners at MapRange's defaults.
        MapRange mapRange = new MapRange();
        if (boundList == null || boundList.size() < 1) {
            return null;
        }
        if (boundList.size() == 1) { // 只有一个点
            mapRange.centerLatLng = boundList.get(0);
            return mapRange;
        }
        // 开始 最西南角，最东北角值
        double eLat = -Double.MAX_VALUE, nLng = -Double.MAX_VALUE; // 最东北角,
        double sLat = Double.MAX_VALUE, wLng = Double.MAX_VALUE; // 最西南角
        for (int i = 0; i < boundList.size(); i++) {
            KartorMapLatLng latLng = boundList.get(i);
            // Null entries are skipped and do not affect the bounds.
            if (latLng == null) {
                continue;
            }
            double oneLat = latLng.lat;
            double oneLng = latLng.lng;
            if (oneLat > eLat) {
                eLat = oneLat;
            }
            if (oneLat < sLat) {
                sLat = oneLat;
            }
            if (oneLng > nLng) {
                nLng = oneLng;
            }
            if (oneLng < wLng) {
                wLng = oneLng;
            }
        }
        KartorMapLatLng northEastMapLatLng = new KartorMapLatLng(eLat, nLng);
        mapRange.northeastLatLng = northEastMapLatLng;
        KartorMapLatLng southwestMapLatLng = new KartorMapLatLng(sLat, wLng);
        mapRange.southwestLatLng = southwestMapLatLng;
        // The center is the midpoint of each span, e.g. points (30,120) and (32,118) give NE
        // (32,120), SW (30,118) and center (31,119).
        KartorMapLatLng centerLatLng = new KartorMapLatLng(sLat + (eLat - sLat) / 2,
                wLng + (nLng - wLng) / 2);
        mapRange.centerLatLng = centerLatLng;

        return mapRange;
    }

    /**
     * 重置所有Marker弹出气泡状态为未展示
     * 
     * @param kartorMapMarkerList
     * @param srcMarker
     */
    public static void resetMarkerInfoWindowShowState(List<KartorMapMarker> kartorMapMarkerList,
            KartorMapMarker srcMarker) {
        // Does nothing for a null or empty list or a null source marker.
        if (kartorMapMarkerList == null || kartorMapMarkerList.size() <= 0 || srcMarker == null) {
            return;
        }

        for (KartorMapMarker otherKartorMapMarker : kartorMapMarkerList) {
            // Markers are compared by identity, so srcMarker keeps its current flag while every
            // other non-null marker is set to false.
            if (otherKartorMapMarker != null && srcMarker != otherKartorMapMarker) {
                otherKartorMapMarker.setHasInfoWindowShowed(false);
            }
        }

    }
    
    
    /**
     * 根据两个经纬度计算地图中的距离
     * 
     * @param latLng1
     *          第一个点
     * @param latLng2
     *          第二个点
     * @return
     */
    public static double getDistance(KartorMapLatLng latLng1,KartorMapLatLng latLng2) {
        // Both arguments must be non-null; the points are passed to the SDK's DistanceUtil
        // unchanged, with no coordinate conversion.
        LatLng one = new LatLng(latLng1.lat, latLng1.lng);
        LatLng two = new LatLng(latLng2.lat, latLng2.lng);
        return DistanceUtil.getDistance(one, two);
    }
    
    /**
     * WGS84坐标转百度
     * @param latLng
     * @return
     */
    public static KartorMapLatLng coordinateFromWgs84ToBaidu(KartorMapLatLng latLng) {
        KartorMapLatLng localLatlng = null;
        if (latLng == null) {
            return localLatlng;
        }
        LatLng sourceLatLng = new LatLng(latLng.lat, latLng.lng);
        CoordinateConverter converter = new CoordinateConverter();
        // GPS tells the converter the source is WGS84.
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        LatLng desLatLng = converter.convert();
        // The input object itself is overwritten and returned, so the caller's instance now holds
        // Baidu coordinates; converting it a second time would shift it again.
        localLatlng = latLng;
        localLatlng.lat = desLatLng.latitude;
        localLatlng.lng = desLatLng.longitude;
        return localLatlng;
    }
    
    /**
     * 火星,高德坐标转百度
     * @param latLng
     * @return
     */
    public static KartorMapLatLng coordinateOtherToBaidu(KartorMapLatLng latLng) {
        KartorMapLatLng localLatlng = null;
        if (latLng == null) {
            return localLatlng;
        }
        LatLng sourceLatLng = new LatLng(latLng.lat, latLng.lng);
        CoordinateConverter converter = new CoordinateConverter();
        // COMMON is the converter's source type for the other (Mars, Amap) coordinate system; the
        // rest matches the WGS84 conversion, including overwriting the input object.
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(sourceLatLng);
        LatLng desLatLng = converter.convert();
        localLatlng = latLng;
        localLatlng.lat = desLatLng.latitude;
        localLatlng.lng = desLatLng.longitude;
        return localLatlng;
    }

    /**
     * 从assets读取图片并缩放为0.75倍
     * @param mContext
     * @param imageName
     * @return
     */
    public static BitmapDescriptor getBitmapFromAsset(Context mContext, String imageName) {
        // Any failure returns null, including a missing asset or an image that cannot be decoded,
        // since the null bitmap throws at getWidth and is caught below.
        BitmapDescriptor localImageDescriptor;
        try {
            AssetManager mAssetManager = mContext.getAssets();
            InputStream in = mAssetManager.open(imageName);
            Bitmap src;
            try {
                src = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            Matrix matrix = new Matrix();
            // The bitmap is scaled by 0.75 on both axes, e.g. a 100x80 image becomes 75x60, with
            // filtering on.
            matrix.postScale(0.75f, 0.75f);
            Bitmap newbmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix,
                    true);
            localImageDescriptor = BitmapDescriptorFactory.fromBitmap(newbmp);
            // Both bitmaps are recycled once the descriptor has been created from the scaled one.
            src.recycle();
            
            if (newbmp != null) {
                newbmp.recycle();
            }
        } catch (Exception e) {
            localImageDescriptor = null;
        }
        return localImageDescriptor;
    }
    
}
