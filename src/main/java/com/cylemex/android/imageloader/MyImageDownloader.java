package com.cylemex.android.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.GetTrackPointsTask;
import cn.obnotra.iov.app.config.AppConfigs;
import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The image loader's downloader: web, file and resource uris as usual, plus the app's own
 * AppResourceUriScheme uris. Circle avatars are composed here from the member avatars; the map
 * pictures are fetched from the Baidu static map web API.
 */
public class MyImageDownloader extends BaseImageDownloader {
    private static final String BAIDU_STATIC_MAP_URL = "http://api.map.baidu.com/staticimage/v2";
    /** Size of track thumbnails, in px. */
    private static final int TRACE_WIDTH = 420;
    private static final int TRACE_HEIGHT = 260;
    /** Most points put into a track path; longer tracks are thinned out evenly. */
    private static final int TRACE_MAX_POINTS = 60;
    private static final String TRACE_COORDINATE_TYPE = "wgs84ll";
    private static final String TRACE_PATH_STYLE = "0x3388ff,4,1";

    public static final class Point {
        public double lat;
        public double lng;

        public Point(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }
    }

    public MyImageDownloader(Context context) {
        super(context, Configs.HTTP_CONNECT_TIMEOUT, Configs.HTTP_READ_TIMEOUT);
    }

    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
        AppResourceUriScheme scheme = AppResourceUriScheme.ofUri(imageUri);
        if (scheme == null) {
            return super.getStreamFromOtherSource(imageUri, extra);
        }
        String data = scheme.crop(imageUri);
        switch (scheme) {
            case CIRCLE_AVATAR:
                return getCircleAvatarStream(
                        MyJsonUtils.jsonToBean(data, AppResourceUriScheme.UriDataCircleAvatar.class), extra);
            case BAIDU_STATIC_TRACE:
                return getTraceStream(
                        MyJsonUtils.jsonToBean(data, AppResourceUriScheme.UriDataBaiduStaticTrace.class), extra);
            case BAIDU_STATIC_TRACE_POINTS:
                List<Point> points = MyJsonUtils.jsonToBean(data, new TypeToken<ArrayList<Point>>() {
                }.getType());
                return getTraceStream(points, extra);
            case BAIDU_STATIC_POINT:
                return getPointStream(
                        MyJsonUtils.jsonToBean(data, AppResourceUriScheme.UriDataBaiduStaticPoint.class), extra);
            default:
                throw new IOException("Unsupported uri: " + imageUri);
        }
    }

    private InputStream getCircleAvatarStream(AppResourceUriScheme.UriDataCircleAvatar data, Object extra)
            throws IOException {
        if (data == null || data.imageUrls == null || data.imageUrls.isEmpty()) {
            throw new IOException("Circle without member avatars");
        }
        Bitmap[] avatars = new Bitmap[data.imageUrls.size()];
        for (int i = 0; i < avatars.length; i++) {
            avatars[i] = loadBitmap(data.imageUrls.get(i), extra);
        }
        int size = ImageUtils.dip2px(context, Configs.CIRCLE_AVATAR_SIZE_DP);
        Bitmap circleAvatar = ImageUtils.getGroupBitmap(context, Configs.CIRCLE_AVATAR_MEMBER_DEFAULT_RES, size, avatars);
        if (circleAvatar == null) {
            throw new IOException("Circle avatar not composed, group " + data.groupId);
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        circleAvatar.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return new ByteArrayInputStream(bos.toByteArray());
    }

    /**
     * Null for a blank url or one that cannot be read, so the default avatar takes its place.
     */
    private Bitmap loadBitmap(String url, Object extra) {
        if (MyTextUtils.isBlank(url)) {
            return null;
        }
        InputStream in = null;
        try {
            in = getStream(url, extra);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Reads the car's track points from the app server (on this loader thread), then maps them.
     */
    private InputStream getTraceStream(final AppResourceUriScheme.UriDataBaiduStaticTrace data, Object extra)
            throws IOException {
        if (data == null) {
            throw new IOException("No track data");
        }
        final List<Point> points = new ArrayList<Point>();
        final IOException[] failure = new IOException[1];
        AppServerCarService.getInstance().getCarTrackPoints(false, data.carId, data.startTime, data.endTime,
                new BaseTaskCallback<GetTrackPointsTask.ResJO, GetTrackPointsTask.ResJO>() {
                    @Override
                    public void onSuccess(GetTrackPointsTask.ResJO result) {
                        if (result != null && result.result != null) {
                            for (GetTrackPointsTask.ResJO.TrackPoint trackPoint : result.result) {
                                points.add(new Point(trackPoint.lat, trackPoint.lng));
                            }
                        }
                    }

                    @Override
                    public void onFailure(GetTrackPointsTask.ResJO resJO) {
                        failure[0] = new IOException("Track request rejected, car " + data.carId);
                    }

                    @Override
                    public void onError(Throwable t) {
                        failure[0] = new IOException("Track request failed, car " + data.carId, t);
                    }
                });
        if (failure[0] != null) {
            throw failure[0];
        }
        return getTraceStream(points, extra);
    }

    /**
     * The track as a line from A (start) to B (end), framed by the map.
     */
    private InputStream getTraceStream(List<Point> points, Object extra) throws IOException {
        if (points == null || points.isEmpty()) {
            throw new IOException("Track without points");
        }
        int step = (points.size() + TRACE_MAX_POINTS - 1) / TRACE_MAX_POINTS;
        Point last = points.get(points.size() - 1);
        List<Point> shownPoints = new ArrayList<Point>();
        for (int i = 0; i < points.size(); i += step) {
            shownPoints.add(points.get(i));
        }
        if (shownPoints.get(shownPoints.size() - 1) != last) {
            shownPoints.add(last);
        }
        StringBuilder path = new StringBuilder();
        for (Point point : shownPoints) {
            if (path.length() > 0) {
                path.append(';');
            }
            appendPoint(path, point);
        }
        StringBuilder markers = new StringBuilder();
        appendPoint(markers, points.get(0));
        appendPoint(markers.append('|'), last);
        Uri.Builder builder = createStaticMapUri(TRACE_WIDTH, TRACE_HEIGHT, TRACE_COORDINATE_TYPE)
                .appendQueryParameter("paths", path.toString())
                .appendQueryParameter("pathStyles", TRACE_PATH_STYLE)
                .appendQueryParameter("markers", markers.toString())
                .appendQueryParameter("markerStyles", "m,A,0x22AA44|m,B,0xFF0000");
        return getStreamFromNetwork(builder.build().toString(), extra);
    }

    private InputStream getPointStream(AppResourceUriScheme.UriDataBaiduStaticPoint data, Object extra)
            throws IOException {
        if (data == null || data.point == null) {
            throw new IOException("No point data");
        }
        StringBuilder center = new StringBuilder();
        appendPoint(center, data.point);
        String size = data.markerSize == AppResourceUriScheme.UriDataBaiduStaticPoint.MarkerSize.LARGE ? "l" : "m";
        String label = data.markerLabel == null ? "" : data.markerLabel;
        String color = data.markerColor == null ? "" : data.markerColor;
        Uri.Builder builder = createStaticMapUri(data.width, data.height, data.coordinateType)
                .appendQueryParameter("center", center.toString())
                .appendQueryParameter("zoom", String.valueOf(data.zoom))
                .appendQueryParameter("markers", center.toString())
                .appendQueryParameter("markerStyles", size + "," + label + "," + color);
        return getStreamFromNetwork(builder.build().toString(), extra);
    }

    private static Uri.Builder createStaticMapUri(int width, int height, String coordinateType) {
        AppConfigs appConfigs = AppConfigs.getInstance();
        Uri.Builder builder = Uri.parse(BAIDU_STATIC_MAP_URL).buildUpon()
                .appendQueryParameter("ak", appConfigs.getBaiduApiKey())
                .appendQueryParameter("mcode", appConfigs.getBaiduApiMCode())
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height));
        if (MyTextUtils.isNotBlank(coordinateType)) {
            builder.appendQueryParameter("coordtype", coordinateType);
        }
        return builder;
    }

    private static void appendPoint(StringBuilder sb, Point point) {
        sb.append(String.format(Locale.US, "%.6f,%.6f", point.lng, point.lat));
    }
}
