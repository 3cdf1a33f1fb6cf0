package cn.obnotra.iov.app.messages.util;

import java.util.ArrayList;

/**
 * What ReplaceGpsTextUtil.checkNeedReplaceAndReplaceSpareTextIfNeeded found in a received
 * instruct message: whether its text names places by GPS position, the body as received, and the
 * positions in the order they appear in the text.
 */
public final class ReplaceGpsTextCheckResult {

    public boolean needReplace;

    public String originalMsgBody;

    public ArrayList<GpsPoint> replaceGpsData;

    /**
     * WGS-84, decimal degrees.
     */
    public static final class GpsPoint {
        public final double lat;
        public final double lng;

        public GpsPoint(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }
    }
}
