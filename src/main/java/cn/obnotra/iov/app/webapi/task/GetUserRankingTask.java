package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.RankAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 获取车辆的排名: 油耗, 里程, 时长, 时速, 舒适度在好友中和全体用户中的名次
 */
public class GetUserRankingTask extends AppServerTask<GetUserRankingTask.QueryParams, GetUserRankingTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return RankAppServerUrl.GET_USER_RANK;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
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
        public String cid;
    }

    //##########################
    //##        ResJO         ##
    //##########################
    public static class ResJO extends AppServerResJO {
        public RankingResult result;

        /**
         * xxxfriend / xxxkartor: 在好友中 / 全体用户中的名次 (0 为无排名); xxxdiff: 名次变化.
         * Also the rank carried by a shared ranking message.
         */
        public static class RankingResult implements Serializable {
            /**
             * 排名日期
             */
            public long date;

            public double fuel;
            public long fuelfriend;
            public long fuelkartor;
            public int fuelfrienddiff;
            public int fuelkartordiff;

            public double mile;
            public long milefriend;
            public long milekartor;
            public int milefrienddiff;
            public int milekartordiff;

            /**
             * 小时
             */
            public double duration;
            public long durationfriend;
            public long durationkartor;
            public int durationfrienddiff;
            public int durationkartordiff;

            public double kmph;
            public long kmphfriend;
            public long kmphkartor;
            public int kmphfrienddiff;
            public int kmphkartordiff;

            /**
             * 舒适度星级
             */
            public int comfort;
            public long comfortfriend;
            public long comfortkartor;
            public int comfortfrienddiff;
            public int comfortkartordiff;
            /**
             * 舒适驾驶分
             */
            public Double comfortdrive;

            public ArrayList<Events> events;

            /**
             * event 1 急加速, 2 急刹车, 3 急转弯
             */
            public static class Events implements Serializable {
                public int event;
                public String count;
            }
        }
    }
}
