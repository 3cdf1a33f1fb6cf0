/*
 * Reads and saves circle team records through DbHelperCircleTeam. Each call uses the database of
 * the user id AppHelper reports at that moment. One instance, bound to the application context, is
 * shared through getInstance.
 */
package cn.obnotra.iov.app.sys;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.data.database.DbHelperCircleTeam;

public final class CircleTeamData {
    public CircleTeamInfo getCircleTeamInfo(String groupId) {
        return DbHelperCircleTeam.getCircleTeamInfo(getMyUserId(), groupId);
    }

    public boolean saveCircleTeamInfo(String groupId, ContentValues values) {
        return DbHelperCircleTeam.saveCircleTeamInfo(getMyUserId(), groupId, values);
    }

    private String getMyUserId() {
        return AppHelper.getInstance().getUserId();
    }

    private final Context mContext;

    private CircleTeamData(Context context) {
        mContext = context;
    }

    private static volatile CircleTeamData sInstance;

    public static synchronized CircleTeamData getInstance(Context context) {
        if (sInstance == null) {
            // 注意：建议使用ApplicationContext，获取Context的类对ApplicationContext要足够重视。
            sInstance = new CircleTeamData(context.getApplicationContext());
        }
        return (sInstance);
    }
}
