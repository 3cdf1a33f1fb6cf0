/*
 * Reads string entries from the app's manifest meta-data through a process-wide singleton. init
 * must run first to capture the application context. Each getter then looks up one fixed key
 * through the shared lookup, which turns every failure or absent key into an empty string.
 */
package cn.obnotra.iov.app.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class AppConfigs {

    private static final String TAG = AppConfigs.class.getSimpleName();

    private final Context mAppContext;

    /**
     * 临时文件提供者
     */
    public String getTempFileProviderAuthorities() {
        return getAppMetaDataString("cn.cstonline.kartor.TempFileProviderAuthorities");
    }

    public String getBaiduApiKey() {
        return getAppMetaDataString("com.baidu.lbsapi.API_KEY");
    }

    public String getWeiXinAppId() {
        return getAppMetaDataString("cn.cstonline.kartor.WeiXinAppId");
    }

    public String getXunFeiVoiceCloudAppId() {
        return getAppMetaDataString("cn.cstonline.kartor.XunFeiVoiceCloudAppId");
    }

    public String getJuHeApiKeyForTrafficViolation() {
        return getAppMetaDataString("cn.cstonline.kartor.JuHeApiKeyForTrafficViolation");
    }

    public String getBaiduApiMCode() {
        return getAppMetaDataString("cn.cstonline.kartor.BaiduApiMCode");
    }

    public String getUmengApiKey() {
        return getAppMetaDataString("UMENG_APPKEY");
    }


    /**
     * Re-reads package info on every call instead of caching it. A missing package raises
     * NameNotFoundException, and an app without any meta-data leaves metaData null, so the
     * getString call raises NullPointerException. Both are logged and, like an absent key, end as
     * "", so the getters never return null.
     */
    private String getAppMetaDataString(String name) {
        String value = null;
        try {
            ApplicationInfo appInfo = mAppContext.getPackageManager()
                    .getApplicationInfo(mAppContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            value = metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }

        if (value == null) {
            value = "";
        }

        return value;
    }


    private static AppConfigs ourInstance;

    /**
     * Throws rather than returning null when init has not run yet.
     */
    public static AppConfigs getInstance() {
        if (ourInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return ourInstance;
    }

    /**
     * Only the first call takes effect; later contexts are ignored.
     */
    public static void init(Context context) {
        if (ourInstance == null) {
            ourInstance = new AppConfigs(context);
        }
    }

    private AppConfigs(Context context) {
        mAppContext = context.getApplicationContext();
    }

}
