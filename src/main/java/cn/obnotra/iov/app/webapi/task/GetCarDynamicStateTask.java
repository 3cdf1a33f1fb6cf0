/*
 * Reads a car's live state from CarAppServerUrl.GET_CAR_DYNAMIC_STATE. Unlike most tasks here, the
 * car id, start and share id travel in the query itself, alongside the token and timestamp. The
 * reply's Result gathers position, track, fuel use, mileage, speed, rpm, ignition and flameout
 * times and several durations. It reuses TrackPoint from GetTrackPointsTask for the current point
 * and trace, and GetCarSecurityTask's result type for safe.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserver.task.GetTrackPointsTask;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.ArrayList;
import java.util.Map;

public class GetCarDynamicStateTask
        extends AppServerTask<GetCarDynamicStateTask.QueryParams, GetCarDynamicStateTask.ResJO> {
    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_CAR_DYNAMIC_STATE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams params) {
        // Entries are put in a fixed order: token, cid, start, shareid, then timestamp. start is a
        // boxed Long and may be left null; how a null value is handled is up to QueryParamBuilder.
        QueryParamBuilder queryParamBuilder = QueryParamBuilder.create()
                .putTokenData(params.userId, params.sessionId)
                .put("cid", params.cid)
                .put("start", params.start)
                .put("shareid", params.shareid)
                .putTimestamp();
        return queryParamBuilder.build();
    }

    //##########################
    //##      QueryParams     ##
    //##########################
    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String cid;
        public Long start;
        public String shareid;
    }

    //##########################
    //##      ResultJO        ##
    //##########################
    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * -1:空
             */
            public int gpsvalid = -1;

            /**
             * -1:空
             */
            public int gprs = -1;
            /**
             * 百里油耗
             */
            public String hfuel;

            /**
             * Uses the same TrackPoint type as each trace entry, so the current point and the
             * track decode alike.
             */
            public GetTrackPointsTask.ResJO.TrackPoint current;

            public String acc;

            /**
             * 里程
             */
            public String mile;

            /**
             * 轨迹
             */
            public ArrayList<GetTrackPointsTask.ResJO.TrackPoint> trace;

            public int duration;

            public long flameout;

            public long ignition;

            public int invalidduration;

            public int nogprsduration;

            /**
             * 转速
             */
            public String rpm;

            /**
             * Reuses GetCarSecurityTask's result type, so any change there changes how this field
             * decodes.
             */
            public GetCarSecurityTask.ResJO.Result safe;

            /**
             * 速度
             */
            public String speed;
        }
    }
}
