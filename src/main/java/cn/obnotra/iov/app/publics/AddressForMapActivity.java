/*
 * Shows one merchant location on a map, with a popup holding its address and a button that starts
 * navigation from the phone's own position to it. Intent extras are read first, then the map,
 * marker listener, device-location listener and popup view are set up. If both passed coordinates
 * exceed 1 they are used directly; otherwise a non-empty address is geocoded and the marker
 * appears on success. The device-location listener keeps deviceLat/deviceLng current as the
 * navigation start point. The popup's shown state is stored on each marker, so a marker click
 * toggles it.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.json.JsonGetTaskCallback;
import cn.obnotra.iov.app.map.KartorMap;
import cn.obnotra.iov.app.map.KartorMapStrategy;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.task.BaiduGeocoderLocationV2Task;
import cn.cstonline.kartor3.R;

import com.cylemex.android.util.location.CoordinateType;

public class AddressForMapActivity extends BaseActivity {

    public static final int LOCATION_TYPE_DEVICE = 16;

    /**
     * Only type compared in this class: it makes the map-centering button mCarLocationBtn visible.
     */
    public static final int LOCATION_TYPE_CAR = 17;

    public static final int LOCATION_TYPE_MERCHANT = 18;

    /**
     * Inflated once in initView with no parent and reused for every popup shown.
     */
    private View mPopView = null;

    private TextView mAddressTv;

    @InjectView(R.id.map_location_navigation_btn)
    ImageButton mCarLocationBtn;

    private ImageButton mNavMapBtn;

    private boolean hasPopViewShowed;

    private KartorMap mKatorMap;

    private int mLocationType;

    private KartorMapMarker mLocationOverlayItem;

    /**
     * -1 means unknown; any value of 1 or less counts as missing. Set from the intent or the
     * geocode result, and used as the navigation destination.
     */
    private double mLatitude = -1;

    private double mLongitude = -1;

    /**
     * Stays -1 until the map reports a device location; launchNavigator refuses to start while
     * either value is below 1.
     */
    private double deviceLat = -1;

    private double deviceLng = -1;

    private String displayName = "";

    private boolean hasFramed;

    /**
     * Null until valid coordinates are known; onCreate and showPosition only add a marker once it
     * is set.
     */
    private KartorMapLatLng businessPoint;

    private CoordinateType coordinateType;

    BlockDialog mBlockDialog;

    /**
     * Shown as the popup text, and also the geocoding query when no usable coordinates arrive.
     */
    String merchatAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_location_activity);
        // Binds mCarLocationBtn, which initView then shows or hides, so it must come first.
        ButterKnife.inject(mActivity);
        getIntentData();
        initView();
        // Runs after initView because it writes into mAddressTv, which initView inflates. Only
        // when there are no coordinates yet, where it just sets the address text.
        if (businessPoint == null) {
            showPosition();
        }
    }

    /**
     * Must run before initView, which branches on the type and coordinates read here.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mLocationType = IntentExtra.getPositionType(intent);
        displayName = IntentExtra.getDisplayName(intent);
        mLatitude = IntentExtra.getPositionLat(intent);
        mLongitude = IntentExtra.getPositionLng(intent);
        merchatAddress = IntentExtra.getAddress(intent);
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("地址");
        setPageInfoStatic();

        mBlockDialog = new BlockDialog(mActivity);

        mKatorMap = KartorMap.create(getFragmentManager(), R.id.mapFragment);
        // Inverts the marker's stored flag, so a tap on a marker with its popup open closes it.
        mKatorMap.setOnMarkerClickListener(new KartorMapStrategy.OnMarkerClickListener() {
            @Override
            public void onMarkerClick(KartorMapMarker overlayItem) {
                setPopView(overlayItem, !overlayItem.isHasInfoWindowShowed());
            }
        });

        if (mLocationType == LOCATION_TYPE_CAR) {
            ViewUtils.visible(mCarLocationBtn);
        } else {
            ViewUtils.gone(mCarLocationBtn);
        }
        setDeviceLocation();

        mPopView = getLayoutInflater().inflate(R.layout.map_location_pop_view, null);
        mAddressTv = (TextView) mPopView.findViewById(R.id.map_location_pop_text);
        mNavMapBtn = (ImageButton) mPopView.findViewById(R.id.map_location_pop_go_btn);
        mNavMapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchNavigator();
            }
        });

        // Example: 39.9 and 116.4 pass and build the point at once; a -1 or 0 value falls to the
        // address branch.
        if (mLatitude > 1 && mLongitude > 1) {
            businessPoint = new KartorMapLatLng(mLatitude, mLongitude);
            showPosition();
        } else if (MyTextUtils.isNotEmpty(merchatAddress)) {
            // onSuccess, onFailure and onError each dismiss this dialog.
            mBlockDialog.show();
            CommonDataWebService.getInstance().getBaiduGeocoderLocationV2(true, merchatAddress, new JsonGetTaskCallback<BaiduGeocoderLocationV2Task.QueryParams, BaiduGeocoderLocationV2Task.GeocoderLocation>() {

                @Override
                public void onSuccess(BaiduGeocoderLocationV2Task.QueryParams queryParams, Void inputData, BaiduGeocoderLocationV2Task.GeocoderLocation resultData) {
                    mBlockDialog.dismiss();
                    // If the lookup succeeds but no location above 1 comes back, the dialog closes
                    // with no marker and no message.
                    if (resultData != null && resultData.isSuccess() && resultData.result != null
                            && resultData.result.location != null
                            && resultData.result.location.lat > 1
                            && resultData.result.location.lng > 1) {
                        mLatitude = resultData.result.location.lat;
                        mLongitude = resultData.result.location.lng;
                        businessPoint = new KartorMapLatLng(mLatitude, mLongitude);
                        showPosition();
                    }
                }

                @Override
                public void onFailure(BaiduGeocoderLocationV2Task.QueryParams queryParams, Void inputData, BaiduGeocoderLocationV2Task.GeocoderLocation resultData) {
                    mBlockDialog.dismiss();
                    ToastUtils.show(mActivity, "地址查询失败，请稍后再试");
                }

                @Override
                public void onError(Throwable error) {
                    mBlockDialog.dismiss();
                    ToastUtils.show(mActivity, "地址查询失败，请稍后再试");
                }

                @Override
                public void onCancelled() {

                }
            });
        }
    }

    private void setDeviceLocation() {
        mKatorMap.showDeviceLocation(false);
        // Each load overwrites the stored start point, so navigation uses the latest fix.
        mKatorMap.addDeviceLocationListener(new KartorMapStrategy.OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(KartorMapLatLng deviceLocation) {
                deviceLat = deviceLocation.lat;
                deviceLng = deviceLocation.lng;
            }
        });
    }

    /**
     * Called with no point it only sets the address text; with a point it also adds a marker,
     * centers on it and opens the popup.
     */
    private void showPosition() {
        //设置地址
        if (MyTextUtils.isNotEmpty(merchatAddress)) {
            mAddressTv.setText(merchatAddress);
        }

        Drawable maker = mResources.getDrawable(R.drawable.position_mask_merchant);
        if (businessPoint != null) {
            mLocationOverlayItem = new KartorMapMarker();
            mLocationOverlayItem.setLatLng(businessPoint);
            mLocationOverlayItem.setMarkerDrawable(maker);
            mKatorMap.addOverlayItem(mLocationOverlayItem);
            mKatorMap.setCenter(businessPoint);
            // Opens the popup and flags the marker as showing, so the first tap on it hides it.
            if (!hasPopViewShowed) {
                setPopView(mLocationOverlayItem, true);
            }
        }
    }

    @OnClick(R.id.map_location_navigation_btn)
    void onSetMapCenterForCar() {
        mKatorMap.setCenter(businessPoint);
    }

    /**
     * Uses the map's own first device fix rather than deviceLat/deviceLng, and shows a toast if
     * there is none.
     */
    @OnClick(R.id.map_location_myself_btn)
    void onSetMapCenterForDevice() {
        if (mKatorMap.getFirstDeviceLocation() != null) {
            mKatorMap.setCenter(mKatorMap.getFirstDeviceLocation());
        } else {
            ToastUtils.show(mActivity, "定位失败，请稍后再试");
        }
    }

    /**
     * A null marker does nothing. The popup is placed at the marker's position with a -34 dp
     * offset converted to pixels, and the new state is stored on the marker.
     */
    private void setPopView(KartorMapMarker overLayItem, boolean isShowing) {

        if (overLayItem != null) {
            if (isShowing) {
                mKatorMap.showPopUpInfoWindow(mPopView, overLayItem.getLatLng(), ViewUtils.dip2px(mActivity, -34));
            } else {
                mKatorMap.hindPopUpInfoWindow();
            }
            overLayItem.setHasInfoWindowShowed(isShowing);
        }
    }

    /**
     * Both device values must be at least 1; start is the device fix, destination is
     * mLatitude/mLongitude.
     */
    private void launchNavigator() {
        if (deviceLat < 1 || deviceLng < 1) {
            ToastUtils.show(mActivity, "定位失败，请稍后再试");
        } else {
            KartorMap.startBaiduNavi(this, new KartorMapLatLng(deviceLat, deviceLng),
                    new KartorMapLatLng(mLatitude, mLongitude));
        }
    }

}
