/*
 * Stores the current user's own info: first the bindpublic flag in shared preferences, then the
 * rest of the result through the user info store. The flag is true only when bindpublic equals 1,
 * and any other value saves false.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32;

public class GetMyInfoTaskCallback_V32 extends MyAppServerGetTaskCallback<GetMyInfoTask_V32.QueryParams, GetMyInfoTask_V32.ResJO> {

    @Override
    public void onSuccess(GetMyInfoTask_V32.QueryParams queryParams, Void aVoid, GetMyInfoTask_V32.ResJO result) {
        AppHelper app = AppHelper.getInstance();

        // The home screen's public helper row reads this flag.
        SharedPreferencesUtils.saveBindPublic(app.getContext(), queryParams.userId, result.result.bindpublic == 1);
        // The flag is already saved by now, even if this fails; a failed save throws a
        // RuntimeException rather than being logged.
        if (!app.getUserInfoData().saveMyInfo(queryParams.userId, result.result.toContentValues())) {
            throw new RuntimeException("保存我的信息失败");
        }
    }

    @Override
    public void onFailure(GetMyInfoTask_V32.QueryParams queryParams, Void aVoid, GetMyInfoTask_V32.ResJO result) {
    }

    @Override
    public void onError(Throwable ex) {

    }
}
