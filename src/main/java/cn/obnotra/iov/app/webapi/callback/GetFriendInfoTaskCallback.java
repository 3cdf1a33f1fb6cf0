/*
 * Saves a fetched friend's info, keyed by the user id and friend id taken from the query
 * parameters rather than from the reply.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.GetFriendInfoTask;

public class GetFriendInfoTaskCallback extends MyAppServerGetTaskCallback<GetFriendInfoTask.QueryParams, GetFriendInfoTask.ResJO> {

    @Override
    public void onSuccess(GetFriendInfoTask.QueryParams queryParams, Void aVoid, GetFriendInfoTask.ResJO result) {
        AppHelper app = AppHelper.getInstance();

        // Unlike most callbacks here, a failed save throws a RuntimeException instead of being
        // logged.
        if (!app.getUserInfoData().saveUserInfo(queryParams.userId, queryParams.friendId, result.result.toContentValues())) {
            throw new RuntimeException("保存好友信息失败");
        }
    }

    @Override
    public void onFailure(GetFriendInfoTask.QueryParams queryParams, Void aVoid, GetFriendInfoTask.ResJO result) {

    }

    @Override
    public void onError(Throwable ex) {

    }
}
