package cn.obnotra.iov.app.httpclient.appserver;

import android.content.Context;

/**
 * Values of the headers sent with each app server request (see AppServerUtils.createRequestHeaders).
 */
public final class AppServerRequestHeaderParams {
    public final String packageName;
    public final String versionName;

    public AppServerRequestHeaderParams(String packageName, String versionName) {
        this.packageName = packageName;
        this.versionName = versionName;
    }

    /**
     * The running app's package name and version name ("unknown" when it cannot be read).
     */
    public static AppServerRequestHeaderParams create(Context context) {
        String versionName = "unknown";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        return new AppServerRequestHeaderParams(context.getPackageName(), versionName);
    }
}
