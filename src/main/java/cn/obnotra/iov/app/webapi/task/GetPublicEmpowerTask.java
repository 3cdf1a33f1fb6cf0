package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.PublicAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import com.google.gson.JsonArray;

import java.util.Map;

/**
 * 获取公众号服务需要用户授权的资料: 个人资料项和一辆车的资料项. 各项按 code 由
 * AuthorizationParseHelper 解析, 所以保持为 JSON
 */
public class GetPublicEmpowerTask extends AppServerTask<GetPublicEmpowerTask.QueryParams, GetPublicEmpowerTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return PublicAppServerUrl.GET_PUBLIC_SEARCH_EMPOWER;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .put("merchantid", queryParams.merchantid)
                .put("serviceid", queryParams.serviceid)
                .put("cid", queryParams.cid)
                .putTimestamp()
                .build();
    }

    //##########################
    //##      QueryParams     ##
    //##########################
    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String merchantid;
        public String serviceid;
        public String cid;
    }

    //##########################
    //##        ResJO         ##
    //##########################
    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * Also the body of an authorisation message (MessageBody.AuthData), so its fields are wire
         * format there too.
         */
        public static class Result {
            public String merchantid;
            public String serviceid;
            /**
             * [{code, name, val, ...}]
             */
            public JsonArray personal;
            public Car car;

            public static class Car {
                public String cid;
                public String plate;
                /**
                 * [{code, name, val, ...}]
                 */
                public JsonArray items;
            }
        }
    }
}
