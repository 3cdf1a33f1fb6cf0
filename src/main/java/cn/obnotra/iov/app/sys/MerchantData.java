package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.database.DbHelperPublicInfo;

public final class MerchantData {

    /**
     * Never null: an unknown merchant comes back as an empty MerchantInfo.
     */
    public MerchantInfo getMerchantInfo(String myUserId, String merchantId) {
        MerchantInfo info = DbHelperPublicInfo.getMerchantInfo(myUserId, merchantId);
        return info == null ? new MerchantInfo() : info;
    }

    private final Context mContext;

    private MerchantData(Context context) {
        mContext = context;
    }

    private static volatile MerchantData sInstance;

    public static synchronized MerchantData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MerchantData(context.getApplicationContext());
        }
        return sInstance;
    }
}
