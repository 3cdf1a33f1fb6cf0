package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskManager;
import cn.obnotra.iov.app.sys.AccountData;

/**
 * Base of the web services: the context they were created with, the logged-in user's id and
 * session id (read at each call), and the task manager that runs their app server requests.
 */
public abstract class WebService {
    private final Context mContext;
    private final AppServerTaskManager mAppServerTaskManager;

    protected WebService(Context context) {
        mContext = context;
        mAppServerTaskManager = new AppServerTaskManager(context);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * null when no account is logged in.
     */
    protected String getUserId() {
        return AccountData.getInstance(mContext).getUserId();
    }

    protected String getSessionId() {
        return AccountData.getInstance(mContext).getSessionId();
    }

    protected AppServerTaskManager getAppServerTaskManager() {
        return mAppServerTaskManager;
    }
}
