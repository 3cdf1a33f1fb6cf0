/*
 * Shows one position (car, device or merchant) as a marker on a map, with a popup that gives its
 * address and a navigation button. onCreate reads the type, title and coordinates from the intent,
 * runs car and merchant points through conversions to Baidu coordinates, builds the map and popup,
 * then places the marker and centers on it. A device-location listener keeps the user's own
 * position in deviceLat and deviceLng, which the device-centering button and navigation read.
 * Until the listener fires, both hold -1 and those actions show a toast instead.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.map.KartorMap;
import cn.obnotra.iov.app.map.KartorMapStrategy;
import cn.obnotra.iov.app.map.KartorMapUtils;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

public class MapLocationActivity extends BaseActivity {

    /**
     * Type codes read from the intent. Any other value gets no marker icon and only a warning
     * toast.
     */
    public final static int LOCATION_TYPE_DEVICE = 16;
    public final static int LOCATION_TYPE_CAR = 17;
    public final static int LOCATION_TYPE_MERCHANT = 18;

    private int mLocationType;
    /**
     * -1 marks a coordinate that isn't set. Later checks treat values under 1, or not above 0, as
     * missing.
     */
    private double mLat = -1;
    private double mLng = -1;
    private double deviceLat = -1;
    private double deviceLng = -1;
    private String displayName = "";

    private KartorMapLatLng mPoint;
    private CoordinateType coordinateType;

    @InjectView(R.id.map_location_navigation_btn)
    ImageButton mCarLocationBtn;     //车辆位置按钮
    private ImageButton mNavMapBtn;         //导航按钮
    private TextView mAddressTv;     //详细地址

    private KartorMap mKartorMap;

    //泡泡视图
    private View mPopView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.map_location_activity);
        ButterKnife.inject(mActivity);

        getIntentData();
        initView();
        showPosition();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mLocationType = IntentExtra.getPositionType(intent);
        displayName = IntentExtra.getDisplayName(intent);
        mLat = IntentExtra.getPositionLat(intent);
        mLng = IntentExtra.getPositionLng(intent);

        // A bad type, or a coordinate under 1, only shows a toast and setup continues with the
        // given values. For example, lat 0.5 warns, yet a marker is still placed there.
        if ((mLocationType != LOCATION_TYPE_CAR && mLocationType != LOCATION_TYPE_DEVICE
                && mLocationType != LOCATION_TYPE_MERCHANT) || mLat < 1 || mLng < 1) {
            ToastUtils.show(mActivity, "参数错误");
        }

        // The conversions below change mPoint in place, so from here on it holds map coordinates.
        // A device point is used as received.
        mPoint = new KartorMapLatLng(mLat, mLng);
        // The address lookup reads mPoint as BD09 latitude and longitude; it runs after the
        // conversions below.
        coordinateType = CoordinateType.BD09_LL;

        if (mLocationType == LOCATION_TYPE_CAR) {//车辆位置（坐标系需要转换）
            KartorMapUtils.coordinateFromWgs84ToBaidu(mPoint);
        } else if (mLocationType == LOCATION_TYPE_MERCHANT) {//POI位置（坐标系需要转换）
            KartorMapUtils.coordinateOtherToBaidu(mPoint);
        }
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle(displayName);

        //地图
        mKartorMap = KartorMap.create(getFragmentManager());
        // The car-centering button only appears for the car type.
        if (mLocationType == LOCATION_TYPE_CAR) {
            ViewUtils.visible(mCarLocationBtn);
        } else {
            ViewUtils.gone(mCarLocationBtn);
        }

        //自定义自动弹出的泡泡视图
        mPopView = getLayoutInflater().inflate(R.layout.map_location_pop_view, null);
        // The popup is inflated once with no parent and reused each time it is shown. Its address
        // text is filled in by the address loader.
        mAddressTv = (TextView) mPopView.findViewById(R.id.map_location_pop_text);
        AddressLoader.getInstance().displayAddress(mPoint.lat, mPoint.lng, coordinateType, mAddressTv);
        mNavMapBtn = (ImageButton) mPopView.findViewById(R.id.map_location_pop_go_btn);
        mNavMapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchNavigator();
            }
        });

        setDeviceLocation();
    }

    private void setDeviceLocation() {
        mKartorMap.showDeviceLocation(false);
        mKartorMap.addDeviceLocationListener(new KartorMapStrategy.OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(KartorMapLatLng latLng) {
                // Keeps only the latest fix; the device-centering button and navigation both read
                // these values.
                deviceLat = latLng.lat;
                deviceLng = latLng.lng;
            }
        });
        mKartorMap.setOnMarkerClickListener(new KartorMapStrategy.OnMarkerClickListener() {
            @Override
            public void onMarkerClick(KartorMapMarker marker) {
                // Toggles the popup: a tap hides it if it is showing, otherwise shows it.
                setPopView(marker, !marker.isHasInfoWindowShowed());
            }
        });
    }

    private void showPosition() {
        //显示位置标记
        KartorMapMarker kartorMapMarker = new KartorMapMarker();
        if (mLocationType == LOCATION_TYPE_CAR) {
            kartorMapMarker.setMarkerSrcId(R.drawable.position_mask_car);
        } else if (mLocationType == LOCATION_TYPE_DEVICE) {
            kartorMapMarker.setMarkerSrcId(R.drawable.position_mask_person);
        } else if (mLocationType == LOCATION_TYPE_MERCHANT) {
            kartorMapMarker.setMarkerSrcId(R.drawable.position_mask_merchant);
        }
        kartorMapMarker.setLatLng(mPoint);

        // Clears any earlier markers first, so only this position is shown.
        mKartorMap.clearKartorMapMarkers();
        mKartorMap.addOverlayItem(kartorMapMarker);
        mKartorMap.setCenter(mPoint);
        // Opens the popup at start and sets the marker's flag, so the first tap on the marker
        // hides it.
        setPopView(kartorMapMarker, true);
    }

    @OnClick(R.id.map_location_navigation_btn)
    void onSetMapCenterForCar() {
        mKartorMap.setCenter(mPoint);
    }

    @OnClick(R.id.map_device_location_btn)
    void onSetMapCenterForDevice() {
        // A device fix counts only when both values are above 0, which the -1 defaults fail.
        if (deviceLat > 0 && deviceLng > 0) {
            mKartorMap.setCenter(new KartorMapLatLng(deviceLat, deviceLng));
        } else {
            ToastUtils.show(mActivity, "定位失败，请稍后再试");
        }
    }

    private void setPopView(KartorMapMarker marker, boolean isShow) {
        if (marker != null) {
            if (isShow) {
                // The offset is -28 dp, converted to pixels for this screen.
                mKartorMap.showPopUpInfoWindow(mPopView, marker.getLatLng(), ViewUtils.dip2px(mActivity, -28.0F));
            } else {
                mKartorMap.hindPopUpInfoWindow();
            }
            // Records the state so the next marker tap toggles it the other way.
            marker.setHasInfoWindowShowed(isShow);
        }
    }

    private void launchNavigator() {
        //判断用户当前位置，若无则提示不能进行导航
        if (deviceLat < 1 || deviceLng < 1) {
            ToastUtils.show(mActivity, "定位失败，请稍后再试");
            return;
        }
        // Starts navigation from the last device fix to the displayed point.
        KartorMap.startBaiduNavi(mActivity, new KartorMapLatLng(deviceLat, deviceLng), mPoint);
    }

}
