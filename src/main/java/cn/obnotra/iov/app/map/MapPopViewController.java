/*
 * Shows the map popups for markers. A start/end marker gets an address popup with a navigate
 * button, and when enabled at construction a drive-action marker gets a text popup. setPopView
 * picks the popup by marker type. For start/end markers it shows the popup at once and requests a
 * reverse-geocoded address, then re-shows the popup with the result only if that marker is still
 * the pending one. A device-location listener caches the latest fix, which the navigate button
 * uses as the start point for Baidu navigation to the selected marker.
 */
package cn.obnotra.iov.app.map;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.util.location.CoordinateType;

/**
 * 地图中泡泡控制器
 * 
 *
 */

public final class MapPopViewController {
    private Activity mActivity;

    private KartorMap mKartorMap;

    private View mStartEndPopViewNav = null;
    private View mDriveActionPopView = null;
    
    private TextView mAddressTv;
    private ImageButton mNavMapBtn;

    /**
     * -1 until the first location arrives; the navigate button treats any value below 1 as no fix.
     */
    private double deviceLat = -1;
    private double deviceLng = -1;
    
    private AddressLoader mAddressLoader;
    
    /**
     * Set only when a start/end popup is shown and never cleared, so the navigate button targets
     * the last start/end marker selected.
     */
    private KartorMapMarker mSelcectBeginEndMarker;
    /**
     * The marker whose address result may still update the popup; cleared when a drive-action
     * popup is shown or the popup is hidden, so late results are dropped.
     */
    private KartorMapMarker mPendingAddressMarker;
    private TextView mDriveActionTv;
    /**
     * When false, the drive-action view and its text view are never inflated, so drive-action
     * markers must not be passed to setPopView.
     */
    private boolean mIsDriveActionPop = false;
    
    private MapPopViewCallback mMapPopViewCallback;
    
    public interface MapPopViewCallback {
        void resetMarkerState(KartorMapMarker mapMarker);
    }
    /**
     * 地图泡泡视图
     * 
     * @param activity
     * @param kartorMap
     * @param isPopupDriveAction
     *          是否包含路线泡泡
     */
    public MapPopViewController(Activity activity, KartorMap kartorMap, 
            boolean isPopupDriveAction, MapPopViewCallback mapPopViewCallback){
        mActivity = activity;
        mKartorMap = kartorMap;
        mIsDriveActionPop = isPopupDriveAction;
        mMapPopViewCallback = mapPopViewCallback;
        
        mAddressLoader = AddressLoader.getInstance();
        // Runs last, because initView reads the activity, map and drive-action flag set above.
        initView();
    }

    private void initView(){
        LayoutInflater layoutInflater = mActivity.getLayoutInflater();
        mStartEndPopViewNav = layoutInflater.inflate(R.layout.map_location_pop_view, null);
        mAddressTv =  (TextView) mStartEndPopViewNav.findViewById(R.id.map_location_pop_text);
        mNavMapBtn =  (ImageButton) mStartEndPopViewNav.findViewById(R.id.map_location_pop_go_btn);
        if (mIsDriveActionPop){
            mDriveActionPopView = layoutInflater.inflate(R.layout.track_action_pop_view, null);
            mDriveActionTv = (TextView) mDriveActionPopView.findViewById(R.id.pop_up_info_tv);
        }
        
        // Each location update overwrites the cached coordinates used by the navigate button.
        mKartorMap.addDeviceLocationListener(new KartorMapStrategy.OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(KartorMapLatLng mapLatLng) {
                deviceLat = mapLatLng.lat;
                deviceLng =mapLatLng.lng;
            }
        });
        
        mNavMapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelcectBeginEndMarker != null) {
                    // E.g. a cached fix of (0.5, 116.4) or the initial -1 values shows the failure
                    // toast instead of starting navigation.
                    if (deviceLat < 1 || deviceLng < 1) {
                        ToastUtils.show(mActivity, "定位失败，请稍后再试");
                    } else {
                        KartorMap.startBaiduNavi(mActivity, 
                                new KartorMapLatLng(deviceLat, deviceLng), mSelcectBeginEndMarker.getLatLng());
                    }
                }
            }
        });
    }

    /**
     * 根据参数设置泡泡内容或关闭
     * @param mapMarker
     *          当前操作最新操作 Marker
     * @param isShowPopView
     *          是否显示泡泡
     */
    public void setPopView(final KartorMapMarker mapMarker, boolean isShowPopView){
        // A null marker is ignored; for any other marker the shown flag is set at the end, even
        // when its type matches neither constant and no popup is shown.
        if (mapMarker != null) {
            if (isShowPopView){
                if (KartorMapConstant.MARKER_TYPE_DRIVE_ACTION.equals(mapMarker.getType())){
                    mPendingAddressMarker = null;
                    mDriveActionTv.setText(mapMarker.getTitle());
                    mKartorMap.showPopUpInfoWindow(mDriveActionPopView, mapMarker.getLatLng(),
                            ViewUtils.dip2px(mActivity, -13));
                    if (mMapPopViewCallback != null) {
                        mMapPopViewCallback.resetMarkerState(mapMarker);
                    }
                }else if (KartorMapConstant.MARKER_TYPE_START_END_POINT.equals(mapMarker.getType())){
                    // Remembered for the navigate button.
                    mSelcectBeginEndMarker = mapMarker;;
                    // Marks this marker as the only one whose address result may update the popup.
                    mPendingAddressMarker = mapMarker;
                    // Shown at once with whatever text mAddressTv still holds; the geocoding
                    // callbacks replace it.
                    mKartorMap.showPopUpInfoWindow(mStartEndPopViewNav, mapMarker.getLatLng(),
                            ViewUtils.dip2px(mActivity, -30));
                    // Failure and cancellation both pass null, which setPopUpInfoWindow shows as
                    // "未知".
                    mAddressLoader.loadAddress(mapMarker.getLatLng().lat, mapMarker.getLatLng().lng, 
                            CoordinateType.BD09_LL, new AddressLoadingListener() {
                        
                        @Override
                        public void onLoadingStarted(double latitude, double longitude,
                                CoordinateType coordinateType, TextAware textAware) {
                            
                        }
                        
                        @Override
                        public void onLoadingFailed(double latitude, double longitude,
                                CoordinateType coordinateType, TextAware textAware, FailReason failReason) {
                            setPopUpInfoWindow(mapMarker, null);
                        }
                        
                        @Override
                        public void onLoadingComplete(double latitude, double longitude,
                                CoordinateType coordinateType, TextAware textAware, CharSequence loadedAddress) {
                            setPopUpInfoWindow(mapMarker, loadedAddress);
                        }
                        
                        @Override
                        public void onLoadingCancelled(double latitude, double longitude,
                                CoordinateType coordinateType, TextAware textAware) {
                            setPopUpInfoWindow(mapMarker, null);
                        }
                    });
                }
            }else{
                mPendingAddressMarker = null;
                mKartorMap.hindPopUpInfoWindow();
            }
            mapMarker.setHasInfoWindowShowed(isShowPopView);
        }
    }

    private void setPopUpInfoWindow(KartorMapMarker mapMarker, CharSequence loadedAddress) {
        // Identity check drops stale results, e.g. tapping A then B makes B pending, so A's late
        // address is ignored.
        if (mapMarker != mPendingAddressMarker) {
            return;
        }
        // Hidden and shown again so the popup is redrawn with the new address text.
        mKartorMap.hindPopUpInfoWindow();
        if (MyTextUtils.isNotEmpty(loadedAddress)) {
            mAddressTv.setText(loadedAddress);
        } else {
            mAddressTv.setText("未知");
        }
        mKartorMap.showPopUpInfoWindow(mStartEndPopViewNav, mapMarker.getLatLng(),
                ViewUtils.dip2px(mActivity, -30));
        // The callback runs after the popup is re-shown, so the caller resets other markers' state
        // only once the address is displayed.
        if (mMapPopViewCallback != null) {
            mMapPopViewCallback.resetMarkerState(mapMarker);
        }
    }
}
