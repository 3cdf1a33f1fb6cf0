package com.cylemex.android.imageloader;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Image uris that the app builds itself instead of fetching a stored picture. Each carries its
 * request as JSON after the scheme; MyImageDownloader makes the picture.
 */
public enum AppResourceUriScheme {
    /** A circle's avatar, composed from up to four member avatars; data UriDataCircleAvatar. */
    CIRCLE_AVATAR("kartorcircleavatar"),
    /** A Baidu static map of a car's track between two times; data UriDataBaiduStaticTrace. */
    BAIDU_STATIC_TRACE("kartorbaidustatictrace"),
    /** A Baidu static map of a list of track points; data a JSON array of {lat, lng}. */
    BAIDU_STATIC_TRACE_POINTS("kartorbaidustatictracepoints"),
    /** A Baidu static map around one marked point; data UriDataBaiduStaticPoint. */
    BAIDU_STATIC_POINT("kartorbaidustaticpoint");

    private final String mUriPrefix;

    AppResourceUriScheme(String scheme) {
        mUriPrefix = scheme + "://";
    }

    public String wrap(String data) {
        return mUriPrefix + Uri.encode(data);
    }

    public String crop(String uri) {
        return Uri.decode(uri.substring(mUriPrefix.length()));
    }

    /**
     * The scheme of the uri, or null for any other uri.
     */
    public static AppResourceUriScheme ofUri(String uri) {
        if (uri != null) {
            for (AppResourceUriScheme scheme : values()) {
                if (uri.startsWith(scheme.mUriPrefix)) {
                    return scheme;
                }
            }
        }
        return null;
    }

    public static final class UriDataCircleAvatar {
        public String groupId;
        /** Avatar urls of the members shown; a blank url shows the default member avatar. */
        public ArrayList<String> imageUrls;
    }

    public static final class UriDataBaiduStaticTrace {
        public String carId;
        /** Epoch seconds. */
        public long startTime;
        public long endTime;
    }

    public static final class UriDataBaiduStaticPoint {
        public enum MarkerSize {
            MIDDLE,
            LARGE
        }

        public MyImageDownloader.Point point;
        /** CoordinateType.getName() of the point. */
        public String coordinateType;
        /** Picture size in px and Baidu map zoom level. */
        public int width;
        public int height;
        public int zoom;
        public MarkerSize markerSize;
        /** One letter or digit, or "" for none. */
        public String markerLabel;
        /** As "0xRRGGBB". */
        public String markerColor;
    }
}
