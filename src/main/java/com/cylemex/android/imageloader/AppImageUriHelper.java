/*
 * Builds string URIs for app image resources. Each builder fills a data bean from
 * AppResourceUriScheme, serialises it to JSON with MyJsonUtils.beanToJson, and wraps the JSON with
 * the matching scheme constant. The targets are circle avatars, trace thumbnails (by car and time
 * range, or by a list of points) and single-point map thumbnails. The point thumbnails come in two
 * presets that share one private builder.
 */
package com.cylemex.android.imageloader;

import android.util.Log;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.factory.MessageBody;

import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;

public final class AppImageUriHelper {
    private static final String TAG = AppImageUriHelper.class.getSimpleName();

    public static String createCircleAvatarUri(String groupId, ArrayList<String> memberAvatarUrls) {
        AppResourceUriScheme.UriDataCircleAvatar urlData = new AppResourceUriScheme.UriDataCircleAvatar();
        urlData.groupId = groupId;
        ArrayList<String> imageUrls = new ArrayList<String>();
        if (memberAvatarUrls != null && memberAvatarUrls.size() > 0) {
            // At most the first four URLs are kept, so six inputs give the first four. A null or
            // empty input still produces a URI whose imageUrls is an empty list.
            int maxNum = Math.min(memberAvatarUrls.size(), 4);
            for (int i = 0; i < maxNum; i++) {
                imageUrls.add(memberAvatarUrls.get(i));
            }
        }
        urlData.imageUrls = imageUrls;
        String uri = AppResourceUriScheme.CIRCLE_AVATAR.wrap(MyJsonUtils.beanToJson(urlData));
        Log.i(TAG, "createCircleAvatarUri:" + uri);
        return uri;
    }

    public static String createTraceThumbnailUri(String carId, long startTime, long endTime) {
        AppResourceUriScheme.UriDataBaiduStaticTrace extraObj = new AppResourceUriScheme.UriDataBaiduStaticTrace();
        extraObj.carId = carId;
        extraObj.startTime = startTime;
        extraObj.endTime = endTime;
        String uri = AppResourceUriScheme.BAIDU_STATIC_TRACE.wrap(MyJsonUtils.beanToJson(extraObj));
        return uri;
    }

    public static String createTraceThumbnailUri(ArrayList<MessageBody.ReceivedCntHistoryTrace.Point> tracePoints) {
        // A null or empty point list returns "" instead of a wrapped URI, so callers must treat ""
        // as having no thumbnail.
        if (tracePoints == null || tracePoints.size() < 1) {
            return "";
        } else {
            return AppResourceUriScheme.BAIDU_STATIC_TRACE_POINTS.wrap(MyJsonUtils.beanToJson(tracePoints));
        }
    }

    public static String createPointThumbnailUriForChatPosition(double lat, double lng, CoordinateType coordinateType) {
        return createPointThumbnailUri(lat, lng, coordinateType, 420, 260, 15,
                AppResourceUriScheme.UriDataBaiduStaticPoint.MarkerSize.MIDDLE, "A", "0xF67B17");
    }

    /**
     * Unlike the chat preset, this one uses a wider, shorter image, a LARGE marker and an empty
     * marker label.
     */
    public static String createPointThumbnailUriForCarSecurityNoticeList(double lat, double lng, CoordinateType coordinateType) {
        return createPointThumbnailUri(lat, lng, coordinateType, 600, 194, 15,
                AppResourceUriScheme.UriDataBaiduStaticPoint.MarkerSize.LARGE, "", "0xFF0000");
    }

    private static String createPointThumbnailUri(double lat, double lng, CoordinateType coordinateType,
                                                  int width, int height, int zoom, AppResourceUriScheme.UriDataBaiduStaticPoint.MarkerSize markerSize,
                                                  String markerLabel, String markerColor) {
        String s = "";
        // Any latitude or longitude below 1 is rejected. For example, lat 0.5 or any negative
        // value returns "", as does a null coordinate type, which is checked before getName is
        // called.
        if (lat < 1 || lng < 1 || coordinateType == null) {
            return s;
        }

        AppResourceUriScheme.UriDataBaiduStaticPoint extraObj = new AppResourceUriScheme.UriDataBaiduStaticPoint();
        // The point is built with latitude first and then longitude, the same order as this
        // method's parameters.
        extraObj.point = new MyImageDownloader.Point(lat, lng);
        extraObj.coordinateType = coordinateType.getName();

        extraObj.width = width;
        extraObj.height = height;
        extraObj.zoom = zoom;
        extraObj.markerSize = markerSize;
        extraObj.markerLabel = markerLabel;
        extraObj.markerColor = markerColor;

        s = AppResourceUriScheme.BAIDU_STATIC_POINT.wrap(MyJsonUtils.beanToJson(extraObj));
        return s;
    }
}
