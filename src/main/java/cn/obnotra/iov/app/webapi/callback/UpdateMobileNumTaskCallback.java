/*
 * When the server confirms the number change, the request body's values are written as the user's
 * own info, keyed by the user id in the query parameters. If that write fails it is only logged
 * with a stack trace; failure responses and errors do nothing.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.util.Log;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.UpdateMobileNumTask;

public class UpdateMobileNumTaskCallback extends MyAppServerTaskCallback<UpdateMobileNumTask.QueryParams, UpdateMobileNumTask.BodyJO, AppServerResJO>{

    @Override
    public void onSuccess(UpdateMobileNumTask.QueryParams qp, UpdateMobileNumTask.BodyJO bp, AppServerResJO res) {
        AppHelper appHelper = AppHelper.getInstance();
        //直接更新数据库
        boolean b = appHelper.getUserInfoData().saveMyInfo(qp.userId, bp.toContentValues());
        if(!b) {
            Log.e("UpdateMobileNumTaskCallback", "", new RuntimeException("绑定手机号失败"));
        }
    }

    @Override
    public void onFailure(UpdateMobileNumTask.QueryParams qp, UpdateMobileNumTask.BodyJO bp, AppServerResJO res) {

    }

    @Override
    public void onError(Throwable e) {

    }
}
