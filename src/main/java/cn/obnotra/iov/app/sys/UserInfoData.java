package cn.obnotra.iov.app.sys;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.content.TracePassword;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.DbHelperUserInfo;
import cn.obnotra.iov.app.data.database.table.TracePasswordTable;

/**
 * User profiles, the profile copy the edit screens share, and the track gesture password. Built
 * before the databases are opened, so it touches them only on calls.
 */
public final class UserInfoData {

    private final Context mContext;
    private volatile UserInfo mTempUserInfo;

    /**
     * Never null: a user not stored yet comes back as an empty UserInfo.
     */
    public UserInfo getUserInfo(String myUserId, String userId) {
        UserInfo userInfo = DbHelperUserInfo.getUserInfo(myUserId, userId);
        return userInfo == null ? new UserInfo() : userInfo;
    }

    public UserInfo getMyInfo(String myUserId) {
        return getUserInfo(myUserId, myUserId);
    }

    public boolean saveUserInfo(String myUserId, String userId, ContentValues values) {
        return DbHelperUserInfo.saveUserInfo(myUserId, userId, values);
    }

    public boolean saveMyInfo(String myUserId, ContentValues values) {
        return saveUserInfo(myUserId, myUserId, values);
    }

    /**
     * The copy of my profile that the profile screens edit and hand to each other; null until
     * one of them stores it.
     */
    public UserInfo getTempUserInfo() {
        return mTempUserInfo;
    }

    public void updateTempUserInfo(UserInfo userInfo) {
        mTempUserInfo = userInfo;
    }

    /**
     * Never null: with nothing stored the status is empty (not decided yet).
     */
    public TracePassword getTracePassword(String myUserId) {
        TracePassword password = DbHelperUserInfo.getTracePassword(myUserId);
        return password == null ? new TracePassword() : password;
    }

    /**
     * Stores a new pattern and marks the password set ("10").
     */
    public boolean saveTracePassword(String myUserId, byte[] pattern) {
        return DbHelperUserInfo.saveTracePassword(myUserId, new TracePasswordTable.ContentValuesBuilder()
                .tracePasswordStatus(TracePassword.STATUS_SET)
                .tracePasswordData(pattern)
                .build());
    }

    /**
     * Drops the stored pattern; the status is left as it is.
     */
    public boolean deleteTracePassword(String myUserId) {
        return DbHelperUserInfo.saveTracePassword(myUserId, new TracePasswordTable.ContentValuesBuilder()
                .tracePasswordData(null)
                .build());
    }

    public boolean setTracePasswordStatus(String myUserId, String status) {
        return DbHelperUserInfo.saveTracePassword(myUserId, new TracePasswordTable.ContentValuesBuilder()
                .tracePasswordStatus(status)
                .build());
    }

    private UserInfoData(Context context) {
        mContext = context;
    }

    private static volatile UserInfoData sInstance;

    public static synchronized UserInfoData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserInfoData(context.getApplicationContext());
        }
        return sInstance;
    }
}
