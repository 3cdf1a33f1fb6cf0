/*
 * Describes the request for following a circle by overriding hooks of the httpclient AppServerTask
 * rather than issuing a request itself. It names the CIRCLE_FOCUS URL, asks for a checksum, and
 * turns the user and session ids into token query parameters plus a timestamp. Unlike the other
 * tasks in this package, it holds no callback.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.ChatAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;

import java.util.Map;

/**
 * 描述:关注圈子
 */
public class CircleFocusTask extends AppServerTask<CircleFocusTask.QueryParams, CircleFocusTask.ResJson> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public String gid;
        public String focus;
    }

    public static class ResJson extends AppServerResJO {

    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return ChatAppServerUrl.CIRCLE_FOCUS;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams params) {
        return QueryParamBuilder.create()
                .putTokenData(params.userId, params.sessionId)
                .putTimestamp()
                .build();
    }

}
