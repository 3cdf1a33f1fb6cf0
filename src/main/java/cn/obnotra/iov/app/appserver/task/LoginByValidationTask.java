/*
 * Logs a user in with a mobile number and a verification code, posting the caller's parameters as
 * the body to LOGIN_BY_VALIDATION_CODE. The query holds only a timestamp, so no user or session
 * token is attached. On success the callback gets Result with the returned uid, sid, kartor and
 * mobile; on failure it gets the whole ResJO.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;

import java.util.Map;

public final class LoginByValidationTask extends AppServerTask<LoginByValidationTask.TaskParams, LoginByValidationTask.ResJO, LoginByValidationTask.ResJO.Result, LoginByValidationTask.ResJO> {

    /**
     * Adds no fields, so a TaskParams can be posted directly as its ReqBodyJO.
     */
    public static final class TaskParams extends ReqBodyJO {
    }

    public static class ReqBodyJO {
        public String token;
        public String appid;
        public String ver;
        public String mobileid;
        public String mobile;
        public String verify;
        public int os;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static final class Result {
            public String uid;
            public String sid;
            public String kartor;
            public String mobile;
        }
    }

    public LoginByValidationTask(boolean isAsync, AppServerTaskCallback<ResJO.Result, ResJO> callback) {
        super(isAsync, true, callback);
    }

    @Override
    protected AppServerRequestHandle onExecute(TaskParams param) {
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTimestamp()
                .build();
        // No copy is made: the caller's own TaskParams object is the body that gets posted.
        ReqBodyJO bodyJO = param;

        AppServerRequestHandle handle = getClient().post(UserAppServerUrl.LOGIN_BY_VALIDATION_CODE, queryParams, bodyJO);

        return handle;
    }

    @Override
    protected ResJO.Result onSuccessResponse(ResJO loginResJO) throws Throwable {
        return loginResJO.result;
    }

    /**
     * The failure value is the whole response, not only its error code.
     */
    @Override
    protected ResJO onFailureResponse(ResJO loginResJO) throws Throwable {
        return loginResJO;
    }

}
