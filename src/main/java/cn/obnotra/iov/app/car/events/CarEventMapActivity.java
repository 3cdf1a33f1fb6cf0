/*
 * Shows one car event on a map: the event's details come in through the launching Intent, its
 * track is fetched from the server and drawn as a line with A and B markers, and a car marker
 * carries a pop-up view. The pop-up shows time, address and content, plus either break-rule points
 * and fine or yes/no confirm buttons. onCreate reads the extras first, because the title, icons,
 * pop-up contents and the server request all depend on mEventType, mEventId and the position
 * fields. For break-rule events the car marker waits for the track and goes to the track point
 * nearest in time to the event; other types get it at the Intent's position at once. A confirm
 * sends the chosen status to the server: yes keeps the screen and hides the buttons, no closes it.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.map.KartorMap;
import cn.obnotra.iov.app.map.KartorMapStrategy;
import cn.obnotra.iov.app.map.KartorMapUtils;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapLineOptions;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarEventDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateGreatEventsStatusTask;
import cn.cstonline.kartor3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.List;

public class CarEventMapActivity extends BaseActivity {
    /**
     * Status codes sent by updateCarEventStatus for the yes and no buttons.
     */
    public static final int EVENT_CONFIRM_YES = 3;
    public static final int EVENT_CONFIRM_NO = 4;

    private static final String TAG = CarEventMapActivity.class.getSimpleName();

    private TextView mEventTimeTv;
    private TextView mEventPlaceTv;
    private TextView mEventContentTv;
    private LinearLayout mBreakRuleLayout;
    private TextView mBreakRuleAccountTv;
    private TextView mBreakRuleCastTv;
    private LinearLayout mBtnLayout;
    private View horizontalLine;
    private Button yesBtn;
    private Button noBtn;

    private Drawable myBeginIcon;
    private Drawable myEndIcon;
    private Drawable myCarIcon;

    private String mCid;
    private String mUserId;
    private String mEventId;
    private long mEventTime;
    private EventType mEventType;
    /**
     * First break-rule item parsed from mEventCnt; set only for break-rule events with non-empty
     * content, otherwise null, which makes initPopView show the buttons instead of points and
     * fine.
     */
    private EventsMessageBody.ReceivedCntBreakRule.ReceivedCntBreakRuleItem mReceivedCntBreakRule;
    private String mEventCnt;
    private String mEventContent;
    private KartorMap mKartorMap;
    /**
     * Created once on the first displayCarLocation call and reused afterwards; setPopView anchors
     * the pop-up to its position.
     */
    private KartorMapMarker mCarLocationOverlayItem;
    private KartorMapMarker mStartLocationOverlayItem;
    private KartorMapMarker mEndLocationOverlayItem;
    /**
     * Reused buffer of converted track points, cleared at the start of each drawLine.
     */
    private List<KartorMapLatLng> linePoints = new ArrayList<KartorMapLatLng>();
    private double mEventLat;
    private double mEventLng;
    private int mEventStatus;
    /**
     * Inflated once in initMap; the same view instance is shown each time the pop-up opens.
     */
    private View mEventPopView = null;
    /**
     * Marker types: the click listener reacts only to CAR_MARKER_TYPE, so tapping the A or B
     * marker opens nothing.
     */
    private final String AB_MARKER_TYPE = "AB_MARKER_TYPE";
    private final String CAR_MARKER_TYPE = "CAR_MARKER_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_event_map_activity);
        ButterKnife.inject(this);

        setHeaderLeftTextBtn();
        getIntentExtra();
        setInitUi(mEventType);
        initMap();
        getCarEvnetTrackDetai();
        // Break-rule events skip this and get their car marker from the track callback instead.
        if (mEventType != EventType.BREAK_RULE) {
            displayCarLocation(mEventLat, mEventLng);
        }
    }

    private void getIntentExtra() {
        final Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        mUserId = getAppHelper().getUserId();
        mEventType = IntentExtra.getEventType(intent);
        mEventTime = IntentExtra.getEventTime(intent);
        mEventId = IntentExtra.getEventId(intent);
        mEventContent = IntentExtra.getEventContent(intent);
        mEventLat = IntentExtra.getPositionLat(intent);
        mEventLng = IntentExtra.getPositionLng(intent);
        mEventCnt = IntentExtra.getEventCnt(intent);
        mEventStatus = IntentExtra.getEventStatus(intent);
        // Only the first parsed item is used.
        if (mEventType == EventType.BREAK_RULE && !TextUtils.isEmpty(mEventCnt)) {
            mReceivedCntBreakRule = EventsMessageBody.ReceivedCntBreakRule.parse(mEventCnt).lists
                    .get(0);
        }
    }

    private void initMap() {
        myBeginIcon = mResources.getDrawable(R.drawable.a_icon);
        myEndIcon = mResources.getDrawable(R.drawable.b_icon);
        // Tow events use their own car icon, so the marker's look depends on mEventType, which
        // must be read before this.
        if (mEventType == EventType.TOW) {
            myCarIcon = mResources.getDrawable(R.drawable.car_event_tow_icon);
        } else {
            myCarIcon = mResources.getDrawable(R.drawable.car_event_car_icon);
        }
        mKartorMap = KartorMap.create(getFragmentManager());
        // Turns off the device's own location marker on the map.
        mKartorMap.showDeviceLocation(false);

        mKartorMap.setOnMarkerClickListener(new KartorMapStrategy.OnMarkerClickListener() {
            @Override
            public void onMarkerClick(KartorMapMarker item) {
                // Passes the opposite of the marker's current shown flag, so a second tap hides
                // the pop-up the first tap opened.
                if (CAR_MARKER_TYPE.equals(item.getType())) {
                    setPopView(mCarLocationOverlayItem, !item.isHasInfoWindowShowed());
                }
            }
        });
        // Inflated without a parent; the map attaches it when showPopUpInfoWindow is called.
        mEventPopView = getLayoutInflater().inflate(R.layout.car_event_map_pop_view, null);
        mEventTimeTv = (TextView) mEventPopView.findViewById(R.id.event_time);
        mEventPlaceTv = (TextView) mEventPopView.findViewById(R.id.event_address);
        mEventContentTv = (TextView) mEventPopView.findViewById(R.id.event_content);

        mBreakRuleLayout = (LinearLayout) mEventPopView.findViewById(R.id.break_rule_ll);
        mBtnLayout = (LinearLayout) mEventPopView.findViewById(R.id.pop_btn_ll);
        horizontalLine = (View) mEventPopView.findViewById(R.id.horizontal_line);
        mBreakRuleAccountTv = (TextView) mEventPopView.findViewById(R.id.break_rule_account);
        mBreakRuleCastTv = (TextView) mEventPopView.findViewById(R.id.break_rule_cast);

        yesBtn = (Button) mEventPopView.findViewById(R.id.yes_btn);
        noBtn = (Button) mEventPopView.findViewById(R.id.no_btn);

        // Needs the views looked up above, so it must run after them.
        initPopView();
    }

    private void displayCarLocation(double lat, double lng) {
        // Coordinates at or below 1 are treated as no position: with lat 0 and lng 0 from missing
        // extras, no marker or pop-up appears.
        if (lat <= 1 || lng <= 1) {
            return;
        }
        KartorMapLatLng carGp = new KartorMapLatLng(lat, lng);
        // Converts the point in place from WGS84 to Baidu coordinates; drawLine converts track
        // points the same way, so the marker lines up with the track.
        KartorMapUtils.coordinateFromWgs84ToBaidu(carGp);
        // When the marker already exists it is re-added and re-centered at its first position; the
        // new lat/lng is not applied.
        if (mCarLocationOverlayItem == null) {
            mCarLocationOverlayItem = new KartorMapMarker();
            mCarLocationOverlayItem.setType(CAR_MARKER_TYPE);
            mCarLocationOverlayItem.setLatLng(carGp);
            mCarLocationOverlayItem.setZIndex(1);
            mCarLocationOverlayItem.setMarkerBitmap(((BitmapDrawable) myCarIcon).getBitmap());
        }
        mKartorMap.addOverlayItem(mCarLocationOverlayItem);
        mKartorMap.setCenter(mCarLocationOverlayItem.getLatLng());
        // The pop view opens 150 ms after the marker is added and centered. It is posted on the
        // window's view: the pop view is not attached yet, and a detached view keeps its posts
        // until it is (Android 7 and later).
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                setPopView(mCarLocationOverlayItem, true);
            }
        }, 150);
    }

    private void initPopView() {
        // mEventTime is multiplied by 1000 before formatting, so it is read as seconds; for
        // example 60 becomes 60000 ms.
        mEventTimeTv.setText("" + TimeUtils.getDate(mEventTime * 1000, "yyyy/MM/dd HH:mm"));
        // Hands the raw WGS84 event position, not the converted one, to the address loader, which
        // fills the place text view.
        AddressLoader.getInstance()
                .displayAddress(mEventLat, mEventLng, CoordinateType.WGS84_LL, mEventPlaceTv);
        mEventContentTv.setText(mEventContent);
        // Break-rule events with a parsed item show points and fine and hide the confirm buttons;
        // all others show the buttons and hide the break-rule row.
        if (mEventType == EventType.BREAK_RULE && mReceivedCntBreakRule != null) {
            mBreakRuleAccountTv.setText(mReceivedCntBreakRule.fen);
            mBreakRuleCastTv.setText(mReceivedCntBreakRule.money);
            ViewUtils.visible(mBreakRuleLayout, horizontalLine);
            ViewUtils.gone(horizontalLine, mBtnLayout);
        } else {
            ViewUtils.visible(horizontalLine, mBtnLayout);
            ViewUtils.gone(mBreakRuleLayout);
        }
        // Checked after the branch above, so an already-confirmed event hides the buttons whatever
        // its type.
        if (mEventStatus == Constant.EVENT_CONFIRM_YES) {
            ViewUtils.gone(mBtnLayout, horizontalLine);
        }
        setPopViewListener();
    }

    /**
     * Does nothing for a null marker; otherwise shows or hides the shared pop-up and records the
     * state on the marker, which the click listener reads to toggle.
     */
    private void setPopView(KartorMapMarker poiMarkerItem, boolean isShow) {
        if (poiMarkerItem != null) {
            if (isShow) {
                // The -75 dp offset is converted to pixels for the current screen density before
                // it reaches the map.
                mKartorMap.showPopUpInfoWindow(mEventPopView, poiMarkerItem.getLatLng(),
                        ViewUtils.dip2px(mActivity, -75));
            } else {
                mKartorMap.hindPopUpInfoWindow();
            }
            poiMarkerItem.setHasInfoWindowShowed(isShow);

        }

    }

    private void setPopViewListener() {
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateCarEventStatus(EVENT_CONFIRM_YES);
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateCarEventStatus(EVENT_CONFIRM_NO);
            }
        });

    }

    /**
     * Sends the event id and chosen status to the server; the confirm buttons call it with
     * EVENT_CONFIRM_YES or EVENT_CONFIRM_NO.
     */
    private void updateCarEventStatus(final int status) {
        final UpdateGreatEventsStatusTask.BodyJO bodyJO
                = new UpdateGreatEventsStatusTask.BodyJO();
        bodyJO.eid = mEventId;
        bodyJO.status = status;

        CarWebService.getInstance().updateGreatEventsStatus(true, bodyJO,
                new MyAppServerTaskCallback<UpdateGreatEventsStatusTask.QueryParams,
                        UpdateGreatEventsStatusTask.BodyJO,
                        AppServerResJO>() {
                    @Override
                    public void onSuccess(UpdateGreatEventsStatusTask.QueryParams queryParams,
                                          UpdateGreatEventsStatusTask.BodyJO bodyJO,
                                          AppServerResJO resultData) {
                        // Flags events for refresh in shared preferences before the screen changes
                        // or closes.
                        SharedPreferencesUtils.setEventRefresh(mActivity, true);
                        ToastUtils.show(mActivity, "确认成功");
                        if (status == EVENT_CONFIRM_YES) {
                            // On yes the screen stays open but loses its buttons.
                            ViewUtils.gone(horizontalLine, mBtnLayout);
                            // Hiding then showing again redraws the pop-up so the map picks up the
                            // buttons just removed.
                            setPopView(mCarLocationOverlayItem, false);
                            setPopView(mCarLocationOverlayItem, true);
                        } else {
                            // On no the activity closes.
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(UpdateGreatEventsStatusTask.QueryParams queryParams,
                                          UpdateGreatEventsStatusTask.BodyJO bodyJO,
                                          AppServerResJO resultData) {
                        ToastUtils.showFailure(mActivity, resultData);
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    private void getCarEvnetTrackDetai() {
        CarWebService.getInstance().getCarEventDetail(
                true, mEventId, new MyAppServerGetTaskCallback<GetCarEventDetailTask.QueryParams,
                        GetCarEventDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarEventDetailTask.QueryParams queryParams, Void aVoid,
                                          GetCarEventDetailTask.ResJO resultData) {
                        // Returns without drawing when the result or its trace is null or empty; a
                        // break-rule event then gets no car marker or pop-up.
                        if (resultData != null && resultData.result != null
                                && resultData.result.trace != null &&
                                resultData.result.trace.size() > 0) {

                            drawLine(resultData.result.trace);
                            if (mEventType == EventType.BREAK_RULE) {
                                GetCarEventDetailTask.ResJO.Result.TrackPoint trackPoint =
                                        getBreakRulePoint(
                                                resultData.result.trace,
                                                mEventTime);

                                // The trace is non-empty here, so getBreakRulePoint has at least
                                // one point to compare.
                                displayCarLocation(trackPoint.lat, trackPoint.lng);
                            }
                        }
                    }

                    @Override
                    public void onFailure(GetCarEventDetailTask.QueryParams queryParams, Void aVoid,
                                          GetCarEventDetailTask.ResJO resultData) {
                        ToastUtils.showFailure(mActivity, resultData);
                    }

                    @Override
                    public void onError(Throwable error) {

                        ToastUtils.showError(mActivity);
                    }
                });
    }

    /**
     * Picks the track point whose time is closest to the event time. With event time 100 and
     * points at 90, 105 and 110, the differences are 10, 5 and 10, so 105 wins. The strict
     * less-than keeps the earlier point on a tie.
     */
    private GetCarEventDetailTask.ResJO.Result.TrackPoint getBreakRulePoint(
            List<GetCarEventDetailTask.ResJO.Result.TrackPoint> trackPoints,
            long breakRuleTime) {
        GetCarEventDetailTask.ResJO.Result.TrackPoint breakRulePoint = null;
        long tempTime = Long.MAX_VALUE;
        for (GetCarEventDetailTask.ResJO.Result.TrackPoint trac : trackPoints) {
            long time = trac.time;
            if (Math.abs(breakRuleTime - time) < tempTime) {
                tempTime = Math.abs(breakRuleTime - time);
                breakRulePoint = trac;
            }
        }
        return breakRulePoint;
    }

    private void setInitUi(EventType eventType) {
        // Sets the header title for the four known types; the default branch leaves the title
        // unchanged.
        switch (eventType) {
            case SECURITY:

                setHeaderTitle("安防");
                break;
            case COLLISION:
                setHeaderTitle("车辆发生碰撞");
                break;
            case TOW:
                setHeaderTitle("拖吊");
                break;
            case BREAK_RULE:
                setHeaderTitle("违章");
                break;
            default:
                break;
        }
    }

    private void drawLine(List<GetCarEventDetailTask.ResJO.Result.TrackPoint> pointList) {
        // A null or empty list draws nothing and leaves earlier points and markers as they were.
        if (pointList == null || pointList.size() <= 0) {
            return;
        }
        final int count = pointList.size();
        linePoints.clear();
        for (int idx = 0; idx < count; idx++) {
            GetCarEventDetailTask.ResJO.Result.TrackPoint point = pointList.get(idx);
            KartorMapLatLng pointGp = new KartorMapLatLng(point.lat, point.lng);
            KartorMapUtils.coordinateFromWgs84ToBaidu(pointGp);
            linePoints.add(pointGp);
        }
        // The whole list is converted before the line is drawn, so the line and the A/B markers
        // use the same coordinate system.
        mKartorMap.drawLine(new KartorMapLineOptions().points(linePoints));
        // The A and B markers are built once from the first and last points of the first track
        // drawn; later calls do not move them.
        if (mStartLocationOverlayItem == null) {
            mStartLocationOverlayItem = new KartorMapMarker();
            mStartLocationOverlayItem.setType(AB_MARKER_TYPE);
            mStartLocationOverlayItem.setLatLng(linePoints.get(0));
            mStartLocationOverlayItem
                    .setMarkerBitmap(((BitmapDrawable) myBeginIcon).getBitmap());
        }
        if (mEndLocationOverlayItem == null) {
            mEndLocationOverlayItem = new KartorMapMarker();
            mEndLocationOverlayItem.setType(AB_MARKER_TYPE);
            mEndLocationOverlayItem.setLatLng(linePoints.get(count - 1));
            mEndLocationOverlayItem
                    .setMarkerBitmap(((BitmapDrawable) myEndIcon).getBitmap());
        }
        mKartorMap.addOverlayItem(mStartLocationOverlayItem, mEndLocationOverlayItem);
    }

    public enum EventType {
        SECURITY, COLLISION, TOW, BREAK_RULE
    }

}
