/*
 * On success the user's own info is saved from the ContentValues carried in the query parameters,
 * not from the map request body, under the query's user id. A failed save is logged with a stack
 * trace and not rethrown, and failure or error responses leave local data as it was.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.util.Log;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;

import java.util.Map;

public class UpdateMyInfoDynamicFieldTaskCallback extends MyAppServerTaskCallback<UpdateMyInfoDynamicFieldTask.QueryParams, Map<String, Object>, AppServerResJO>{

    @Override
    public void onSuccess(UpdateMyInfoDynamicFieldTask.QueryParams qp, Map<String, Object> bp, AppServerResJO res) {
        AppHelper appHelper = AppHelper.getInstance();
        //直接更新数据库
        boolean b = appHelper.getUserInfoData().saveMyInfo(qp.userId, qp.contentValues);
        if(!b) {
            Log.e("UpdateMyInfoTaskCallback", "", new RuntimeException("更新我的信息失败"));
        }
    }

    @Override
    public void onFailure(UpdateMyInfoDynamicFieldTask.QueryParams qp, Map<String, Object> bp, AppServerResJO res) {

    }

    @Override
    public void onError(Throwable e) {

    }
}
