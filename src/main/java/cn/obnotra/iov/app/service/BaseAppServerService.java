package cn.obnotra.iov.app.service;

import android.content.Context;

import cn.obnotra.iov.app.sys.AccountData;

/**
 * Base of the AppServer*Service singletons. The user id and session id are read from the logged-in
 * account at each call, so a request always carries the session current at that moment.
 */
public abstract class BaseAppServerService {

    private final Context mContext;

    protected BaseAppServerService(Context context) {
        mContext = context.getApplicationContext();
    }

    protected Context getContext() {
        return mContext;
    }

    protected String getUserId() {
        return AccountData.getInstance(mContext).getUserId();
    }

    protected String getSessionId() {
        return AccountData.getInstance(mContext).getSessionId();
    }
}
