/*
 * Drives a profile screen that shows the signed-in user's header, their car list and a column of
 * menu entries, and opens other screens or web pages when those entries are tapped. Feature flags
 * read in onCreate decide which entries onCreateView and updateUserView show. Each resume or
 * unhide shows the locally stored user info at once and fires web requests for cars, the score
 * flag and the profile; their callbacks redraw the matching views. Car rows are read from local
 * data on an AsyncTask that hands its result back through mHandler, and two flags keep at most one
 * read running and coalesce requests that arrive meanwhile.
 */
package cn.obnotra.iov.app.home;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.KartorApplication;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.mainmenu.RescueSelectCarActivity;
import cn.obnotra.iov.app.messages.controller.manager.AppNotificationManager;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.Tools;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.obnotra.iov.app.webapi.task.GetLibaoScoreTask;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;
import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32;
import cn.obnotra.iov.app.webapi.task.GetMyScoreTask;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.widget.CarHeadView;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.app.widget.ListViewNoVScroll;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class MyMenuFragment extends BaseFragment {
    @InjectView(R.id.user_avatar_icon)
    ImageView               mUserAvatarIcon;
    @InjectView(R.id.add_car)
    FullHorizontalButton    mAddCar;
    @InjectView(R.id.user_nickname)
    TextView                mUserNickName;
    @InjectView(R.id.user_kartor_no)
    TextView                mUserKartorNo;
    @InjectView(R.id.about)
    FullHorizontalButton    aboutBtn;
    @InjectView(R.id.my_car_list_view)
    ListViewNoVScroll mCarListView;
    @InjectView(R.id.car_list_divide_line)
    View mCarListDivideLine;
    @InjectView(R.id.beans)
    FullHorizontalButton mLibaoScroe;
    @InjectView(R.id.scores)
    FullHorizontalButton mScore;
    @InjectView(R.id.common_info)
    FullHorizontalButton mCommonInfo;
    @InjectView(R.id.order)
    FullHorizontalButton morder;
    @InjectView(R.id.collection)
    FullHorizontalButton mCollection;
    @InjectView(R.id.service_call_rescue)
    FullHorizontalButton rescueBtn;
    @InjectView(R.id.bbs_layout)
    LinearLayout mBbsLayout;
    @InjectView(R.id.store_view_area)
    LinearLayout   mMallLayout;

    /**
     * The score flag saved in preferences must equal this value for the score entry to show. Any
     * other stored value, including the default "0", hides it.
     */
    public static final String ALREADY_GET_SCORE = "1";

    /**
     * Copied from ProductConfigs in onCreate and read later by onCreateView and the update
     * methods. They stay false until onCreate runs.
     */
    private boolean mIsFunctionRescueEnabled = false;
    private boolean mIsFunctionMallEnabled = false;
    private boolean mIsFunctionBBSEnabled = false;
    private boolean mIsFunctionScoreEnabled = false;
    private boolean mIsFunctionCommonInfoEnabled = false;
    /**
     * Set from local user data in loadData and again when the profile request succeeds.
     * isShowMyScore and updateUserView dereference it, so they rely on loadData having set it
     * first.
     */
    private UserInfo    mUserInfo;
    private ArrayList<CarInfo> carList;
    private GetMyCarTask       mGetMyCarTask;
    /**
     * True from the moment a car read starts until the handler has drawn its result. While it is
     * set, new read requests only raise mNeedUpdateDataAfterThisUpdate.
     */
    private boolean isCarInfoUpdating = false;
    /**
     * Records that a read was requested while one was running, so exactly one more read runs
     * afterwards however many requests came in.
     */
    private boolean mNeedUpdateDataAfterThisUpdate = false;

    private CarListAdapter mCarListAdapter;

    protected BlockDialog mBlockDialog;

    private final int MESSAGE_UPDATE_LIST = 1;
    /**
     * Built with the no-argument constructor, this handler is tied to the looper of the thread
     * that creates the fragment. The list redraw posted from the background task therefore runs
     * there, not on the worker thread.
     */
    private Handler mHandler  = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_UPDATE_LIST) {
                updateCarListView();
                // The busy flag is cleared only after the redraw, so the pending request below
                // really starts a new task. Example: two requests arrive during one read; both
                // only set the pending flag, and after this message exactly one new read runs.
                isCarInfoUpdating = false;
                if (mNeedUpdateDataAfterThisUpdate) {
                    mNeedUpdateDataAfterThisUpdate = false;
                    updateMyCarInfoFromDB();
                }
            }
        }
    };

    /**
     * Reads the current user's cars from local data off the UI thread, stores them in the shared
     * carList and signals the handler. It returns nothing because the result travels through the
     * field and the message.
     */
    private class GetMyCarTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            AppHelper appHelper = getAppHelper();
            carList = appHelper.getCarData().getMyCarList(getUserId());
            mHandler.sendEmptyMessage(MESSAGE_UPDATE_LIST);
            return null;
        }
    }

    private SharedPreferences mScoreSP;

    /**
     * Kept as a field so the same instance can be registered in onResume and unregistered in
     * onPause. Each app update notification re-checks the tips dot on the about entry.
     */
    private AppNotificationManager.AppChangeListener mAppChangeListener =
            new AppNotificationManager.AppChangeListener() {
                @Override
                public void onAppUpdate() {
                    showTipsDot();
                }
            };
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsFunctionRescueEnabled = ProductConfigs.getInstance().funcEnabledRescue();
        mIsFunctionBBSEnabled = ProductConfigs.getInstance().funcEnabledBBS();
        mIsFunctionMallEnabled = ProductConfigs.getInstance().funcEnabledMall();
        mIsFunctionScoreEnabled = ProductConfigs.getInstance().funcEnabledScore();
        mIsFunctionCommonInfoEnabled = ProductConfigs.getInstance().funcEnabledCommonInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Inflation and injection must come before the visibility calls, which use the injected
        // fields. The order and collection entries both follow the mall flag.
        View view = inflater.inflate(R.layout.home_my_fragment, container, false);
        ButterKnife.inject(this, view);
        mBlockDialog = new BlockDialog(mActivity);
        rescueBtn.setVisibility(mIsFunctionRescueEnabled ? View.VISIBLE : View.GONE);
        mBbsLayout.setVisibility(mIsFunctionBBSEnabled ? View.VISIBLE : View.GONE);
        morder.setVisibility(mIsFunctionMallEnabled ? View.VISIBLE : View.GONE);
        mCollection.setVisibility(mIsFunctionMallEnabled ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        startGetAppListener();
        showTipsDot();
        updateMyCarInfoFromDB();
        loadData();
    }
    @Override
    public void onPause() {
        super.onPause();
        endGetAppListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a car read still in progress when the fragment is destroyed; a message the task
        // has already posted can still reach the handler.
        if (mGetMyCarTask != null) {
            mGetMyCarTask.cancel(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched by show and hide get no onResume call, so becoming visible repeats
        // the tips dot check and loadData here. The car list then refreshes through loadData's car
        // callback.
        if (!hidden) {
            showTipsDot();
            loadData();
        }
    }

    /**
     * Runs from onActivityCreated, after onCreateView has injected the views, so the list view
     * exists when the adapter is attached.
     */
    private void initView() {
        setHeaderTitle(getString(R.string.main_tab_owner_title));
        mCarListAdapter = new CarListAdapter(mActivity);
        mCarListView.setAdapter(mCarListAdapter);
        mCarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter's own copy of the list. The statistics event is
                // sent before the null check, so a null entry still counts as a tap.
                CarInfo carInfo = (CarInfo) parent.getItemAtPosition(position);
                StatisticsUtils.onEvent(mActivity, "user_car_info");
                if (carInfo != null) {
                    ActivityNav.car().startEditCar(mActivity, carInfo.carId, "come_from_my",
                            ((BaseActivity) mActivity).getPageInfo());
                }
            }
        });
    }

    /**
     * Fires three requests and, without waiting, shows the locally stored user info and the score
     * entry from the last saved flag. Each callback later redraws its own part.
     */
    private void loadData() {
        final AppHelper appHelper = getAppHelper();
        // Activity.getPreferences returns a file private to the hosting activity. It is fetched
        // before any request so that the score callback and isShowMyScore have it.
        mScoreSP = mActivity.getPreferences(Activity.MODE_PRIVATE);
        // Only success is handled here. It re-reads the cars from local data through
        // updateMyCarInfoFromDB, which merges this with any read already running.
        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback(){
            @Override
            public void onSuccess(GetMyCarListTask.QueryParams params, Void bodyObj, GetMyCarListTask.ResJO result) {
                super.onSuccess(params, bodyObj, result);
                updateMyCarInfoFromDB();
            }
        });
        UserWebService.getInstance().getMyScore(true, new MyAppServerGetTaskCallback<GetMyScoreTask.QueryParams,
                GetMyScoreTask.ResJO>() {

            @Override
            public void onSuccess(GetMyScoreTask.QueryParams queryParamsObj, Void bodyParamsObj,
                                  GetMyScoreTask.ResJO result) {
                // A missing has field is stored as "0", which hides the score entry. The flag is
                // saved under the user id, and commit writes it before the entry is re-evaluated.
                String isHave = "0";
                if (result.result.has != null) {
                    isHave = result.result.has;
                }
                SharedPreferences.Editor editor = mScoreSP.edit();
                editor.putString("IsEnableScore" + mUserInfo.getUserId(), isHave);
                editor.commit();
                isShowMyScore();
            }

            @Override
            public void onFailure(GetMyScoreTask.QueryParams queryParamsObj, Void bodyParamsObj,
                                  GetMyScoreTask.ResJO result) {
                // Failure and error keep the last stored flag and only re-apply it.
                isShowMyScore();
            }

            @Override
            public void onError(Throwable error) {
                isShowMyScore();
            }

        });

        // After the base callback runs, the profile is read again from local data and passed to
        // updateTempUserInfo before the header is redrawn.
        UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32() {
            @Override
            public void onSuccess(GetMyInfoTask_V32.QueryParams queryParams, Void aVoid, GetMyInfoTask_V32.ResJO result) {
                super.onSuccess(queryParams, aVoid, result);
                mUserInfo = appHelper.getUserInfoData().getMyInfo(getUserId());
                appHelper.getUserInfoData().updateTempUserInfo(mUserInfo);
                updateUserView();
            }
        });
        // Shows the stored profile right away, so the header is filled before any request returns.
        mUserInfo = appHelper.getUserInfoData().getMyInfo(getUserId());
        appHelper.getUserInfoData().updateTempUserInfo(mUserInfo);
        updateUserView();
        isShowMyScore();
    }

    /**
     * Starts a new read when none is running, after cancelling the previous task object. Otherwise
     * it only marks that one more read is needed once the current one finishes.
     */
    private void updateMyCarInfoFromDB() {
        if (!isCarInfoUpdating) {
            if (mGetMyCarTask != null) {
                mGetMyCarTask.cancel(true);
            }
            mGetMyCarTask = new GetMyCarTask();
            isCarInfoUpdating = true;
            mGetMyCarTask.execute();
        } else {
            mNeedUpdateDataAfterThisUpdate = true;
        }
    }

    /**
     * Requires a non-null mUserInfo. The beans entry shows only when isLiBaoAppUser and
     * isComeFromLibao are both true. Otherwise it is hidden, and when the mall is also disabled
     * the whole mall block is hidden instead.
     */
    private void updateUserView() {
        ImageLoaderHelper.displayAvatar(mUserInfo.getAvatarPath(), mUserAvatarIcon);
        mUserNickName.setText(mUserInfo.getNickname());
        // An empty number hides the line, so no label appears without a value.
        if (MyTextUtils.isNotEmpty(mUserInfo.getKartorNum())) {
            mUserKartorNo.setText("驾图号: " + mUserInfo.getKartorNum());
            ViewUtils.visible(mUserKartorNo);
        } else {
            ViewUtils.gone(mUserKartorNo);
        }
        if (getAppHelper().isLiBaoAppUser() && mUserInfo.isComeFromLibao()) {
            mLibaoScroe.setTitleText("我的宝豆");
            mLibaoScroe.setHintText("");
            ViewUtils.visible(mLibaoScroe);
            // With the mall disabled the divider padding is set to 0; onCreateView has already
            // hidden the order and collection entries in that case.
            if (!mIsFunctionMallEnabled) {
                mLibaoScroe.setDividerPadding(0);
            }
            // The hint starts empty and is filled with the score only if the request succeeds.
            loadLibaoScore();
        } else if (mIsFunctionMallEnabled) {
            ViewUtils.gone(mLibaoScroe);
        } else {
            // With the mall off and no beans entry, the whole mall block is hidden, not only the
            // beans entry.
            ViewUtils.gone(mMallLayout);
        }

        if (mIsFunctionCommonInfoEnabled) {
            ViewUtils.visible(mCommonInfo);
        } else {
            ViewUtils.gone(mCommonInfo);
        }

    }

    /**
     * Shows the score entry only when the score feature is enabled and the flag saved for this
     * user equals ALREADY_GET_SCORE. Example: feature on and "1" stored gives VISIBLE; with
     * nothing stored the read returns "0", giving GONE.
     */
    private void isShowMyScore() {
        String MyScoreLoaded = mScoreSP.getString("IsEnableScore" + mUserInfo.getUserId(), "0");
        if (mIsFunctionScoreEnabled && ALREADY_GET_SCORE.equals(MyScoreLoaded)) {
            mScore.setVisibility(View.VISIBLE);
        } else {
            mScore.setVisibility(View.GONE);
        }
    }

    private void loadLibaoScore() {
        UserWebService.getInstance().getLibaoScore(true,
                new MyAppServerGetTaskCallback<GetLibaoScoreTask.QueryParams,
                        GetLibaoScoreTask.ResJO>() {

            @Override
            public void onSuccess(GetLibaoScoreTask.QueryParams queryParamsObj, Void bodyParamsObj,
                                  GetLibaoScoreTask.ResJO result) {
                // Both the response and its result must be non-null. The view is checked as well
                // because the callback can arrive after reset has cleared the field. Failure and
                // error leave the hint unchanged.
                if (MyObjectUtils.isAllNotNull(result, result.result)) {
                    if (mLibaoScroe != null) {
                        mLibaoScroe.setHintText(result.result.rescores + "");
                    }
                }
            }

            @Override
            public void onFailure(GetLibaoScoreTask.QueryParams queryParamsObj, Void bodyParamsObj,
                                  GetLibaoScoreTask.ResJO result) {
            }

            @Override
            public void onError(Throwable error) {
            }

        });
    }

    /**
     * Runs on the handler's thread after each read. The divider shows in both cases.
     */
    private void updateCarListView() {
        mCarListAdapter.updateData(carList);
        ViewUtils.visible(mCarListDivideLine);
        // carList is dereferenced directly, so this relies on the car data returning a list rather
        // than null. When the list is empty, the add car entry takes its place.
        if (carList.isEmpty()) {
            ViewUtils.gone(mCarListView);
            ViewUtils.visible(mAddCar);
        } else {
            ViewUtils.visible(mCarListView);
            ViewUtils.gone(mAddCar);
        }
    }

    @OnClick(R.id.user_info_area)
    void userInfoAreaClick() {
        StatisticsUtils.onEvent(mActivity, "user_info");
        ActivityNav.user().startUserInfo(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.add_car)
    void addCarClick() {
        ActivityNav.car().startAddCar(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.beans)
    void beansClick() {
    }

    @OnClick(R.id.order)
    void orderClick () {
        StatisticsUtils.onEvent(mActivity, "user_myorder");
        CommonWebViewActivity.CommonWebviewHeaderController controller =
                new CommonWebViewActivity.CommonWebviewHeaderController();

        ActivityNav.common().startCommonWebView(
                mActivity,
                WebViewUrl.getSingleMenuUrl(mActivity, "my_order"),
                null, controller);
    }

    @OnClick(R.id.scores)
    void getScore() {
        CommonWebViewActivity.CommonWebviewHeaderController controller =
                new CommonWebViewActivity.CommonWebviewHeaderController();

        ActivityNav.common().startCommonWebView(
                mActivity,
                WebViewUrl.getSingleMenuUrl(mActivity, "my_points"),
                null, controller);
    }

    @OnClick(R.id.common_info)
    void getCommonInfo() {
        CommonWebViewActivity.CommonWebviewHeaderController controller =
                new CommonWebViewActivity.CommonWebviewHeaderController();

        ActivityNav.common().startCommonWebView(
                mActivity,
                WebViewUrl.getSingleMenuUrl(mActivity, "common_info"),
                null, controller);
    }

    @OnClick(R.id.collection)
    void collectionClick () {
        StatisticsUtils.onEvent(mActivity, "user_mycollection");
        CommonWebViewActivity.CommonWebviewHeaderController controller =
            new CommonWebViewActivity.CommonWebviewHeaderController();

        ActivityNav.common().startCommonWebView(
            mActivity,
            WebViewUrl.getSingleMenuUrl(mActivity, "my_favor"),
            null, controller);
    }

    /**
     * When the configured action is "CALL", the fixed rescue number is dialled. Otherwise the
     * user's cars are read from local data: one car goes straight to the rescue call with its id
     * and SOS number, two or more open the car selection screen, and none or a null list shows a
     * dialog offering to add a car.
     */
    @OnClick(R.id.service_call_rescue)
    void rescueClick() {
        String fuction = ProductConfigs.getInstance().getFuncActionRescueMenuClick();

        if ("CALL".equals(fuction)) {
            String tel = getString(R.string.rescue_tel);
            Tools.dail(mActivity, tel);
        } else {
            ArrayList<CarInfo> carList = getAppHelper().getCarData().getMyCarList(getAppHelper().getUserId());
            if (carList != null && carList.size() > 0) {
                if (carList.size() == 1) {
                    CarInfo carInfo = carList.get(0);
                    RescueSelectCarActivity.call(mActivity, carInfo.carId, carInfo.sosTelNum);
                } else {
                    ActivityNav.car().startRescueSelectCarActivity(mActivity,
                            ((BaseActivity) mActivity).getPageInfo());
                }
            } else {
                CarPromptUtils.showNoCarDialog(mActivity,
                        "你需要添加一辆车才能发布紧急救援请求，是否现在就去添加？");
            }
        }
    }

    @OnClick(R.id.setting)
    void settingClick() {
        StatisticsUtils.onEvent(mActivity, "user_set");
        ActivityNav.user().startSetting(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.about)
    void aboutClick() {
        StatisticsUtils.onEvent(mActivity, "user_about");
        ActivityNav.user().starAbout(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.discussion)
    void discussionClick (){
        StatisticsUtils.onEvent(mActivity, "user_forum");
        CommonWebViewActivity.CommonWebviewHeaderController mHeader = new CommonWebViewActivity.CommonWebviewHeaderController();
        // The forum page opens with its header title hidden, unlike the other web pages started
        // here.
        mHeader.shouldDisplayTitle = false;
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.getSingleMenuUrl(mActivity,
                "kartor_bbs"), null, mHeader);
    }

    @OnClick(R.id.service_call)
    void serviceCallClick() {
        StatisticsUtils.onEvent(mActivity, "user_service_tel");
        String phone = getResources().getString(R.string.left_menu_service_tel);
        // When both the package name and a stored preference value match fixed values, the default
        // service number is replaced by a number read from preferences.
        if (KartorApplication.getInstance().getPackageName().equals("cn.cstonline.kartor3") && "1015".equals(SharedPreferencesUtils.getString(KartorApplication.getInstance(), "shenzhen_usertype"))) {
            phone = SharedPreferencesUtils.getString(KartorApplication.getInstance(), "shenzhen_mobile");
        }
        // Only a successful dial records a statistics event; a failure does nothing.
        Tools.dail(mActivity, phone, new Tools.OnCallBack(){
            @Override
            public void onSuccess() {
                KartorStatsAgent.onEvent(mActivity, "350306");
            }

            @Override
            public void onFailed() {
            }

        });
        
    }

    /**
     * Paired with endGetAppListener in onPause, so the listener is registered only while the
     * fragment is resumed.
     */
    private void startGetAppListener() {
        AppNotificationManager.getInstance(mActivity).registerAppChangeListener(mAppChangeListener);
    }

    private void endGetAppListener() {
        AppNotificationManager.getInstance(mActivity).unregisterAppChangeListener(mAppChangeListener);
    }

    /**
     * Reads the last saved version check result. The dot shows only when a result exists and
     * reports an update; INVISIBLE keeps the dot's space in the layout.
     */
    private void showTipsDot() {
        CheckVersionUpdateTask.ResJO.Result versionInfo = SharedPreferencesUtils.getLatestVersonData(mActivity);
        if (versionInfo != null && versionInfo.needUpdate()) {
            aboutBtn.setTipsDotVisibility(View.VISIBLE);
        } else {
            aboutBtn.setTipsDotVisibility(View.INVISIBLE);
        }
    }

    /**
     * Keeps its own copy of the cars, so a background read can replace the fragment's carList
     * without changing the list on screen until updateData is called.
     */
    public static class CarListAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private ArrayList<CarInfo> mCarList = new ArrayList<CarInfo>();

        public CarListAdapter(Context mContext) {
            this.mContext = mContext;
            this.mLayoutInflater = LayoutInflater.from(mContext);
        }

        /**
         * Clears the copy and then refills it. A null argument leaves the adapter empty, and the
         * notify call makes the list view redraw.
         */
        public void updateData(ArrayList<CarInfo> carList) {
            mCarList.clear();
            if (carList != null) {
                mCarList.addAll(carList);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return (mCarList == null) ? (0) : (mCarList.size());
        }

        @Override
        public Object getItem(int position) {
            return (mCarList == null) ? (null) : (mCarList.get(position));
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so an id does not stay with a car when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the list view offers no recycled one to reuse.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.home_my_fragment_car_list_item,
                        parent, false);
            }

            CircularImage mCarIconImageView = ViewHolder.get(convertView, R.id.common_car_avatar);
            ImageView mCarOwnedIconImageView = ViewHolder.get(convertView,
                    R.id.common_car_device_type_enterprise);
            TextView mCarNumTextView = ViewHolder.get(convertView, R.id.car_plate_num);
            CarHeadView mCarOutlineView = ViewHolder.get(convertView, R.id.car_outline);

            View shortLine = ViewHolder.get(convertView, R.id.list_line_short);
            View longLine = ViewHolder.get(convertView, R.id.list_line_long);

            CarInfo carInfo = mCarList.get(position);

            if (carInfo != null) {
                // Cancelling the earlier load and setting the default icon before the new one
                // keeps a recycled row from showing a previous car's picture.
                ImageLoaderHelper.cancelDisplayTask(mCarIconImageView);
                mCarIconImageView.setImageResource(R.drawable.car_default_icon_dp_40);
                ImageLoaderHelper.displayAvatar(carInfo.avatarPath, mCarIconImageView);

                String displayName;
                // A car without a nickname is shown by its plate number.
                if (MyTextUtils.isNotEmpty(carInfo.nickname)) {
                    displayName = carInfo.nickname;
                } else {
                    displayName = carInfo.plateNum;
                }
                mCarNumTextView.setText(displayName);

                if (carInfo.isCarDeviceTypeEnterprise()) {
                    ViewUtils.visible(mCarOwnedIconImageView);
                } else {
                    ViewUtils.gone(mCarOwnedIconImageView);
                }

                mCarOutlineView.setCarInfo(carInfo);
            }

            // Passes the last valid index, for example 2 for three cars, so the helper can tell
            // the final row from the others.
            ViewUtils.showShortOrLongLine(shortLine, longLine, position, getCount() - 1);

            return convertView;
        }
    }

}
