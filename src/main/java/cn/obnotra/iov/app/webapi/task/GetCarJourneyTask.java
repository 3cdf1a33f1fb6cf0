/*
 * Describes one app-server call that fetches a car's journey track: the caller fills QueryParams,
 * processQueryParams turns them into the query map, and the reply is parsed into ResJO.Result. The
 * AppServerTask base supplies the rest of the call. This class gives it the endpoint from getUrl
 * and reports through needChecksum that the call needs a checksum.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserver.task.GetTrackPointsTask;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.ArrayList;
import java.util.Map;

/**
 * 获取车辆一次行程轨迹
 */
public class GetCarJourneyTask extends AppServerTask<GetCarJourneyTask.QueryParams, GetCarJourneyTask.ResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String cid;
        public String shareid;
        public Long start;
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_CAR_JOURNEY;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams params) {
        // Token data goes in first and the timestamp last. start is a boxed Long, so a caller may
        // leave it null and only cid and shareid then identify the journey.
        return QueryParamBuilder.create()
                .putTokenData(params.userId, params.sessionId)
                .put("cid", params.cid)
                .put("start", params.start)
                .put("shareid", params.shareid)
                .putTimestamp().build();
    }

    public static class ResJO extends AppServerResJO {

        public Result result;

        public static class Result {
            public String acc;
            /**
             * Reuses the track point type of GetTrackPointsTask, so current and every element of
             * trace share one shape.
             */
            public GetTrackPointsTask.ResJO.TrackPoint current;//我的location
            public int duration;
            public String hfuel;
            public int invalidduration;
            public String mile;
            public int nogprsduration;
            /**
             * String like this: a,a,a;b,b,b７个结点.每三个坐标一组，一组坐标之间用;隔开。
             */
            public String outline;
            public long remaintime;//下次调用此接口所需的最小时间间隔
            public String rpm;
            public String speed;
            public ArrayList<GetTrackPointsTask.ResJO.TrackPoint> trace;

            /**
             * Starts at -1 rather than Java's default 0, because 0 is a meaningful reply here.
             * Test for -1 before reading either field as a flag.
             */
            public int gpsvalid = -1;   //0=>无效，１=>有效，-1=>无此字段
            public int gprs = -1;       //0=>off, 1=>on, -1=>没有此字段
        }

    }

}
