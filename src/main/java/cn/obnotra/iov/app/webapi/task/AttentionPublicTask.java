/*
 * Sends a request to the public app server endpoint ATTENTION_PUBLIC, using the same
 * token-plus-timestamp query as the user tasks and flagged as needing a checksum. The body fields
 * merchantid, attention and type are all held as strings in BodyJO. The decoded ResJO exposes only
 * a gid inside its nested Result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.PublicAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;

import java.util.Map;

public class AttentionPublicTask
        extends AppServerTask<AttentionPublicTask.QueryParams, AttentionPublicTask.ResJO> {
    @Override
    public String getUrl() {
        return PublicAppServerUrl.ATTENTION_PUBLIC;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    //##########################
    //##      QueryParams     ##
    //##########################
    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    //##########################
    //##        ResJO         ##
    //##########################
    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String gid;
        }

    }

    //##########################
    //##        BodyJO        ##
    //##########################
    public static class BodyJO {
        public String merchantid;
        public String attention;
        public String type;
    }
}
