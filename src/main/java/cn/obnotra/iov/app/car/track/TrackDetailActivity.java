/*
 * Shows one car trace on a map, lets the owner narrow it to a time window with a range bar, and
 * shares that window to a chat or a sharing platform. onCreate binds the views, then init reads
 * the intent, sets up the map and range bar, and starts up to three background requests: trace
 * statistics (skipped when the intent carries them), track points, and, for car-chat start types,
 * drive-action events. The points reply sets the start time and span that turn range bar ticks
 * into times. Dragging redraws the line; after release, addresses and statistics are refreshed for
 * the new window. Back leaves edit mode before it leaves the screen.
 */
package cn.obnotra.iov.app.car.track;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.GetTrackDriveActionTask;
import cn.obnotra.iov.app.appserver.task.GetTrackDriveActionTask.ResJO.DriveAction;
import cn.obnotra.iov.app.appserver.task.GetTrackInfoTask;
import cn.obnotra.iov.app.appserver.task.GetTrackPointsTask;
import cn.obnotra.iov.app.appserver.task.GetTrackPointsTask.ResJO.TrackPoint;
import cn.obnotra.iov.app.car.track.TrackListActivity.StartType;
import cn.obnotra.iov.app.chat.util.MessageStrFactory;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.map.KartorMap;
import cn.obnotra.iov.app.map.KartorMapStrategy;
import cn.obnotra.iov.app.map.KartorMapUtils;
import cn.obnotra.iov.app.map.MapPopViewController;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapLineOptions;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.messages.SendTraceMessage;
import cn.obnotra.iov.app.messages.SendTraceMessage.TraceStatics;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityJump;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.Tools;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;
import com.edmodo.rangebar.RangeBar;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements RangeBar.MyCallBack and registers itself in initRangeBar, so the bar reports the
 * finger lifting through onRangeBarActionUp.
 */
public class TrackDetailActivity extends BaseActivity implements RangeBar.MyCallBack {
    private static final String TAG = TrackDetailActivity.class.getSimpleName();
    /**
     * Display formatter in the default locale: one decimal place and at least one integer digit.
     * For example, 7 shows as 7.0 and 12.34 as 12.3.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#####0.0");
    @InjectView(R.id.track_range_bar)
    RangeBar mRangeBar;
    @InjectView(R.id.begin_place_tv)
    TextView mBeginPlaceTv;
    @InjectView(R.id.begin_time_tv)
    TextView mBeginTimeTv;
    @InjectView(R.id.end_place_tv)
    TextView mEndPlaceTv;
    @InjectView(R.id.end_time_tv)
    TextView mEndTimeTv;
    @InjectView(R.id.track_mile_tv)
    TextView mTrackMileTv;
    @InjectView(R.id.track_oil_tv)
    TextView mTrackOilTv;
    @InjectView(R.id.track_time_tv)
    TextView mTrackTimeTv;
    @InjectView(R.id.track_range_bar_ll)
    RelativeLayout mRangeBarLayout;
    @InjectView(R.id.circle_chat_map_btn)
    ImageButton mHeadShareBtn;
    @InjectView(R.id.head_detail_btn)
    ImageButton mHeadConfirmBtn;
    @InjectView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;

    private List<DriveAction> mTrackDriveActionList = new ArrayList<>();
    private boolean isMyOwnCar;
    private boolean isEditMode;

    /**
     * Number of range bar ticks. Each tick covers totalTime / mTotalIndex seconds of the trace.
     * The right-hand indices below start at the last tick, 99.
     */
    private int mTotalIndex = 100;
    private int mLeftIndex;
    private int mRightIndex = mTotalIndex - 1;
    /**
     * Indices of the last window whose statistics request succeeded. Failed requests snap the bar
     * and line back to them.
     */
    private int mLeftIndexSuccess;
    private int mRightIndexSuccess = mTotalIndex - 1;
    /**
     * First point time in seconds and the span to the last point. Both are set when points arrive,
     * and getRangePoints uses them to turn tick indices into times.
     */
    private long sTime;
    private long totalTime;
    private List<TrackPoint> mTrackPoints = new ArrayList<>();
    private boolean isAction = false;
    private DriveAction mDriveAction;
    private TrackListActivity.StartType mStartType;
    private String mUserId;
    private String mCid;
    private CarInfo mCarInfo;

    /**
     * Window taken from the intent, in seconds. The point and drive-action requests always use
     * this window.
     */
    private long mStartTime;
    private long mEndTime;

    /**
     * Window currently selected on the range bar, in seconds. The statistics request and both
     * share paths read it.
     */
    private long mStartTimeEdit;
    private long mEndTimeEdit;

    private String mGroupId;
    private String mGroupType;
    private KartorMapMarker mEndMarker;
    private KartorMapMarker mBeginMarker;
    private boolean mIsTraceFramed;
    private String mTraceId;
    private TraceStaticsInfo mTraceStaticsInfo; // 从客户端传过来的轨迹统计数据, 只用于轨迹统计数据显示, 不做服务器请求参数.
    private TraceStatics mTraceStatics; // 轨迹统计数据, 用于分享
    private MapPopViewController mMapPopViewController;
    private KartorMap mKartorMap;
    private static final String ACTION_ID = "actionId";
    private List<KartorMapMarker> mKartorMapMarkers = new ArrayList<>();
    /**
     * Points of the window drawn last. After the finger lifts they supply the new start and end
     * addresses.
     */
    List<TrackPoint> drawTrackPoints = new ArrayList<>();
    private boolean hasGetTrackInfoSuccess;
    private boolean hasGetTrackPointSuccess;
    /**
     * Drive actions whose markers were actually added. Entries are appended from the CarData
     * callback in drawActionPoints.
     */
    protected List<DriveAction> listSuccessAction = new ArrayList<>();
    /**
     * Created during activity construction, so the delayed refresh in onRangeBarActionUp runs on
     * the main thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Statistics as passed in the intent: mileage, fuel per 100 km and duration in seconds. It is
     * Serializable so it can travel as an intent extra.
     */
    public static final class TraceStaticsInfo implements Serializable {
        public double mil;// 里程
        public double hfuel;// 每百公里油耗
        public int duration;// 历史轨迹时间 单位：s
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_detail_activity);
        // Must follow setContentView so the injector finds this layout's views. init and
        // everything after it use those fields.
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setHeaderTitle("历史轨迹");
        setPageInfoStatic();
        // Both header buttons get the same share image. setTraceUi decides which of them is
        // visible.
        mHeadShareBtn.setImageResource(R.drawable.head_share_btn);
        mHeadConfirmBtn.setImageResource(R.drawable.head_share_btn);
        init();
    }

    private void init() {
        // Intent extras must be read first. The map setup, the requests and the visibility rules
        // all depend on the IDs, times and start type read here.
        getIntentExtra();
        initMap();
        initRangeBar();
        if (mTraceStaticsInfo != null) {// 有传轨迹统计数据信息
            setTraceStaticsInfoView(mTraceStaticsInfo);
        } else {
            // Without passed statistics, they are fetched by trace ID for the intent window.
            getTrackInfo();
        }
        getTrackPoints();
        // Drive actions load for the owner's car opened from a car chat, or for any car opened
        // from the car chat list.
        if ((isMyOwnCar && mStartType == StartType.CHAT_CAR)
                || mStartType == StartType.CHAT_CAR_LIST) {
            getDriveAction();
        }
    }

    private void getIntentExtra() {
        Intent it = getIntent();

        // Times are in seconds; they are multiplied by 1000 only for formatting.
        mStartTime = IntentExtra.getTraceStartTime(it);
        mEndTime = IntentExtra.getTraceEndTime(it);

        mTraceStaticsInfo = IntentExtra.getTraceDomain(it);

        // The edit window starts as the intent window, so a share made without dragging covers the
        // whole trace.
        mStartTimeEdit = mStartTime;
        mEndTimeEdit = mEndTime;
        Log.i(TAG, "getIntentExtra() --  mStartTime: "
                + TimeUtils.getDate(mStartTime * 1000L,
                "yyyy-MM-dd HH:mm:ss"));
        Log.i(TAG, "getIntentExtra() --  mEndTime: "
                + TimeUtils.getDate(mEndTime * 1000L,
                "yyyy-MM-dd HH:mm:ss"));
        mCid = IntentExtra.getCarId(it);

        mTraceId = IntentExtra.getTraceId(it);

        mGroupId = IntentExtra.getGroupId(getIntent());
        mGroupType = IntentExtra.getGroupType(getIntent());

        mUserId = getAppHelper().getUserId();

        mStartType = IntentExtra.getTrackListStartType(getIntent());

        // Ownership decided on this car info controls the time labels, header buttons and range
        // bar visibility.
        mCarInfo = getAppHelper().getCarData().getCarInfo(mUserId, mCid);

        // 标记这是不是自己的车
        isMyOwnCar = mCarInfo.isMyCar(mUserId);

        // Runs after mStartType is read, because setTraceUi branches on the start type.
        setTraceUi(isMyOwnCar);

        mDriveAction = IntentExtra.getDriveAction(getIntent());

        // A drive action in the intent changes the title. When it has a non-null id, isAction is
        // set so initAction may open that action's popup.
        if (mDriveAction != null) {
            setHeaderTitle("驾驶行为");
            setPageInfoStatic();
            if (mDriveAction.id != null) {
                isAction = true;
            }
        }
    }

    private void initRangeBar() {
        // Sets mTotalIndex ticks and registers this activity for the finger-lift callback.
        mRangeBar.setContext(mActivity);
        mRangeBar.setTickCount(mTotalIndex);
        mRangeBar.addMyCallBack(this);
        mRangeBar
                .setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
                    @Override
                    public void onIndexChangeListener(RangeBar rangeBar,
                                                      int leftThumbIndex, int rightThumbIndex) {
                        // Each index change records an event, stores both thumbs and redraws the
                        // line at once. Addresses and statistics wait for onRangeBarActionUp.
                        StatisticsUtils.onEvent(mActivity, "main_history_edit");

                        Log.i(TAG, "leftThumbIndex : " + leftThumbIndex);
                        Log.i(TAG, "rightThumbIndex : " + rightThumbIndex);

                        mLeftIndex = leftThumbIndex;
                        mRightIndex = rightThumbIndex;

                        drawLine(leftThumbIndex, rightThumbIndex);
                    }
                });
    }

    private void initMap() {
        // The map is created from the fragment manager with device-location display off. The
        // traffic switch and the popup controller both work on this same instance.
        mKartorMap = KartorMap.create(getFragmentManager());
        mKartorMap.showDeviceLocation(false);
        mMapTrafficSwitchButton.setMapManager(mKartorMap);
        mMapPopViewController = new MapPopViewController(mActivity, mKartorMap, true,
                new MapPopViewController.MapPopViewCallback() {
                    @Override
                    public void resetMarkerState(KartorMapMarker marker) {
                        // The controller calls back with the active marker. The full marker list
                        // and that marker are then handed to KartorMapUtils to reset info-window
                        // state.
                        KartorMapUtils.resetMarkerInfoWindowShowState(mKartorMapMarkers, marker);
                    }
                });
        mKartorMap.setOnMarkerClickListener(new KartorMapStrategy.OnMarkerClickListener() {
            @Override
            public void onMarkerClick(KartorMapMarker kartorMapMarker) {
                if (kartorMapMarker != null) {
                    // Passes the inverse of the marker's current shown state, so repeated taps on
                    // one marker alternate.
                    mMapPopViewController.setPopView(kartorMapMarker, !kartorMapMarker.isHasInfoWindowShowed());
                }
            }
        });
    }

    /**
     * Maps tick indices to a time window and returns the points inside it, with both bounds
     * inclusive. The end uses endIndex + 1 so the last tick's span is covered. Example: with
     * totalTime 3600 and first time T, ticks 10..19 give T+360..T+720, and ticks 0..99 give
     * T..T+3600, the whole trace. Returns null when no points are loaded, and an empty list when
     * none fall inside the window.
     */
    private List<TrackPoint> getRangePoints(int startIndex, int endIndex) {
        List<TrackPoint> rangeTrackPoints = null;
        if (mTrackPoints != null && mTrackPoints.size() >= 1) {
            rangeTrackPoints = new ArrayList<TrackPoint>();
            double startTime = startIndex * ((double) totalTime / mTotalIndex) + sTime;
            double endTime = (endIndex + 1) * ((double) totalTime / mTotalIndex) + sTime;
            for (int i = 0; i < mTrackPoints.size(); i++) {
                TrackPoint trackPoint = mTrackPoints.get(i);
                if (trackPoint.time >= startTime && trackPoint.time <= endTime) {
                    rangeTrackPoints.add(trackPoint);
                }
            }
        }
        return rangeTrackPoints;
    }

    private void setBeginAddressAndTime(final TrackPoint trackPoint) {// 设置开始位置地址和时间
        // AddressLoader fills the place text view from WGS84 coordinates. startSharingPlatform
        // refuses to share while this text is still empty.
        AddressLoader.getInstance().displayAddress(trackPoint.lat, trackPoint.lng, CoordinateType.WGS84_LL_STREET,
                mBeginPlaceTv);
        mBeginTimeTv.setText("(" + TimeUtils.getHM(trackPoint.time * 1000L) + ")");
    }

    private void setEndAddressAndTime(final TrackPoint trackPoint) {// 设置结束位置地址和时间
        AddressLoader.getInstance().displayAddress(trackPoint.lat, trackPoint.lng, CoordinateType.WGS84_LL_STREET,
                mEndPlaceTv);
        // Point times are in seconds, so they are scaled to milliseconds before the hour-minute
        // format.
        mEndTimeTv.setText("(" + TimeUtils.getHM(trackPoint.time * 1000L) + ")");
    }

    private void reSetRangeBar(int left, int right) {
        // Used both to restore the last successful window and to return to the full range.
        mRangeBar.setThumbIndices(left, right);// 更新范围滑动条
    }

    /**
     * Only the owner sees start and end times and a header button. Car-chat start types show
     * share, which leads into edit mode where confirm appears. Other start types show confirm
     * directly. Non-owners see neither button.
     */
    private void setTraceUi(boolean isMyOwnTrace) {
        if (isMyOwnTrace) {
            ViewUtils.visible(mBeginTimeTv, mEndTimeTv);// 显示开始和结束时间
            if (mStartType == StartType.CHAT_CAR
                    || mStartType == StartType.CHAT_CAR_LIST) {
                ViewUtils.visible(mHeadShareBtn);// 显示分享按钮
                ViewUtils.gone(mHeadConfirmBtn);// 隐藏确定按钮
            } else {
                ViewUtils.visible(mHeadConfirmBtn);// 显示确定按钮
                ViewUtils.gone(mHeadShareBtn);// 隐藏分享按钮
            }
        } else {
            ViewUtils.gone(mBeginTimeTv, mEndTimeTv, mHeadShareBtn,
                    mHeadConfirmBtn);
        }
    }

    /**
     * Requests statistics for the edit window, not the intent window, so after a drag they
     * describe the selected part. A blank trace ID shows a toast and sends no request.
     */
    private void getTrackInfo() {// 获取轨迹统计信息
        if (MyTextUtils.isBlank(mTraceId)) {
            ToastUtils.show(mActivity, "数据传递有误");
            return;
        }
        final boolean canBackground = true;
        AppServerCarService.getInstance().getCarTrackInfo(
                canBackground, mTraceId, mStartTimeEdit, mEndTimeEdit,
                new BaseTaskCallback<GetTrackInfoTask.ResJO, GetTrackInfoTask.ResJO>() {
                    @Override
                    public void onSuccess(GetTrackInfoTask.ResJO resJO) {
                        if (resJO.result == null) {
                            ToastUtils.show(mActivity, "返回轨迹统计数据为空");
                            return;
                        }

                        // Filling mTraceStatics is what lets setShareConfirmBtn proceed.
                        if (mTraceStatics == null) {
                            mTraceStatics = new TraceStatics();
                        }
                        mTraceStatics.mile = resJO.result.mile;
                        mTraceStatics.fuel = resJO.result.fuel;
                        mTraceStatics.duration = resJO.result.duration;
                        hasGetTrackInfoSuccess = true;
                        // Mileage is capped at 999.9 for display. Fuel is shown per 100 km,
                        // derived from total mileage and total fuel.
                        mTrackMileTv.setText(mDecimalFormat.format(Math.min(mTraceStatics.mile, 999.9)));// 里程
                        mTrackOilTv.setText(mDecimalFormat.format(Tools.getFuel100Km(mTraceStatics.mile,
                                mTraceStatics.fuel)));

                        mTrackTimeTv.setText(TimeUtils
                                .secToTime(mTraceStatics.duration));
                        // The indices current at reply time become the new fallback window.
                        mLeftIndexSuccess = mLeftIndex;
                        mRightIndexSuccess = mRightIndex;
                    }

                    @Override
                    public void onFailure(GetTrackInfoTask.ResJO resJO) {
                        hasGetTrackInfoSuccess = false;
                        // Rolls the bar and line back to the last window whose statistics loaded,
                        // so the shown figures and the drawn window stay in step.
                        reSetRangeBar(mLeftIndexSuccess, mRightIndexSuccess);
                        drawLine(mLeftIndexSuccess, mRightIndexSuccess);
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable err) {
                        hasGetTrackInfoSuccess = false;
                        // Same rollback as onFailure, for a thrown error.
                        reSetRangeBar(mLeftIndexSuccess, mRightIndexSuccess);
                        drawLine(mLeftIndexSuccess, mRightIndexSuccess);
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    /**
     * Shows intent statistics as given and builds mTraceStatics from them, so sharing has mileage,
     * total fuel and duration without a request.
     */
    private void setTraceStaticsInfoView(TraceStaticsInfo traceStaticsInfo) {// 设置从客户端传过来的轨迹统计数据信息
        mTrackMileTv.setText(mDecimalFormat.format(Math.min(
                traceStaticsInfo.mil, 999.9)));// 里程
        mTrackOilTv.setText(mDecimalFormat.format(traceStaticsInfo.hfuel));
        mTrackTimeTv.setText(TimeUtils.secToTime(traceStaticsInfo.duration));
        if (mTraceStatics == null) {
            mTraceStatics = new TraceStatics();
        }
        mTraceStatics.duration = traceStaticsInfo.duration;
        // Total fuel = mileage × per-100 km rate. For example, 125.0 km at 8.0 gives 10.0, rounded
        // to one decimal with the pattern of mDecimalFormat, using '.' as the decimal separator.
        double mileTimesHfuel = traceStaticsInfo.mil * (traceStaticsInfo.hfuel / 100.0);
        mTraceStatics.fuel = Double.valueOf(new DecimalFormat("#####0.0",
                new DecimalFormatSymbols(Locale.US)).format(mileTimesHfuel));
        mTraceStatics.mile = traceStaticsInfo.mil;
    }

    private void getTrackPoints() {

        final boolean canBackground = true;
        // Always fetched by car ID for the full intent window. Range edits filter this list
        // locally and never refetch.
        AppServerCarService.getInstance().getCarTrackPoints(
                canBackground, mCid, mStartTime, mEndTime,
                new BaseTaskCallback<GetTrackPointsTask.ResJO, GetTrackPointsTask.ResJO>() {
                    @Override
                    public void onSuccess(GetTrackPointsTask.ResJO resJO) {
                        ArrayList<TrackPoint> carTrackPoints = resJO.result;
                        // Only a non-empty result is used. Otherwise points stay unset, the range
                        // bar stays hidden and sharing stays blocked.
                        if (carTrackPoints != null && carTrackPoints.size() >= 1) {
                            mTrackPoints = carTrackPoints;

                            hasGetTrackPointSuccess = true;

                            setRangeBarLayout();

                            setBeginAddressAndTime(mTrackPoints.get(0));// 设置开始地址和时间
                            setEndAddressAndTime(mTrackPoints.get(mTrackPoints.size() - 1));// 设置结束地址和时间

                            // Span is last time minus first time. For example, points at 1000 and
                            // 4600 give 3600 seconds, or 36 seconds per tick.
                            totalTime = mTrackPoints.get(mTrackPoints.size() - 1).time
                                    - mTrackPoints.get(0).time;// 轨迹时间长度

                            sTime = mTrackPoints.get(0).time;// 轨迹开始时间,单位秒

                            Log.i(TAG, "返回轨迹点开始时间: " + TimeUtils.getDate(sTime * 1000L, "yyyy-MM-dd HH:mm:ss"));

                            //显示开始结束地标
                            KartorMapLatLng startLatLng = new KartorMapLatLng(mTrackPoints.get(0).lat,
                                    mTrackPoints.get(0).lng);
                            KartorMapLatLng endLatLng = new KartorMapLatLng(mTrackPoints.get(mTrackPoints.size() - 1).lat,
                                    mTrackPoints.get(mTrackPoints.size() - 1).lng);

                            // The begin and end markers are created only here. drawLine(List)
                            // moves them for every window, so it relies on this step having run.
                            mBeginMarker = new KartorMapMarker();
                            mBeginMarker.setMarkerSrcId(R.drawable.a_icon);
                            KartorMapUtils.coordinateFromWgs84ToBaidu(startLatLng);
                            mBeginMarker.setLatLng(startLatLng);
                            mBeginMarker.setType("startEndPoint");

                            mEndMarker = new KartorMapMarker();
                            mEndMarker.setMarkerSrcId(R.drawable.b_icon);
                            KartorMapUtils.coordinateFromWgs84ToBaidu(endLatLng);
                            mEndMarker.setLatLng(endLatLng);
                            mEndMarker.setType("startEndPoint");

                            mKartorMap.addOverlayItem(mBeginMarker, mEndMarker);
                            // Added to mKartorMapMarkers so the popup reset callback also covers
                            // them.
                            mKartorMapMarkers.add(mBeginMarker);
                            mKartorMapMarkers.add(mEndMarker);

                            // First draw of the full trace; it also frames the map once.
                            drawLine(mTrackPoints);
                        } else {
                            ToastUtils.show(mActivity, "没有查到相应轨迹点");
                        }
                    }

                    @Override
                    public void onFailure(GetTrackPointsTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable err) {
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    /**
     * Called on a points reply and on every onResume. For car-chat start types the owner gets the
     * bar only through setShareBtn.
     */
    private void setRangeBarLayout() {
        if (isMyOwnCar
                && (mStartType == StartType.CHAT_CAR || mStartType == StartType.CHAT_CAR_LIST)) {
            // 群组内历史轨迹页不显示拉条
            return;
        }
        if (isMyOwnCar) {
            // Non-owners never get the bar from here.
            ViewUtils.visible(mRangeBarLayout);
        }
    }

    private void getDriveAction() {// 获取事件
        final boolean canBackground = true;
        AppServerCarService.getInstance().getCarTrackDriveAction(
                canBackground, mCid, mStartTime, mEndTime,
                new BaseTaskCallback<GetTrackDriveActionTask.ResJO, GetTrackDriveActionTask.ResJO>() {
                    @Override
                    public void onSuccess(GetTrackDriveActionTask.ResJO resJO) {
                        if (resJO.result != null) {
                            // Kept so reSetTrack can redraw the markers after edit mode removed
                            // them.
                            mTrackDriveActionList = resJO.result;
                            drawDriveActionPoints(mTrackDriveActionList);// 画事件
                            // Looks through listSuccessAction, which the marker callbacks fill,
                            // for the action passed in the intent.
                            initAction(listSuccessAction);
                        }
                    }

                    @Override
                    public void onFailure(GetTrackDriveActionTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable err) {
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    private void drawDriveActionPoints(List<DriveAction> driveActionList) {
        if (driveActionList == null || driveActionList.size() < 1) {
            return;
        }

        for (final DriveAction action : driveActionList) {
            drawActionPoints(action);
        }
    }

    protected void drawActionPoints(final DriveAction action) {
        String str = TimeUtils.getHM(action.time * 1000L);
        // Actions with a zero longitude or latitude, or a non-positive event code, get no marker.
        if (action.lng == 0 || action.lat == 0 || action.event <= 0) {
            return;
        }
        // CarData supplies a description and a bitmap for the event code and time label. The
        // marker is built in its callback.
        CarData.getInstance(mActivity).getCarAction("" + action.event, str,
                new CarData.CarActionListener() {

                    @Override
                    public void getAction(String des, Bitmap bitmap) {
                        KartorMapLatLng latLng = new KartorMapLatLng(action.lat, action.lng);

                        Bundle bundle = new Bundle();
                        // The action ID goes into the marker's extras so
                        // showDriveActionPopUpWindow can find the marker later.
                        bundle.putString(ACTION_ID, action.id);

                        KartorMapMarker kartorMapMarker = new KartorMapMarker();
                        kartorMapMarker.setMarkerBitmap(bitmap);
                        KartorMapUtils.coordinateFromWgs84ToBaidu(latLng);
                        kartorMapMarker.setLatLng(latLng);
                        kartorMapMarker.setTitle(des);
                        kartorMapMarker.setAnchorY(0.5f);
                        // The driveAction type lets setShareBtn clear exactly these markers.
                        kartorMapMarker.setType("driveAction");
                        kartorMapMarker.setExtraInfo(bundle);
                        mKartorMap.addOverlayItem(kartorMapMarker);
                        mKartorMapMarkers.add(kartorMapMarker);
                        //加入成功请求显示标记的集合中
                        listSuccessAction.add(action);
                    }

                });
    }

    private void initAction(List<DriveAction> actions) {// 弹出事件框
        // Acts only when the intent carried an action with an id. Each list entry whose id matches
        // calls showDriveActionPopUpWindow.
        if (actions == null || mDriveAction == null || mDriveAction.id == null || !isAction) {
            return;
        }
        // 根据ID找到相应的驾驶信息弹出框
        int size = actions.size();
        for (int i = 0; i < size; i++) {
            String id = actions.get(i).id;
            if (mDriveAction.id.equals(id)) {
                showDriveActionPopUpWindow(id);
            }
        }
    }

    /**
     * Matches markers by the ACTION_ID stored in their extras. The begin and end markers carry no
     * extras; they are in the list when the points arrived before the actions.
     */
    private void showDriveActionPopUpWindow(String id) {
        if (mKartorMapMarkers != null) {
            for (KartorMapMarker marker : mKartorMapMarkers) {
                Bundle bundle = marker.getExtraInfo();
                if (bundle != null && id.equals(bundle.getString(ACTION_ID))) {
                    mMapPopViewController.setPopView(marker, true);
                }
            }
        }
    }

    private void drawLine(int startIndex, int endIndex) {
        List<TrackPoint> rangeTrackPoints = getRangePoints(startIndex, endIndex);
        drawTrackPoints = rangeTrackPoints;
        // The edit window moves to the first and last drawn points only when at least two fall
        // inside. With one or none, the previous edit window stays.
        if (drawTrackPoints != null && drawTrackPoints.size() > 1) {
            mStartTimeEdit = drawTrackPoints.get(0).time;
            mEndTimeEdit = drawTrackPoints.get(drawTrackPoints.size() - 1).time;
        }
        drawLine(rangeTrackPoints);
    }

    private void drawLine(List<TrackPoint> trackPoints) {// 画线
        // Null or empty input draws nothing and leaves both markers where they were.
        if (trackPoints == null || trackPoints.size() <= 0) {
            return;
        }
        int size = trackPoints.size();
        List<KartorMapLatLng> latLngList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            TrackPoint trackPoint = trackPoints.get(i);
            KartorMapLatLng latLng = new KartorMapLatLng(trackPoint.lat, trackPoint.lng);
            KartorMapUtils.coordinateFromWgs84ToBaidu(latLng);
            latLngList.add(latLng);
        }
        //起始和结束点地标随着改变而改变
        KartorMapLatLng startLatLng = new KartorMapLatLng(trackPoints.get(0).lat,
                trackPoints.get(0).lng);
        KartorMapLatLng endLatLng = new KartorMapLatLng(trackPoints.get(trackPoints.size() - 1).lat,
                trackPoints.get(trackPoints.size() - 1).lng);
        KartorMapUtils.coordinateFromWgs84ToBaidu(startLatLng);
        KartorMapUtils.coordinateFromWgs84ToBaidu(endLatLng);
        // The begin and end markers follow the ends of the drawn window.
        mBeginMarker.setLatLng(startLatLng);
        mEndMarker.setLatLng(endLatLng);

        mKartorMap.updateOverlayItem(mBeginMarker, mEndMarker);

        KartorMapLineOptions options = new KartorMapLineOptions().points(latLngList)
                .isDottedLine(false);
        mKartorMap.drawLine(options);

        // The map is framed to the line's bounds only on the first draw, so later drags keep the
        // current view.
        if (!mIsTraceFramed) {
            mKartorMap.frameMap(KartorMapUtils.getMapRange(latLngList));
            mIsTraceFramed = true;
        }
    }

    @OnClick(R.id.circle_chat_map_btn)
    public void setShareBtn() {
        // 标志点击设置按钮
        isEditMode = true;

        // 隐藏分享按钮,显示确定按钮
        ViewUtils.visible(mRangeBarLayout, mHeadConfirmBtn);
        ViewUtils.gone(mHeadShareBtn);
        mKartorMap.clearKartorMapMarkers("driveAction");
        mKartorMap.hindPopUpInfoWindow();

        if (mStartType == StartType.CHAT_CAR_LIST) {
            KartorStatsAgent.onEvent(mActivity, "020401");
        }
    }

    @OnClick(R.id.head_detail_btn)
    public void setShareConfirmBtn() {
        // Sharing needs loaded points and non-null statistics; if either is missing, a toast is
        // shown and nothing is shared.
        if (!hasGetTrackPointSuccess) {
            ToastUtils.show(mActivity, "轨迹数据获取中,请稍等...");
            return;
        }

        if (mTraceStatics == null) {
            ToastUtils.show(mActivity, "轨迹统计数据获取中,请稍等...");
            return;
        }

        // Person and circle chats get a chat message sent directly. Every other start type opens
        // the sharing platform chooser.
        if (mStartType == StartType.CHAT_PERSON
                || mStartType == StartType.CHAT_CIRCLE) {
            shareTrace(mGroupId, mGroupType, mTraceId);
            if (mStartType == StartType.CHAT_PERSON) {
                KartorStatsAgent.onEvent(mActivity, "020302");
            }
            if (mStartType == StartType.CHAT_CIRCLE) {
                KartorStatsAgent.onEvent(mActivity, "020303");
            }
        } else {
            startSharingPlatform();
        }
        if (mStartType == StartType.DIRECTING_WAY) {
            StatisticsUtils.onEvent(mActivity, "main_history_share");
            KartorStatsAgent.onEvent(mActivity, "020304");
        }

        if (mStartType == StartType.CHAT_CAR_LIST) {
            KartorStatsAgent.onEvent(mActivity, "020301");
        }
    }

    @Override
    protected void onBackBtnClick() {
        // The header back button follows the same rule as onBackPressed.
        if (isEditMode) {
            reSetTrack();
        } else {
            super.onBackBtnClick();
        }
    }

    /**
     * Runs after the sharing platform step. For DIRECTING_WAY it first returns home, clearing
     * activities above it; in every case it then finishes the activity it is given.
     */
    private static final class TraceDetailShareJump extends ActivityJump {
        private TrackListActivity.StartType mStartType;

        private TraceDetailShareJump(StartType startType) {
            mStartType = startType;
        }

        @Override
        public void jump(Activity activity) {
            if (mStartType == StartType.DIRECTING_WAY) {
                ActivityNav.home().startHomeFlagIsClearTop(activity, IntentExtra.getPageInfo(activity.getIntent()));
            }
            activity.finish();
        }
    }

    private void startSharingPlatform() {
        // The place texts are both the readiness check and part of the message content.
        String startPlace = mBeginPlaceTv.getText().toString();
        String endPlace = mEndPlaceTv.getText().toString();
        if (TextUtils.isEmpty(startPlace) || TextUtils.isEmpty(endPlace)) {
            ToastUtils.show(mActivity, "地址解析中，请稍等...");
            return;
        }

        if (mTraceStatics == null) {
            mTraceStatics = new TraceStatics();
        }
        // The message carries the edit window, so a narrowed range is shared as narrowed.
        SendTraceMessage sendTraceMessage = new SendTraceMessage(mStartType, mStartTimeEdit, mEndTimeEdit,
                mTraceId, mCid, mTraceStatics, startPlace, endPlace);
        ActivityNav.common().startSelectSharingPlatfrom(mActivity, sendTraceMessage,
                new TraceDetailShareJump(mStartType), false, ((BaseActivity) mActivity).getPageInfo());
    }

    @Override
    public void onRangeBarActionUp() {
        // 延迟刷新起止地址和轨迹统计数据
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (drawTrackPoints != null && drawTrackPoints.size() > 0) {
                    setBeginAddressAndTime(drawTrackPoints.get(0));
                    setEndAddressAndTime(drawTrackPoints.get(drawTrackPoints.size() - 1));
                }
                getTrackInfo();
            }
        }, 400);
    }


    @OnClick(R.id.person_nav_btn)
    void setPersonCenter() {
        // Centers the map on its first device location.
        if (mKartorMap != null)
            mKartorMap.setCenter(mKartorMap.getFirstDeviceLocation());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies range bar visibility every time the screen returns to the front.
        setRangeBarLayout();
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back restores the full trace. Otherwise the screen closes with a slide
        // animation.
        if (isEditMode) {
            reSetTrack();
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Leaves edit mode: hides the bar, restores the header buttons, puts the thumbs on ticks 0 and
     * 99 (mTotalIndex - 1), redraws drive actions and the full trace, and restores the addresses
     * and statistics.
     */
    private void reSetTrack() {
        ViewUtils.gone(mRangeBarLayout);
        setTraceUi(isMyOwnCar);
        reSetRangeBar(0, 99);// 重新设置拉条
        drawDriveActionPoints(mTrackDriveActionList);// 重新显示事件
        isEditMode = false;// 标记回退到还没点击设置按钮

        if (mTrackPoints != null && mTrackPoints.size() >= 1) {
            drawLine(mTrackPoints);// 重新画轨迹
            setBeginAddressAndTime(mTrackPoints.get(0));// 重新设置开始点
            setEndAddressAndTime(mTrackPoints.get(mTrackPoints.size() - 1));// 重新设置结束点
            if (mTraceStaticsInfo != null) {// 有传轨迹统计数据信息
                setTraceStaticsInfoView(mTraceStaticsInfo);// 重新设置统计数据
            } else {
                getTrackInfo();
            }
        }
    }

    private void shareTrace(String toUserId, String sessionType, String traceid) {

        String carName;
        // The car name is the nickname, or the plate number when the nickname is empty. Session
        // type "6" selects the other title builder.
        if (TextUtils.isEmpty(mCarInfo.nickname)) {
            carName = mCarInfo.plateNum;
        } else {
            carName = mCarInfo.nickname;
        }
        String msgTitle;
        if ("6".equals(sessionType)) {
            msgTitle = MessageStrFactory
                    .getP2CCarHistoryPositionMyMsg(carName);
        } else {
            msgTitle = MessageStrFactory
                    .getP2PCarHistoryPositionMyMsg(carName);
        }
        // The outgoing message carries the car ID, the edit window and the trace ID, and is sent
        // through the message controller.
        Message msg = new OutgoingMessageFactory(mUserId, toUserId, sessionType).createInstructHistoryTrace(msgTitle,
                mCid, mStartTimeEdit, mEndTimeEdit, traceid);

        if (AppHelper.getInstance().getMessageController().sendMessage(mUserId, msg)) {

            ToastUtils.show(mActivity, "分享轨迹成功");
            // After a successful send, person and circle chats open that chat and close this
            // screen.
            if (mStartType == StartType.CHAT_PERSON
                    || mStartType == StartType.CHAT_CIRCLE) {
                ActivityNav.chat().startManChat(mActivity, toUserId, sessionType,
                        IntentExtra.getPageInfo(mActivity.getIntent()));
                finish();
            }
            if (mStartType == StartType.DIRECTING_WAY) {
                ActivityNav.home().startHomeFlagIsClearTop(mActivity, IntentExtra.getPageInfo(mActivity.getIntent()));
                finish();
            }

            // Car-chat types go through onBackPressed, which in edit mode restores the full trace
            // rather than closing.
            if (mStartType == StartType.CHAT_CAR || mStartType == StartType.CHAT_CAR_LIST) {
                onBackPressed();
            }
        } else {
            ToastUtils.show(mActivity, "分享轨迹失败");
        }
    }
}
