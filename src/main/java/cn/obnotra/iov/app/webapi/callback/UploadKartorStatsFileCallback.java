/*
 * Reduces the stats-file upload's outcomes to two hooks that subclasses implement. onSuccess runs
 * only when the response reports success. Every other response, a failure response and an error,
 * goes to onFailure, and the latter two are logged first.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.util.Log;

import cn.obnotra.iov.app.httpclient.json.JsonTaskCallback;
import cn.obnotra.iov.app.webapi.task.UploadKartorStatsFileTask;

public abstract class UploadKartorStatsFileCallback implements JsonTaskCallback<Void, Void, UploadKartorStatsFileTask.ResJO> {

    public abstract void onSuccess();
    public abstract void onFailure();

    @Override
    public final void onSuccess(Void qp, Void bp, UploadKartorStatsFileTask.ResJO res) {
        if (res.isSuccess()) {
            onSuccess();
        } else {
            onFailure();
        }
    }
    @Override
    public final void onFailure(Void qp, Void bp, UploadKartorStatsFileTask.ResJO res) {
        Log.d("", "onFailure");
        onFailure();
    }

    @Override
    public final void onError(Throwable e) {
        Log.d("", "onError", e);
        onFailure();
    }

}
