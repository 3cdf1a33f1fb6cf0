/*
 * Base for app server callbacks that send a body, with the same shared handling as the GET base.
 * Timestamp and checksum problems are logged and thrown as RuntimeException, and cancel is only
 * logged.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.util.Log;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.sys.AppHelper;

public abstract class MyAppServerTaskCallback<QueryParams, BodyJO, ResponseJO>
        implements AppServerTaskCallback<QueryParams, BodyJO, ResponseJO> {

    @Override
    public void onTimestampInvalid() {
        // Logged under the concrete subclass's simple name, so the tag shows which callback hit
        // the problem.
        Log.e(this.getClass().getSimpleName(), "onTimestampInvalid");
        throw new RuntimeException("onTimestampInvalid");
    }

    @Override
    public void onChecksumInvalid() {
        Log.e(this.getClass().getSimpleName(), "onChecksumInvalid");
        AppHelper.getInstance().getNetworkManager().onChecksumInvalid();
        throw new RuntimeException("onChecksumInvalid");
    }

    @Override
    public void onCancelled() {
        Log.i(this.getClass().getSimpleName(), "onCancelled");
    }
}
