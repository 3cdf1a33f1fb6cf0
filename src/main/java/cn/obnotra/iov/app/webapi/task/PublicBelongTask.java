package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.PublicAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.Map;

/**
 * 获取为车辆提供某类服务 (category) 的公众号
 */
public class PublicBelongTask extends AppServerTask<PublicBelongTask.QueryParams, PublicBelongTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return PublicAppServerUrl.PUBLIC_BELONGED_JUMP;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .put("cid", queryParams.cid)
                .put("category", queryParams.category)
                .putTimestamp()
                .build();
    }

    //##########################
    //##      QueryParams     ##
    //##########################
    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String cid;
        public int category;
    }

    //##########################
    //##        ResJO         ##
    //##########################
    public static class ResJO extends AppServerResJO {
        public Result result;
    }

    public static class Result {
        /**
         * 1: 有公众号
         */
        public int publicexist;
        public String merchantid;
        public String publicNo;
        public String publicname;
        /**
         * 1: 已关注
         */
        public int attention;
        /**
         * 已关注时的对话 gid
         */
        public String gid;
    }
}
