/*
 * Shows one car's home screen: a detail panel in a parallax scroll view laid over a map, with a
 * map mode that collapses the panel. onCreate reads the car id and plate from the intent and
 * builds the map, the tip module and the GPS controller. Each onResume starts GPS control for the
 * car, restarts a status polling loop that posts to a Handler every 8 s, and requests detail data
 * that fills the panel. Each status result places one car marker, converts its coordinates and
 * resolves an address. A generation counter and a stopped flag discard results from earlier
 * polling rounds, and onPause stops the loop.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.GetUserCarHomeDetailTask;
import cn.obnotra.iov.app.appserver.task.GetUserCarHomeStatusTask;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.map.KartorMap;
import cn.obnotra.iov.app.map.KartorMapStrategy;
import cn.obnotra.iov.app.map.KartorMapUtils;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.anim.ExpandAnimation;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;

import uk.co.chrisjenx.paralloid.Parallaxor;
import uk.co.chrisjenx.paralloid.views.ParallaxScrollView;

/**
 * Polling state is touched from the UI Handler and from server callbacks; mIsDataStopped and
 * mStatusGeneration are volatile so a late callback sees the latest values.
 */
public class UserCarHomeActivity extends BaseActivity {

    @InjectView(R.id.scroll_view)
    ParallaxScrollView mScrollView;
    @InjectView(R.id.car_home_map_main_layout)
    RelativeLayout mCarHomeMapMainLayout;

    @InjectView(R.id.car_home_main_layout)
    FrameLayout mCarHomeMainLayout;
    @InjectView(R.id.car_home_data_layout)
    LinearLayout mCarHomeDataLayout;
    @InjectView(R.id.car_home_inform_layout)
    LinearLayout mCarHomeInformLl;
    @InjectView(R.id.car_home_breakrule_layout)
    LinearLayout mCarHomeBreakruleLl;


    @InjectView(R.id.car_home_plate_text)
    TextView mCarHomePlateText;
    @InjectView(R.id.car_home_car_addresss_layout)
    LinearLayout mCarHomeCarAddressLayout;
    @InjectView(R.id.car_home_car_addresss_text)
    TextView mCarHomeCarAddressText;
    @InjectView(R.id.car_condition_text)
    TextView mCarConditionTv;
    @InjectView(R.id.car_home_inform_text)
    TextView mCarHomeInformTv;

    @InjectView(R.id.car_home_breakrule_text)
    TextView mCarHomeBreakruleTv;
    @InjectView(R.id.car_home_hfuel_text)
    TextView mCarHomeHfuel;

    @InjectView(R.id.car_home_track_layout)
    LinearLayout mCarHomeTrackLayout;
    @InjectView(R.id.car_home_unbind_layout)
    RelativeLayout mCarHomeUnbindLayout;

    @InjectView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;
    @InjectView(R.id.user_position_btn)
    CheckBox mUserPositionBtn;
    @InjectView(R.id.car_position_btn)
    CheckBox mCarPositionBtn;

    @InjectView(R.id.car_home_car_header_img)
    CircularImage mUserCarHomeHeaderImg;
    @InjectView(R.id.common_car_device_type_enterprise)
    ImageView mCommonCarDeviceTypeEnterprise;
    @InjectView(R.id.common_car_device_type_enterprise1)
    ImageView mCommonCarDeviceTypeEnterprise1;

    @InjectView(R.id.car_home_status_cb)
    CheckBox mCarHomeStatusCb;
    @InjectView(R.id.car_home_map_status_cb)
    CheckBox mCarHomeMapStatusCb;

    @InjectView(R.id.car_home_next_maintain_mile_text)
    TextView mCarHomeNextMaintainMileText;


    /**
     * Car position after conversion to Baidu coordinates; null until the first status with a
     * usable position arrives, and used as the navigation destination and the car-centering point.
     */
    private KartorMapLatLng mCarGeoPoint;

    @InjectView(R.id.navigate_mode_layout)
    RelativeLayout mNavigateModeLayout;

    /**
     * The plate starts from the intent and is replaced by the server plate in
     * detailSucessLayoutChange, so the violation screen gets the server value once detail has
     * loaded.
     */
    String mCarPlate;
    String mCarId;
    String mDisplayName;
    private String mBack;
    double mUserLng;
    double mUserLat;
    double mCarLng;
    double mCarLat;
    @InjectView(R.id.user_car_home_pic_v)
    CircularImage mUserCarHomePicV;

    @InjectView(R.id.send_btn)
    Button mSendBtn;
    @InjectView(R.id.map_fun_layout)
    LinearLayout mMapFunLayout;

    /**
     * Switches the data layout between loading, success and failure states; its retry callback
     * calls requestData again.
     */
    ViewTipModule mViewTipModule;
    /**
     * Copied from the detail result, and set to true in onActivityResult after a successful bind;
     * it gates map mode, car info and the unbind panel.
     */
    boolean isBind;

    private KartorMap mKartorMap;
    static final int MODE_DETAIL_VIEW = 1;
    static final int MODE_MAP_VIEW = 2;
    /**
     * Only MODE_DETAIL_VIEW and MODE_MAP_VIEW are assigned; address callbacks read it so that they
     * change the address row only in detail mode.
     */
    int mViewMode = MODE_DETAIL_VIEW;
    /**
     * These three values are captured by expandBottomPanel and read by collapseBottomPanel to
     * restore the map height, the panel height and the map target point.
     */
    int mMapParentHeight;
    int mDetailLayoutHeight;
    Point mTargetScreen;
    /**
     * Starts true and is cleared after the first centering, so the map jumps to the car only once
     * per activity instance, whatever the position buttons say.
     */
    boolean isSetCarCenter = true;
    ControlGps mControlGps;
    /**
     * Context for the car appearance bitmap; onResume replaces it each time, so every resume
     * starts a fresh load context.
     */
    private CarAppearanceImageLoader.LoadContext mLoadContext;

    /**
     * ButterKnife.inject must run before getParameter, which writes the plate TextView, and init
     * must run before onResume, which uses mControlGps and mViewTipModule.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.car_user_car_home_act);
        ButterKnife.inject(this);
        getParameter();
        setHeaderLeftTextBtn();
        setHeaderRightTextBtn(getString(R.string.main_tab_edit));

        init();
    }

    /**
     * Reads the car id, display name, plate and return message from the launching intent; the
     * title and plate shown here are replaced once detail data arrives.
     */
    void getParameter() {
        Intent intent = this.getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mDisplayName = IntentExtra.getDisplayName(intent);
        mCarPlate = IntentExtra.getCarPlate(intent);
        // Passed unchanged to the edit screen in toSetting.
        mBack = IntentExtra.getRequestMsg(intent);

        setHeaderTitle(mDisplayName);
        if (MyTextUtils.isNotEmpty(mCarPlate)) {
            mCarHomePlateText.setText(mCarPlate);
        }
    }

    /**
     * The order matters: GPS control starts for a one-item list holding this car's id, then
     * polling restarts, then the loading state is shown before the detail request fires.
     */
    @Override
    protected void onResume() {
        super.onResume();

        ArrayList<String> carIdList = new ArrayList<String>();
        carIdList.add(mCarId);
        mControlGps.stratControlGps(carIdList);

        startRequestStatusData();
        mViewTipModule.showLodingState();
        // Replaces the context made in init, so appearance images are looked up through the newest
        // context on each resume.
        mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
        requestData();
    }

    /**
     * The header image layout scrolls at half speed relative to the scroll view, which gives the
     * parallax effect.
     */
    void init() {
        if (mScrollView instanceof Parallaxor) {
            mScrollView.parallaxViewBy(mCarHomeMapMainLayout, 0.5f); //simple parallax background
        }

        mViewTipModule = new ViewTipModule(mActivity, mCarHomeMainLayout, mCarHomeDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });

        mBlockDialog = new BlockDialog(mActivity);

        initMap();
        mControlGps = new ControlGps();

        mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
    }

    /**
     * On success the bind flag is stored before detailSucessLayoutChange runs, because that method
     * branches on isBind; on failure or error the block dialog is dismissed as well.
     */
    void requestData() {
        AppServerCarService.getInstance().getUserCarHomeDetail(true, mCarId, new BaseTaskCallback<GetUserCarHomeDetailTask.ResJO.Result, Integer>() {
            @Override
            public void onSuccess(GetUserCarHomeDetailTask.ResJO.Result result) {
                isBind = result.isBind();
                mViewTipModule.showSuccessState();
                detailSucessLayoutChange(result);
            }

            @Override
            public void onFailure(Integer integer) {
                mViewTipModule.showFailState();
                mBlockDialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable) {
                mViewTipModule.showFailState();
                mBlockDialog.dismiss();
            }
        });
    }

    /**
     * Delay in milliseconds between status requests; the loop reschedules itself only from a
     * successful response.
     */
    private final static int GET_LOCATION_INTERVAL = 8000;
    private Handler mUiHandler = new Handler();
    /**
     * Set by stopGetCarLocation; a response that arrives after a stop is dropped without touching
     * the map.
     */
    volatile boolean mIsDataStopped;
    /**
     * Incremented on every start; each request captures the value, and a response whose captured
     * value is older than the current one is ignored, so two overlapping loops never both update
     * the marker.
     */
    volatile int mStatusGeneration;

    /**
     * Removes any pending run and marks the old round stopped before clearing the flag, so only
     * the new generation can reschedule. Example: resume twice quickly, generation goes 1 to 2,
     * and a late reply tagged 1 is discarded.
     */
    void startRequestStatusData() {
        stopGetCarLocation();
        mStatusGeneration++;
        mIsDataStopped = false;
        mUiHandler.post(mViewPagerPlayRunnable);
    }

    /**
     * Each run sends one status request; rescheduling happens inside the success callback, not
     * here.
     */
    Runnable mViewPagerPlayRunnable = new Runnable() {
        @Override
        public void run() {
            requestCarStatus();
        }
    };

    /**
     * Draws the car marker from a status result, centers the map when asked, loads the street
     * address, and then posts itself again after GET_LOCATION_INTERVAL.
     */
    void requestCarStatus() {
        final int generation = mStatusGeneration;
        AppServerCarService.getInstance().getUserCarStatus(true, mCarId, new BaseTaskCallback<GetUserCarHomeStatusTask.ResJO.Result, Integer>() {

            @Override
            public void onSuccess(GetUserCarHomeStatusTask.ResJO.Result result) {
                if (!mIsDataStopped && generation == mStatusGeneration) {
                    mCarLat = result.lat;
                    mCarLng = result.lng;

                    // A delay value of 1 shows a syncing text in detail mode; a later completed
                    // address lookup in this or a later round overwrites it.
                    if (result.delay == 1 && mViewMode == MODE_DETAIL_VIEW) {
                        ViewUtils.visible(mCarHomeCarAddressLayout);
                        mCarHomeCarAddressText.setText("正在同步中...");
                    }

                    // A latitude or longitude below 1 is treated as no fix: nothing is drawn and
                    // the loop retries. Example: lat 0, lng 0 skips to a retry after 8000 ms,
                    // keeping the previous marker and mCarGeoPoint.
                    if (mCarLat < 1 || mCarLng < 1) {
                        mUiHandler.postDelayed(mViewPagerPlayRunnable, GET_LOCATION_INTERVAL);
                        return;
                    }

                    // Icon choice: with GPRS on, the car image is rotated by the heading; with it
                    // off, a stop badge is overlaid as well. When no appearance bitmap is cached,
                    // the default car drawable is used in both cases.
                    final Bitmap carBitmap = CarAppearanceImageLoader.getInstance().loadImage(mLoadContext, mCarId);
                    final Drawable myCarIcon;
                    if (result.isGprsOn()) {
                        if (carBitmap == null) {
                            myCarIcon = ImageUtils.rotateImage(mActivity.getResources(), R.drawable.default_car_icon, (float) result.head);
                        } else {
                            myCarIcon = ImageUtils.rotateImage(mActivity, carBitmap, (float) result.head);
                        }
                    } else {
                        if (carBitmap == null) {
                            myCarIcon = ImageUtils.carOverLay(mActivity, R.drawable.default_car_icon, R.drawable.car_stop_ico, (float) result.head);
                        } else {
                            myCarIcon = ImageUtils.carOverLay(mActivity, carBitmap, R.drawable.car_stop_ico, (float) result.head);
                        }
                    }
                    // The conversion changes the point in place, and the fields are then
                    // overwritten with the converted values. This keeps the address lookup below
                    // consistent with its BD09_LL coordinate type.
                    mCarGeoPoint = new KartorMapLatLng(mCarLat, mCarLng);
                    KartorMapUtils.coordinateFromWgs84ToBaidu(mCarGeoPoint);
                    mCarLat = mCarGeoPoint.lat;
                    mCarLng = mCarGeoPoint.lng;

                    // Clearing first keeps exactly one car marker on the map. The anchor Y of 0.5
                    // centers the icon vertically on the point.
                    mKartorMap.clearKartorMapMarkers();
                    // 添加车辆位置的覆盖物
                    KartorMapMarker marker = new KartorMapMarker();
                    marker.setLatLng(mCarGeoPoint);
                    marker.setMarkerDrawable(myCarIcon);
                    marker.setAnchorY(0.5f);
                    mKartorMap.addOverlayItem(marker);

                    // The car button follows the car on every update; isSetCarCenter below centers
                    // once even when the button is unchecked.
                    if (mCarPositionBtn.isChecked()) {
                        mKartorMap.setCenter(mCarGeoPoint);
                    }
                    //打开地图时，调整到车辆定位居中点
                    if (isSetCarCenter) {
                        mKartorMap.setCenter(mCarGeoPoint);
                        isSetCarCenter = false;
                    }

                    // The mode is checked again when the lookup completes, because the user may
                    // have switched to map mode while it was running; empty text leaves the
                    // address row unchanged.
                    AddressLoader.getInstance().loadAddress(mCarLat, mCarLng, CoordinateType.BD09_LL, new AddressLoadingListener() {
                        @Override
                        public void onLoadingStarted(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {
                        }

                        @Override
                        public void onLoadingFailed(double lat, double lng, CoordinateType coordinateType, TextAware textAware, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(double lat, double lng, CoordinateType coordinateType, TextAware textAware, CharSequence text) {
                            if (MyTextUtils.isNotEmpty(text) && mViewMode == MODE_DETAIL_VIEW) {
                                ViewUtils.visible(mCarHomeCarAddressLayout);
                                mCarHomeCarAddressText.setText(text);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {
                        }
                    });

                    // Rescheduling happens only on this success path, after a usable position.
                    mUiHandler.postDelayed(mViewPagerPlayRunnable, GET_LOCATION_INTERVAL);
                }
            }

            // Nothing is reposted on failure or error, so polling stops until
            // startRequestStatusData runs on the next onResume.
            @Override
            public void onFailure(Integer integer) {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * Applies a detail result to the panel. The bind branch runs first and the status branch after
     * it, so an unknown status hides both status checkboxes even for a bound car.
     */
    void detailSucessLayoutChange(GetUserCarHomeDetailTask.ResJO.Result result) {
        if (isBind) {
            ViewUtils.gone(mCarHomeUnbindLayout);
            ViewUtils.visible(mCarHomeMapMainLayout);
            ViewUtils.visible(mCarHomeInformLl);
            ViewUtils.visible(mCarHomeTrackLayout);
            ViewUtils.visible(mCarHomeStatusCb);
            ViewUtils.visible(mCarHomeMapStatusCb);
        } else {
            // The unbind panel takes over the parallax role while the map layout is hidden.
            parallaxViewByView(mCarHomeUnbindLayout);
            ViewUtils.visible(mCarHomeUnbindLayout);
            ViewUtils.gone(mCarHomeMapMainLayout);
            ViewUtils.gone(mCarHomeTrackLayout);
            ViewUtils.gone(mCarHomeStatusCb);
            ViewUtils.gone(mCarHomeMapStatusCb);
        }

        // The nickname is preferred for the title and the plate is used when the nickname is
        // empty; the plate field is always overwritten.
        setHeaderTitle(MyTextUtils.isNotEmpty(result.nickname) ? result.nickname : result.plate);

        mCarHomePlateText.setText(result.plate);
        mCarPlate = result.plate;
        ImageLoaderHelper.displayAvatar(result.path, mUserCarHomePicV);
        ImageLoaderHelper.displayAvatar(result.path, mUserCarHomeHeaderImg);

        // Status "1" checks both toggles, "2" unchecks them, and any other value, including null,
        // hides them.
        if ("1".equals(result.status)) {
            mCarHomeStatusCb.setChecked(true);
            mCarHomeMapStatusCb.setChecked(true);
        } else if ("2".equals(result.status)) {
            mCarHomeStatusCb.setChecked(false);
            mCarHomeMapStatusCb.setChecked(false);
        } else {
            ViewUtils.gone(mCarHomeStatusCb);
            ViewUtils.gone(mCarHomeMapStatusCb);
        }
        if (CarInfo.isCarDeviceTypeEnterprise(result.dtype)) {
            ViewUtils.visible(mCommonCarDeviceTypeEnterprise);
            ViewUtils.visible(mCommonCarDeviceTypeEnterprise1);
        } else {
            ViewUtils.gone(mCommonCarDeviceTypeEnterprise);
            ViewUtils.gone(mCommonCarDeviceTypeEnterprise1);
        }

        // A non-empty fuel value must parse as a double; zero or a negative value gives the
        // no-trip text, for example "0" or "-1.5".
        if (MyTextUtils.isNotEmpty(result.fuel) && Double.valueOf(result.fuel) > 0) {
            String infromDesc = String.format(getString(R.string.car_inform_desc), result.fuel);
            mCarHomeInformTv.setText(infromDesc);
        } else {
            mCarHomeInformTv.setText("没有昨天的行车记录哟");
        }

        // The next maintenance mileage row shows only for a positive parsed value. Example: "1200"
        // shows the formatted text and "0" hides the row.
        if (MyTextUtils.isNotEmpty(result.maintain_mile)) {
            Double temp = Double.valueOf(result.maintain_mile);
            if (temp > 0) {
                ViewUtils.visible(mCarHomeNextMaintainMileText);
                String mileDesc = String.format(getString(R.string.car_maintain_mile_desc), result.maintain_mile);
                mCarHomeNextMaintainMileText.setText(mileDesc);
            } else {
                ViewUtils.gone(mCarHomeNextMaintainMileText);
            }
        } else {
            ViewUtils.gone(mCarHomeNextMaintainMileText);
        }


        // The violation row is always visible; empty or "0" shows the no-new-violations text and
        // any other string is put into the count text as-is.
        String violation = result.violation;
        ViewUtils.visible(mCarHomeBreakruleLl);
        if (MyTextUtils.isNotEmpty(violation) && !"0".equals(violation)) {
            String mileDesc = String.format(getString(R.string.car_break_rule_count_desc), result.violation);
            mCarHomeBreakruleTv.setText(mileDesc);
        } else {
            mCarHomeBreakruleTv.setText("当前没有新的违章");
        }

        // A "-" or empty value means there is no fuel-consumption data; otherwise the value is
        // shown with a litres per 100 km suffix.
        if ("-".equals(result.hfuel) || MyTextUtils.isEmpty(result.hfuel)) {
            mCarHomeHfuel.setText("暂不支持该车型油耗信息");
        } else {
            mCarHomeHfuel.setText(result.hfuel + " 升/100公里");
        }

        mCarConditionTv.setText("车况详情");
    }

    /**
     * Applies the same half-speed parallax to any view, and does nothing if the scroll view does
     * not implement Parallaxor.
     */
    void parallaxViewByView(View targetView) {
        if (mScrollView instanceof Parallaxor) {
            mScrollView.parallaxViewBy(targetView, 0.5f);
        }
    }

    /**
     * The map is built on the activity's fragment manager and the device location layer is turned
     * off. The device location listener still records the user position and follows it while the
     * user button is checked.
     */
    void initMap() {
        mKartorMap = KartorMap.create(getFragmentManager());
        mKartorMap.showDeviceLocation(false);
        mMapTrafficSwitchButton.setMapManager(mKartorMap);

        mKartorMap.addDeviceLocationListener(new KartorMapStrategy.OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(KartorMapLatLng latLng) {
                mUserLat = latLng.lat;
                mUserLng = latLng.lng;
                if (mUserPositionBtn.isChecked() && mKartorMap != null) {
                    mKartorMap.setCenter(latLng);
                }
            }
        });
    }


    //车设置
    @OnClick(R.id.header_right_text_btn)
    void toSetting() {
        // Opens car editing with the id, the intent's return message and the page info.
        ActivityNav.car().startEditCar(mActivity, mCarId, mBack, mPageInfo);
    }

    /**
     * Leaves map mode: the map controls are hidden and the address row is shown again if it has
     * text. The panel collapse relies on sizes saved by expandBottomPanel.
     */
    @OnClick(R.id.car_home_map_status_cb)
    void showDetail() {
        mViewMode = MODE_DETAIL_VIEW;

        ViewUtils.gone(mMapFunLayout);
        ViewUtils.gone(mNavigateModeLayout);

        if (MyTextUtils.isNotEmpty(mCarHomeCarAddressText.getText())) {
            ViewUtils.visible(mCarHomeCarAddressLayout);
        }

        collapseBottomPanel();
    }

    //用户位置居中
    @OnClick(R.id.user_position_btn)
    void toUserCenter() {
        // The two position buttons are kept mutually exclusive by unchecking the other one; the
        // chosen one centers only when it ends up checked.
        mCarPositionBtn.setChecked(false);
        if (mUserPositionBtn.isChecked()) {
            mKartorMap.setCenter(mKartorMap.getFirstDeviceLocation());
        }
    }

    //车位置居中
    @OnClick(R.id.car_position_btn)
    void toCarCenter() {
        // The status loop also keeps centering on the car while this button stays checked.
        mUserPositionBtn.setChecked(false);
        if (mCarPositionBtn.isChecked()) {
            mKartorMap.setCenter(mCarGeoPoint);
        }
    }

    //进入车聊天室
    @OnClick(R.id.send_btn)
    void toCarChat() {
        // Opening the chat is two chained requests, the car's group with type "2" and then that
        // group's info and members; the block dialog stays up until one of them ends.
        mBlockDialog.show();
        GroupWebService.getInstance().getGroup(true, mCarId,
                "2", new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyParams, GetGroupTask.ResJO resJO) {
                        requestGroupMembersInfo(resJO.result.gid);
                    }

                    @Override
                    public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyParams, GetGroupTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    /**
     * The super calls run first so the base callback handles each result before the dialog is
     * dismissed; chat opens only on success, with the group id from the first request.
     */
    void requestGroupMembersInfo(final String groupId) {
        GroupWebService.getInstance().getGroupInfoAndMember(true, groupId, new GetGroupInfoAndMemberTaskCallback() {
            @Override
            public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                mBlockDialog.dismiss();
                ActivityNav.chat().startCarChat(mActivity, groupId, mCarId, mPageInfo);
            }

            @Override
            public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                super.onFailure(queryParams, bodyParams, result);
                mBlockDialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mBlockDialog.dismiss();
            }
        });
    }

    //车况详情
    @OnClick(R.id.car_condition_layout)
    void toCarCondition() {
        // Logs a statistics event and then opens car condition for this car.
        KartorStatsAgent.onEvent(mActivity, "030105");
        ActivityNav.car().startCarCondition(mActivity, mCarId, mPageInfo);
    }

    @OnClick(R.id.car_home_track_layout)
    void toCarCirle() {
        ActivityNav.car().startCarCircleManage(mActivity, mCarId, mPageInfo);
    }

    //进入地图模式
    @OnClick(R.id.car_home_status_cb)
    void doOpenMap() {
        // An unbound car goes to the bind-device screen instead; 2008 is the request code checked
        // in onActivityResult.
        if (isBind) {
            mViewMode = MODE_MAP_VIEW;
            ViewUtils.gone(mSendBtn);
            ViewUtils.gone(mCarHomeCarAddressLayout);
            ViewUtils.visible(mMapFunLayout);
            ViewUtils.visible(mNavigateModeLayout);

            expandBottomPanel();
        } else {
            //跳转绑定设备页面
            ActivityNav.car().startBindCarDevice(mActivity, mCarId, 2008, mPageInfo);
        }
    }

    //启动导航
    @OnClick(R.id.car_home_car_addresss_text)
    void startToNavigator() {
        launchNavigator();
    }


    //行车记录
    @OnClick(R.id.car_home_account_layout)
    void toAccount() {
        ActivityNav.car().startCarEvent(mActivity, mCarId, mPageInfo);
    }

    //车辆资讯
    @OnClick(R.id.car_home_inform_layout)
    void toCarInform() {
        KartorStatsAgent.onEvent(mActivity, "050105");
        if (isBind) {
            ActivityNav.car().startCarInform(mActivity, mCarId, mPageInfo);
        } else {
            CarPromptUtils.showNoCarDeviceDialog(mActivity, mCarId);
        }
    }

    //违章查询
    @OnClick(R.id.car_home_breakrule_layout)
    void toBreakRule() {
        KartorStatsAgent.onEvent(mActivity, "040105");
        ActivityNav.car().startCarBreakRule(mActivity, mCarPlate, mCarId, mPageInfo);
    }

    @OnClick(R.id.car_home_unbind_layout)
    void toNewCarCondition() {
        if (isBind) {
            ActivityNav.car().startDetailInCarCondition(mActivity, mCarId, mPageInfo);
        } else {
            CarPromptUtils.showNoCarDeviceDialog(mActivity, mCarId);
        }
    }

    /**
     * 启动百度导航
     */
    private void launchNavigator() {
        // Navigation starts from the first device location, so nothing is launched until the map
        // has one and the car point is known. The car point is the destination.
        if (mKartorMap == null || mKartorMap.getFirstDeviceLocation() == null || mCarGeoPoint == null) {
            ToastUtils.show(mActivity, "定位失败，请稍后再试");
            return;
        }
        KartorMap.startBaiduNavi(mActivity, mKartorMap.getFirstDeviceLocation(), mCarGeoPoint);
    }

    /**
     * Duration in milliseconds of both the expand and the collapse animations.
     */
    int mBottomPanelSwitchAnimDuration = 400;

    /**
     * Scrolls to the top and records the current map height, panel height and map target point
     * before the map is stretched to fill the parent, so collapse can restore them.
     */
    void expandBottomPanel() {
        mScrollView.scrollTo(0, 0);
        mMapParentHeight = mCarHomeMapMainLayout.getHeight();
        mDetailLayoutHeight = mScrollView.getHeight();
        mTargetScreen = mKartorMap.getTargetScreen();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mCarHomeMapMainLayout.setLayoutParams(lp);

        //详情层坐标设置
        Animation detailAnim = new ExpandAnimation(mScrollView, mScrollView.getHeight(), 0);
        // After the panel shrinks to 0, the target point moves down by half the height the map
        // gained, less 42 dp. Example: old 600 px, new 1200 px, 42 dp = 126 px, gives (1200 - 126
        // - 600) / 2 = 237 px, using integer division.
        detailAnim.setDuration(mBottomPanelSwitchAnimDuration);
        detailAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                int excursionY = (mCarHomeMapMainLayout.getHeight() - ViewUtils.dip2px(mActivity, 42) - mMapParentHeight) / 2;
                mKartorMap.setTargetScreen(new Point(mTargetScreen.x, mTargetScreen.y + excursionY));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mScrollView.startAnimation(detailAnim);
    }

    /**
     * Grows the panel back to its saved height. Only when the animation ends are the map height
     * and target point restored and the send button shown again.
     */
    void collapseBottomPanel() {
        Animation detailAnim = new ExpandAnimation(mScrollView, 0, mDetailLayoutHeight);
        detailAnim.setDuration(mBottomPanelSwitchAnimDuration);
        detailAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mMapParentHeight);
                mCarHomeMapMainLayout.setLayoutParams(lp);
                mKartorMap.setTargetScreen(mTargetScreen);

                ViewUtils.visible(mSendBtn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mScrollView.startAnimation(detailAnim);
    }


    /**
     * Stopping polling here, together with the generation check, means results that arrive while
     * paused do not redraw the map; GPS control restarts in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopGetCarLocation();
        mControlGps.stopControlGps();
    }

    @Override
    protected void onBackBtnClick() {
        backEvent();
    }

    @Override
    public void onBackPressed() {
        backEvent();
    }

    /**
     * Back from map mode on a bound car returns to detail mode; any other case closes the screen.
     * The header back button and the system back key both come here.
     */
    void backEvent() {
        if (mViewMode == MODE_MAP_VIEW && isBind) {
            showDetail();
        } else {
            finish();
        }
    }

    /**
     * Setting the flag makes in-flight responses be ignored, and removing callbacks cancels any
     * run that is already queued.
     */
    void stopGetCarLocation() {
        mIsDataStopped = true;
        mUiHandler.removeCallbacks(mViewPagerPlayRunnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful bind, a non-empty "card" extra marks the car bound and shows the map.
        // onResume runs after this callback, so the next detail request applies the full layout.
        switch (requestCode) {
            case 2008:
                if (resultCode == Activity.RESULT_OK) {
                    String card = data.getExtras().getString("card");
                    if (MyTextUtils.isNotEmpty(card)) {
                        ViewUtils.gone(mCarHomeUnbindLayout);
                        ViewUtils.visible(mCarHomeMapMainLayout);
                        isBind = true;
                    }
                }
                break;
            default:
                break;
        }
    }

}
