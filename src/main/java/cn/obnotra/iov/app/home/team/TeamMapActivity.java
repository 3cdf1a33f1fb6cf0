/*
 * Shows one circle team on a map: each member car as a rotated marker, the head car's trace line,
 * a countdown to the team's end time, voice send/play fragments and a prompt for newly joined
 * members. onCreate reads the circle id, builds the map and registers a data listener on
 * CircleTeamDataController. onResume starts GPS control and data polling and onPause stops them.
 * Each data update redraws the trace line first, then the car markers, because the trace's last
 * point becomes the head car position. A delayed mRunnable returns the screen to the play-voice
 * fragment after a prompt, and track mode keeps the map centred on the head car.
 */
package cn.obnotra.iov.app.home.team;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.ControlGps;
import cn.obnotra.iov.app.chat.ui.CountdownChronometer;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.map.KartorMap;
import cn.obnotra.iov.app.map.KartorMapStrategy;
import cn.obnotra.iov.app.map.KartorMapUtils;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapLineOptions;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.task.GetCircleTeamMemberListTask;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public class TeamMapActivity extends BaseActivity {

    private static final String TAG = TeamMapActivity.class.getSimpleName();
    @InjectView(R.id.chronometer)
    CountdownChronometer mChronometer;
    private Handler mHandler;
    /**
     * Rebuilt on every marker update; setPopView also passes it on so the info-window state of the
     * other markers can be reset.
     */
    private ArrayList<KartorMapMarker> mKartorMapMarkers = new ArrayList<KartorMapMarker>();
    private KartorMap mKartorMap;
    /**
     * Inflated once in initMap and reused for every marker's pop-up; only its text changes.
     */
    private View mPopView = null;
    private Drawable mCarIcon;
    private TextView mCarPlaneTv;
    private String mCircleId;
    private CircleTeamDataController mCircleTeamDataController;
    private CircleTeamSendVoiceFragment mSendVoiceFragment;
    private CircleTeamPlayVoiceFragment mPlayVoiceFragment;
    private CircleTeamJoinPromptFragment mJoinPromptFragment;
    @InjectView(R.id.car_nav_btn)
    ImageButton mHeadCarNavBtn;
    @InjectView(R.id.person_nav_btn)
    ImageButton mPersonNavBtn;
    @InjectView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;
    private CarAppearanceImageLoader.LoadContext mLoadContext;
    /**
     * Converted positions of the cars drawn in the latest update, used once to frame the map.
     */
    private List<KartorMapLatLng> mCarPoints = new ArrayList<KartorMapLatLng>();
    private List<KartorMapLatLng> tracePoints = new ArrayList<KartorMapLatLng>();
    /**
     * Null after an update with no valid head car; otherwise the trace's last point when there is
     * one, else the head car's reported position.
     */
    private KartorMapLatLng headCarPoint;
    private KartorMapLatLng mTraceLastPoint;
    /**
     * Makes the framing to all cars happen only once, on the first update that has any valid car.
     */
    private boolean hasFramed = false;
    /**
     * Once true, onResume no longer restarts GPS control or data updates.
     */
    private boolean mIsTeamEnd = false;
    /**
     * False until the first marker update finishes; it decides how the pop-up car is chosen and
     * whether track mode is turned on automatically.
     */
    private boolean mIsAutoEnableTrackModelDone = false;
    /**
     * True while the map follows the head car; a drag on the map turns it off.
     */
    private boolean isTrackModel = false;
    private ControlGps mControlGps;
    /**
     * Becomes true only after an update in which the user's car is not in the team, so that check
     * runs again on each update until then.
     */
    private boolean mNeedShowPersonPositionChecked = false;
    /**
     * Remembers which car's pop-up is open so it can be reopened after markers are rebuilt; null
     * when no pop-up is open.
     */
    private String mShowPopCarTitle;
    // 判断地图上是否存在弹出层
    private boolean hasPopViewShowed;
    /**
     * Milliseconds a join prompt stays before mRunnable restores the play-voice fragment.
     */
    private static final long showDurationTime = 3000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_map_activity);

        // Must follow setContentView so the views exist, and come before initMap, which uses
        // mMapTrafficSwitchButton.
        ButterKnife.inject(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        mHandler = new Handler();

        // mCircleId has to be read before the data controller and fragments are given it below.
        getIntentData();
        setHeaderLeftTextBtn();
        initMap();

        mControlGps = new ControlGps();
        mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
        // 初始化数据监听
        mCircleTeamDataController = new CircleTeamDataController(mActivity, mCircleId, true);
        mCircleTeamDataController.setDataListener(mCircleTeamDataListener);
        // The end time is multiplied by 1000 in setCountdown, so the controller's value is taken
        // as seconds.
        setCountdown(CircleTeamDataController.getTeamEndTime(mCircleId));
        // 初始化发送语音Fragment
        mSendVoiceFragment = (CircleTeamSendVoiceFragment) getFragmentManager().findFragmentById(R.id.send_voice_fragment);
        mSendVoiceFragment.setParams(mCircleId);
        mSendVoiceFragment.setSendVoiceListener(new CircleTeamSendVoiceFragment.SendVoiceListener() {

            @Override
            public void onVoicePromptShow() {
                // While this flag is set, onNewUserJoin ignores joins; the pending restore is
                // cancelled so it cannot bring the play fragment back over the voice prompt.
                mIsVoicePromptShowing = true;
                mHandler.removeCallbacks(mRunnable);
                changeFragmentsStatus(false, false);
            }

            @Override
            public void onVoicePromptDismiss() {
                mIsVoicePromptShowing = false;
                changeFragmentsStatus(true, false);
            }
        });
        // 初始化播放语音Fragment
        mPlayVoiceFragment = (CircleTeamPlayVoiceFragment) getFragmentManager().findFragmentById(R.id.play_voice_fragment);
        mPlayVoiceFragment.setParams(mCircleId);
        // 初始化加入成员提示Fragment
        mJoinPromptFragment = (CircleTeamJoinPromptFragment) getFragmentManager().findFragmentById(R.id.join_prompt_fragment);
        // 初始化，播放语音提示显示
        changeFragmentsStatus(true, false);
    }

    /**
     * Set and cleared only by the send-voice fragment's prompt callbacks.
     */
    private boolean mIsVoicePromptShowing;
    /**
     * Builds one transaction for both fragments, adding the fade-in only when something is shown.
     * The play fragment's onShow/onDismiss run with its show/hide. Any exception, such as from
     * commit, is printed and swallowed; those callbacks may already have run while visibility
     * stays as it was.
     */
    private void changeFragmentsStatus(boolean showVoiceFragment, boolean showJoinFragment) {
        try {
            FragmentTransaction tran = getFragmentManager().beginTransaction();
            // 如果语音播放或加入成员提示是要显示的状态，需要播放动画
            if (showVoiceFragment || showJoinFragment) {
                tran.setCustomAnimations(R.animator.fade_in, 0);
            }
            // 控制语音播放显示状态和生命周期
            if (showVoiceFragment) {
                tran.show(mPlayVoiceFragment);
                mPlayVoiceFragment.onShow();
            } else {
                mPlayVoiceFragment.onDismiss();
                tran.hide(mPlayVoiceFragment);
            }
            // 隐藏和显示加入成员提示
            if (showJoinFragment) {
                tran.show(mJoinPromptFragment);
            } else {
                tran.hide(mJoinPromptFragment);
            }

            tran.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the team has ended nothing restarts. Otherwise a team the controller no longer
        // reports as ongoing is ended here, and a live one gets GPS control for the current car
        // ids and data polling.
        if (!mIsTeamEnd) {
            if (!mCircleTeamDataController.isTeamOngoing()) {
                onTeamEndOut();
            } else {
                mControlGps.stratControlGps(getCarIdList(mCircleTeamDataController.getCarMembersData()));
                mCircleTeamDataController.startUpdateTeamData();
            }
        }
        // A join prompt left up when the screen paused is timed out again.
        if (mJoinPromptFragment.isVisible()) {
            mHandler.postDelayed(mRunnable, showDurationTime);
        }
    }

    /**
     * Returns the mid of each non-null member in order, duplicates kept; a null list gives an
     * empty list rather than null.
     */
    private ArrayList<String> getCarIdList(ArrayList<GetCircleTeamMemberListTask.ResJO.Member> carMembers) {
        ArrayList<String> carIdList = new ArrayList<String>();
        if (carMembers != null) {
            for (GetCircleTeamMemberListTask.ResJO.Member carData : carMembers) {
                if (carData != null) {
                    carIdList.add(carData.mid);
                }
            }
        }
        return carIdList;
    }

    /**
     * Reached from onResume or the listener's onTeamEnd; the flag keeps later onResume calls from
     * restarting updates.
     */
    private void onTeamEndOut() {
        mIsTeamEnd = true;
        mCircleTeamDataController.stopUpdateTeamData();
        mSendVoiceFragment.onTeamEnd();
        mPlayVoiceFragment.onTeamEnd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops work whether or not the team has ended, and drops any pending restore so it cannot
        // run while paused; onResume posts it again if the join prompt is still visible.
        mControlGps.stopControlGps();
        mCircleTeamDataController.stopUpdateTeamData();
        mHandler.removeCallbacks(mRunnable);
    }

    private void getIntentData() {
        final Intent intent = getIntent();
        mCircleId = IntentExtra.getGroupId(intent);
    }

    private void initMap() {
        mCarIcon = mResources.getDrawable(R.drawable.default_car_icon);
        mKartorMap = KartorMap.create(getFragmentManager());
        // Clicking a marker toggles its pop-up using the marker's own shown flag: open becomes
        // closed and closed becomes open.
        mKartorMap.setOnMarkerClickListener(new KartorMapStrategy.OnMarkerClickListener() {

            @Override
            public void onMarkerClick(KartorMapMarker marker) {
                setPopView(marker, !marker.isHasInfoWindowShowed());
            }
        });
        mMapTrafficSwitchButton.setMapManager(mKartorMap);
        mKartorMap.setOnMapViewTouchListener(new KartorMapStrategy.OnMapViewTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // ACTION_MASK strips the pointer index bits so multi-touch moves also match
                // ACTION_MOVE.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_MOVE:
                        // With isTrackModel true, setHeadCarPositionInMapCenter switches tracking
                        // off, so dragging the map leaves follow mode.
                        if (isTrackModel) {
                            setHeadCarPositionInMapCenter();
                        }
                        break;
                }
            }
        });

        // Inflated without a parent; the map shows it as the info window.
        mPopView = getLayoutInflater().inflate(R.layout.circle_chat_map_car_pop_view, null);
        mCarPlaneTv = (TextView) mPopView.findViewById(R.id.pop_up_info_tv);
    }

    /**
     * Rebuilds every marker from the member list. Callers pass the controller's member data, and
     * carList is iterated without a null check.
     */
    private void updateCarLocationIcon(ArrayList<GetCircleTeamMemberListTask.ResJO.Member> carList) {

        mKartorMapMarkers.clear();
        mCarPoints.clear();
        BitmapDrawable maker;
        boolean isHeadCarPointUpdated = false;
        KartorMapMarker currentShowPop = null;
        for (int i = 0; i < carList.size(); i++) {
            GetCircleTeamMemberListTask.ResJO.Member carData = carList.get(i);
            // A latitude or longitude of 1 or less counts as no fix; a member at 0,0 gets no
            // marker and is left out of the framing points.
            if (carData == null || carData.lat <= 1 || carData.lng <= 1) {
                continue;
            }

            KartorMapLatLng geoPoint = new KartorMapLatLng(carData.lat, carData.lng);
            KartorMapUtils.coordinateFromWgs84ToBaidu(geoPoint);
            KartorMapMarker item = new KartorMapMarker();
            item.setTitle(CarInfo.getDisplayName(carData.nickname, carData.plate));

            Bitmap carBitmap = CarAppearanceImageLoader.getInstance().loadImage(mLoadContext, carData.mid);

            // The head car's marker is put at the trace's last point when there is one, so it sits
            // at the end of the line drawDraceLine just drew; that is why onDataUpdate draws the
            // trace first.
            if (carData.isHead()) {
                if (mTraceLastPoint != null) {
                    headCarPoint = mTraceLastPoint;
                } else {
                    headCarPoint = geoPoint;
                }
                item.setLatLng(headCarPoint);
                isHeadCarPointUpdated = true;
                if (carBitmap == null) {
                    // The head car gets the leader overlay on its loaded image, or on the default
                    // icon when the image isn't loaded, rotated by its heading.
                    maker = ImageUtils.carOverLay(mActivity, R.drawable.default_car_icon, R.drawable.team_leader_marker, (float) carData.head);
                } else {
                    maker = ImageUtils.carOverLay(mActivity, carBitmap, R.drawable.team_leader_marker, (float) carData.head);
                }
            } else {
                // 非领队车辆
                if (carBitmap == null) {
                    maker = (BitmapDrawable) ImageUtils.rotateImage(mActivity.getResources(), R.drawable.default_car_icon, (float) carData.head);
                } else {
                    maker = ImageUtils.rotateImage(mActivity, carBitmap, (float) carData.head);
                }
                item.setLatLng(geoPoint);
            }
            item.setMarkerBitmap(maker.getBitmap());
            // Anchoring at 0.5 vertically centres the icon on the position instead of standing on
            // it.
            item.setAnchorY(0.5f);
            mKartorMapMarkers.add(item);
            // On the first update the pop-up goes to the car whose owner is the current user.
            // Later it follows the car whose title matches mShowPopCarTitle; if several titles
            // match, the last one in the list wins.
            if (!mIsAutoEnableTrackModelDone) {
                // 如果是第一次定位本车位置，就地图地图上显示小弹窗
                if (carData.owner.equals(getUserId_2())) {
                    currentShowPop = item;
                    hasPopViewShowed = true;
                }
            } else {
                if (item.getTitle().equals(mShowPopCarTitle)) {
                    currentShowPop = item;
                }
            }

            // The head car's own reported point is added here, not the trace point used for its
            // marker.
            mCarPoints.add(geoPoint);
        }

        // With no valid head car this round, centering must not use a stale position, so it is
        // cleared.
        if (!isHeadCarPointUpdated) {
            headCarPoint = null;
        }
        mKartorMap.clearKartorMapMarkers();
        mKartorMap.addKartorMapMarkers(mKartorMapMarkers);
        // hasPopViewShowed is false once the user has closed a pop-up, so it stays closed across
        // updates.
        if (currentShowPop != null && hasPopViewShowed) {
            setPopView(currentShowPop, true);
        } else {
            mKartorMap.hindPopUpInfoWindow();
        }
        if (!hasFramed && mCarPoints.size() > 0) {
            mKartorMap.frameMap(KartorMapUtils.getMapRange(mCarPoints));
            hasFramed = true;
        }
        // The first update turns on track mode through the click handler: with isTrackModel false
        // it centres on a valid head car, or shows a toast and leaves tracking off. Later updates
        // only recentre while tracking.
        if (!mIsAutoEnableTrackModelDone) {
            mIsAutoEnableTrackModelDone = true;
            setHeadCarPositionInMapCenter();
        } else {
            if (isTrackModel) {
                if (headCarPoint != null && headCarPoint.lat > 1.0 && headCarPoint.lng > 1.0) {
                    mKartorMap.setCenter(headCarPoint);
                } else {
                    Log.w(TAG, "领队车位置获取失败");
                }
            }
        }
    }

    /**
     * A null or empty list returns early, keeping the previous mTraceLastPoint and tracePoints.
     */
    private void drawTraceLine(ArrayList<GetCircleTeamMemberListTask.ResJO.TracePoint> pointList) {
        if (pointList == null || pointList.size() <= 0) {
            return;
        }
        int count = pointList.size();
        tracePoints.clear();
        boolean isTraceLastPointUpdated = false;

        for (int i = 0; i < count; i++) {
            GetCircleTeamMemberListTask.ResJO.TracePoint point = pointList.get(i);
            if (point == null || point.lat <= 1 || point.lng <= 1) {
                continue;
            }
            KartorMapLatLng pointGp = new KartorMapLatLng(point.lat, point.lng);
            KartorMapUtils.coordinateFromWgs84ToBaidu(pointGp);
            // Only a valid last element sets mTraceLastPoint. If 5 points come in and the 5th has
            // lat 0, it is cleared below and the head marker falls back to the car's reported
            // position.
            if (i == count - 1) {
                mTraceLastPoint = pointGp;
                isTraceLastPointUpdated = true;
            }
            tracePoints.add(pointGp);
        }

        if (!isTraceLastPointUpdated) {
            mTraceLastPoint = null;
        }
        final KartorMapLineOptions lineOptions = new KartorMapLineOptions().points(tracePoints);
        mKartorMap.drawLine(lineOptions);
    }

    private void setCountdown(long endTime) {
        // setBase takes milliseconds; the countdown runs toward this end time.
        mChronometer.setBase(endTime * 1000);
        mChronometer.start();
        // When the countdown completes, the listener stops the chronometer.
        mChronometer.setOnCompleteListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                chronometer.stop();
            }
        });
    }

    private final CircleTeamDataController.DataListener mCircleTeamDataListener = new CircleTeamDataController.DataListener() {

        @Override
        public void onDataUpdate() {
            // The header shows the controller's user count.
            setHeaderTitle(mCircleTeamDataController.getTeamUserCount() + "人加入组队");
            mControlGps.updateCarIdList(getCarIdList(mCircleTeamDataController.getCarMembersData()));
            // Until the user's car is found absent from the team, each update checks again. Once
            // it is absent, the map is told showDeviceLocation(false) and the person button is
            // made visible.
            if (!mNeedShowPersonPositionChecked && !mCircleTeamDataController.isUserCarInTeam(getUserId_2())) {
                mKartorMap.showDeviceLocation(false);
                ViewUtils.visible(mPersonNavBtn);
                mNeedShowPersonPositionChecked = true;
            }
            // The trace must be drawn before the markers; see updateCarLocationIcon.
            drawTraceLine(mCircleTeamDataController.getHeadCarTraceData());
            updateCarLocationIcon(mCircleTeamDataController.getCarMembersData());
        }

        @Override
        public void onNewUserJoin(ArrayList<GetCircleTeamMemberListTask.ResJO.Member> users) {
            // Joins are dropped while the voice prompt is up. Otherwise the restore is posted
            // again even for an empty list, so with no users the current view just returns to the
            // play fragment after 3000 ms.
            if (!mIsVoicePromptShowing) {
                // 如果当前显示的语音提示或加入成员提示，正在自动消失，就立即移除回调，不让他消失，直接显示加入成员提示
                mHandler.removeCallbacks(mRunnable);
                // 隐藏播放语音，在显示加入成员提示
                if (users != null && users.size() > 0) {
                    mJoinPromptFragment.setData(users);
                    changeFragmentsStatus(false, true);
                }
                // 显示一段时间后消失
                mHandler.postDelayed(mRunnable, showDurationTime);
            }
        }

        @Override
        public void onTeamEnd() {
            onTeamEndOut();
        }
    };
    /**
     * Brings back the play-voice fragment and hides the join prompt; cancelled in onPause and when
     * the voice prompt opens.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            changeFragmentsStatus(true, false);
        }
    };

    @OnClick(R.id.car_nav_btn)
    void setHeadCarPositionInMapCenter() {
        if (!isTrackModel) {
            if (headCarPoint != null && headCarPoint.lat > 1.0 && headCarPoint.lng > 1.0) {
                mKartorMap.setCenter(headCarPoint);
                isTrackModel = true;
                mHeadCarNavBtn.setImageResource(R.drawable.map_head_car_follow_on);
            } else {
                ToastUtils.show(mActivity, "领队车位置获取失败");
            }
        } else {
            mHeadCarNavBtn.setImageResource(R.drawable.map_head_car_position_btn);
            isTrackModel = false;
        }
    }

    @OnClick(R.id.person_nav_btn)
    void setPersonPositionInMapCenter() {
        // Does nothing until the map has a device location.
        if (mKartorMap.getFirstDeviceLocation() != null) {
            mKartorMap.setCenter(mKartorMap.getFirstDeviceLocation());
        }
    }
    /**
     * 设置地图弹出层
     */
    private void setPopView(KartorMapMarker marker, boolean isShow) {
        // A null marker is ignored. Showing places the pop-up 25dp above the marker's position and
        // resets the other markers' shown state. The marker flag and hasPopViewShowed are kept in
        // step with the pop-up so clicks and later updates can tell it is open.
        if (marker != null) {
            mPopView.invalidate();
            mCarPlaneTv.setText(marker.getTitle());
            if (isShow) {
                mKartorMap.showPopUpInfoWindow(mPopView, marker.getLatLng(), -ViewUtils.dip2px(mActivity, 25.0f));
                KartorMapUtils.resetMarkerInfoWindowShowState(mKartorMapMarkers, marker);
                mShowPopCarTitle = marker.getTitle();
            } else {
                mKartorMap.hindPopUpInfoWindow();
                mShowPopCarTitle = null;
            }
            marker.setHasInfoWindowShowed(isShow);
            hasPopViewShowed = isShow;
        }
    }
}
