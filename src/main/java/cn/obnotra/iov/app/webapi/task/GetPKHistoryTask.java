package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.RankAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.ArrayList;
import java.util.Map;

/**
 * 获取同一批次 (pkbatch) 的 PK 历史
 */
public class GetPKHistoryTask extends AppServerTask<GetPKHistoryTask.QueryParams, GetPKHistoryTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return RankAppServerUrl.GET_PK_HISTORY;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    //##########################
    //##      QueryParams     ##
    //##########################
    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    //##########################
    //##        BodyJO        ##
    //##########################
    public static class BodyJO {
        public String pkbatch;
    }

    //##########################
    //##        ResJO         ##
    //##########################
    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<ResultItem> pkhistory;

            /**
             * winner: 胜方, 与 PK 结果消息的 winner 相同
             */
            public static class ResultItem {
                public String pkid;
                public String type;
                public long time;
                public int winner;
                public String championname;
                public double championvalue;
                public String defiername;
                public double defiervalue;
            }
        }
    }
}
