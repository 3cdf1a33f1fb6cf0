package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.ArrayList;
import java.util.Map;

/**
 * 从某一行程开始点起获取行程的后续轨迹点.
 * tracestart 为行程开始时间, pointstart 为已有最后一个点的时间, stats 为 1 时返回行程统计
 */
public class GetCarJourneyByStarttimeTask extends AppServerTask<GetCarJourneyByStarttimeTask.QueryParams, GetCarJourneyByStarttimeTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_CAR_JOURNEY_BY_STARTTIME;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .put("cid", queryParams.cid)
                .put("tracestart", queryParams.tracestart)
                .put("pointstart", queryParams.pointstart)
                .put("stats", queryParams.stats)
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
        public long tracestart;
        public long pointstart;
        public int stats;
    }

    //##########################
    //##        ResJO         ##
    //##########################
    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * 行程时长 (秒)
             */
            public int duration;
            /**
             * 行程里程
             */
            public double mile;
            /**
             * 行程已结束, 不必再请求
             */
            public boolean end;
            public ArrayList<Point> points;

            public static class Point {
                public double lat;
                public double lng;
                public float head;
                public long time;
            }
        }
    }
}
