/*
 * Sends a push token to the common data server as a POST. QueryParams supplies the session and
 * user ids under the sid and uid keys, BodyJO carries the token, and the reply is read as a plain
 * AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CommonDataServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 上传推送 token
 */
public class UpdateAppTokenTask extends AppServerRequest<UpdateAppTokenTask.QueryParams, UpdateAppTokenTask.BodyJO, AppServerResJO> {

    /**
     * The body object goes to the base request together with the query parameters and the
     * callback.
     */
    public UpdateAppTokenTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(Method.POST, CommonDataServerUrl.UPDATE_APP_TOKEN, queryParams, true, bodyJO, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
    }

    public static class BodyJO {
        public String token;
    }
}
