// Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map), which is not served: the map of
// one MapView, with no rendering. It keeps its status (centre, zoom), the overlays added and not
// removed, the info window shown (its view put on the MapView), the location layer's settings and
// data, and the listeners; touches on the MapView go to the touch listener.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mMapView;
    private MapStatus mMapStatus = new MapStatus.Builder().build();
    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    private final UiSettings mUiSettings = new UiSettings();
    private InfoWindow mInfoWindow;
    private boolean mMyLocationEnabled;
    private MyLocationConfiguration mMyLocationConfiguration;
    private MyLocationData mMyLocationData;
    private boolean mTrafficEnabled;
    private OnMapTouchListener mOnMapTouchListener;
    private OnMarkerClickListener mOnMarkerClickListener;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    /** targetScreen is the view's centre unless set. */
    public final MapStatus getMapStatus() {
        if (mMapStatus.targetScreen != null) {
            return mMapStatus;
        }
        return new MapStatus(mMapStatus.target, mMapStatus.zoom,
                new Point(mMapView.getWidth() / 2, mMapView.getHeight() / 2));
    }

    public final void setMapStatus(MapStatusUpdate update) {
        mMapStatus = update.applyTo(mMapStatus);
    }

    public final void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public final Projection getProjection() {
        return new Projection(this);
    }

    public final UiSettings getUiSettings() {
        return mUiSettings;
    }

    public final Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.mMap = this;
        mOverlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
    }

    /** The window's view is shown on the map (at its top), as the SDK pops it up over the map. */
    public final void showInfoWindow(InfoWindow infoWindow) {
        hideInfoWindow();
        mInfoWindow = infoWindow;
        if (infoWindow.mView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) infoWindow.mView.getParent()).removeView(infoWindow.mView);
        }
        mMapView.addView(infoWindow.mView);
    }

    public final void hideInfoWindow() {
        if (mInfoWindow != null) {
            mMapView.removeView(mInfoWindow.mView);
        }
        mInfoWindow = null;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public final void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        mMyLocationConfiguration = configuration;
    }

    public final void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
    }

    public final void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
    }

    public final void setOnMapTouchListener(OnMapTouchListener listener) {
        mOnMapTouchListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    void onTouch(MotionEvent event) {
        if (mOnMapTouchListener != null) {
            mOnMapTouchListener.onTouch(event);
        }
    }
}
