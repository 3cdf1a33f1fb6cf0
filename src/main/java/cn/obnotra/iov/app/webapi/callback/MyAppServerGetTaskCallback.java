/*
 * Base for GET callbacks to the app server, giving them shared handling. A bad timestamp or
 * checksum is logged and ends in a RuntimeException, and cancel is only logged.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.util.Log;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.sys.AppHelper;

public abstract class MyAppServerGetTaskCallback<QueryParams, ResponseJO> implements AppServerGetTaskCallback<QueryParams, ResponseJO> {

    @Override
    public void onTimestampInvalid() {
        Log.e(this.getClass().getSimpleName(), "onTimestampInvalid");
        throw new RuntimeException("onTimestampInvalid");
    }

    @Override
    public void onChecksumInvalid() {
        Log.e(this.getClass().getSimpleName(), "onChecksumInvalid");
        // The network manager is told of the bad checksum before the throw, so it still hears of
        // it.
        AppHelper.getInstance().getNetworkManager().onChecksumInvalid();
        throw new RuntimeException("onChecksumInvalid");
    }

    @Override
    public void onCancelled() {
        Log.i(this.getClass().getSimpleName(), "onCancelled");
    }
}
