/*
 * Shows a shared car journey on a map, either as a live track that keeps growing until the share's
 * end time or as a finished history track. onCreate reads the car id, share id, share times and
 * launch type from the intent, then requestCarData fetches the journey. On the first non-empty
 * reply, mLoopGetDataCallback picks dynamic mode if time remains: it sets up the car-state marker,
 * countdown, polling loop and connectivity receiver. Otherwise it draws the whole history line. In
 * dynamic mode the loop re-queries from the last point's time and appends new points, while
 * onPause, onResume and network broadcasts stop and restart it. When the countdown completes, the
 * map is cleared and the page switches to history, which fetches the journey again.
 */
package cn.obnotra.iov.app.car;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.task.GetTrackPointsTask;
import cn.obnotra.iov.app.car.dynamic.CustomGeoPoint;
import cn.obnotra.iov.app.car.dynamic.TrackShareData;
import cn.obnotra.iov.app.chat.ui.CountdownChronometer;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.map.KartorMap;
import cn.obnotra.iov.app.map.KartorMapStrategy;
import cn.obnotra.iov.app.map.KartorMapUtils;
import cn.obnotra.iov.app.map.MapPopViewController;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapLineOptions;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.messages.BaseSendMessage;
import cn.obnotra.iov.app.messages.SendCarDynamicMsg;
import cn.obnotra.iov.app.messages.SendRealTimeTrackMsg;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.TrackCountdownCircle;
import cn.obnotra.iov.app.util.MyAnimatorUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ShareWXFriendsUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.execute.HandlerLoopExecutor;
import cn.obnotra.iov.app.util.execute.LoopExecutor;
import cn.obnotra.iov.app.util.execute.LoopRunnable;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarJourneyTask;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.List;

public class CarRealTimeDynamicShareActivity extends BaseActivity {

    /**
     * How long, in ms (30 000), requests may keep failing after the last success before
     * requestFailure shows the no-signal car view or a final title.
     */
    private static final long OUT_TIME_INTERVAL = 30 * 1000l;

    @InjectView(R.id.header_right_btn)
    ImageButton mHeaderRightBtn;

    @InjectView(R.id.main_layout)
    FrameLayout mMainLayout;

    @InjectView(R.id.data_layout)
    RelativeLayout mDataLayout;

    @InjectView(R.id.header_title_loading)
    ProgressBar mHeaderTitleLoading;

    @InjectView(R.id.time_display_layout)
    FrameLayout mTimeDisplayLayout;

    @InjectView(R.id.begin_place_tv)
    TextView mBeginPlaceTv;

    @InjectView(R.id.begin_time_tv)
    TextView mBeginTimeTv;

    @InjectView(R.id.end_place_tv)
    TextView mEndPlaceTv;

    @InjectView(R.id.end_time_tv)
    TextView mEndTimeTv;

    /**
     * Checked means follow mode: each dynamic poll recentres the map on the car. Dragging the map
     * or pressing the person button unchecks it.
     */
    @InjectView(R.id.car_nav_btn)
    CheckBox mCarNavBtn;

    @InjectView(R.id.person_nav_btn)
    ImageButton mPersonNavBtn;

    @InjectView(R.id.road_condition_cb)
    MapTrafficSwitchButton mRoadConditionCb;

    @InjectView(R.id.track_mile_tv)
    TextView mTrackMileTv;

    @InjectView(R.id.track_mile_layout)
    LinearLayout mTrackMileLayout;

    @InjectView(R.id.track_time_main_layout)
    FrameLayout mTrackTimeMainLayout;

    @InjectView(R.id.track_time_tv)
    TextView mTrackTimeTv;

    @InjectView(R.id.track_oil_tv)
    TextView mTrackOilTv;

    @InjectView(R.id.track_oil_layout)
    LinearLayout mTrackOilLayout;

    @InjectView(R.id.count_down_circle)
    TrackCountdownCircle mCountdownCircle;

    @InjectView(R.id.chronometer)
    CountdownChronometer mChronometer;

    /**
     * Delay in ms (3 000) between journey polls, handed to the HandlerLoopExecutor below.
     */
    private static final long GET_MESSAGE_INTERVAL = 1000 * 3;

    private KartorMap mKartorMap;
    /**
     * Latest car position: the last track point, or the reported current location when no track
     * exists. followCar and showMapView centre on it.
     */
    private KartorMapLatLng mKartorMapLatLng;

    /**
     * Holds the car and share ids, the share window in seconds, the remaining time with the moment
     * it was noted, and the accumulated track points.
     */
    private TrackShareData mTrackShareData;
    private StartType mStartType;
    private ControlGps mControlGps;
    private Message mChatMessage;
    /**
     * Wall-clock ms of the last successful poll, or of initView before any poll. requestFailure
     * measures the timeout from it.
     */
    private long mLastRequestSuccessTime;

    private AddressLoader mAddressLoader;
    private String mShareUrl;
    /**
     * Last non-empty result. It is reused by the history view and by setNoSignalView, which both
     * run without a fresh reply.
     */
    private GetCarJourneyTask.ResJO.Result mResult;

    private Drawable myBeginIcon;
    private Drawable myEndIcon;

    private MapPopViewController mMapPopViewController;
    private View mSpeedAndRpmView = null;
    /**
     * True until the first dynamic showMapView, so the map centres on the car once even when
     * follow mode is off.
     */
    private boolean isSetCarCenter = true;
    /**
     * Start and end markers from drawHistoryLine. The pop view callback passes this list so the
     * other markers' info-window state can be reset.
     */
    private ArrayList<KartorMapMarker> mKartorMapMarkers = new ArrayList<>();

    private MapCarStateController mMapCarStateController;
    private CarAppearanceImageLoader.LoadContext mLoadContext;
    private ViewTipModule mViewTipModule;
    private TextView mRpmTv;
    RelativeLayout mCarSpeedRpmMainLayout;
    private TextView mSpeedTv;
    private LinearLayout mRpmLayout;
    private LinearLayout mSpeedLayout;

    /**
     * A single bean, refilled from each dynamic poll and handed to mMapCarStateController.
     */
    private MapCarStateController.StateBean mStateBean = new MapCarStateController.StateBean();

    /**
     * Set on the first dynamic poll success. The connectivity receiver passes it to setTitle, so a
     * reconnect before any poll data keeps the loading title.
     */
    private boolean isLoadDataFinish = false;
    /**
     * True while the share still has time left. It is chosen on the first success and cleared when
     * the countdown completes.
     */
    private boolean isDynamic = false;
    /**
     * True until the first non-empty reply. Until then, an empty reply or a failure shows
     * mViewTipModule's fail state.
     */
    private boolean isFirstLaunch = true;
    /**
     * Set when the countdown completes, so setHistoryTrackView refetches the journey instead of
     * drawing the live-mode mResult.
     */
    private boolean isStateChanged = false;
    /**
     * Ensures the begin marker and begin address are set only once, on the first poll that yields
     * any track point.
     */
    private boolean isFirstHaveTrackData =  true;
    /**
     * Tracks whether mConnectionReceiver is registered, so countdown completion unregisters it
     * only when it is registered.
     */
    private boolean isReceiverRegistered = false;


    /**
     * Launch type read from the intent. It selects the page title and which share message toShare
     * builds.
     */
    public static enum StartType {
        CAR_DYNAMIC, REAL_TIME_TRACE,
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_dynamin_share_activity);
        // Must follow setContentView so the annotated views exist; getIntentExtra and initView use
        // them right after.
        ButterKnife.inject(this);
        // Created before getIntentExtra, which fills its ids and times.
        mTrackShareData = new TrackShareData();
        mAddressLoader = AddressLoader.getInstance();
        getIntentExtra();
        initView();
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        // 1. get carId
        mTrackShareData.carId = IntentExtra.getCarId(intent);
        // 2. get chat message
        mChatMessage = IntentExtra.getChatMessage(intent);
        // 3. get shareId
        mTrackShareData.shareId = IntentExtra.getShareId(intent);
        // 4. get start time
        mTrackShareData.shareStartTime = IntentExtra.getTraceStartTime(getIntent());
        // 5. get end time
        mTrackShareData.shareEndTime = IntentExtra.getTraceEndTime(getIntent());
        // 6. get shareUrl
        mShareUrl = IntentExtra.getShareUrl(getIntent());
        // 7. get type
        mStartType = IntentExtra.getLaunchType(getIntent());
        // When the intent carries a share id, the share button is hidden at first.
        // setDynamicTrackView shows it again if the car belongs to the current user.
        if (MyTextUtils.isNotEmpty(mTrackShareData.shareId)) {
            ViewUtils.gone(mHeaderRightBtn);
        }
    }

    private void initView() {
        setHeaderLeftTextBtn();
        mHeaderRightBtn.setImageResource(R.drawable.head_share_btn);
        // The header starts in the loading state; setTitle replaces it once a reply arrives.
        setHeaderTitle("加载中...");
        setPageInfoTitle(getTitleStr());
        setPageInfoStatic();
        ViewUtils.visible(mHeaderTitleLoading);
        myBeginIcon = mResources.getDrawable(R.drawable.a_icon);
        myEndIcon = mResources.getDrawable(R.drawable.b_icon);
        // mapManager
        mKartorMap = KartorMap.create(getFragmentManager(), R.id.map_fragment);
        // The device location is hidden; setPersonCenter still centres on the map's first device
        // location.
        mKartorMap.showDeviceLocation(false);
        mRoadConditionCb.setMapManager(mKartorMap);
        // mapview 气泡
        mMapPopViewController = new MapPopViewController(mActivity,
                mKartorMap, false, new MapPopViewController.MapPopViewCallback() {
            @Override
            public void resetMarkerState(KartorMapMarker mOverlayItem) {
                KartorMapUtils.resetMarkerInfoWindowShowState(mKartorMapMarkers, mOverlayItem);
            }
        });
        mKartorMap.setOnMarkerClickListener(new KartorMapStrategy.OnMarkerClickListener() {
            @Override
            public void onMarkerClick(KartorMapMarker mKartorMapMarker) {
                // Only markers of type startEndPoint, which drawHistoryLine creates, open or close
                // a pop view. The car and speed markers are ignored.
                if(mKartorMapMarker != null) {
                    if ("startEndPoint".equals(mKartorMapMarker.getType()))
                        mMapPopViewController.setPopView(mKartorMapMarker, !mKartorMapMarker.isHasInfoWindowShowed());
                }
            }
        });
        // Starts the timeout clock at launch, so early failures are measured from page start.
        mLastRequestSuccessTime = System.currentTimeMillis();
        // The tip module's retry action calls requestCarData again, rerunning the first-launch
        // path while isFirstLaunch is still true.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestCarData();
            }
        });
        requestCarData();
    }

    /**
     * A lost network overrides the load state: the spinner hides and the title shows the
     * not-connected text whatever isLoadFinish is.
     */
    private void setTitle(boolean isLoadFinish) {

        boolean isNetworkEnable = getAppHelper().getNetworkManager().isNetworkConnected();

        if (isNetworkEnable) {
            if (isLoadFinish) {
                ViewUtils.gone(mHeaderTitleLoading);
                setHeaderTitle(getTitleStr());
            } else {
                setHeaderTitle("加载中...");
                ViewUtils.visible(mHeaderTitleLoading);
            }
        } else {
            ViewUtils.gone(mHeaderTitleLoading);
            setHeaderTitle("未连接...");
        }

        setPageInfoTitle(getTitleStr());
        setPageInfoStatic();
    }

    private void requestCarData() {
        // Passes start time 0, which requests the journey from the beginning. The poll loop
        // instead passes the last point's time.
        CarWebService.getInstance().getCarJourney(true, mTrackShareData.carId, 0l,
                mTrackShareData.shareId, mLoopGetDataCallback);
    }

    /**
     * Shared by the first request and the poll loop. isFirstLaunch separates setup from updates,
     * and isDynamic decides whether to keep polling.
     */
    private final MyAppServerGetTaskCallback mLoopGetDataCallback = new MyAppServerGetTaskCallback<GetCarJourneyTask.QueryParams, GetCarJourneyTask.ResJO>() {
        @Override
        public void onSuccess(GetCarJourneyTask.QueryParams queryParams, Void extra, GetCarJourneyTask.ResJO resJO) {
            setTitle(true);
            // An empty response shows the failure state only on first launch; later, in dynamic
            // mode, it schedules the next poll and returns.
            if (resJO == null || resJO.result == null) {
                if (isFirstLaunch) {
                    mViewTipModule.showFailState();
                } else if (isDynamic) {
                    mGetMessageLoopExecutor.next();
                }
                return;
            } else {
                mResult = resJO.result;
            }

            // First non-empty reply: it leaves the tip state, stores the data and chooses the mode
            // once.
            if (isFirstLaunch) {
                mViewTipModule.showSuccessState();
                isFirstLaunch = false;
                // dataProcess must run before the mode is chosen, because both views read the
                // stored point list and the remaining time.
                dataProcess(resJO.result);
                // For example, remaintime 120 gives dynamic mode, while 0 or less gives history
                // mode.
                isDynamic = resJO.result.remaintime > 0;
                if (isDynamic) {
                    setDynamicTrackView();
                } else {
                    setHistoryTrackView();
                }
            } else {
                // Only later replies refresh the timeout clock. The first success leaves it at the
                // initView time.
                mLastRequestSuccessTime = System.currentTimeMillis();
                if (isDynamic) {
                    isLoadDataFinish = true;
                    mStateBean.acc = resJO.result.acc;
                    mStateBean.gprs = resJO.result.gprs;
                    mStateBean.nogprsduration = resJO.result.nogprsduration;
                    mStateBean.gpsvalid = resJO.result.gpsvalid;
                    mStateBean.invalidduration = resJO.result.invalidduration;
                    // The car marker's state is updated from the acc, gprs and gps fields before
                    // the track is redrawn.
                    mMapCarStateController.updateCarStateInfo(mStateBean);
                    showMapView(resJO.result);
                    // Each dynamic poll ends by asking the loop for its next run. The history
                    // branch below does not, so polling stops there.
                    mGetMessageLoopExecutor.next();
                } else {
                    // A later reply in history mode, such as the refetch after the countdown,
                    // redraws from mResult. In this branch mResult was just set from this reply.
                    showMapView1(mResult);
                }
            }
        }

        @Override
        public void onFailure(GetCarJourneyTask.QueryParams queryParams, Void extra, GetCarJourneyTask.ResJO resJO) {
            requestFailure();
        }

        @Override
        public void onError(Throwable tr) {
            requestFailure();
        }
    };

    /**
     * surplusTimeNoteTime records, in seconds, when remaintime was read, so getElapsedTime can age
     * the remaining time.
     */
    private void dataProcess(GetCarJourneyTask.ResJO.Result result) {
        mTrackShareData.surplusTime = result.remaintime;
        mTrackShareData.surplusTimeNoteTime = System.currentTimeMillis() / 1000;
        mTrackShareData.mile = result.mile;
        mTrackShareData.duration = result.duration;
        mTrackShareData.hfuel = result.hfuel;
        mTrackShareData.outline = result.outline;
        // Replaces the point list with the first reply's trace. handleTracePoints appends to it on
        // later polls.
        mTrackShareData.geoPointList = getGeoPointsList(result.trace);
    }

    private void setDynamicTrackView() {
        ViewUtils.visible(mTimeDisplayLayout, mBeginTimeTv, mEndTimeTv);
        ViewUtils.gone(mTrackTimeMainLayout);
        mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
        mMapCarStateController = new MapCarStateController(mActivity, mLoadContext, mTrackShareData.carId, mKartorMap, false);
        // The car may not be stored on this phone, for example when the share came from someone
        // else. In that case, or when the car is not the user's, the share button stays hidden.
        CarInfo mCarInfo = getAppHelper().getCarData().getCarInfo(getUserId_2(), mTrackShareData.carId);
        // A friend's share opened from a chat names a car this phone may not have stored.
        if (mCarInfo != null && mCarInfo.isMyCar(getUserId_2())) {
            ViewUtils.visible(mHeaderRightBtn);
        } else {
            ViewUtils.gone(mHeaderRightBtn);
        }
        // Any drag turns follow mode off, so the next poll does not snap the map back to the car.
        mKartorMap.setOnMapViewTouchListener(new KartorMapStrategy.OnMapViewTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        mCarNavBtn.setChecked(false);
                        break;
                }
            }
        });
        mSpeedAndRpmView = mActivity.getLayoutInflater().inflate(R.layout.car_speend_rpm_layout, null);
        mCarSpeedRpmMainLayout = (RelativeLayout) mSpeedAndRpmView.findViewById(R.id.car_speed_rpm_main_layout);
        mSpeedTv = (TextView) mSpeedAndRpmView.findViewById(R.id.condition_car_speed);
        mRpmLayout = (LinearLayout) mSpeedAndRpmView.findViewById(R.id.condition_car_rpm_layout);
        mSpeedLayout = (LinearLayout) mSpeedAndRpmView.findViewById(R.id.condition_car_speed_layout);
        mRpmTv = (TextView) mSpeedAndRpmView.findViewById(R.id.condition_car_rpm);
        // The speed and rpm marker starts at (0, 0). displaySpeedRpm moves it to the car before it
        // is shown.
        mCarSpeedAndRpmOverlayItem = new KartorMapMarker();
        mCarSpeedAndRpmOverlayItem.setLatLng(new KartorMapLatLng(0, 0));
        mCarSpeedAndRpmOverlayItem.setAnchorY(0.5f);
        mCarSpeedAndRpmOverlayItem.setType(MARKER_TYPE_SPEED_AND_RPD);
        // The countdown and mControlGps must exist before startAllTask, which uses mControlGps and
        // starts the poll loop.
        setCountdownCircle();
        mControlGps = new ControlGps();
        startAllTask();
        setConnectionReceiver();
    }

    private void setHistoryTrackView() {
        // History mode ignores map drags and hides follow mode, the live times and the share
        // button.
        mKartorMap.setOnMapViewTouchListener(null);
        ViewUtils.visible(mTrackTimeMainLayout);
        ViewUtils.gone(mCarNavBtn, mTimeDisplayLayout,
                mBeginTimeTv, mEndTimeTv);
        ViewUtils.gone(mHeaderRightBtn);
        // After the countdown, the journey is fetched again; otherwise the stored first reply is
        // drawn directly.
        if (isStateChanged) {
            requestCarData();
        } else {
            showMapView1(mResult);
        }
    }

    /**
     * Used only for dynamic updates. Centring happens when follow mode is on, and once more on the
     * first call.
     */
    void showMapView(GetCarJourneyTask.ResJO.Result result) {
        displayStatisticsInfo(result);
        handleTracePoints(result.trace, result.current, result.acc);
        displaySpeedRpm(result);
        if (mCarNavBtn.isChecked()) {
            mKartorMap.setCenter(mKartorMapLatLng);
        }
        if (isSetCarCenter) {
            mKartorMap.setCenter(mKartorMapLatLng);
            isSetCarCenter = false;
        }
    }

    private double lastPointHead;

    /**
     * Appends the new points, then places the car at the last point with the last known heading.
     * When there are still no points, the car goes to current. The full line is redrawn each time.
     */
    private void handleTracePoints(ArrayList<GetTrackPointsTask.ResJO.TrackPoint> trace,
                                   GetTrackPointsTask.ResJO.TrackPoint current, String accVal) {
        if (trace != null && trace.size() > 0) {
            mTrackShareData.geoPointList.addAll(getGeoPointsList(trace));
            // The heading is kept across polls, so a poll without new points reuses the previous
            // heading.
            lastPointHead = trace.get(trace.size() - 1).head;
        }
        if (mTrackShareData.geoPointList == null || mTrackShareData.geoPointList.size() < 1) {
            if (current != null) {
                CustomGeoPoint mCurrentGeoPoint = new CustomGeoPoint(current);
                mKartorMapLatLng = mCurrentGeoPoint;
                mMapCarStateController.updateCarState(mCurrentGeoPoint, (float) current.head);
                setBeginPlaceTv(mKartorMapLatLng);
            }
        } else {
            if (isFirstHaveTrackData) {
                KartorMapLatLng beginGeoPoint = mTrackShareData.geoPointList.get(0);
                // The begin marker gets no type, so clicking it opens no pop view in dynamic mode.
                mKartorMap.updateOverlayItem(getOverlayItem(myBeginIcon, beginGeoPoint, null));
                setBeginPlaceTv(beginGeoPoint);
                isFirstHaveTrackData = false;
            }
            mKartorMapLatLng = mTrackShareData.geoPointList.get(mTrackShareData.geoPointList.size() - 1);
            mMapCarStateController.updateCarState(mKartorMapLatLng, (float) lastPointHead);
            mKartorMap.drawLine(new KartorMapLineOptions().points(mTrackShareData.geoPointList));
        }
        // mKartorMapLatLng can still be null if neither a track nor current arrived; setEndPlaceTv
        // then skips the address lookup.
        setEndPlaceTv(mKartorMapLatLng, accVal);
    }

    private void setBeginPlaceTv(KartorMapLatLng beginGeoPoint) {
        getDisplayAddress(beginGeoPoint, mBeginPlaceTv, CoordinateType.BD09_LL_STREET);
        mBeginTimeTv.setText("");
    }


    private void setEndPlaceTv(KartorMapLatLng endGeoPoint, String accVal) {
        // acc "0" shows the engine-off label and writes the end address into the time view. Any
        // other value shows the driving label and clears the time.
        if ("0".equals(accVal)) {
            if (endGeoPoint != null) {
                getDisplayAddress(endGeoPoint, mEndTimeTv, CoordinateType.BD09_LL_STREET);
            }
            mEndPlaceTv.setText("(已熄火)");
        } else {
            mEndTimeTv.setText("");
            mEndPlaceTv.setText("正在行驶...");
        }
    }

    private void displaySpeedRpm(GetCarJourneyTask.ResJO.Result result) {
        if (result != null) {
            String mAccVal = result.acc;
            // acc "1" moves the speed and rpm marker to the car and refreshes it. "0" removes that
            // marker. Other values, including null, leave it unchanged.
            if ("1".equals(mAccVal)) {
                mCarSpeedAndRpmOverlayItem.setLatLng(mKartorMapLatLng);
                setSpeedAndRpmView(result.speed, result.rpm);
                updateOverlayMaker(mCarSpeedAndRpmOverlayItem, mSpeedAndRpmView);
            } else if ("0".equals(mAccVal)) {
                mKartorMap.clearKartorMapMarkers(MARKER_TYPE_SPEED_AND_RPD);
            }
        }
    }

    private void updateOverlayMaker(KartorMapMarker mKartorMapMarker, View mView) {
        mKartorMapMarker.setMarkerView(mView);
        mKartorMap.updateOverlayItem(mKartorMapMarker);
    }

    @OnClick(R.id.track_mile_image)
    void toggleMile() {
        toggleAllCarState();
    }

    @OnClick(R.id.track_oil_image)
    void toggleOil() {
        toggleAllCarState();
    }

    /**
     * Both buttons slide the mileage and fuel panels together, over 500 ms. Outside dynamic mode
     * the clicks do nothing.
     */
    void toggleAllCarState() {
        if (isDynamic) {
            MyAnimatorUtils.showOrHideViewByXChange(mTrackMileLayout, 500L);
            MyAnimatorUtils.showOrHideViewByXChange(mTrackOilLayout, 500L);
        }
    }

    /**
     * Duration is set only outside dynamic mode, where its panel is visible. An empty mileage or
     * fuel value keeps the previous text.
     */
    private void displayStatisticsInfo(GetCarJourneyTask.ResJO.Result result) {
        if (MyTextUtils.isNotEmpty(result.mile)) {
            mTrackMileTv.setText(result.mile);
        }
        if (!isDynamic) {
            mTrackTimeTv.setText(TimeUtils.secToTime(result.duration));
        }
        if (MyTextUtils.isNotEmpty(result.hfuel)) {
            mTrackOilTv.setText(result.hfuel);
        }
    }

    /**
     * CAR_DYNAMIC builds a car-dynamic message with fixed texts. Any other type builds a real-time
     * track message and logs a stats event when the chat group type is "6" or "1".
     */
    @OnClick(R.id.header_right_btn)
    void toShare() {
        StatisticsUtils.onEvent(mActivity, "main_dynamic_share");
        String groupType = mChatMessage.groupType;
        BaseSendMessage mSendMessage;
        if (mStartType == StartType.CAR_DYNAMIC) {
            mSendMessage = new SendCarDynamicMsg(mTrackShareData.carId, mTrackShareData.shareId,
                    mTrackShareData.shareStartTime, mTrackShareData.shareEndTime,
                    "这是我接下来的车动态，请查看。", mShareUrl, "驾图车动态分享", "这是我的车辆动态，请查看。", ShareWXFriendsUtils.WeiXinShareType.CAR_DYNAMIC);
        } else {
            mSendMessage = new SendRealTimeTrackMsg(mTrackShareData.carId, mShareUrl, mTrackShareData.shareId,
                    mTrackShareData.shareStartTime, mTrackShareData.shareEndTime);
            if ("6".equals(groupType)) {
                KartorStatsAgent.onEvent(mActivity, "110403");
            } else if ("1".equals(groupType)) {
                KartorStatsAgent.onEvent(mActivity, "110402");
            }
        }
        ActivityNav.common().startSelectSharingPlatfrom(mActivity, mSendMessage, false, mPageInfo);
    }


    /**
     * Runs after the CheckBox has toggled. Turning follow mode on requires a position with lat and
     * lng both above 1.0, so a null or (0, 0) point shows a toast and unchecks the box.
     */
    @OnClick(R.id.car_nav_btn)
    void followCar() {
        if (mCarNavBtn.isChecked()) {
            if (mKartorMapLatLng != null &&
                    mKartorMapLatLng.lng > 1.0 && mKartorMapLatLng.lat > 1.0) {
                mKartorMap.setCenter(mKartorMapLatLng);
            } else {
                ToastUtils.show(mActivity, "车位置获取失败");
                mCarNavBtn.setChecked(false);
            }

        }
    }

    @OnClick(R.id.person_nav_btn)
    void setPersonCenter() {
        // Leaves follow mode first, so the next poll does not pull the map back to the car.
        mCarNavBtn.setChecked(false);
        mKartorMap.setCenter(mKartorMap.getFirstDeviceLocation());
    }

    private String getTitleStr() {
        return mStartType == StartType.CAR_DYNAMIC ? "实时动态" : "实时轨迹";
    }

    /**
     * Type tag for the speed and rpm marker. It lets displaySpeedRpm clear only that marker.
     */
    private static final String MARKER_TYPE_SPEED_AND_RPD = "MARKER_TYPE_SPEED_AND_RPD";
    private KartorMapMarker mCarSpeedAndRpmOverlayItem;

    /**
     * Fills the speed and rpm texts from format resources. An empty rpm hides its row, while speed
     * is always shown.
     */
    public void setSpeedAndRpmView(String speed, String rpm) {
        ViewUtils.visible(mCarSpeedRpmMainLayout);
        String mSpeed = getString(R.string.car_speed);
        mSpeedTv.setText(String.format(mSpeed, speed));
        String mRpm = getString(R.string.car_rpm);
        mRpmTv.setText(String.format(mRpm, rpm));
        if (MyTextUtils.isNotEmpty(rpm))
            ViewUtils.visible(mRpmLayout);
        else
            ViewUtils.gone(mRpmLayout);
        setSpeedRpmStyle();
    }

    /**
     * Any car state other than NORMAL or NO_GPS uses the off-line backgrounds. Text stays white in
     * both cases.
     */
    private void setSpeedRpmStyle() {
        MapCarStateController.StateType mStateType = mMapCarStateController.getStateType();
        if (MapCarStateController.StateType.NORMAL != mStateType && MapCarStateController.StateType.NO_GPS != mStateType) {
            mRpmLayout.setBackgroundResource(R.drawable.car_rpm_map_bg_off_line);
            mSpeedLayout.setBackgroundResource(R.drawable.car_speed_map_bg_off_line);
        } else {
            mRpmLayout.setBackgroundResource(R.drawable.car_rpm_map_bg);
            mSpeedLayout.setBackgroundResource(R.drawable.car_speed_map_bg);
        }
        mSpeedTv.setTextColor(mResources.getColor(R.color.white));
        mRpmTv.setTextColor(mResources.getColor(R.color.white));
    }

    /**
     * A null point is skipped, leaving the text view as it was. Otherwise the address loader fills
     * the view.
     */
    private void getDisplayAddress(KartorMapLatLng geopoint, TextView textView, CoordinateType coordType) {
        if (geopoint != null) {
            mAddressLoader.displayAddress(
                    geopoint.lat, geopoint.lng, coordType,
                    textView);
        }
    }

    /**
     * A null drawable, a null point or an empty type leaves that marker default unset. Anchor Y
     * 0.5 centres the marker vertically on the point.
     */
    private KartorMapMarker getOverlayItem(Drawable mDrawable, KartorMapLatLng mGeopoint, String type) {
        KartorMapMarker mLocationOverlayItem = new KartorMapMarker();
        if (mDrawable != null)
            mLocationOverlayItem.setMarkerDrawable(mDrawable);
        if (mGeopoint != null)
            mLocationOverlayItem.setLatLng(mGeopoint);
        if (MyTextUtils.isNotEmpty(type))
            mLocationOverlayItem.setType(type);
        mLocationOverlayItem.setAnchorY(0.5f);
        return mLocationOverlayItem;
    }

    /**
     * A null list gives an empty list and null entries are skipped, so callers can append the
     * result without null checks.
     */
    private ArrayList<KartorMapLatLng> getGeoPointsList(ArrayList<GetTrackPointsTask.ResJO.TrackPoint> trackPointList) {
        ArrayList<KartorMapLatLng> hwGeoPoints = new ArrayList<>();
        if (trackPointList != null) {
            for (GetTrackPointsTask.ResJO.TrackPoint mTrackPoint : trackPointList) {
                if (mTrackPoint != null) {
                    CustomGeoPoint mGeoPoint = new CustomGeoPoint(mTrackPoint);
                    hwGeoPoints.add(mGeoPoint);
                }
            }
        }
        return hwGeoPoints;
    }

    /**
     * 显示历史轨迹，并画出轨迹线。
     *
     * @param list 历史轨迹点集合。
     */
    private void drawHistoryLine(List<KartorMapLatLng> list, GetTrackPointsTask.ResJO.TrackPoint current) {
        if (list != null && list.size() > 0) {
            // 开始点
            CustomGeoPoint gp = (CustomGeoPoint) list.get(0);
            KartorMapMarker mStartOverlayItem = getOverlayItem(myBeginIcon,
                    gp, "startEndPoint");
            mKartorMap.addOverlayItem(mStartOverlayItem);
            mKartorMapMarkers.add(mStartOverlayItem);

            getDisplayAddress(gp, mBeginPlaceTv, CoordinateType.BD09_LL_STREET);
            mBeginTimeTv.setText("(" + TimeUtils.getHM(gp.time * 1000L) + ")");
            // 画线
            mKartorMap.drawLine(new KartorMapLineOptions().points(list));

            // 结束点
            gp = (CustomGeoPoint) list.get(list.size() - 1);
            KartorMapMarker mEndOverlayItem = getOverlayItem(myEndIcon,
                    gp, "startEndPoint");
            mKartorMap.addOverlayItem(mEndOverlayItem);
            mKartorMapMarkers.add(mEndOverlayItem);

            getDisplayAddress(gp, mEndPlaceTv, CoordinateType.BD09_LL_STREET);
            mEndTimeTv.setText("(" + TimeUtils.getHM(gp.time * 1000L) + ")");
        } else {
            // With no track, the current location gets the end icon, and its address is used for
            // both begin and end.
            if (current != null) {
                KartorMapLatLng carLocationGp = new CustomGeoPoint(current);
                mKartorMap.addOverlayItem(getOverlayItem(myEndIcon, carLocationGp, null));
                setBeginPlaceTv(carLocationGp);
                getDisplayAddress(carLocationGp, mEndPlaceTv, CoordinateType.BD09_LL_STREET);
                mEndTimeTv.setText("");
            }
        }
    }

    /**
     * 显示轨迹图。
     *
     * @param result 行程数据。
     */
    private void showMapView1(GetCarJourneyTask.ResJO.Result result) {
        displayStatisticsInfo(result);
        drawHistoryLine(mTrackShareData.geoPointList, result.current);
        // Frames the map on the range of all stored points.
        mKartorMap.frameMap(KartorMapUtils.getMapRange(mTrackShareData.geoPointList));
    }

    private void setCountdownCircle() {
        // shareEndTime is in seconds, while the chronometer base is in ms.
        mChronometer.setBase(mTrackShareData.shareEndTime * 1000L);
        mCountdownCircle.setTotalTime(mTrackShareData.shareEndTime - mTrackShareData.shareStartTime);
        // On completion the page stops polling, drops the receiver, clears the line and markers,
        // and switches to history. That switch refetches the data, because isStateChanged is set.
        mChronometer.setOnCompleteListener(new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer chronometer) {
                chronometer.stop();
                stopAllTask();
                isDynamic = false;
                if (isReceiverRegistered) {
                    unregisterReceiver(mConnectionReceiver);
                    isReceiverRegistered = false;
                }
                isStateChanged = true;
                mKartorMap.clearLine();
                mKartorMap.clearKartorMapMarkers();
                setHistoryTrackView();
            }
        });
        mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Each tick passes the elapsed seconds, so the circle shows progress against the
                // total set above.
                mCountdownCircle.setSurplusTime(getElapsedTime());
            }
        });
        //计时器启动
        mChronometer.start();
        ViewUtils.visible(mTimeDisplayLayout);
    }

    /**
     * Elapsed seconds = window length − remaining time at noting + seconds since noting. Example:
     * start 1000, end 1600, remaining 400 noted at 1200, now 1230 gives 600 − 400 + 30 = 230.
     */
    private long getElapsedTime() {
        long elapsedTime = mTrackShareData.shareEndTime - mTrackShareData.shareStartTime - mTrackShareData.surplusTime
                + (System.currentTimeMillis() / 1000 - mTrackShareData.surplusTimeNoteTime);
        return elapsedTime;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts polling and re-registers the receiver, both of which onPause stopped.
        if (isDynamic) {
            startAllTask();
            setConnectionReceiver();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops polling and the receiver while the page is hidden; onResume restarts them.
        if (isDynamic) {
            stopAllTask();
            unregisterReceiver(mConnectionReceiver);
            isReceiverRegistered = false;
        }
    }

    /**
     * Used at setup, on resume and on reconnect. Each call starts GPS control for this single car
     * and starts the loop.
     */
    private void startAllTask() {
        ArrayList<String> carIdList = new ArrayList<>();
        carIdList.add(mTrackShareData.carId);
        mControlGps.stratControlGps(carIdList);
        mGetMessageLoopExecutor.start();
    }

    /**
     * Also pauses the car-state controller, which therefore must already exist;
     * setDynamicTrackView creates it before this can run.
     */
    private void stopAllTask() {
        mControlGps.stopControlGps();
        mGetMessageLoopExecutor.stop();
        mMapCarStateController.pause();
    }

    private final LoopExecutor mGetMessageLoopExecutor = new HandlerLoopExecutor(
            new LoopRunnable() {

                private HttpTaskHandle mHttpTaskHandle;

                @Override
                public void run(LoopExecutor executor) {
                    // With no point known yet, 0 asks for the journey from the beginning;
                    // otherwise only points after the last one's time are requested.
                    long mTrackStartTime = 0;
                    if (mTrackShareData.geoPointList != null && mTrackShareData.geoPointList.size() > 0) {
                        CustomGeoPoint mLastGeoPoint = (CustomGeoPoint) mTrackShareData.geoPointList.get(mTrackShareData.geoPointList.size() - 1);
                        mTrackStartTime = mLastGeoPoint.time;
                    }
                    mHttpTaskHandle = CarWebService.getInstance().getCarJourney(
                            true, mTrackShareData.carId, mTrackStartTime, mTrackShareData.shareId,
                            mLoopGetDataCallback);
                }

                @Override
                public void cancel(LoopExecutor executor) {
                    // Cancels the request in flight, if any, when the loop is cancelled.
                    if (mHttpTaskHandle != null) {
                        mHttpTaskHandle.cancel(true);
                    }
                }
            }, GET_MESSAGE_INTERVAL);

    /**
     * Keeps dynamic polling going after a failure. After 30 000 ms without success, dynamic mode
     * shows the no-signal view. For example, a last success at 10 000 and a failure at 41 000
     * exceeds the limit.
     */
    private void requestFailure() {
        if (isFirstLaunch) {
            mViewTipModule.showFailState();
        }
        if (isDynamic) {
            mGetMessageLoopExecutor.next();
        }
        if (System.currentTimeMillis() - mLastRequestSuccessTime > OUT_TIME_INTERVAL) {
            if (isDynamic) {
                setNoSignalView();
            } else {
                setTitle(true);
            }
        }
    }

    /**
     * Redraws the speed marker from mResult, so the last known acc decides whether it stays or is
     * removed.
     */
    private void setNoSignalView() {
        setTitle(true);
        mMapCarStateController.setNoSignalCarView();
        displaySpeedRpm(mResult);
    }

    /**
     * On reconnect, restarts polling and resets the car state to NORMAL. On disconnect, stops
     * polling and shows the no-signal view.
     */
    private final BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppHelper appHelper = AppHelper.getInstance();
            if (appHelper.getNetworkManager().isNetworkConnected()) {
                startAllTask();
                setTitle(isLoadDataFinish);
                mMapCarStateController.setCurrentStateType(MapCarStateController.StateType.NORMAL);
            } else {
                stopAllTask();
                setNoSignalView();
            }
        }
    };

    /**
     * Registers for connectivity changes and records the registration, so the countdown completion
     * can check it before unregistering.
     */
    private void setConnectionReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mActivity.registerReceiver(mConnectionReceiver, mFilter);
        isReceiverRegistered = true;
    }
}
