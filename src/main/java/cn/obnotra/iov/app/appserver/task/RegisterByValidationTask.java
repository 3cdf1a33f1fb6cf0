/*
 * Registers a user with a mobile number, a verification code and a nickname by posting to
 * REGISTER_BY_VALIDATION_CODE, with only a timestamp in the query. The caller's TaskParams is
 * itself the request body. On success the callback gets Result with the returned uid, sid, kartor
 * and mobile; on failure it gets the whole ResJO.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;

import java.util.Map;

public final class RegisterByValidationTask extends AppServerTask<RegisterByValidationTask.TaskParams, RegisterByValidationTask.ResJO, RegisterByValidationTask.ResJO.Result, RegisterByValidationTask.ResJO> {

    /**
     * Adds no fields, so it can be posted directly as a ReqBodyJO.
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
        public String nickname;
        public int os;
    }

    public static final class ResJO extends AppServerResJO {
        public Result result;

        public static final class Result {
            public String uid;
            public String sid;
            public String kartor;
            public String mobile;
        }
    }

    public RegisterByValidationTask(boolean isAsync, AppServerTaskCallback<ResJO.Result, ResJO> callback) {
        super(isAsync, true, callback);
    }

    @Override
    protected AppServerRequestHandle onExecute(TaskParams param) {
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTimestamp()
                .build();
        // This is the same object as param, not a copy, so every field set on TaskParams is
        // posted.
        ReqBodyJO bodyJO = param;

        AppServerRequestHandle handle = getClient().post(UserAppServerUrl.REGISTER_BY_VALIDATION_CODE, queryParams, bodyJO);

        return handle;
    }

    @Override
    protected ResJO.Result onSuccessResponse(ResJO loginResJO) throws Throwable {
        return loginResJO.result;
    }

    @Override
    protected ResJO onFailureResponse(ResJO loginResJO) throws Throwable {
        // The failure value is the whole response, not only its error code.
        return loginResJO;
    }

}
