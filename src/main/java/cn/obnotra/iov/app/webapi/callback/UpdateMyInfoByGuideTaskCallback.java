/*
 * When the server accepts the profile data entered through the guide, the same request body values
 * are stored as the user's own info under the query's user id. A failed store is logged with a
 * stack trace but not rethrown, while failure and error responses are ignored.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.util.Log;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoByGuideTask;

public class UpdateMyInfoByGuideTaskCallback extends MyAppServerTaskCallback<UpdateMyInfoByGuideTask.QueryParams, UpdateMyInfoByGuideTask.BodyJO, AppServerResJO>{

    @Override
    public void onSuccess(UpdateMyInfoByGuideTask.QueryParams qp, UpdateMyInfoByGuideTask.BodyJO bp, AppServerResJO res) {
        AppHelper appHelper = AppHelper.getInstance();
        //直接更新数据库
        boolean b = appHelper.getUserInfoData().saveMyInfo(qp.userId, bp.toContentValues());
        if(!b) {
            Log.e("UpdateMyInfoByGuideTaskCallback", "", new RuntimeException("完善我的信息失败"));
        }
    }

    @Override
    public void onFailure(UpdateMyInfoByGuideTask.QueryParams qp, UpdateMyInfoByGuideTask.BodyJO bp, AppServerResJO res) {

    }

    @Override
    public void onError(Throwable e) {

    }
}
