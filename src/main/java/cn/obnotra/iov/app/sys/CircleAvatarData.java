package cn.obnotra.iov.app.sys;

import android.content.Context;

/**
 * Entry point for the circle avatar records (table circle_avatar).
 */
public final class CircleAvatarData {

    private final Context mContext;

    private CircleAvatarData(Context context) {
        mContext = context;
    }

    private static volatile CircleAvatarData sInstance;

    public static synchronized CircleAvatarData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CircleAvatarData(context.getApplicationContext());
        }
        return sInstance;
    }
}
