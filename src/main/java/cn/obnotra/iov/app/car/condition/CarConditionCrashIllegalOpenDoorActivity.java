/*
 * Shows where and when a crash or an illegal door opening happened, for both alarm (deal_) and
 * warning (notice_) items of the car check. onCreate reads the detection type from the Intent and
 * pulls the time and coordinates from the matching data extra. initView fills the two parameter
 * rows and resolves the place name. It also drops a type-specific marker on the map and centres
 * the map on it.
 */
package cn.obnotra.iov.app.car.condition;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.map.KartorMap;
import cn.obnotra.iov.app.map.KartorMapUtils;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.kartor3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

public class CarConditionCrashIllegalOpenDoorActivity extends BaseDetectActivity {
    //deal_crash碰撞报警 notice_crash非法碰撞预警 deal_illegal_open_door非法开门报警 notice_illegal_open_door非法开门预警
    //同一个界面复用
    @InjectView(R.id.parameter_title_01)
    TextView mParameterTitle01;
    @InjectView(R.id.parameter_value_01)
    TextView mParameterValue01;
    @InjectView(R.id.parameter_title_02)
    TextView mParameterTitle02;
    @InjectView(R.id.parameter_value_02)
    TextView mParameterValue02;
    @InjectView(R.id.summary_descript)
    TextView mSummaryDescript;
    @InjectView(R.id.divide_line)
    View mDivideLine;
    private KartorMap mKartorMap;
    private String mCarId;
    /**
     * Detection type string, which also picks the marker icon in initView.
     */
    private String mState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition_car_safe_state);
        ButterKnife.inject(this);

        setHeaderTitle(IntentExtra.getDetectionTitle(getIntent()));
        setHeaderLeftTextBtn();
        setPageInfoStatic();

        // The map must exist before initView runs, because initView adds the marker to it.
        mKartorMap = KartorMap.create(getFragmentManager(), R.id.baidu_map_fragment);

        mCarId = IntentExtra.getCarId(getIntent());
        mState = IntentExtra.getDetectionType(getIntent());

        // Only the alarm types set the detect title and the summary text; the notice types show
        // neither.
        if ("deal_crash".equals(mState) || "deal_illegal_open_door".equals(mState)) {
            setDetectTitle(IntentExtra.getDetectionDes(getIntent()));
            setSummaryDescript("为了你的车辆安全，请尽快核实，并拨打报警电话。");
            GetCarConditionTask.IllegalFireTowCrashOpenDoorData data = IntentExtra.getIllegalFireTowCrashOpenDoorData(getIntent());
            if (data != null) {
                initView(data.time, data.lat, data.lng);
            }
        } else if ("notice_crash".equals(mState) || "notice_illegal_open_door".equals(mState)) {
            GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item data = IntentExtra.getNoticeCrashIllegalOpenDoorItemData(getIntent());
            if (data != null) {
                initView(data.time, data.lat, data.lng);
            }
        }
    }

    private void initView(long time, double lat, double lng) {
        // Any time, latitude or longitude at or below zero leaves the rows and map untouched, so
        // points south of the equator or west of Greenwich are not shown either.
        if (time <= 0 || lat <= 0 || lng <= 0) {
            return;
        }
        mParameterTitle01.setText("发生时间");
        // time is in seconds and is scaled to milliseconds for formatting, e.g. 90 becomes 90000.
        mParameterValue01.setText(TimeUtils.getYYYYMMDDCNHM(time * 1000));
        mParameterTitle02.setText("发生地点");

        KartorMapLatLng latLng = new KartorMapLatLng(lat, lng);
        // The point is converted from WGS84 to Baidu coordinates. Both the address lookup and the
        // marker use the converted point, hence BD09_LL below.
        latLng = KartorMapUtils.coordinateFromWgs84ToBaidu(latLng);
        // The place name is written straight into the second value view by the address loader.
        AddressLoader.getInstance().displayAddress(latLng.lat, latLng.lng, CoordinateType.BD09_LL, mParameterValue02);

        int markerResId;
        if ("deal_crash".equals(mState) || "notice_crash".equals(mState)) {
            markerResId = R.drawable.car_condition_crash_icon;
        } else if ("deal_illegal_open_door".equals(mState) || "notice_illegal_open_door".equals(mState)) {
            markerResId = R.drawable.car_condition_illegal_open_door_icon;
        } else {
            // Any other type falls back to the crash icon.
            markerResId = R.drawable.car_condition_crash_icon;
        }
        showMarker(latLng, markerResId);
    }

    private void setSummaryDescript(String text) {
        // A null text hides the summary and its divider; nothing happens if either view was not
        // injected.
        if (mSummaryDescript != null && mDivideLine != null) {
            if (text != null) {
                mSummaryDescript.setText(text);
                mSummaryDescript.setVisibility(View.VISIBLE);
                mDivideLine.setVisibility(View.VISIBLE);
            } else {
                mSummaryDescript.setVisibility(View.GONE);
                mDivideLine.setVisibility(View.GONE);
            }
        }
    }

    private void showMarker(KartorMapLatLng latLng, int resId) {
        // A null point or a zero resource id adds nothing and leaves the map where it is.
        if (latLng == null || resId == 0) {
            return;
        }
        KartorMapMarker kartorMapMarker = new KartorMapMarker();
        kartorMapMarker.setLatLng(latLng);
        kartorMapMarker.setZIndex(1);
        kartorMapMarker.setMarkerSrcId(resId);

        mKartorMap.addOverlayItem(kartorMapMarker);
        mKartorMap.setCenter(latLng);
    }
}
