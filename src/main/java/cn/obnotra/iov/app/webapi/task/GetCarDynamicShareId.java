/*
 * Requests a share link and id for a car's dynamic view from
 * ChatAppServerUrl.GET_CAR_DYNAMIC_SHARE_URL_ID, using the token-plus-timestamp query with the
 * checksum flag. BodyJO bounds the shared period with a car id and long start and end values. The
 * reply's Result returns the url and share id.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.ChatAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.Map;

public class GetCarDynamicShareId extends AppServerTask<GetCarDynamicShareId.QueryParams, GetCarDynamicShareId.ResJO> {
    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return ChatAppServerUrl.GET_CAR_DYNAMIC_SHARE_URL_ID;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams params) {
        return QueryParamBuilder.create()
                .putTokenData(params.userId, params.sessionId)
                .putTimestamp()
                .build();
    }

    //##########################
    //##    QueryParams       ##
    //##########################
    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    //##########################
    //##    RequestJO         ##
    //##########################
    public static class BodyJO {
        public String cid;
        /**
         * The order of start and end is not checked here, so a start later than end is sent as
         * given.
         */
        public long start;
        public long end;
    }

    //##########################
    //##    ResultJO          ##
    //##########################
    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * 链接地址
             */
            public String url;
            /**
             * 分享ID
             */
            public String id;
        }
    }
}
