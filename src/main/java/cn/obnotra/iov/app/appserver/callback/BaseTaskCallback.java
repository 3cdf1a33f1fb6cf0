/*
 * Supplies shared handling for three of the callback's outcomes and leaves success, failure and
 * error to subclasses. An invalid timestamp, an invalid checksum and a cancellation are each
 * logged under the concrete subclass's simple name and then raised as a RuntimeException, so
 * whatever invokes these methods receives that exception.
 */
package cn.obnotra.iov.app.appserver.callback;

import android.util.Log;

import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.sys.AppHelper;

public abstract class BaseTaskCallback<SuccessResult, FailureResult>
        implements AppServerTaskCallback<SuccessResult, FailureResult> {

    @Override
    public void onTimestampInvalid() {
        Log.e(getClass().getSimpleName(), "onTimestampInvalid");
        throw new RuntimeException("onTimestampInvalid");
    }

    @Override
    public void onChecksumInvalid() {
        Log.e(getClass().getSimpleName(), "onChecksumInvalid");
        // The network manager is told about the bad checksum before the throw, because nothing
        // after the throw would run.
        AppHelper.getInstance().getNetworkManager().onChecksumInvalid();
        throw new RuntimeException("onChecksumInvalid");
    }

    @Override
    public void onCancelled() {
        // This case is logged at info level rather than error level, but it is still thrown.
        Log.i(getClass().getSimpleName(), "onCancelled");
        throw new RuntimeException("onCancelled");
    }

    @Override
    public abstract void onSuccess(SuccessResult result);

    @Override
    public abstract void onFailure(FailureResult resJO);

    @Override
    public abstract void onError(Throwable t);

}
