/*
 * Saves the list of followed public accounts for the user named in the query parameters. A failed
 * save is logged under the class name, and failure and error are ignored.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.util.Log;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.GetPublicListFollowedTask;

public class GetPublicListFollowedTaskCallback extends MyAppServerGetTaskCallback<GetPublicListFollowedTask.QueryParams, GetPublicListFollowedTask.ResJO> {

    private static final String TAG = GetPublicListFollowedTaskCallback.class.getSimpleName();

    @Override
    public void onSuccess(GetPublicListFollowedTask.QueryParams queryParams, Void aVoid, GetPublicListFollowedTask.ResJO result) {
        AppHelper app = AppHelper.getInstance();

        // The result list goes as is to the public data store, keyed by the query's userId.
        if (!app.getPublicData().savePublicListFollowed(queryParams.userId, result.result)) {
            Log.e(TAG, "保存已关注公众号数据失败");
        }
    }

    @Override
    public void onFailure(GetPublicListFollowedTask.QueryParams queryParams, Void aVoid, GetPublicListFollowedTask.ResJO result) {

    }

    @Override
    public void onError(Throwable ex) {

    }
}
