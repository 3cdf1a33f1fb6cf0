package cn.obnotra.iov.app.home;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.KartorApplication;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.mainmenu.ContactActivity;
import cn.obnotra.iov.app.messages.controller.manager.AppNotificationManager;
import cn.obnotra.iov.app.service.AddSaPromptMessageService;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.HomeAddFriendsUnreadRefreshEvent;
import cn.obnotra.iov.app.sys.eventbus.events.HomeCardsUnreadRefreshEvent;
import cn.obnotra.iov.app.sys.eventbus.events.HomePublicHelperUnreadRefreshEvent;
import cn.obnotra.iov.app.sys.eventbus.util.EventBusUtils;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.TabBar;
import cn.obnotra.iov.app.ui.TabbarGroup;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.location.LocationClient;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetCircleTeamVoicePlayIdlePromptTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetFocusCirclesCallback;
import cn.obnotra.iov.app.webapi.callback.GetFriendsListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.callback.GetPublicListFollowedTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.ShenzhenUserCallback;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.obnotra.iov.app.webapi.task.ContactSynchronizationTask;
import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32;
import cn.obnotra.iov.app.webapi.task.LogoutTask;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

/**
 * Home screen hosting the main tab pager. Without a logged-in account it only sends the user to
 * login and finishes, so no view or location client is set up.
 */
public class MainActivity extends BaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();

    @InjectView(R.id.main_pager)
    ViewPager mainPager;
    @InjectView(R.id.main_tab)
    TabbarGroup mTabGroup;
    private MainPagerAdapter mAdapter;
    private LocationClient mLocationClient;

    private long mExitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops any contact list ContactActivity cached statically, every time this screen is
        // created.
        ContactActivity.sContactListCache = null;
        if (!AppHelper.isExternalStorageWritable()) {
            ToastUtils.showToast(this, "SD卡不可用，部分功能将无法正常使用。", true);
        }

        // The logged-out branch clears local login state before opening login. Everything in the
        // else branch is skipped, which is why mLocationClient may be null later.
        if (!AppHelper.getInstance().existLoggedInAccount()) {
            AppHelper.getInstance().logout();
            ActivityNav.user().startLogin(mActivity, IntentExtra.getPageInfo(getIntent()));
            finish();
        } else {
            mLocationClient = new LocationClient(MainActivity.this);
            mBlockDialog = new BlockDialog(mActivity);

            setContentView(R.layout.activity_tabbar_home);
            // Must follow setContentView: the injector looks up R.id.main_tab and R.id.main_pager
            // in the inflated layout.
            ButterKnife.inject(this);
            setPageInfoStatic();
            mAdapter = new MainPagerAdapter(getFragmentManager(), this);
            mainPager.setAdapter(mAdapter);
            // Tab clicks drive the pager here; pager swipes go through PagerChangeListener.
            addBarChangeListener();
            mainPager.setOnPageChangeListener(new PagerChangeListener());
            // The adapter holds at most four pages, so a limit of 3 keeps every page alive and web
            // pages are not rebuilt on switching.
            mainPager.setOffscreenPageLimit(3);

            // Pager and tab group are set to index 0 separately; both must agree, since tab index
            // and pager position are the same number.
            mainPager.setCurrentItem(0, false);
            mTabGroup.setCurrentTabBar(0);
            String title = getResources().getString(R.string.main_tab_kartor_title);
            // The alternate title applies only for this package name when the stored
            // "shenzhen_usertype" equals "1015". onPageSelected repeats this check; change both
            // together.
            if (KartorApplication.getInstance().getPackageName().equals("cn.cstonline.kartor3")) {
                if ("1015".equals(SharedPreferencesUtils.getString(KartorApplication
                        .getInstance(), "shenzhen_usertype"))) {
                    title = "驾图车骑士";
                }
            }
            setPageInfoTitle(title);

            // 更新信息
            AddSaPromptMessageService.actionDo(mActivity, AddSaPromptMessageService.MessageType.UPGRADE);

            // 获取车队开启状态
            GroupWebService.getInstance().getGetCircleTeamVoicePlayIdlePrompt(true, new GetCircleTeamVoicePlayIdlePromptTaskCallback());
            // 获取关注圈子列表
            GroupWebService.getInstance().getFocusCircles(true, new GetFocusCirclesCallback());
            // 获取公共助手关注列表
            PublicWebService.getInstance().getPublicListFollowed(true, new GetPublicListFollowedTaskCallback());

            // A null callback means the result is not handled here.
            UserWebService.getInstance().reportAppInfo(true, null);
            // 检测升级
            CheckAppUpdateService.doCheck(mActivity);
            checkUserMobileBindingStatus();

            syncContact();
        }
    }

    private void addBarChangeListener() {
        for (int i = 0; i < mTabGroup.getBarList().size(); i++) {
            TabBar bar = (TabBar) mTabGroup.getBarList().get(i);
            bar.setOnCheckedChangeListener(new TabChangeListener());
        }
    }

    /**
     * Maps a tab to a pager position by comparing label text. If two tabs share a label, the last
     * one wins; an unmatched label does nothing.
     */
    private class TabChangeListener implements TabBar.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(TabBar tabbar, boolean isChecked) {
            int position = -1;
            for (int i = 0; i < mTabGroup.getBarList().size(); i++) {
                String text = tabbar.getText();
                if (text.equals(((TabBar) mTabGroup.getBarList().get(i)).getText())) {
                    position = i;
                }
            }
            if (position != -1) {
                // Read before setCurrentItem; reading it afterwards would always equal the new
                // position.
                int lastPosition = mainPager.getCurrentItem();
                int curPosition = position;

                mainPager.setCurrentItem(position, false);
                Fragment fragment = mAdapter.getFragment(position);
                // Tapping the already-selected tab reloads the start page of the web-based
                // fragments.
                if (lastPosition == curPosition) {
                    if (fragment instanceof SingleMenuFragment) {
                        ((SingleMenuFragment) fragment).loadStartPage();
                    } else if (fragment instanceof MallMenuFragment) {
                        ((MallMenuFragment) fragment).loadStartPage();
                    } else if (fragment instanceof CommonMenuFragment) {
                        ((CommonMenuFragment) fragment).loadStartPage();
                    } else if (fragment instanceof ServiceMenuFragment) {
                        ((ServiceMenuFragment) fragment).loadStartPage();
                    }
                }

            }
        }

    }

    /**
     * Sets the title and logs stats by the selected fragment's type. A type matched by none of the
     * checks leaves the title unchanged.
     */
    private class PagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (mAdapter.getFragment(position) instanceof SingleMenuFragment) {
                setPageInfoTitle(getString(R.string.back));
            }
            if (mAdapter.getFragment(position) instanceof ServiceMenuFragment) {
                setPageInfoTitle(getString(R.string.back));
                // The event id is sent as it stands.
                KartorStatsAgent.onEvent(mActivity, "260106");
            }
            if (mAdapter.getFragment(position) instanceof MyMenuFragment) {
                setPageInfoTitle(getString(R.string.main_tab_owner_title));
                StatisticsUtils.onEvent(mActivity, "me_getin");
            }
            if (mAdapter.getFragment(position) instanceof MallMenuFragment) {
                setPageInfoTitle(getString(R.string.back));
                StatisticsUtils.onEvent(mActivity, "mall_getin");
            }

            if (mAdapter.getFragment(position) instanceof KartorMenuFragment) {
                String title = getResources().getString(R.string.main_tab_kartor_title);
                if (KartorApplication.getInstance().getPackageName().equals("cn.cstonline.kartor3")) {
                    if ("1015".equals(SharedPreferencesUtils.getString(KartorApplication.getInstance(), "shenzhen_usertype"))) {
                        title = "驾图车骑士";
                    }
                }
                setPageInfoTitle(title);
            }

            if (mAdapter.getFragment(position) instanceof CommonMenuFragment) {
                setPageInfoTitle(getString(R.string.back));
            }
        }
    }

    @Override
    protected void onStart() {
        // Friend and car lists are refetched each time the screen becomes visible.
        super.onStart();
        // 更新好友列表
        UserWebService.getInstance().getFriendsList(true, new GetFriendsListTaskCallback());
        // 更新车辆列表
        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());

        // Paired with unregister in onStop, so unread events are received only while visible.
        EventBusManager.global().registerSticky(this);
        startGetAppListener();
        // Rebuilds both badges from stored counts and version data, which may have changed while
        // stopped.
        updateBarNotify(R.id.main_tab_kartor);
        updateBarNotify(R.id.main_tab_owner);
        // Null when onCreate took the logged-out branch.
        if (mLocationClient != null) {
            mLocationClient.startGetDeviceLocation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获取登陆本机手机号是否是深圳手机号
        if (AppHelper.getInstance().existLoggedInAccount()) {
            // Queried on every resume, but only while an account is logged in.
            UserWebService.getInstance().isShenzhenUser(true, new ShenzhenUserCallback());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusManager.global().unregister(this);
        endGetAppListener();
    }

    /**
     * What the web pages started (the add-car app call) comes back here; the page showing gets it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mAdapter != null) {
            mAdapter.getFragment(mainPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate took the logged-out branch.
        if (mLocationClient != null) {
            mLocationClient.cancelGetDeviceLocation();
        }
    }

    /**
     * Each unread event replaces one of the three counters; the kartor badge shows their sum. Null
     * events are ignored.
     */
    public void onEventMainThread(HomeCardsUnreadRefreshEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        if (event != null) {
            mHomeCardsUnreadCount = event.getTotalUnreadCount();
            updateBarNotify(R.id.main_tab_kartor);
        }
    }

    public void onEventMainThread(HomeAddFriendsUnreadRefreshEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        if (event != null) {
            mAddFriendsUnreadCount = event.getTotalUnreadCount();
            updateBarNotify(R.id.main_tab_kartor);
        }
    }

    public void onEventMainThread(HomePublicHelperUnreadRefreshEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        if (event != null) {
            mPublicHelperUnreadCount = event.getTotalUnreadCount();
            updateBarNotify(R.id.main_tab_kartor);
        }
    }

    /**
     * Back must be pressed twice within 2000 ms to exit. mExitTime starts at 0, so the first press
     * always only shows the toast.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出",
                        Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                // Network services are stopped and the ignored-version record is cleared only on
                // this exit path, not in onDestroy.
                getAppHelper().stopNetworkServices(mActivity);
                CheckAppUpdateService.clearLatestIgnoredVerson();
                finish();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        // True consumes the back key, so the default finish does not run on the first press.
        return flag;
    }

    /**
     * Start at 0 and are written only by the event handlers.
     */
    private int mPublicHelperUnreadCount;
    private int mHomeCardsUnreadCount;
    private int mAddFriendsUnreadCount;

    private void updateBarNotify(int barID) {
        switch (barID) {
            case R.id.main_tab_kartor:
                // For example, 2 cards + 0 friend requests + 1 helper message = 3, so the badge
                // shows; all zero hides it.
                int totalUnReadCount = mHomeCardsUnreadCount + mAddFriendsUnreadCount + mPublicHelperUnreadCount;
                if (totalUnReadCount > 0) {
                    mTabGroup.showNotify(barID);
                } else {
                    mTabGroup.dismissNotify(barID);
                }
                break;
            case R.id.main_tab_owner:
                // The owner badge comes from version data saved in preferences. Missing data hides
                // it.
                CheckVersionUpdateTask.ResJO.Result data = SharedPreferencesUtils.getLatestVersonData(this);
                if (data != null && data.needUpdate()) {
                    mTabGroup.showNotify(barID);
                } else {
                    mTabGroup.dismissNotify(barID);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Registered in onStart and removed in onStop, so updates only repaint the badge while
     * visible.
     */
    private AppNotificationManager.AppChangeListener mAppChangeListener
            = new AppNotificationManager.AppChangeListener() {

        @Override
        public void onAppUpdate() {
            updateBarNotify(R.id.main_tab_owner);
        }
    };

    /**
     * 检测用户手机号绑定状态，没有就调转到更新用户手机的页面
     */
    private void checkUserMobileBindingStatus() {

        // A blank mobile number blocks use of the app. The user must either bind a number or log
        // out; there is no path back into this screen.
        UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32() {

            @Override
            public void onSuccess(GetMyInfoTask_V32.QueryParams queryParams, Void bodyParams, GetMyInfoTask_V32.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                // A missing response or missing result shows no dialog.
                if (result != null && result.result != null) {
                    if (MyTextUtils.isBlank(result.result.mobile)) {
                        String title = "提示";
                        String message = "您必须绑定手机后，才能继续使用驾图";
                        String upgradeBtnText = "绑定";
                        String exitBtnText = "退出";

                        DialogUtils.showAlertDialogChoose(mActivity,
                                title,
                                message,
                                upgradeBtnText,
                                exitBtnText,
                                false,
                                false, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        switch (which) {
                                            // The exit button logs out on the server first.
                                            // mBlockDialog stays up until one of the three
                                            // callbacks dismisses it.
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                mBlockDialog.show();
                                                UserWebService.getInstance().Logout(true,
                                                        new MyAppServerGetTaskCallback<LogoutTask.QueryParams, AppServerResJO>() {

                                                            @Override
                                                            public void onSuccess(LogoutTask.QueryParams queryParams,
                                                                                  Void aVoid,
                                                                                  AppServerResJO appServerResJO) {
                                                                mBlockDialog.dismiss();
                                                                // A failed local logout is thrown as a
                                                                // RuntimeException instead of continuing to login.
                                                                if (!getAppHelper().logout()) {
                                                                    throw new RuntimeException("清除本地登录信息失败");
                                                                }
                                                                dialog.dismiss();
                                                                // Opens login with a cleared task, so this screen is
                                                                // not left underneath.
                                                                ActivityNav.user().startLoginClearTask(MainActivity.this
                                                                        .mActivity, mPageInfo);
                                                            }

                                                            @Override
                                                            public void onFailure(LogoutTask.QueryParams queryParams, Void aVoid,
                                                                                  AppServerResJO appServerResJO) {
                                                                mBlockDialog.dismiss();
                                                                ToastUtils.show(mActivity, "退出失败");
                                                            }

                                                            @Override
                                                            public void onError(Throwable t) {
                                                                mBlockDialog.dismiss();
                                                                ToastUtils.showError(MainActivity.this.mActivity);
                                                            }
                                                        });
                                                break;
                                            // The bind button opens the update-mobile page and
                                            // finishes this screen.
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityNav.user().startUpdateMobileNo(mActivity,
                                                        "绑定手机",
                                                        1,
                                                        IntentExtra.getPageInfo(getIntent()));
                                                MainActivity.this.finish();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                    }
                }
            }
        });
    }

    private void startGetAppListener() {
        AppNotificationManager.getInstance(mActivity).registerAppChangeListener(mAppChangeListener);
    }

    private void endGetAppListener() {
        AppNotificationManager.getInstance(mActivity).unregisterAppChangeListener(mAppChangeListener);
    }

    /**
     * Uploads phone contacts only when this is not the first contact open. A null contact list is
     * sent as an empty list. On success the friend list is refetched; failures and errors are
     * ignored.
     */
    private void syncContact() {
        boolean isFirstOpenContact = SharedPreferencesUtils.isFirstOpenContact(mActivity);
        if (!isFirstOpenContact) {//不是第一次
            ArrayList<ContactSynchronizationTask.BodyJO.Contact> contactPhone = AppUtils
                    .getContactPhone(mActivity);
            if (contactPhone == null) {
                contactPhone = new ArrayList<>();
            }
            UserWebService.getInstance().synchronizationContact(true, contactPhone, new MyAppServerTaskCallback<ContactSynchronizationTask.QueryParams,
                    ContactSynchronizationTask.BodyJO, AppServerResJO>() {
                @Override
                public void onSuccess(ContactSynchronizationTask.QueryParams queryParams,
                                      ContactSynchronizationTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                    //成功后，开始更新好友列表
                    UserWebService.getInstance().getFriendsList(true, null);
                }

                @Override
                public void onFailure(ContactSynchronizationTask.QueryParams queryParams,
                                      ContactSynchronizationTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                }

                @Override
                public void onError(Throwable t) {
                }
            });
        }
    }

}
