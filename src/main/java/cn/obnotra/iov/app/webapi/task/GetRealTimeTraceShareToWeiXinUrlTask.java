/*
 * Requests a share URL for the real-time trace feature from the chat app server. Like the other
 * checksummed tasks, the query carries only token data and a timestamp. The reply's Result holds
 * the returned url string together with an id field.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.ChatAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.Map;

/**
 * 实时轨迹功能
 */
public class GetRealTimeTraceShareToWeiXinUrlTask extends AppServerTask<GetRealTimeTraceShareToWeiXinUrlTask.QueryParams, GetRealTimeTraceShareToWeiXinUrlTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return ChatAppServerUrl.GET_SHARE_TO_WEIXIN_URL;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    /**
     * Body fields: cid plus a start-to-end range held as long values.
     */
    public static class BodyJO {
        public String cid;
        public long start;
        public long end;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String id;
            public String url;
        }
    }
}
