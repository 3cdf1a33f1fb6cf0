package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 退出登录: 使服务器上的当前会话失效
 */
public class LogoutTask extends AppServerRequest<LogoutTask.QueryParams, Void, AppServerResJO> {

    public LogoutTask(QueryParams queryParams,
                      AppServerTaskCallback<QueryParams, Void, AppServerResJO> callback) {
        super(Method.GET, UserAppServerUrl.LOGOUT, queryParams, true, AppServerResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }
}
