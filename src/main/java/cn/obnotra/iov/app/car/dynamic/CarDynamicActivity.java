/*
 * Shows one car's live position, trail and state on a map, refreshed by polling a web service.
 * onCreate binds the views, inflates two off-screen marker views (body security, and speed/rpm)
 * and builds the map, its markers and a car-state controller. onResume starts a handler loop: each
 * reply goes through requestSuccess, which updates the controller, trip statistics, trail line and
 * markers, and then the next request is scheduled after timeInterval. onPause and a loss of
 * connectivity stop the loop, and a generation counter makes callbacks from a stopped loop do
 * nothing. The ACC value in each reply decides whether the speed/rpm marker or the body-security
 * marker is shown.
 */
package cn.obnotra.iov.app.car.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.task.GetTrackPointsTask;
import cn.obnotra.iov.app.car.ControlGps;
import cn.obnotra.iov.app.car.MapCarStateController;
import cn.obnotra.iov.app.map.KartorMap;
import cn.obnotra.iov.app.map.KartorMapStrategy;
import cn.obnotra.iov.app.map.KartorMapUtils;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapLineOptions;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyAnimatorUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarDynamicStateTask;
import cn.obnotra.iov.app.webapi.task.GetCarSecurityTask;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public class CarDynamicActivity extends BaseActivity {
    /**
     * Marker type tags, so clearKartorMapMarkers can remove one kind of marker without touching
     * the others.
     */
    private static final String MARKER_TYPE_SPEED_AND_RPD = "speedAndRpd";
    private static final String MARKER_TYPE_SECURITY = "security";

    //超过该时长未请求成功，显示无信号的状态:
    private static final long OUT_TIME_INTERVAL = 1 * 30 * 1000;

    @InjectView(R.id.car_nav_btn)
    CheckBox mCarNavBtn;

    @InjectView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;

    @InjectView(R.id.track_mile_tv)
    TextView mTrackMileTv;
    @InjectView(R.id.track_mile_layout)
    LinearLayout mTrackMileLayout;
    @InjectView(R.id.track_time_tv)
    TextView mTrackTimeTv;
    @InjectView(R.id.track_oil_tv)
    TextView mTrackOilTv;
    @InjectView(R.id.track_oil_layout)
    LinearLayout mTrackOilLayout;

    @InjectView(R.id.header_title_loading)
    ProgressBar mHeaderTitleLoading;

    private KartorMap mKartorMap;
    private ControlGps mControlGps;
    private TextView carLight, carLeftFrontDoor, carRightFrontDoor, carLeftBackDoor, carRightBackDoor, carTrunk;
    private RelativeLayout mSecurityRedLayout, mCarSpeedRpmMainLayout, carSecurityMainLayout;
    private ImageView mSecurityFrameImg, mGreenCarBody, mGrayCarBody;
    private LinearLayout mSpeedLayout, mRpmLayout;
    private TextView mSpeedTv, mRpmTv;
    private KartorMapMarker mCarSecurityOverlayItem;
    private KartorMapMarker mCarSpeedAndRpmOverlayItem;
    private KartorMapMarker mStartLocationOverlayItem;
    /**
     * Last ACC value applied: "" until a reply with ACC 0 or 1 arrives, then "1" or "0".
     * displaySpeedRpmSecurity compares the new value against it to detect transitions.
     */
    private String mCarAccStatue = "";
    /**
     * True while the security marker is on the map. updateSecurityLayout sets it, and every path
     * that clears MARKER_TYPE_SECURITY resets it.
     */
    private boolean mIsSecurityLayoutShow;
    private View mCarSecurityView = null;
    private View mSpeedAndRpmView = null;
    /**
     * Converted trail points accumulated across replies. recordIgnitionTime clears them when the
     * ignition time changes.
     */
    private List<KartorMapLatLng> mLinePoints = new ArrayList<>();
    private boolean isSupportSecurity = false;
    /**
     * Heading of the last trail point received; it is kept for replies that carry no new trail.
     */
    private double lastPointHead;
    /**
     * Ignition time from the previous reply, 0 before the first one.
     */
    private long mIgnition;
    private Handler mHandler = new Handler();
    /**
     * Starts as true so that the first startRequestStatusData passes its guard and starts the
     * loop.
     */
    private volatile boolean mIsDataStopped = true;
    /**
     * Raised each time polling starts, so callbacks of requests from an earlier chain are ignored.
     */
    private volatile int mPollGeneration;
    private String mCid;
    /**
     * Follow mode: while true, every reply recenters the map on the car. A map drag or the person
     * button clears it.
     */
    private boolean isSetCarCenter = true;
    private boolean mHasCarLocationFailToastShowed;
    private KartorMapLatLng mCarGeoPoint;
    /**
     * Sent with each request. It holds the time of the last trail point received, or 0 when no
     * trail exists.
     */
    private long mStartTime;
    //请求数据的间隔时间
    private long timeInterval = 3000;
    /**
     * After the first successful reply, the connectivity receiver uses this to choose between the
     * loaded and loading header titles.
     */
    private boolean isLoadDataSuccess;

    private Drawable myBeginIcon;

    private CarAppearanceImageLoader.LoadContext mLoadContext;
    private MapCarStateController mMapCarStateController;
    /**
     * Latest reply result, read by the speed/rpm and security views and by setNoSignalView. It
     * stays null until the first success.
     */
    private GetCarDynamicStateTask.ResJO.Result mResult;

    /**
     * One poll step, posted to mHandler so requests start on the main looper; removeCallbacks can
     * cancel a pending step.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            getCarDynamicStateData();
        }
    };

    /**
     * Reused on every success; its fields are overwritten before each controller update.
     */
    private MapCarStateController.StateBean mStateBean = new MapCarStateController.StateBean();
    private long mLastRequestSuccessTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.inject needs the content view set first, because every bound view is
        // required.
        setContentView(R.layout.car_dynamic_act);
        ButterKnife.inject(this);
        // The car id must be read before initMap, which passes it to MapCarStateController.
        mCid = IntentExtra.getCarId(getIntent());
        initView();
        initMap();

        setPageInfoStatic();// 统计页游
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("加载中...");
        setPageInfoTitle("实时动态");
        ViewUtils.visible(mHeaderTitleLoading);

        setHeaderRightImageBtn(R.drawable.head_share_btn);

        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated with no parent because these views are used as map marker views rather than
        // added to the layout.
        mCarSecurityView = layoutInflater.inflate(R.layout.car_security_in_map_layout, null);
        carSecurityMainLayout = (RelativeLayout) mCarSecurityView.findViewById(R.id.condition_car_main_layout);
        mSecurityFrameImg = (ImageView) mCarSecurityView.findViewById(R.id.car_security_frame);
        mSecurityRedLayout = (RelativeLayout) mCarSecurityView.findViewById(R.id.car_security_red_body_view);
        carLight = (TextView) mCarSecurityView.findViewById(R.id.condition_car_light);
        carLeftFrontDoor = (TextView) mCarSecurityView.findViewById(R.id.condition_car_left_front_door);
        carRightFrontDoor = (TextView) mCarSecurityView.findViewById(R.id.condition_car_right_front_door);
        carLeftBackDoor = (TextView) mCarSecurityView.findViewById(R.id.condition_car_left_back_door);
        carRightBackDoor = (TextView) mCarSecurityView.findViewById(R.id.condition_car_right_back_door);
        carTrunk = (TextView) mCarSecurityView.findViewById(R.id.condition_car_back_door);
        mGrayCarBody = (ImageView) mCarSecurityView.findViewById(R.id.car_security_gray_body_view);
        mGreenCarBody = (ImageView) mCarSecurityView.findViewById(R.id.car_security_green_body_view);

        //车速和转速
        mSpeedAndRpmView = layoutInflater.inflate(R.layout.car_speend_rpm_layout, null);
        mCarSpeedRpmMainLayout = (RelativeLayout) mSpeedAndRpmView.findViewById(R.id.car_speed_rpm_main_layout);
        mSpeedLayout = (LinearLayout) mSpeedAndRpmView.findViewById(R.id.condition_car_speed_layout);
        mSpeedTv = (TextView) mSpeedAndRpmView.findViewById(R.id.condition_car_speed);
        mRpmLayout = (LinearLayout) mSpeedAndRpmView.findViewById(R.id.condition_car_rpm_layout);
        mRpmTv = (TextView) mSpeedAndRpmView.findViewById(R.id.condition_car_rpm);
        mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
        // Set at creation so the 30 s no-signal timeout counts from screen start until the first
        // success.
        mLastRequestSuccessTime = System.currentTimeMillis();
    }

    void initMap() {

        mKartorMap = KartorMap.create(getFragmentManager(), R.id.mapFragment);

        mKartorMap.showDeviceLocation(false);

        mMapTrafficSwitchButton.setMapManager(mKartorMap);
        mMapTrafficSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(mActivity, "main_dynamic_traffic");
            }
        });
        // A drag turns off follow mode and unchecks the car button, so the next reply does not
        // pull the map back onto the car.
        mKartorMap.setOnMapViewTouchListener(new KartorMapStrategy.OnMapViewTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        isSetCarCenter = false;
                        mCarNavBtn.setChecked(false);
                        break;
                    default:
                        break;
                }
            }
        });

        mKartorMap.setOnMarkerClickListener(new KartorMapStrategy.OnMarkerClickListener() {

            @Override
            public void onMarkerClick(KartorMapMarker marker) {
                // Tapping the marker of type "CAR_MARKER" toggles the security overlay through
                // displaySecurityLayout.
                if ("CAR_MARKER".equals(marker.getType())) {
                    displaySecurityLayout();
                }
            }
        });

        myBeginIcon = mResources.getDrawable(R.drawable.a_icon);
        // The three markers start at (0, 0) with a vertical anchor of 0.5. Real positions are set
        // before each updateOverlayItem call.
        mStartLocationOverlayItem = new KartorMapMarker();
        mStartLocationOverlayItem.setLatLng(new KartorMapLatLng(0, 0));
        mStartLocationOverlayItem.setMarkerDrawable(myBeginIcon);
        mStartLocationOverlayItem.setAnchorY(0.5f);

        mCarSpeedAndRpmOverlayItem = new KartorMapMarker();
        mCarSpeedAndRpmOverlayItem.setLatLng(new KartorMapLatLng(0, 0));
        mCarSpeedAndRpmOverlayItem.setType(MARKER_TYPE_SPEED_AND_RPD);
        mCarSpeedAndRpmOverlayItem.setAnchorY(0.5f);

        mCarSecurityOverlayItem = new KartorMapMarker();
        mCarSecurityOverlayItem.setType(MARKER_TYPE_SECURITY);
        mCarSecurityOverlayItem.setLatLng(new KartorMapLatLng(0, 0));
        mCarSecurityOverlayItem.setAnchorY(0.5f);


        // The controller draws the car marker and its state, and is shared by the reply handling
        // and the connectivity receiver.
        mMapCarStateController = new MapCarStateController(mActivity, mLoadContext, mCid, mKartorMap, true);
        mControlGps = new ControlGps();
    }

    public void setSecurityLayoutClick() {
        displaySecurityLayout();
    }

    ////////////////////////////////////////////////////左边数据统计start////////////////////////

    @OnClick(R.id.track_mile_image)
    void toggleMile() {
        toggleAllCarState();
    }

    @OnClick(R.id.track_time_image)
    void toggleTime() {
        toggleAllCarState();
    }

    @OnClick(R.id.track_oil_image)
    void toggleOil() {
        toggleAllCarState();
    }

    /**
     * Each of the three images toggles the same three views, each animated horizontally over 500
     * ms, so the panel opens or closes as a whole.
     */
    private void toggleAllCarState() {
        MyAnimatorUtils.showOrHideViewByXChange(mTrackMileLayout, 500);
        MyAnimatorUtils.showOrHideViewByXChange(mTrackTimeTv, 500);
        MyAnimatorUtils.showOrHideViewByXChange(mTrackOilLayout, 500);
    }
    ////////////////////////////////////////////////////左边数据统计end////////////////////////


    @OnClick(R.id.car_nav_btn)
    void setCarNavBtnCheckbox() {
        StatisticsUtils.onEvent(mActivity, "main_dynamic_car_position");
        // The CheckBox has already toggled when the click arrives, so its checked state is the new
        // follow-mode value. Unchecking only stops following.
        isSetCarCenter = mCarNavBtn.isChecked();
        // 定位车辆
        if (isSetCarCenter) {
            followCar();
        }
    }

    private void followCar() {
        // Both coordinates must exceed 1, which rejects a null position and the (0, 0) default;
        // for example lat 0.5 counts as no fix and shows the failure toast.
        if (mCarGeoPoint != null && mCarGeoPoint.lng > 1 && mCarGeoPoint.lat > 1) {
            mKartorMap.setCenter(mCarGeoPoint);
        } else {
            ToastUtils.show(mActivity, "车辆定位失败");
        }
    }

    @OnClick(R.id.person_nav_btn)
    void setPersonCenter() {
        StatisticsUtils.onEvent(mActivity, "main_dynamic_user_position");
        mCarNavBtn.setChecked(false);
        isSetCarCenter = false;
        // Centers on the phone's location and turns off follow mode so replies don't override it.
        mKartorMap.setCenter(mKartorMap.getFirstDeviceLocation());
    }

    @OnClick(R.id.header_right_btn)
    void toShare() {
        StatisticsUtils.onEvent(mActivity, "main_dynamic_share");
        KartorStatsAgent.onEvent(mActivity, "150204");
        ActivityNav.car().startShareByTimeActivity(mActivity, mCid, SelectTimeForShareActivity.ShareType.CAR_DYNAMIC, mPageInfo);
    }

    /**
     * 请求网络数据
     */
    private void getCarDynamicStateData() {
        // The generation is captured now, so a reply that arrives after a stop and restart can be
        // told apart from replies of the current chain.
        final int generation = mPollGeneration;
        CarWebService.getInstance().getCarDynamicState(true, mCid, mStartTime, "",
                 new MyAppServerGetTaskCallback<GetCarDynamicStateTask.QueryParams, GetCarDynamicStateTask.ResJO>() {

                     @Override
                     public void onSuccess(GetCarDynamicStateTask.QueryParams queryParams, Void aVoid, GetCarDynamicStateTask.ResJO resJO) {
                         // A stale reply returns without rescheduling, which ends the old chain.
                         if (generation != mPollGeneration) {
                             return;
                         }
                         // A reply with no result changes nothing on screen, but polling still
                         // continues below.
                         if (resJO != null && resJO.result != null) {
                             requestSuccess(resJO);
                         }

                         // Checked after the reply rather than before the request, so a stop that
                         // happens while a request is in flight ends the loop here.
                         if (!mIsDataStopped) {
                             mHandler.postDelayed(mRunnable, timeInterval);
                         }
                     }

                     @Override
                     public void onFailure(GetCarDynamicStateTask.QueryParams queryParams, Void aVoid, GetCarDynamicStateTask.ResJO resJO) {
                         // Failure and error both go through requestFail, which also reschedules,
                         // so one failed request does not end polling.
                         if (generation == mPollGeneration) {
                             requestFail();
                         }
                     }

                     @Override
                     public void onError(Throwable throwable) {
                         if (generation == mPollGeneration) {
                             requestFail();
                         }
                     }
                 });


    }

    private void requestSuccess(GetCarDynamicStateTask.ResJO resJO) {
        isLoadDataSuccess = true;
        // 取消正在加载
        setHeaderTitle("实时动态");
        ViewUtils.gone(mHeaderTitleLoading);
        mResult = resJO.result;
        // Resets the no-signal timer used by requestFail.
        mLastRequestSuccessTime = System.currentTimeMillis();
        mStateBean.acc = mResult.acc;
        mStateBean.gprs = mResult.gprs;
        mStateBean.nogprsduration = mResult.nogprsduration;
        mStateBean.gpsvalid = mResult.gpsvalid;
        mStateBean.invalidduration = mResult.invalidduration;
        // The controller is updated before showView because setSpeedAndRpmView and setCarBodyView
        // read its state type.
        mMapCarStateController.updateCarStateInfo(mStateBean);
        showView(resJO);
    }

    private void requestFail() {
        // Example: last success at t; a failure at t + 20 s only retries, while a failure at t +
        // 31 s also switches to the no-signal view.
        if (System.currentTimeMillis() - mLastRequestSuccessTime > OUT_TIME_INTERVAL) {
            setNoSignalView();
        }
        if (!mIsDataStopped) {
            mHandler.postDelayed(mRunnable, timeInterval);
        }
    }

    /**
     * Order matters. The ignition check runs before the trail, so a stale trail is cleared before
     * new points are added. The trail runs before speed/security, which place their markers at the
     * mCarGeoPoint it sets. Security support is computed before updateSecurityLayout reads it.
     */
    void showView(GetCarDynamicStateTask.ResJO resJO) {
        GetCarDynamicStateTask.ResJO.Result dynamicResult = resJO.result;
        // 统计信息
        displayStatisticsInfo(dynamicResult);
        // 记录点火时间
        recordIgnitionTime(dynamicResult);
        // 绘制轨迹线及起点和终点
        handleTracePoints(dynamicResult);
        // 是否支持车身安全
        isSupportSecurity = isSupportSecurity(dynamicResult.safe);
        // 车速和转速
        displaySpeedRpmSecurity(dynamicResult);
        if (isSetCarCenter && mCarGeoPoint != null && mCarGeoPoint.lng > 1 && mCarGeoPoint.lat > 1) {
            mKartorMap.setCenter(mCarGeoPoint);
        }
    }

    private void displayStatisticsInfo(GetCarDynamicStateTask.ResJO.Result dynamicResult) {
        // An empty mile or fuel value keeps the previous text, while duration is always rewritten.
        if (MyTextUtils.isNotEmpty(dynamicResult.mile)) {
            mTrackMileTv.setText(dynamicResult.mile);
        }

        mTrackTimeTv.setText(TimeUtils.secToTime(dynamicResult.duration));

        if (MyTextUtils.isNotEmpty(dynamicResult.hfuel)) {
            mTrackOilTv.setText(dynamicResult.hfuel);
        }
    }

    /**
     * 记录点火时间，点火时间变化时清空已有轨迹点
     */
    private void recordIgnitionTime(GetCarDynamicStateTask.ResJO.Result dynamicResult) {
        long ignition = dynamicResult.ignition;
        // The first reply never clears, because mIgnition is still 0. Example: ignition 1000 and
        // then 2000 empties the trail, so the new trip starts a fresh line.
        if (mIgnition > 0 && ignition != mIgnition) {
            mLinePoints.clear();
        }
        mIgnition = ignition;
    }

    private KartorMapLatLng getCarGeoPoint(GetTrackPointsTask.ResJO.TrackPoint currentPoint) {
        // This local variable shadows the field; the caller assigns the returned value to the
        // field. It returns null when the reply has no current point.
        KartorMapLatLng mCarGeoPoint = null;
        if (currentPoint != null) {
            mCarGeoPoint = new KartorMapLatLng(currentPoint.lat, currentPoint.lng);
            // 坐标转换
            KartorMapUtils.coordinateFromWgs84ToBaidu(mCarGeoPoint);
        }
        return mCarGeoPoint;
    }

    private void handleTracePoints(GetCarDynamicStateTask.ResJO.Result dynamicResult) {
        ArrayList<GetTrackPointsTask.ResJO.TrackPoint> pointList = dynamicResult.trace;
        if (pointList != null && pointList.size() > 0) {
            int resultSize = pointList.size();
            for (int i = 0; i < resultSize; i++) {
                GetTrackPointsTask.ResJO.TrackPoint point = pointList.get(i);
                KartorMapLatLng gp = new KartorMapLatLng(point.lat, point.lng);
                // Each point is converted with KartorMapUtils before it is stored, so the stored
                // trail and the car position share one coordinate system.
                mLinePoints.add(KartorMapUtils.coordinateFromWgs84ToBaidu(gp));
            }

            // 轨迹最后一个点的head和时间
            GetTrackPointsTask.ResJO.TrackPoint trackPoint = pointList.get(resultSize - 1);
            mStartTime = trackPoint.time + 0L;
            lastPointHead = trackPoint.head;
        }

        int size = mLinePoints.size();
        if (mLinePoints != null && size >= 1) {
            // With a trail, the car sits at the trail's last point, including points kept from
            // earlier replies.
            mCarGeoPoint = mLinePoints.get(size - 1);
            //画线
            drawLine(mLinePoints, lastPointHead);
        } else {
            // With no trail at all, the reply's current point positions the car, and the start
            // time is reset to 0.
            GetTrackPointsTask.ResJO.TrackPoint current = dynamicResult.current;
            mCarGeoPoint = getCarGeoPoint(current);
            if (current != null) {
                mMapCarStateController.updateCarState(mCarGeoPoint, (float) current.head);
            }
            mStartTime = 0L;
        }
    }

    private void drawLine(List<KartorMapLatLng> linePoints, double lastPointHead) {

        // The start marker goes at the first point of the accumulated trail.
        mStartLocationOverlayItem.setLatLng(linePoints.get(0));
        mKartorMap.updateOverlayItem(mStartLocationOverlayItem);

        // The full accumulated list is passed on every reply, not only the new points.
        mKartorMap.drawLine(new KartorMapLineOptions().points(mLinePoints));
        mMapCarStateController.updateCarState(linePoints.get(linePoints.size() - 1), (float) lastPointHead);
    }

    /**
     * 车辆转速，车速，车身安全(包括车门开关状态)
     */
    private void displaySpeedRpmSecurity(GetCarDynamicStateTask.ResJO.Result dynamicResult) {
        // A null result is possible from setNoSignalView before any success; a null or unknown ACC
        // leaves markers unchanged.
        if (dynamicResult == null || dynamicResult.acc == null) {
            return;
        }

        switch (dynamicResult.acc) {
            case "1"://ACC：1 开启时显示车速、转速
                // On "0" → "1" the security marker is removed. On the first reply ("" → "1") it is
                // left as it is. If it stays shown, it is refreshed at the new position.
                boolean isACCStatueChageToOn = !"1".equals(mCarAccStatue);

                if (isACCStatueChageToOn && "0".equals(mCarAccStatue)) {//acc有0变1的时候，切换点火，隐藏车身安全

                    mKartorMap.clearKartorMapMarkers(MARKER_TYPE_SECURITY);
                    mIsSecurityLayoutShow = false;
                }

                if (mIsSecurityLayoutShow) {
                    updateSecurityLayout();
                }
                mCarAccStatue = "1";
                // mCarGeoPoint can be null here when the reply had neither trail nor current
                // point.
                mCarSpeedAndRpmOverlayItem.setLatLng(mCarGeoPoint);
                //设置车速和转速
                setSpeedAndRpmView(mResult.speed, mResult.rpm);
                updateOverlayMaker(mCarSpeedAndRpmOverlayItem, mSpeedAndRpmView);
                break;

            case "0"://ACC：0 停止显示车速、转速
                // The security marker is shown once when the previous state was "" (first reply)
                // or "1". Example: ACC "", "0", "0" shows it on the first reply; later it is
                // refreshed only while still shown.
                boolean isACCStatueChageToOff = !"0".equals(mCarAccStatue);

                //此处用来控制启动上来时对车身状态的处理(首次启动固定展示，acc由1变0时固定展示)
                if ((isACCStatueChageToOff && ("".equals(mCarAccStatue) || "1".equals(mCarAccStatue)))){
                    updateSecurityLayout();
                }

                //若车身安全详情在显示中，更新车门车灯状态
                if (mIsSecurityLayoutShow){
                    updateSecurityLayout();
                }

                //清除车速和转速
                mKartorMap.clearKartorMapMarkers(MARKER_TYPE_SPEED_AND_RPD);
                // The speed/rpm marker has already been removed above, so with ACC off only the
                // security marker can remain.
                mCarAccStatue = "0";
                break;
            default:
                break;
        }
    }

    private void displaySecurityLayout() {
        // A car tap toggles: it shows the marker when hidden and removes it when shown. If
        // security is unsupported, the show branch does nothing.
        if (!mIsSecurityLayoutShow) { //若当前无车身安全详情，点击车后显示车身安全详情
            updateSecurityLayout();
        } else {
            mKartorMap.clearKartorMapMarkers(MARKER_TYPE_SECURITY);//若当前显示车身安全详情，点击车后关闭车身安全详情
            mIsSecurityLayoutShow = false;
        }
    }

    /**
     * Does nothing when the car reports no security data, leaving mIsSecurityLayoutShow false. If
     * there is no position, the marker keeps its previous one.
     */
    private void updateSecurityLayout() {
        if (isSupportSecurity) {
            if (mCarGeoPoint != null) {
                mCarSecurityOverlayItem.setLatLng(mCarGeoPoint);
            }
            setSecurityView(mResult);
            updateOverlayMaker(mCarSecurityOverlayItem, mCarSecurityView);
            mIsSecurityLayoutShow = true;
        }
    }

    /**
     * 更新圆点上方框（车速 转速 车身安全）
     */
    private void updateOverlayMaker(KartorMapMarker overlayItem, View newMarker) {

        // Assigns the marker's view before updateOverlayItem so the map draws the current
        // contents.
        overlayItem.setMarkerView(newMarker);
        mKartorMap.updateOverlayItem(overlayItem);
    }

    /**
     * 设置车速和转速
     */
    private void setSpeedAndRpmView(String speedVal, String rpmVal) {
        ViewUtils.visible(mCarSpeedRpmMainLayout);
        String speed = getString(R.string.car_speed);
        mSpeedTv.setText(String.format(speed, speedVal));
        String rpm = getString(R.string.car_rpm);
        mRpmTv.setText(String.format(rpm, rpmVal));
        // An empty rpm value hides the rpm box; the speed box stays visible.
        if (MyTextUtils.isNotEmpty(rpmVal)) {
            ViewUtils.visible(mRpmLayout);
        } else {
            ViewUtils.gone(mRpmLayout);
        }

        MapCarStateController.StateType curStatusType = mMapCarStateController.getStateType();
        // NORMAL and NO_GPS count as online; every other state uses the offline backgrounds.
        if (curStatusType == MapCarStateController.StateType.NORMAL
                || curStatusType == MapCarStateController.StateType.NO_GPS) {//在线
            mRpmLayout.setBackgroundResource(R.drawable.car_rpm_map_bg);
            mSpeedLayout.setBackgroundResource(R.drawable.car_speed_map_bg);
        } else {//离线
            mRpmLayout.setBackgroundResource(R.drawable.car_rpm_map_bg_off_line);
            mSpeedLayout.setBackgroundResource(R.drawable.car_speed_map_bg_off_line);
        }
    }

    private void setSecurityView(GetCarDynamicStateTask.ResJO.Result carDynamicResult) {
        ViewUtils.visible(carSecurityMainLayout);
        setCarBodyView(carDynamicResult.safe);
    }

    private boolean isSupportSecurity(GetCarSecurityTask.ResJO.Result result) {
        // A value of -1 means not reported. Any field other than -1 makes security supported; for
        // example all -1, or a null result, gives false.
        return result != null && (-1 != result.lfd || -1 != result.rfd || -1 != result.lbd
                || -1 != result.rbd || -1 != result.bd || -1 != result.lbh
                || -1 != result.ubh || -1 != result.oml || -1 != result.ffl
                || -1 != result.bfl || -1 != result.lst || -1 != result.arm);
    }

    private void setCarBodyView(GetCarSecurityTask.ResJO.Result mCarSecurityData) {
        MapCarStateController.StateType curStatusType = mMapCarStateController.getStateType();
        // NO_GPRS or NO_SIGNAL shows the gray body whatever the door and light values are.
        if (curStatusType == MapCarStateController.StateType.NO_GPRS ||
                curStatusType == MapCarStateController.StateType.NO_SIGNAL) {
            setsetSecurityGrayLayout();
        } else {
            if (isRedBody(mCarSecurityData)) {
                setSecurityRedLayout(mCarSecurityData);
            } else {
                setsetSecurityGreenLayout(mCarSecurityData);
            }
        }
    }

    private boolean isRedBody(GetCarSecurityTask.ResJO.Result mCarSecurityData) {
        // Red when any door or the trunk is 1. Lights alone never make the body red.
        return mCarSecurityData.lfd == 1 || mCarSecurityData.lbd == 1 ||
                mCarSecurityData.rfd == 1 || mCarSecurityData.rbd == 1
                || mCarSecurityData.bd == 1;
    }

    private void setsetSecurityGrayLayout() {
        mSecurityFrameImg.setImageResource(R.drawable.car_security_frame_bg_gray);
        ViewUtils.visible(mGrayCarBody);
        ViewUtils.gone(mSecurityRedLayout, mGreenCarBody);
    }

    private void setsetSecurityGreenLayout(GetCarSecurityTask.ResJO.Result carSecurityData) {
        mSecurityFrameImg.setImageResource(R.drawable.car_security_frame_bg_green);
        ViewUtils.visible(mGreenCarBody);
        ViewUtils.gone(mGrayCarBody);
        int mNearLight = carSecurityData.lbh;
        int mFarLight = carSecurityData.ubh;
        // With a light on, mSecurityRedLayout is shown together with carLight on its green
        // background; otherwise both are hidden.
        if (mNearLight == 1 || mFarLight == 1) {
            carLight.setBackgroundResource(R.drawable.car_light_green);
            ViewUtils.visible(mSecurityRedLayout, carLight);
        } else {
            ViewUtils.gone(mSecurityRedLayout, carLight);
        }
    }

    private void setSecurityRedLayout(GetCarSecurityTask.ResJO.Result mCarSecurityData) {
        mSecurityFrameImg.setImageResource(R.drawable.car_security_frame_bg_red);
        ViewUtils.visible(mSecurityRedLayout);
        ViewUtils.gone(mGrayCarBody, mGreenCarBody);

        int mLeftFrontDoor = mCarSecurityData.lfd;
        int mLeftBackDoor = mCarSecurityData.lbd;
        int mRightFrontDoor = mCarSecurityData.rfd;
        int mRightBackDoor = mCarSecurityData.rbd;
        int mNearLight = mCarSecurityData.lbh;
        int mFarLight = mCarSecurityData.ubh;
        int mTrunk = mCarSecurityData.bd;

        //处理ACC为0，但锁状态为开的情况
        if ("0".equals(mCarAccStatue) && mCarSecurityData.lst == 0) {
            mLeftFrontDoor = 1;
            mLeftBackDoor = 1;
            mRightFrontDoor = 1;
            mRightBackDoor = 1;
        }

        if (mNearLight == 1 || mFarLight == 1) {
            carLight.setBackgroundResource(R.drawable.car_light_red);
            ViewUtils.visible(carLight);
        } else {
            ViewUtils.gone(carLight);
        }
        // Only the value 1 counts as open; 0, -1 or any other value draws the closed door.
        carLeftFrontDoor.setBackgroundResource(mLeftFrontDoor == 1 ? R.drawable.car_left_front_door_open : R.drawable.car_left_front_door_close);
        carLeftBackDoor.setBackgroundResource(mLeftBackDoor == 1 ? R.drawable.car_left_back_door_open : R.drawable.car_left_back_door_close);
        carRightFrontDoor.setBackgroundResource(mRightFrontDoor == 1 ? R.drawable.car_right_front_door_open : R.drawable.car_right_front_door_close);
        carRightBackDoor.setBackgroundResource(mRightBackDoor == 1 ? R.drawable.car_right_back_door_open : R.drawable.car_right_back_door_close);
        carTrunk.setBackgroundResource(mTrunk == 1 ? R.drawable.car_back_door_open : R.drawable.car_back_door_close);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling, GPS control and the connectivity receiver start here, and onPause stops all
        // three, so each resume is paired with one pause.
        startRequestStatusData();
        ArrayList<String> carIdList = new ArrayList<>();
        carIdList.add(mCid);
        mControlGps.stratControlGps(carIdList);
        setConnectionReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHasCarLocationFailToastShowed = false;
        stopGetCarLocation();
        mControlGps.stopControlGps();
        // The receiver is registered on every resume, so it must be unregistered on every pause.
        unregisterReceiver(mConnectionReceiver);
        mMapCarStateController.pause();
    }

    void startRequestStatusData() {
        // The guard prevents a second chain. Removing a pending step and raising the generation
        // makes any in-flight reply from the previous chain ignored.
        if (mIsDataStopped) {
            stopGetCarLocation();
            mPollGeneration++;
            mIsDataStopped = false;
            mHandler.post(mRunnable);
        }
    }

    void stopGetCarLocation() {
        // A request already in flight still completes, but its callback sees the flag and does not
        // reschedule.
        mIsDataStopped = true;
        mHandler.removeCallbacks(mRunnable);
    }

    private void setConnectionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mConnectionReceiver, intentFilter);
    }

    private final BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppHelper appHelper = AppHelper.getInstance();
            // On reconnect the controller is reset to NORMAL and polling restarts;
            // startRequestStatusData does nothing if a chain is already running.
            if (appHelper.getNetworkManager().isNetworkConnected()) {
                if (isLoadDataSuccess) {
                    setHeaderTitle("实时动态");
                } else {
                    setHeaderTitle("加载中...");
                    setPageInfoTitle("实时动态");
                    ViewUtils.visible(mHeaderTitleLoading);
                }
                mMapCarStateController.setCurrentStateType(MapCarStateController.StateType.NORMAL);
                startRequestStatusData();
            } else {
                // On disconnect polling stops until connectivity returns or the screen resumes.
                stopGetCarLocation();
                setHeaderTitle("未连接...");
                setPageInfoTitle("实时动态");
                ViewUtils.gone(mHeaderTitleLoading);
            }
        }
    };

    private void setNoSignalView() {
        setHeaderTitle("未连接...");
        setPageInfoTitle("实时动态");
        ViewUtils.gone(mHeaderTitleLoading);
        mMapCarStateController.setNoSignalCarView();
        // Redraws the speed/security markers with the last result. Before any success mResult is
        // null, and displaySpeedRpmSecurity returns at once.
        displaySpeedRpmSecurity(mResult);
    }
}
