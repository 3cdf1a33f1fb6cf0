/*
 * Defines three popup endpoints on the app server URL: fetching a popup, acknowledging it and
 * querying popup points.
 */
package cn.obnotra.iov.app.appserver;

public class PopupAppServerUrl extends BaseAppServerUrl {
    public static final String GET_POPUP_WINDOW = getAppServerUrl() + "/popup_get";
    public static final String GOT_POPUP_WINDOW = getAppServerUrl() + "/popup_got";
    public static final String QUERY_POPUP_POINT_WINDOW = getAppServerUrl() + "/popup_points";
}
