/*
 * Shows another car's details (plate, owner nickname, model, fuel use, avatars, enterprise
 * badges), fetched by the car id and group id in the launching intent. When the car is bound and
 * its GPS right is on, it also polls the car's position, draws a rotated car marker on the map and
 * shows a looked-up street address. Control runs onCreate → getParameter → requestData →
 * detailSucessLayoutChange, which posts mViewPagerPlayRunnable; requestCarStatus then reposts it
 * after each handled response until stopGetCarLocation sets mIsDataStopped. The map is framed
 * around car and device once, from whichever of the device-location listener or the status
 * callback sees both points first. expandBottomPanel saves heights and a map target point that
 * collapseBottomPanel later restores.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.GetOtherCarDetailTask;
import cn.obnotra.iov.app.appserver.task.GetOtherCarStatusTask;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.map.KartorMap;
import cn.obnotra.iov.app.map.KartorMapStrategy;
import cn.obnotra.iov.app.map.KartorMapUtils;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.anim.ExpandAnimation;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.cstonline.kartor3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.List;

public class OtherCarHomeActivity extends BaseActivity {

    /**
     * Polling delay in milliseconds: 1000 * 8 = 8000, so the next status request is queued about 8
     * seconds after each handled response.
     */
    private static final int GET_LOCATION_INTERVAL = 1000 * 8;

    String mCarId = "";
    String mCarPlate = "";
    String mGroupId = "";
    /**
     * 1 is the detail view set by showDetail and 2 the full map view set by doOpenMap; the loaded
     * address is only shown while this is 1.
     */
    int mViewMode = 1;
    private String mCarAvatarPath;

    ViewTipModule mViewTipModule;

    @InjectView(R.id.other_car_home_main_layout)
    FrameLayout mOtherCarHomeMainLayout;

    @InjectView(R.id.sliding_layout)
    LinearLayout mSlidingLayout;

    @InjectView(R.id.top_content)
    RelativeLayout mTopContent;

    @InjectView(R.id.car_home_default_img)
    ImageView mCarHomeDefaultImg;

    @InjectView(R.id.car_other_home_header_img)
    CircularImage mCarOtherHomeHeaderImg;//车主头像

    @InjectView(R.id.car_home_plate_text)
    TextView mCarHomePlateText;//车牌号

    @InjectView(R.id.car_other_home_pic_v)
    CircularImage mCarOtherHomePicV;//车头像

    @InjectView(R.id.car_home_user_nickname)
    TextView mCarHomeUserNickname;//车主昵称

    @InjectView(R.id.car_home_model)
    TextView mCarHomeModel;//车型

    @InjectView(R.id.car_home_hfuel)
    TextView mCarHomeHfuel;//百公里油耗

    @InjectView(R.id.common_car_device_type_enterprise)
    ImageView mCommonCarDeviceTypeEnterprise;//企业版
    @InjectView(R.id.common_car_device_type_enterprise1)
    ImageView mCommonCarDeviceTypeEnterprise1;//企业版

    @InjectView(R.id.car_home_map_main_layout)
    RelativeLayout mCarHomeMapMainLayout;//地图主布局

    @InjectView(R.id.map_fun_layout)
    LinearLayout mMapFunLayout;//按钮布局

    @InjectView(R.id.user_position_btn)
    CheckBox mUserPositionBtn;//定位按钮

    @InjectView(R.id.car_home_car_addresss_layout)
    LinearLayout mCarHomeCarAddressLayout;//车位置

    @InjectView(R.id.car_home_car_addresss_text)
    TextView mCarHomeCarAddressText;//车地址

    @InjectView(R.id.car_position_btn)
    CheckBox mCarPositionBtn;//车定位按钮

    @InjectView(R.id.navigate_mode_layout)
    RelativeLayout mNavigateModeLayout;//导航

    @InjectView(R.id.other_home_open_map)
    View mOtherHomeOpenMapV;//打开地图

    @InjectView(R.id.scroll_view)
    ScrollView mScrollView;
    /**
     * Saved by expandBottomPanel before the map is resized, and read back by collapseBottomPanel
     * to undo the resize.
     */
    int mMapParentHeight;
    int mDetailLayoutHeight;
    Point mTargetScreen;

    @InjectView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;

    CarBasicEntity mCarBasicInfo;

    private KartorMap mKartorMap;

    /**
     * Volatile so a status callback sees the latest stop request; when true, an arriving response
     * is dropped and the runnable is not reposted.
     */
    volatile boolean mIsDataStopped;

    private Handler mUiHandler = new Handler();

    double mCarLat;
    double mCarLng;
    /**
     * Set once the map has been framed around car and device, so later location updates only move
     * the centre or marker and never reframe.
     */
    boolean isFrameed;

    /**
     * Car position after conversion to Baidu coordinates; stays null until the first status with
     * usable coordinates arrives.
     */
    KartorMapLatLng mCarGeoPoint;

    private CarAppearanceImageLoader.LoadContext mLoadContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_other_car_home_act);
        ButterKnife.inject(this);
        getParameter();
        setHeaderLeftTextBtn();

        mKartorMap = KartorMap.create(getFragmentManager());
        // Device location must be shown for getFirstDeviceLocation to have a value, which
        // centring, framing and navigation all depend on.
        mKartorMap.showDeviceLocation(true);

        mMapTrafficSwitchButton.setMapManager(mKartorMap);

        mKartorMap.addDeviceLocationListener(new KartorMapStrategy.OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(KartorMapLatLng geoPoint) {
                // Follows the user's own position on each device update only while the
                // user-position checkbox is checked.
                if (mUserPositionBtn.isChecked()) {
                    mKartorMap.setCenter(mKartorMap.getFirstDeviceLocation());
                }
                // Mirrors the framing in requestCarStatus: if the car point came first, this
                // device update completes the pair and frames both.
                if (!isFrameed && mCarGeoPoint != null) {
                    List<KartorMapLatLng> frameGpList = new ArrayList<>();
                    frameGpList.add(mCarGeoPoint);
                    frameGpList.add(mKartorMap.getFirstDeviceLocation());
                    mKartorMap.frameMap(KartorMapUtils.getMapRange(frameGpList));
                    isFrameed = true;
                }
            }
        });

        mKartorMap.setOnMapViewTouchListener(new KartorMapStrategy.OnMapViewTouchListener() {
            @Override
            public void onTouch(MotionEvent ev) {
                // Touching the map switches the panels to map layout but leaves mViewMode
                // unchanged, so a later address result can still show the address bar.
                ViewUtils.gone(mSlidingLayout);
                ViewUtils.visible(mMapFunLayout);
                ViewUtils.visible(mNavigateModeLayout);
            }
        });

        // The module's getData callback reruns requestData, so each request it triggers repeats
        // the same detail query.
        mViewTipModule = new ViewTipModule(mActivity, mOtherCarHomeMainLayout, mTopContent, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });

        // Per-activity context passed to loadImage on every status update to fetch this car's
        // appearance bitmap.
        mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
    }

    void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mCarPlate = IntentExtra.getCarPlate(intent);
        mGroupId = IntentExtra.getGroupId(intent);

        // The title is set from the intent plate at once, before the detail response supplies its
        // own plate.
        setHeaderTitle(mCarPlate);//标题

        // With an empty car id no request is made and the page keeps its initial state.
        if (MyTextUtils.isNotEmpty(mCarId)) {
            requestData();
        }
    }

    /**
     * A success fills the layout before switching to the success state; a failure code and a
     * thrown error both show the same fail state.
     */
    void requestData() {//请求该车详情
        AppServerCarService.getInstance().getOtherCarDetail(true, mCarId, mGroupId, new BaseTaskCallback<GetOtherCarDetailTask.ResJO.Result, Integer>() {
            @Override
            public void onSuccess(GetOtherCarDetailTask.ResJO.Result data) {
                detailSucessLayoutChange(data);
                mViewTipModule.showSuccessState();
            }

            @Override
            public void onFailure(Integer retCode) {
                mViewTipModule.showFailState();
            }

            @Override
            public void onError(Throwable e) {
                mViewTipModule.showFailState();
            }
        });
    }

    void detailSucessLayoutChange(GetOtherCarDetailTask.ResJO.Result carDetailResult) {
        mCarAvatarPath = carDetailResult.path;
        ImageLoaderHelper.displayAvatar(mCarAvatarPath, mCarOtherHomePicV);
        ImageLoaderHelper.displayAvatar(mCarAvatarPath, mCarOtherHomeHeaderImg);
        mCarHomePlateText.setText(carDetailResult.plate);
        mCarHomeUserNickname.setText(carDetailResult.owernick);
        mCarHomeModel.setText(carDetailResult.model);
        // "-" marks missing fuel data; any other value gets the unit appended, so "7.5" is shown
        // as "7.5 升/100公里".
        if ("-".equals(carDetailResult.hfuel)) {
            mCarHomeHfuel.setText("暂不支持该车型油耗信息");
        } else {
            mCarHomeHfuel.setText(carDetailResult.hfuel + " 升/100公里");
        }

        // The map and polling appear only when the car is bound and its GPS right is on; otherwise
        // a default image replaces the map.
        if (carDetailResult.isBind() && carDetailResult.rights.isGPSOn()) {
            ViewUtils.visible(mCarHomeMapMainLayout);
            ViewUtils.gone(mCarHomeDefaultImg);

            // Cancelling first keeps a reload from starting a second polling chain; the flag must
            // then be cleared, or the first response would be dropped.
            stopGetCarLocation();

            mIsDataStopped = false;
            mUiHandler.post(mViewPagerPlayRunnable);
        } else {
            ViewUtils.gone(mCarHomeMapMainLayout);
            ViewUtils.visible(mCarHomeDefaultImg);
            // Removing the listener stops the open-map view from switching to map mode when there
            // is no map to show.
            mOtherHomeOpenMapV.setOnClickListener(null);
        }
        // Both badge views are always shown or hidden together.
        if (CarInfo.isCarDeviceTypeEnterprise(carDetailResult.dtype)) {
            ViewUtils.visible(mCommonCarDeviceTypeEnterprise);
            ViewUtils.visible(mCommonCarDeviceTypeEnterprise1);
        } else {
            ViewUtils.gone(mCommonCarDeviceTypeEnterprise);
            ViewUtils.gone(mCommonCarDeviceTypeEnterprise1);
        }
    }

    /**
     * Posting and removeCallbacks both use this one instance, which is what lets
     * stopGetCarLocation cancel a queued poll.
     */
    Runnable mViewPagerPlayRunnable = new Runnable() {//获取车的位置信息
        @Override
        public void run() {
            requestCarStatus();
        }
    };

    void requestCarStatus() {
        AppServerCarService.getInstance().getOtherCarStatus(true, mCarId, mGroupId,
                new BaseTaskCallback<GetOtherCarStatusTask.ResJO.Result, Integer>() {
                    @Override
                    public void onSuccess(GetOtherCarStatusTask.ResJO.Result result) {
                        // A response that arrives after stopGetCarLocation ends the chain here,
                        // with no repost.
                        if (!mIsDataStopped) {
                            {
                                // Coordinates below 1 are treated as no fix: a result with lat 0,
                                // lng 0 leaves marker and address untouched and only queues the
                                // next poll.
                                if (result.lat < 1 || result.lng < 1) {
                                    mUiHandler.postDelayed(mViewPagerPlayRunnable, GET_LOCATION_INTERVAL);
                                    return;
                                }

                                mCarLat = result.lat;
                                mCarLng = result.lng;

                                // Without a cached appearance bitmap the default car icon is used;
                                // either image is rotated by result.head so the marker points
                                // along the heading.
                                Bitmap bm = CarAppearanceImageLoader.getInstance().loadImage(mLoadContext, mCarId);
                                Drawable icon = null;
                                if (bm == null) {
                                    icon = ImageUtils.rotateImage(mActivity.getResources(), R.drawable.default_car_icon, (float) result.head);
                                } else {
                                    icon = ImageUtils.rotateImage(mActivity, bm, (float) result.head);
                                }

                                // The raw coordinates are converted to Baidu coordinates, then
                                // read back so mCarLat and mCarLng hold the converted values used
                                // for the address and navigation.
                                mCarGeoPoint = new KartorMapLatLng(mCarLat, mCarLng);
                                KartorMapUtils.coordinateFromWgs84ToBaidu(mCarGeoPoint);
                                mCarLat = mCarGeoPoint.lat;
                                mCarLng = mCarGeoPoint.lng;

                                // All markers are cleared first, so at most one car marker is on
                                // the map after each update.
                                mKartorMap.clearKartorMapMarkers();
                                KartorMapMarker marker = new KartorMapMarker();
                                marker.setLatLng(mCarGeoPoint);
                                marker.setMarkerDrawable(icon);
                                // Anchor 0.5 on Y centres the icon vertically on the car point
                                // instead of at its bottom edge.
                                marker.setAnchorY(0.5f);
                                mKartorMap.addOverlayItem(marker);

                                if (mCarPositionBtn.isChecked()) {
                                    mKartorMap.setCenter(mCarGeoPoint);
                                }
                                // Frames here if the device location is already known; otherwise
                                // the device-location listener does it later.
                                if (!isFrameed && mKartorMap.getFirstDeviceLocation() != null) {
                                    List<KartorMapLatLng> frameGpList = new ArrayList<>();
                                    frameGpList.add(mCarGeoPoint);
                                    frameGpList.add(mKartorMap.getFirstDeviceLocation());
                                    mKartorMap.frameMap(KartorMapUtils.getMapRange(frameGpList));
                                    isFrameed = true;
                                }

                                // BD09_LL matches the converted coordinates; a failed or cancelled
                                // lookup does nothing, so the address bar keeps its previous text.
                                AddressLoader.getInstance().loadAddress(mCarLat, mCarLng, CoordinateType.BD09_LL, new AddressLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(double lat, double lng, CoordinateType type, TextAware aware) {
                                    }

                                    @Override
                                    public void onLoadingFailed(double lat, double lng, CoordinateType type, TextAware aware, FailReason failReason) {
                                    }

                                    @Override
                                    public void onLoadingComplete(double lat, double lng, CoordinateType type, TextAware aware, CharSequence text) {
                                        // The address is only shown in detail mode, so results
                                        // arriving while the map is open do not bring back the
                                        // address bar.
                                        if (MyTextUtils.isNotEmpty(text) && mViewMode == 1) {
                                            ViewUtils.visible(mCarHomeCarAddressLayout);
                                            mCarHomeCarAddressText.setText(text);
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(double lat, double lng, CoordinateType type, TextAware aware) {
                                    }
                                });
                                // Reposting happens only on the success path; onFailure and
                                // onError do nothing, so one failed request ends polling until
                                // details are reloaded.
                                mUiHandler.postDelayed(mViewPagerPlayRunnable, GET_LOCATION_INTERVAL);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer retCode) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    @OnClick(R.id.car_other_home_pic_v)
    void onCarAvatarClick() {
        // Opens the avatar viewer with the path saved from the last detail response, which is null
        // before that response.
        ActivityNav.user().startAvatarView(mActivity, mCarAvatarPath, false, mPageInfo);
    }

    @OnClick(R.id.car_home_default_img)
    void showDetail() {//车详情
        mViewMode = 1;
        ViewUtils.visible(mSlidingLayout);
        ViewUtils.gone(mMapFunLayout);
        ViewUtils.gone(mNavigateModeLayout);
        // The address bar is only brought back if an address has already been loaded.
        if (MyTextUtils.isNotEmpty(mCarHomeCarAddressText.getText())) {
            ViewUtils.visible(mCarHomeCarAddressLayout);
        }
        collapseBottomPanel();
    }

    @OnClick(R.id.other_home_open_map)//打开地图
    void doOpenMap() {
        mViewMode = 2;
        ViewUtils.gone(mSlidingLayout);
        ViewUtils.gone(mCarHomeCarAddressLayout);
        ViewUtils.visible(mMapFunLayout);
        ViewUtils.visible(mNavigateModeLayout);
        expandBottomPanel();
    }

    /**
     * Without a device fix only a toast is shown; otherwise the car checkbox is cleared so at most
     * one follow mode stays on.
     */
    @OnClick(R.id.user_position_btn)
    void toUserCenter() {
        if (mKartorMap.getFirstDeviceLocation() == null) {
            ToastUtils.show(mActivity, "暂无定位信息，请稍等");
        } else {
            mCarPositionBtn.setChecked(false);
            if (mUserPositionBtn.isChecked()) {
                mKartorMap.setCenter(mKartorMap.getFirstDeviceLocation());
            }
        }
    }

    @OnClick(R.id.car_position_btn)
    void carCenter() {
        // Clearing the user checkbox keeps the two follow modes exclusive; the map centres on the
        // car only when this box ends up checked.
        mUserPositionBtn.setChecked(false);
        if (mCarPositionBtn.isChecked()) {
            mKartorMap.setCenter(mCarGeoPoint);
        }
    }

    @OnClick(R.id.go)
    void startToNavigator() {
        launchNavigator();
    }

    /**
     * Duration in milliseconds shared by the expand and collapse animations.
     */
    int mBottomPanelSwitchAnimDuration = 400;

    /**
     * Saves the map height, detail height and map target point before the map is stretched, then
     * shrinks the scroll view from its height to 0.
     */
    void expandBottomPanel() {
        // Scrolling to the top first means the panel collapses from its start and not from a
        // scrolled position.
        mScrollView.scrollTo(0, 0);

        mMapParentHeight = mCarHomeMapMainLayout.getHeight();
        mDetailLayoutHeight = mScrollView.getHeight();
        mTargetScreen = mKartorMap.getTargetScreen();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mCarHomeMapMainLayout.setLayoutParams(lp);

        Animation detailAnim = new ExpandAnimation(mScrollView, mDetailLayoutHeight, 0);
        detailAnim.setDuration(mBottomPanelSwitchAnimDuration);
        detailAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Moves the target point down by half the height the map gained, less 42dp; e.g.
                // map 300px growing to 900px with 42dp = 126px gives (900 - 126 - 300) / 2 = 237.
                int excursionY = (mCarHomeMapMainLayout.getHeight() - ViewUtils.dip2px(mActivity, 42) - mMapParentHeight) / 2;
                mKartorMap.setTargetScreen(new Point(mTargetScreen.x, mTargetScreen.y + excursionY));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mScrollView.startAnimation(detailAnim);
    }

    void collapseBottomPanel() {
        // Uses the heights and target point saved by the last expandBottomPanel call. Does nothing
        // if the panel was never expanded.
        if (mTargetScreen == null) {
            return;
        }
        // Grows the scroll view from 0 back to the saved height, the reverse of the expand
        // animation.
        Animation detailAnim = new ExpandAnimation(mScrollView, 0, mDetailLayoutHeight);
        detailAnim.setDuration(mBottomPanelSwitchAnimDuration);
        detailAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The map is restored to its saved height and target point only after the
                // animation ends, so it stays full size while the panel grows.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, mMapParentHeight);
                mCarHomeMapMainLayout.setLayoutParams(lp);
                mKartorMap.setTargetScreen(mTargetScreen);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mScrollView.startAnimation(detailAnim);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops whenever the activity is paused.
        stopGetCarLocation();
    }

    void stopGetCarLocation() {
        // The flag stops a request already in flight from reposting, and removeCallbacks drops a
        // poll still queued in the handler.
        mIsDataStopped = true;
        mUiHandler.removeCallbacks(mViewPagerPlayRunnable);
    }

    private void launchNavigator() {
        // Navigation needs the device's own position as start point; the destination is the last
        // converted car position, which stays 0, 0 until a usable status arrives.
        if (mKartorMap == null || mKartorMap.getFirstDeviceLocation() == null) {
            ToastUtils.show(mActivity, "定位失败，请稍后再试");
        } else {
            KartorMap.startBaiduNavi(mActivity, mKartorMap.getFirstDeviceLocation(), new KartorMapLatLng(mCarLat, mCarLng));
        }
    }
}
