/*
 * Posts the caller's request body to the ACCESS_KARTOR endpoint and reads the reply in the
 * login-by-validation response shape. onExecute adds only a timestamp to the query and sends the
 * TaskParams object itself as the body. On success the task yields the response's result field,
 * and on failure it yields the whole response, matching the callback's two type arguments.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;

import java.util.HashMap;
import java.util.Map;

public final class AccessKartorTask extends
        AppServerTask<AccessKartorTask.TaskParams, AccessKartorTask.ResJO, LoginByValidationTask.ResJO.Result, AccessKartorTask.ResJO> {

    public static final class TaskParams extends ReqBodyJO {

    }

    @Override
    protected AppServerRequestHandle onExecute(TaskParams param) {
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTimestamp()
                .build();

        // TaskParams declares no fields of its own, so the body holds exactly the ReqBodyJO fields
        // the caller set.
        ReqBodyJO bodyJO = param;
        return getClient().post(UserAppServerUrl.ACCESS_KARTOR, queryParams, bodyJO);
    }

    @Override
    protected LoginByValidationTask.ResJO.Result onSuccessResponse(ResJO loginResJO) throws Throwable {
        return loginResJO.result;
    }

    @Override
    protected ResJO onFailureResponse(ResJO loginResJO) throws Throwable {
        return loginResJO;
    }

    /**
     * Declares no members, so it has exactly the fields of LoginByValidationTask.ResJO.
     */
    public static class ResJO extends LoginByValidationTask.ResJO {

    }

    public static class ReqBodyJO {
        public String mobileid;
        public String appid;
        public int os;
        public String signature;
        public String token;
        public HashMap content;
    }

    public AccessKartorTask(boolean isAsync, AppServerTaskCallback<LoginByValidationTask.ResJO.Result, ResJO> callback) {
        super(isAsync, true, callback);
    }
}
