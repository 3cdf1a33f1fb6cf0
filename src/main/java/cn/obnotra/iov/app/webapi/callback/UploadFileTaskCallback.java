/*
 * Turns the generic JSON upload callback into two hooks for subclasses: onSuccess with the
 * returned file URL, and onFailure. The three-argument methods are final, so this routing cannot
 * be overridden.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.util.Log;

import cn.obnotra.iov.app.httpclient.json.JsonTaskCallback;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;

public abstract class UploadFileTaskCallback implements JsonTaskCallback<Void, Void, UploadFileTask.ResJO> {

    public abstract void onSuccess(String headUrl);
    public abstract void onFailure();

    @Override
    public final void onSuccess(Void qp, Void bp, UploadFileTask.ResJO res) {
        // A response counts as success only if it reports success and its file URL is not blank;
        // any other response goes to onFailure.
        if (res.isSuccess() &&
                MyTextUtils.isNotBlank(res.result.fileurl)) {
            onSuccess(res.result.fileurl);
        } else {
            onFailure();
        }
    }
    @Override
    public final void onFailure(Void qp, Void bp, UploadFileTask.ResJO res) {
        Log.d("", "onFailure");
        onFailure();
    }

    @Override
    public final void onError(Throwable e) {
        Log.d("", "onError", e);
        onFailure();
    }

}
