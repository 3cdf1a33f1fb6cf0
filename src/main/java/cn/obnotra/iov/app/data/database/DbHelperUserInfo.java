package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.TracePassword;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.util.DbUtils;

import java.util.ArrayList;

/**
 * User profiles (user_info, keyed on user_id) and the track gesture password.
 */
public final class DbHelperUserInfo {

    /**
     * Null when the user is not stored.
     */
    public static UserInfo getUserInfo(String myUserId, String userId) {
        ArrayList<UserInfo> list = DbUtils.queryList(OpenHelperUserData.getReadableDb(myUserId),
                UserInfo.class, "SELECT * FROM user_info WHERE user_id=?;", userId);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Only the given columns change on an existing row.
     */
    public static boolean saveUserInfo(String myUserId, String userId, ContentValues values) {
        if (values == null) {
            return false;
        }
        values.put("user_id", userId);
        return !DbUtils.updateOrInsertOneRow(OpenHelperUserData.getWritableDb(myUserId), "user_info",
                values, "user_id=?", new String[]{userId}).isFail();
    }

    /**
     * Null when nothing is stored for the user.
     */
    public static TracePassword getTracePassword(String myUserId) {
        ArrayList<TracePassword> list = DbUtils.queryList(OpenHelperUserData.getReadableDb(myUserId),
                TracePassword.class, "SELECT * FROM trace_password WHERE user_id=?;", myUserId);
        return list.isEmpty() ? null : list.get(0);
    }

    public static boolean saveTracePassword(String myUserId, ContentValues values) {
        values.put("user_id", myUserId);
        return !DbUtils.updateOrInsertOneRow(OpenHelperUserData.getWritableDb(myUserId),
                "trace_password", values, "user_id=?", new String[]{myUserId}).isFail();
    }
}
