/*
 * Process-wide holder for user-related app-server calls. init builds the one instance on a
 * context, and getInstance returns it or throws a RuntimeException if init has not run. It adds no
 * request methods of its own.
 */
package cn.obnotra.iov.app.service;

import android.content.Context;

public final class AppServerUserService extends BaseAppServerService {

    private static AppServerUserService sInstance;
    public static AppServerUserService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return sInstance;
    }
    public static void init(Context context) {
        sInstance = new AppServerUserService(context);
    }
    private AppServerUserService(Context context) {
        super(context);
    }

}
