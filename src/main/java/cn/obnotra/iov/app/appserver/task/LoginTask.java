/*
 * Logs a user in with a username and password by posting to LOGIN, with only a timestamp in the
 * query. onExecute copies each request field into a new ReqBodyJO and puts the result of
 * AppUtils.encryptPassword in place of the password before posting. The success value is the
 * Result holding the server's ids, and the failure value is the whole ResJO.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.util.AppUtils;

import java.util.Map;

public final class LoginTask extends AppServerTask<LoginTask.TaskParams, LoginTask.ResJO, LoginTask.ResJO.Result, LoginTask.ResJO> {

    /**
     * Adds no fields of its own, so it carries exactly the body fields.
     */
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
        // There is no putTokenData call here: the timestamp is the only query parameter.
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTimestamp()
                .build();
        // This is a copy of the caller's object, so the change below is not visible to the caller.
        ReqBodyJO bodyJO = new ReqBodyJO();
        // Seven body fields are copied, and only password is transformed on the way.
        bodyJO.token = param.token;
        bodyJO.appid = param.appid;
        bodyJO.ver = param.ver;
        bodyJO.mobileid = param.mobileid;
        bodyJO.username = param.username;
        bodyJO.os = param.os;
        // Sets the copy's password field to the encrypted value. After execute, the
        // TaskParams still holds the plain password and can be reused.
        bodyJO.password = AppUtils.encryptPassword(param.password);

        return getClient().post(UserAppServerUrl.LOGIN, queryParams, bodyJO);
    }

    /**
     * On success only the payload is passed on, not the response's error fields.
     */
    @Override
    protected ResJO.Result onSuccessResponse(ResJO loginResJO) throws Throwable {
        return loginResJO.result;
    }

    @Override
    protected ResJO onFailureResponse(ResJO loginResJO) throws Throwable {
        return loginResJO;
    }

}
