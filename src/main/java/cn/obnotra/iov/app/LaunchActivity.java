package cn.obnotra.iov.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.AccessKartorTask;
import cn.obnotra.iov.app.appserver.task.LoginByValidationTask;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.service.AppServerAccountService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.location.LocationClient;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetKartorCarActionDataCallback;
import cn.obnotra.iov.app.webapi.callback.GetKartorCarMedalDataCallback;
import cn.obnotra.iov.app.webapi.callback.GetKartorEmotionDataCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.cstonline.kartor3.R;
import cn.jpush.android.api.JPushInterface;

import java.util.HashMap;

public class LaunchActivity extends Activity {
    /**
     * Delay in milliseconds before leaving the splash, keeping the launch layout on screen for 1.5
     * seconds.
     */
    private static final int NAV_DELAY = 1500;
    /**
     * Used by callbacks and dialogs; set in onCreate before either launch path runs.
     */
    private Activity mActivity;
    /**
     * Created on the main thread, so the runnables posted to it run on the UI thread.
     */
    private final Handler mHandler = new Handler();


    /**
     * 更新不影响逻辑的资源文件
     */
    public static void updateNeedResourceData() {

        // Fire-and-forget: the results go to the callbacks, and the launch never waits for them.
        CommonDataWebService.getInstance().getKartorCarActionData(true, new GetKartorCarActionDataCallback());
        CommonDataWebService.getInstance().getKartorCarMedalData(true, new GetKartorCarMedalDataCallback());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取设备位置
        LocationClient client = new LocationClient(this);
        client.startGetDeviceLocation();

        CommonDataWebService.getInstance().getKartorEmotionData(true, new GetKartorEmotionDataCallback());

        //更新不影响逻辑的资源文件
        updateNeedResourceData();

        //更新appToken
        if (AppHelper.getInstance().existLoggedInAccount()) {
            // Skipped when no account is logged in.
            CommonDataWebService.getInstance().updateAppToken(true);
        }

        mActivity = this;

        // 深圳用户使用单独的启动页布局
        String packageName = this.getApplicationContext().getPackageName();
        // Only the package cn.cstonline.kartor3 reads the stored user type; any other package gets
        // the default layout. Only the stored value "1015" picks the separate layout. Calling
        // equals on the literal means a missing value just falls back to the default, with no null
        // check needed.
        if (packageName.equals("cn.cstonline.kartor3")) {
            String shenzhen_usertype = SharedPreferencesUtils.getString(this.getApplicationContext(), "shenzhen_usertype");
            if ("1015".equals(shenzhen_usertype))
                setContentView(R.layout.shenzhen_launch_activity);
            else
                setContentView(R.layout.launch_activity);
        } else {
            setContentView(R.layout.launch_activity);
        }

        // 判断是自己的启动方式还是别的跳转到这个页面的
        // 分析Intent里的数据，判断启动方式
        LaunchMode mode = LaunchMode.NOAMAL;
        Intent intent = getIntent();
        String action = intent.getAction();
        // The mode changes only for an ACTION_VIEW intent whose data has scheme baishida and host
        // applogin. Any other action, scheme or host, or a missing uri or host, leaves NOAMAL.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                String scheme = uri.getScheme();
                if ("baishida".equals(scheme)) {
                    String host = uri.getHost();
                    if (host != null) {
                        switch (host) {
                            case "applogin":
                                mode = LaunchMode.BAISHIDA_LOGIN;
                                break;
                        }
                    }
                }
            }
        }

        // Because of the default branch, every mode other than BAISHIDA_LOGIN runs the normal
        // launch.
        switch (mode) {
            case BAISHIDA_LOGIN:
                baishidaLaunch(intent);
                break;
            default:
                normalLaunch();
                break;
        }
    }

    /**
     * 默认的启动方式
     */
    void normalLaunch() {
        // The first-launch check comes before the login check, so a first launch goes to welcome
        // even when an account exists.
        boolean isFirstLaunch = SharedPreferencesUtils.isFirstLaunch(mActivity);

        if (!isFirstLaunch) {
            if (AppHelper.getInstance().existLoggedInAccount()) {
                // goHome applies its own NAV_DELAY, so both branches wait the same time.
                goHome();
            } else {

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("launch", "用户未登录，跳转到登录页");
                        navToLogin();
                    }
                }, NAV_DELAY);
            }

        } else {
            // The flag is cleared before the delayed navigation is posted. If the user leaves
            // within the delay, the next start takes the non-first-launch branch.
            SharedPreferencesUtils.setFirstLaunch(mActivity, false);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("launch", "第一次启动，跳转到欢迎页");
                    navToWelcome();
                }
            }, NAV_DELAY);
        }
    }

    /**
     * 外部应用通过链接登录的启动方式
     *
     * @param intent
     */
    void baishidaLaunch(Intent intent) {
        // A logged-in user goes home without the link being read. Otherwise appid and signature
        // must be non-empty and content must parse into a map. If any check fails, it shows the
        // error toast and closes.
        try {
            if (AppHelper.getInstance().existLoggedInAccount()) {
                goHome();
            } else {
                // 外部应用中的跳转
                Uri uri = intent.getData();
                String appid = uri.getQueryParameter("appid");
                final String signature = uri.getQueryParameter("signature");
                String contentStr = uri.getQueryParameter("content");
                // The parsed map is passed on unchanged to the account service as the login
                // content.
                final HashMap content = MyJsonUtils.jsonToBean(contentStr, HashMap.class);
                if (MyTextUtils.isEmpty(appid) || MyTextUtils.isEmpty(signature) || content == null) {
                    ToastUtils.show(this, "参数错误!");
                    finish();
                    return;
                }
                baishidaAutoLogin(signature, content, appid);
            }
        } catch (Exception e) {
            Log.e("launch", e.getMessage(), e);
            // A link whose content is not JSON is a bad parameter too: don't leave the user on the splash.
            ToastUtils.show(this, "参数错误!");
            finish();
        }
    }

    private void baishidaAutoLogin(final String signature, final HashMap content, final String appid) {
        // Success carries the login result type, while failure carries the task's own response
        // object, as the callback's two type parameters show. A null result throws from onSuccess
        // instead of navigating.
        AppServerAccountService.getInstance().accesskartor(true, signature, content, appid,
                new BaseTaskCallback<LoginByValidationTask.ResJO.Result, AccessKartorTask.ResJO>() {


                    @Override
                    public void onSuccess(LoginByValidationTask.ResJO.Result result) {
                        if (result == null) {
                            throw new RuntimeException("无法获取登陆信息");
                        }
                        // The session fields are saved before goHome, so the account data that
                        // goHome logs and fetches info for is already in place.
                        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(mActivity, result.uid, result.sid, result.kartor,
                                result.mobile);

                        goHome();
                    }

                    @Override
                    public void onFailure(final AccessKartorTask.ResJO resJO) {
                        // Error 97 leads to the login page instead of a retry, since the dialog
                        // says the account already exists. The positive button opens login; any
                        // other button finishes the splash.
                        if (resJO.getError() == 97) {
                            DialogUtils.showAlertDialogChoose(mActivity, "提示", "该账号已经存在，请直接使用原账号登录！", "登录", "返回", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        navToLogin();
                                    } else {
                                        finish();
                                    }
                                }
                            });
                        } else {
                            // Other failures show the server's message and then the retry dialog;
                            // onError skips the toast and goes straight to the retry dialog.
                            ToastUtils.showFailure(mActivity, resJO);
                            showBaishidaAutoLoginFail(signature, content, appid);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showBaishidaAutoLoginFail(signature, content, appid);
                    }
                });
    }

    /**
     * Retry runs baishidaAutoLogin again with the same signature, content and appid, and each
     * failed retry opens a new dialog. The negative button closes the splash.
     */
    private void showBaishidaAutoLoginFail(final String signature, final HashMap content, final String appid) {
        DialogUtils.showAlertDialogChoose(mActivity, "提示", "登陆失败！", "重试", "返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    baishidaAutoLogin(signature, content, appid);
                    dialog.dismiss();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Requests the user's info in the background and, separately, posts navigation to home after
     * NAV_DELAY; navigation doesn't wait for the request.
     */
    void goHome() {

        UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32() {
            @Override
            public void onChecksumInvalid() {

            }
        });

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("launch", "用户已登录，跳转到首页，帐户信息：" + AppHelper.getInstance().getAccountData().getLoggedInAccount());
                navToHome();
            }
        }, NAV_DELAY);
    }

    /**
     * Welcome and login pass on the page info from the launching intent, while home gets null. All
     * three finish the splash so that Back doesn't return to it.
     */
    void navToWelcome() {
        ActivityNav.user().startWelcomeFirstLaunch(mActivity, IntentExtra.getPageInfo(getIntent()));
        finish();
    }

    void navToHome() {
        ActivityNav.home().startHomeActivity(mActivity, null);
        finish();
    }

    void navToLogin() {
        ActivityNav.user().startLogin(mActivity, IntentExtra.getPageInfo(getIntent()));
        finish();
    }

    /**
     * Chosen once in onCreate from the launching intent.
     */
    private enum LaunchMode {
        NOAMAL,
        BAISHIDA_LOGIN
    }

    /**
     * Each resume also cancels every notification currently shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtils.pageStart(this.getClass().getSimpleName());
        StatisticsUtils.sessionStart(this);
        JPushInterface.onResume(this);
        AppHelper.getInstance().getNotificationController().cancelAllNotifications();
    }


    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.pageEnd(this.getClass().getSimpleName());
        StatisticsUtils.sessionEnd(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Drops pending navigation runnables, so a splash closed within NAV_DELAY doesn't open
        // another screen afterwards.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
