/*
 * Describes a GET call to the user app server's IS_RECEIVE_POINT address. The constructor fixes
 * the method, the URL and the response class. QueryParams carries the session and user ids, which
 * annotations bind to the sid and uid query keys, and ResJO receives a reply whose result holds
 * one string field.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 我的积分
 *
 */
public class GetMyScoreTask extends AppServerRequest<GetMyScoreTask.QueryParams, Void, GetMyScoreTask.ResJO> {

    /**
     * The caller supplies both ids and a callback, and the reply is parsed into ResJO.
     */
    public GetMyScoreTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(Method.GET, UserAppServerUrl.IS_RECEIVE_POINT, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String has;
        }
    }
}
