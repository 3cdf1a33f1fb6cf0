/*
 * Stores the latest version data from a version-check reply in shared preferences; failure and
 * error are only logged.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.util.Log;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;

public class CheckVersionUpdateTaskCallback extends MyAppServerGetTaskCallback<Void, CheckVersionUpdateTask.ResJO> {

    @Override
    public void onSuccess(Void aVoid, Void aVoid2, CheckVersionUpdateTask.ResJO resJo) {
        // A null reply or null result leaves the stored version data unchanged.
        if (resJo != null && resJo.result != null) {
            SharedPreferencesUtils.setLatestVersonData(AppHelper.getInstance().getContext(), resJo.result);
        }
    }

    @Override
    public void onFailure(Void aVoid, Void aVoid2, CheckVersionUpdateTask.ResJO resJo) {
        Log.d("", "onFailure");
    }

    @Override
    public void onError(Throwable exception) {
        Log.e("", "onError", exception);
    }
}
