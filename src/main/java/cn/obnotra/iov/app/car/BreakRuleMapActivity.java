/*
 * Shows one traffic violation record on a map. It reads the record and car id from the launching
 * intent, then asks the car web service for the track around the violation time. On success it
 * draws that track with start and end markers and puts a car marker and an info pop-up at the
 * track point nearest in time to the violation. onCreate must parse the record and start initMap
 * before the request, because the callback uses mBreakRuleTime, mBreakRuleEntity and the pop-up
 * views that initMap inflates. Map overlays are added only from the success callback.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.events.EventsMessageBody;
import cn.obnotra.iov.app.map.KartorMap;
import cn.obnotra.iov.app.map.KartorMapUtils;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapLineOptions;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarTrackSometimeTask;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public class BreakRuleMapActivity extends BaseActivity {

    private static final String TAG = BreakRuleMapActivity.class.getSimpleName();

    /**
     * Intent extra key; its value must be a Serializable BreakRuleEntity or the screen shows an
     * error toast.
     */
    public static final String PARAM_BREAK_RULE_BEAN = "breakRuleBean";

    private KartorMap mKartorMap;
    private BreakRuleEntity mBreakRuleEntity;
    private View horizontalLine;
    private LinearLayout mBtnLayout;
    private String mCid;
    /**
     * Violation time in seconds, set in onCreate; it is sent with the track request and compared
     * with each track point's time.
     */
    private long mBreakRuleTime;
    private EventsMessageBody.ReceivedCntBreakRule.ReceivedCntBreakRuleItem mReceivedCntBreakRule;

    /**
     * Info-window content, inflated once in initMap; setPopView fills its text views before
     * handing it to the map.
     */
    private View mPopView = null;
    private TextView mTimeTv;
    private TextView mPlaceTv;
    private TextView mContentTv;
    private TextView mBreakRuleAccountTv;
    private TextView mBreakRuleCastTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_event_map_activity);
        ButterKnife.inject(this);

        Intent intent = getIntent();
        mBreakRuleEntity = (BreakRuleEntity) intent.getSerializableExtra(PARAM_BREAK_RULE_BEAN);
        mCid = IntentExtra.getCarId(intent);
        // On a missing record the activity stays open but returns before the header, map and
        // request are set up, so only the bare layout is shown.
        if (mBreakRuleEntity == null) {
            ToastUtils.show(mActivity, "参数错误");
            return;
        }
        // The date string is read as milliseconds and kept in seconds, e.g. "1500000000999"
        // becomes 1500000000. setPopView multiplies it back by 1000. A missing or non-numeric
        // date is a parameter error, like a missing record.
        try {
            mBreakRuleTime = Long.valueOf(mBreakRuleEntity.getDate()) / 1000;
        } catch (NumberFormatException e) {
            ToastUtils.show(mActivity, "参数错误");
            return;
        }

        setHeaderLeftTextBtn();
        setHeaderTitle("违章");
        setPageInfoStatic();

        initMap();
        getTrackDetai(mBreakRuleTime, mCid);
    }

    private void initMap() {
        // The map must exist before the request callback draws on it, so it is created here ahead
        // of getTrackDetai.
        mKartorMap = KartorMap.create(this.getFragmentManager());

        mKartorMap.showDeviceLocation(false);

        mPopView = getLayoutInflater().inflate(R.layout.car_event_map_pop_view, null);
        mTimeTv = (TextView) mPopView.findViewById(R.id.event_time);
        mPlaceTv = (TextView) mPopView.findViewById(R.id.event_address);
        mContentTv = (TextView) mPopView.findViewById(R.id.event_content);
        mBtnLayout = (LinearLayout) mPopView.findViewById(R.id.pop_btn_ll);
        mBreakRuleAccountTv = (TextView) mPopView.findViewById(R.id.break_rule_account);
        mBreakRuleCastTv = (TextView) mPopView.findViewById(R.id.break_rule_cast);
        horizontalLine = mPopView.findViewById(R.id.horizontal_line);
        // The divider and button row of the pop-up layout are hidden because this screen offers no
        // actions on the pop-up.
        ViewUtils.gone(horizontalLine, mBtnLayout);
    }

    private void displayBreakRuleAddress(double lat, double lng) {
        // Coordinates at or below 1 are treated as no fix; a (0,0) point adds no marker or pop-up,
        // and so does any point with a negative latitude or longitude.
        if (lat <= 1 || lng <= 1) return;

        KartorMapLatLng carPos = new KartorMapLatLng(lat, lng);

        KartorMapMarker carMarker = new KartorMapMarker();

        // Converts the WGS-84 point to Baidu coordinates in place, so the marker, the map center
        // and the pop-up all use the converted carPos.
        KartorMapUtils.coordinateFromWgs84ToBaidu(carPos);
        carMarker.setLatLng(carPos);
        carMarker.setMarkerSrcId(R.drawable.car_event_car_icon);
        mKartorMap.addOverlayItem(carMarker);
        mKartorMap.setCenter(carPos);
        setPopView(carPos);
    }

    private void setPopView(KartorMapLatLng carPos) {
        mTimeTv.setText("" + TimeUtils.getDate(mBreakRuleTime * 1000, "yyyy/MM/dd HH:mm"));
        mContentTv.setText(mBreakRuleEntity.getContent());
        mPlaceTv.setText(mBreakRuleEntity.getAddress());
        // Points are always shown as a deduction: a score of 3 or -3 shows "-3", and 0 shows "0".
        int tempScore = MyTextUtils.parseInt(mBreakRuleEntity.getScore());
        String s = "0";
        if (Math.abs(tempScore) > 0) {
            s = "-" + Math.abs(tempScore);
        } else {
            s = "0";
        }
        mBreakRuleAccountTv.setText(s);
        mBreakRuleCastTv.setText(mBreakRuleEntity.getMoney());
        // A -15 dp offset, converted to pixels, is passed as the pop-up's vertical offset from
        // carPos.
        int horizontalDis = ViewUtils.dip2px(mActivity, -15);
        int verticalDis = horizontalDis;
        mKartorMap.showPopUpInfoWindow(mPopView, carPos, verticalDis);
    }

    private void getTrackDetai(long eventTime, String cid) {
        // Exceptions go to onError, a failed response goes to onFailure with its body for the
        // toast, and a good response goes to onSuccess with the trace list.
        CarWebService.getInstance().getCarTrackSometime(true, eventTime, cid, new MyAppServerGetTaskCallback<GetCarTrackSometimeTask.QueryParams, GetCarTrackSometimeTask.ResJO>() {

            @Override
            public void onError(Throwable exception) {
                ToastUtils.showError(mActivity);
            }

            @Override
            public void onSuccess(GetCarTrackSometimeTask.QueryParams queryParams, Void reqData, GetCarTrackSometimeTask.ResJO resJO) {
                List<GetCarTrackSometimeTask.ResJO.Result.Trace> trace = resJO.result.trace;
                // At least one point is needed so getBreakRulePoint has a point to place the car
                // marker on.
                if (null != trace && trace.size() >= 1) {
                    // The whole track is drawn first, then the car marker and pop-up are added on
                    // top at the nearest point.
                    drawLine(trace);
                    GetCarTrackSometimeTask.ResJO.Result.Trace breakRulePoint = getBreakRulePoint(trace, mBreakRuleTime);
                    displayBreakRuleAddress(breakRulePoint.lat, breakRulePoint.lng);
                } else {
                    ToastUtils.show(mActivity, "无轨迹点");
                }
            }

            @Override
            public void onFailure(GetCarTrackSometimeTask.QueryParams queryParams, Void requestData, GetCarTrackSometimeTask.ResJO resJO) {
                ToastUtils.showFailure(mActivity, resJO);
            }
        });
    }

    // Returns the track point whose time is closest to the break-rule time
    private GetCarTrackSometimeTask.ResJO.Result.Trace getBreakRulePoint(List<GetCarTrackSometimeTask.ResJO.Result.Trace> pointList, long breakTime) {
        long tempTime = Long.MAX_VALUE;
        GetCarTrackSometimeTask.ResJO.Result.Trace tempTrace = null;
        for (GetCarTrackSometimeTask.ResJO.Result.Trace trace : pointList) {
            long time = trace.time;
            // trace.time is compared directly with breakTime, which is in seconds; strict
            // less-than keeps the earlier list entry on ties, e.g. with breakTime 100 and points
            // at 90 then 110, the point at 90 wins.
            if (Math.abs(breakTime - time) < tempTime) {
                tempTime = Math.abs(breakTime - time);
                tempTrace = trace;
            }
        }
        return tempTrace;
    }

    private void drawLine(List<GetCarTrackSometimeTask.ResJO.Result.Trace> pointList) {
        int size;
        // A null or empty list draws nothing.
        if (null != pointList && (size = pointList.size()) > 0) {
            List<KartorMapLatLng> mapLatLngs = new ArrayList<>();
            for (int i = 0; i < size; ++i) {
                GetCarTrackSometimeTask.ResJO.Result.Trace trace = pointList.get(i);
                // Each point is converted to Baidu coordinates before it joins the polyline.
                KartorMapLatLng kartorMapLandLng = new KartorMapLatLng(trace.lat, trace.lng);
                KartorMapUtils.coordinateFromWgs84ToBaidu(kartorMapLandLng);
                mapLatLngs.add(kartorMapLandLng);
            }

            // Start and end are built as new objects from the raw list coordinates and converted
            // once each below, giving the first and last track points the a and b icons.
            KartorMapLatLng begin = new KartorMapLatLng(pointList.get(0).lat, pointList.get(0).lng);
            KartorMapLatLng end = new KartorMapLatLng(pointList.get(pointList.size() - 1).lat, pointList.get(pointList.size() - 1).lng);

            KartorMapMarker startMarker = new KartorMapMarker();
            KartorMapUtils.coordinateFromWgs84ToBaidu(begin);
            startMarker.setLatLng(begin);
            startMarker.setMarkerSrcId(R.drawable.a_icon);

            KartorMapMarker endMarker = new KartorMapMarker();
            KartorMapUtils.coordinateFromWgs84ToBaidu(end);
            endMarker.setLatLng(end);
            endMarker.setMarkerSrcId(R.drawable.b_icon);

            mKartorMap.addOverlayItem(startMarker, endMarker);

            // Draws a solid line through the converted points in list order.
            KartorMapLineOptions kartorMapLineOptions = new KartorMapLineOptions().points(mapLatLngs).isDottedLine(false);
            mKartorMap.drawLine(kartorMapLineOptions);
        }
    }
}
