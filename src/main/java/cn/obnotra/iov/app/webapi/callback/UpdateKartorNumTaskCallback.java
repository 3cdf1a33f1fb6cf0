/*
 * After the server accepts the update, the values sent in the request body are saved as the
 * current user's own info, under the user id from the query parameters. A failed save is logged
 * rather than thrown, and failure or error responses leave local data untouched.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.util.Log;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.UpdateKartorNumTask;

public class UpdateKartorNumTaskCallback extends MyAppServerTaskCallback<UpdateKartorNumTask.QueryParams, UpdateKartorNumTask.BodyJO, AppServerResJO>{

    @Override
    public void onSuccess(UpdateKartorNumTask.QueryParams qp, UpdateKartorNumTask.BodyJO bp, AppServerResJO res) {
        AppHelper appHelper = AppHelper.getInstance();
        //直接更新数据库
        boolean b = appHelper.getUserInfoData().saveMyInfo(qp.userId, bp.toContentValues());
        if(!b) {
            Log.e("UpdateKartorNumTaskCallback", "", new RuntimeException("更新驾图号失败"));
        }
    }

    @Override
    public void onFailure(UpdateKartorNumTask.QueryParams qp, UpdateKartorNumTask.BodyJO bp, AppServerResJO res) {

    }

    @Override
    public void onError(Throwable e) {

    }
}
