package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.RankAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 获取某一项 (type) 排名的详情: 我在全体用户和好友中的名次, 及好友排名列表
 */
public class GetRankingDetailTask extends AppServerTask<GetRankingDetailTask.QueryParams, GetRankingDetailTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return RankAppServerUrl.GET_RANK_DETAIL;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .put("cid", queryParams.cid)
                .put("type", queryParams.type)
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
        public String type;
    }

    //##########################
    //##        ResJO         ##
    //##########################
    public static class ResJO extends AppServerResJO {
        public RankingDetailResult result;

        /**
         * Also the rank carried by a shared rank-detail message (MessageBody subclasses it).
         */
        public static class RankingDetailResult implements Serializable {
            public long date;
            public Rank kartor;
            public Rank friend;
            /**
             * 好友排名列表
             */
            public ArrayList<Rank> list;

            public static class Rank implements Serializable {
                public long rank;
                public int rankdiff;
                public String uid;
                public String cid;
                public String nickname;
                public String path;
                public Values values;
            }

            /**
             * value1: 该项的值 (时长为小时); value3: 舒适度星级
             */
            public static class Values implements Serializable {
                public double value1;
                public double value3;
            }
        }
    }
}
