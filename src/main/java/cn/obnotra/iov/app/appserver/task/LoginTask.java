package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.util.AppUtils;

import java.util.Map;

/**
 * Password login. Success yields the Result; failure hands back the whole response.
 */
public final class LoginTask extends AppServerTask<LoginTask.TaskParams, LoginTask.ResJO, LoginTask.ResJO.Result, LoginTask.ResJO> {

    public static final class TaskParams extends ReqBodyJO {
    }

    public static class ReqBodyJO {
        public String token;
        public String appid;
        public String ver;
        public String mobileid;
        public String username;
        public String password;
        public int os;
    }

    public static final class ResJO extends AppServerResJO {
        public Result result;

        public static final class Result {
            public String uid;
            public String sid;
            public String mobile;
            public String kartor;
        }
    }

    public LoginTask(boolean isAsync, AppServerTaskCallback<ResJO.Result, ResJO> callback) {
        super(isAsync, true, callback);
    }

    @Override
    protected AppServerRequestHandle onExecute(TaskParams param) {
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTimestamp()
                .build();
        // This is the caller's object, not a copy, so the change below is visible to the caller.
        ReqBodyJO bodyJO = param;
        // Overwrites the caller's password field with the encrypted value. After execute, the
        // TaskParams no longer holds the plain password, and reusing it would pass the encrypted
        // text through encryptPassword a second time.
        bodyJO.password = AppUtils.encryptPassword(bodyJO.password);

        return getClient().post(UserAppServerUrl.LOGIN, queryParams, bodyJO);
    }

    @Override
    protected ResJO.Result onSuccessResponse(ResJO loginResJO) throws Throwable {
        return loginResJO.result;
    }

    @Override
    protected ResJO onFailureResponse(ResJO loginResJO) throws Throwable {
        return loginResJO;
    }

}
