/*
 * Application subclass that sets up app-wide singletons when the process starts, then keeps
 * network services and the push alias in step with connectivity. onCreate runs the config setup
 * first and stores the instance. It then starts the web services, image loaders, databases,
 * app-server services and temp-file provider, and finally the third-party SDKs inside one try
 * block. A connectivity receiver restarts network services and re-sends the alias on connect, and
 * stops the services on disconnect. An activity lifecycle counter backs hasStartedActivity, which
 * tells whether any of the app's screens is between onStart and onStop.
 */
package cn.obnotra.iov.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.obnotra.iov.app.config.AppConfigs;
import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.config.InitManager;
import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.config.newfunction.NewFunctionManager;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.data.database.OpenHelperAppData;
import cn.obnotra.iov.app.data.database.OpenHelperUserData;
import cn.obnotra.iov.app.service.AppServerAccountService;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.service.AppServerChatService;
import cn.obnotra.iov.app.service.AppServerUserService;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.image.ServerImageLoader;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.PopupWebService;
import cn.obnotra.iov.app.webapi.PublicHelperWebService;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.RankWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mapapi.SDKInitializer;
import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.iflytek.cloud.SpeechUtility;

import java.util.Set;

public class KartorApplication extends MultiDexApplication {

    public static boolean isAppOnForeground;
    public static boolean isQueryPoint;
    private static KartorApplication mInstance = null;

    /**
     * MultiDex is installed here, before onCreate, so classes in secondary dex files can load
     * during the initialisation below.
     */
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // The config singletons come first because later steps read them: TempFileProvider takes
        // its authorities from AppConfigs, and the speech SDK takes its app id from there too.
        Configs.init();
        AppConfigs.init(this);
        ProductConfigs.init(this);
        InitManager.getInstance().init(this);
        // mInstance is set before super.onCreate and the rest of the setup, so code reached from
        // the calls below gets this application from getInstance. Code run from the four config
        // calls above still sees null.
        mInstance = this;
        super.onCreate();
        // Registered during onCreate with the count starting at zero, so every activity started
        // later is counted.
        registerActivityLifecycleCallbacks(mActivityCounter);

        CrashHandler.getInstance().init();

        CommonDataWebService.init(this);
        CarWebService.init(this);
        UserWebService.init(this);
        GroupWebService.init(this);
        PublicWebService.init(this);
        ChatWebService.init(this);
        PopupWebService.init(this);
        RankWebService.init(this);
        PublicHelperWebService.init(this);

        AppHelper.init(this);

        ImageLoaderHelper.init(this);
        ServerImageLoader.init(this);
        CarAppearanceImageLoader.init(this);

        AddressLoader.getInstance().init();

        OpenHelperAppData.init(this);
        OpenHelperUserData.init(this);

        AppServerAccountService.init(this);
        AppServerCarService.init(this);
        AppServerChatService.init(this);
        AppServerUserService.init(this);

        TempFileProvider.init(AppConfigs.getInstance().getTempFileProviderAuthorities());

        // 设置JPush
        try {
            // These SDK and push steps share one try block that catches Throwable. The first
            // failure skips the rest of the block, e.g. a failure in SDKInitializer skips the
            // JPush and speech setup. onCreate still goes on to register the connectivity
            // receiver.
            SDKInitializer.initialize(this);
            AppHelper.getInstance().startNetworkServices(this);
            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);
            setJPushAlias();
            // The speech SDK takes its settings as a key=value string; only the app id is passed.
            SpeechUtility.createUtility(this, "appid=" + AppConfigs.getInstance().getXunFeiVoiceCloudAppId());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        setConnectionReceiver();

        NewFunctionManager.getInstance(this).initConfigs();

        StatisticsUtils.init(this);
    }

    /**
     * Runs on each connectivity broadcast. Rather than reading the intent extras, it re-checks the
     * current state through AppHelper's network manager, so every change is judged against the
     * live connection.
     */
    private final BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppHelper appHelper = AppHelper.getInstance();
            if (appHelper.getNetworkManager().isNetworkConnected()) {
                Log.i("Application", "network connected");
                // The alias is re-sent on every reconnect, and each call reads the app token
                // afresh.
                KartorApplication.this.setJPushAlias();
                appHelper.startNetworkServices(context);
            } else {
                Log.i("Application", "network unconnect");
                appHelper.stopNetworkServices(context);
            }
        }
    };

    /**
     * Uses the stored app token as the JPush alias. There is at most one retry: if the first
     * result code is 6002, setAlias is called again with the same alias, and the retry's result is
     * only logged.
     */
    private void setJPushAlias() {
        //极光推送别名，同一别名的用户通过别名可以发送信息
        final String jPushAlias = SharedPreferencesUtils.getAppToken(this);
        JPushInterface.setAlias(this, jPushAlias, new TagAliasCallback() {
            @Override
            public void gotResult(final int code, final String alias, final Set<String> tags) {
                Log.d("JPush", "setAlias：" + code + ", " + alias + ", " + tags);

                if (code == 6002) {
                    JPushInterface.setAlias(KartorApplication.this, jPushAlias, new TagAliasCallback() {
                        @Override
                        public void gotResult(final int code, final String alias, final Set<String> tags) {
                            Log.d("JPush", "setAlias retry：" + code + ", " + alias + ", " + tags);
                        }
                    });
                }
            }
        });
    }


    /**
     * Registered on the application itself rather than on an activity, so it receives broadcasts
     * for as long as the process runs.
     */
    private void setConnectionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(mConnectionReceiver, intentFilter);
    }

    /**
     * Counts the app's started (visible) screens: on Android 5 and later getRunningTasks lists
     * only the caller's own tasks, so it can't tell whether another app is on top.
     */
    private int mStartedActivities;

    /**
     * Increments on start and decrements on stop. When activity A opens B in the same app, B
     * starts before A stops, so the count goes 1, then 2, then 1 and never reaches zero during the
     * switch.
     */
    private final ActivityLifecycleCallbacks mActivityCounter = new ActivityLifecycleCallbacks() {
        public void onActivityStarted(Activity activity) { mStartedActivities++; }
        public void onActivityStopped(Activity activity) { mStartedActivities--; }
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        public void onActivityResumed(Activity activity) { }
        public void onActivityPaused(Activity activity) { }
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        public void onActivityDestroyed(Activity activity) { }
    };

    /**
     * True while at least one of the app's activities is started and not yet stopped.
     */
    public boolean hasStartedActivity() {
        return mStartedActivities > 0;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static KartorApplication getInstance() {
        return mInstance;
    }

    public boolean m_bKeyRight = true;


}
