/*
 * Defines the operations KartorMap delegates for lines, markers, popups and listeners, plus
 * getController, which supplies the controller KartorMap uses for camera and view settings. Three
 * nested callback interfaces carry device location, marker click and raw touch events back to the
 * caller.
 */
package cn.obnotra.iov.app.map;

import android.view.MotionEvent;
import android.view.View;

import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapLineOptions;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;

/**
 * 地图操作接口
 */
public interface KartorMapStrategy {
    void drawLine(KartorMapLineOptions options);
    void clearLine(); 
    void addOverlayItem(KartorMapMarker... markers);
    void updateOverlayItem(KartorMapMarker... markers);
    void showDeviceLocation(boolean shouldDisplayInMapCenterFirst);
    void showPopUpInfoWindow(View contentView, KartorMapLatLng latLng,int yOffset);
    void hindPopUpInfoWindow();
    void addDeviceLocationListener(OnDeviceLocationLoadedListener listener);
    void setOnMarkerClickListener(OnMarkerClickListener listener);
    void setOnMapViewTouchListener(OnMapViewTouchListener listener);
    /**
     * Called once, in KartorMap's constructor; the returned controller is kept for that instance's
     * lifetime.
     */
    KartorMapController getController();
    interface OnDeviceLocationLoadedListener{
        void onDeviceLocationLoaded(KartorMapLatLng mapLatLng);
    }
    interface OnMarkerClickListener {
        void onMarkerClick(KartorMapMarker marker);

    }
    interface OnMapViewTouchListener {
        void onTouch(MotionEvent event);
    }

}
