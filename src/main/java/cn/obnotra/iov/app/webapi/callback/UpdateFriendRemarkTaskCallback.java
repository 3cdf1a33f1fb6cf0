/*
 * Once the server accepts a remark change, the request body's values are saved as the friend's
 * info, keyed by the query's user id and the body's friend id. A failed save is only logged with a
 * stack trace, and server failures or errors change nothing.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.util.Log;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.UpdateFriendRemarkTask;

public class UpdateFriendRemarkTaskCallback extends MyAppServerTaskCallback<UpdateFriendRemarkTask.QueryParams, UpdateFriendRemarkTask.BodyJO, AppServerResJO>{

    @Override
    public void onSuccess(UpdateFriendRemarkTask.QueryParams qp, UpdateFriendRemarkTask.BodyJO bp, AppServerResJO res) {
        AppHelper appHelper = AppHelper.getInstance();
        //直接更新数据库
        boolean b = appHelper.getUserInfoData().saveUserInfo(qp.userId, bp.friendid, bp.toContentValues());
        if(!b) {
            Log.e("UpdateFriendRemarkTaskCallback", "", new RuntimeException("修改备注失败"));
        }
    }

    @Override
    public void onFailure(UpdateFriendRemarkTask.QueryParams qp, UpdateFriendRemarkTask.BodyJO bp, AppServerResJO res) {

    }

    @Override
    public void onError(Throwable e) {

    }
}
