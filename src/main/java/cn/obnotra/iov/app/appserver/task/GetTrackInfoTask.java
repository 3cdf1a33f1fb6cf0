/*
 * Fetches the summary of one trip, identified by traceid, with a GET to GET_CAR_TRACK_INFO; the
 * query also carries token data, a timestamp and the start and end times. The reply's result is a
 * single TrackInfo with the car id, mileage, fuel and duration. The task forwards the whole ResJO
 * unchanged on both success and failure, so callers read result or the error themselves.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;

import java.io.Serializable;
import java.util.Map;

public class GetTrackInfoTask
        extends AppServerTask<GetTrackInfoTask.TaskParams, GetTrackInfoTask.ResJO, GetTrackInfoTask.ResJO, GetTrackInfoTask.ResJO> {

    public static final class TaskParams {

        public String userId;

        public String sessionId;

        public String traceid;

        public long start;

        public long end;

    }

    @Override
    protected AppServerRequestHandle onExecute(TaskParams param) throws Throwable {
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(param.userId, param.sessionId)
                .putTimestamp()
                .put("traceid", param.traceid)
                .put("start", param.start)
                .put("end", param.end)
                .build();
        return getClient().get(CarAppServerUrl.GET_CAR_TRACK_INFO, queryParams);
    }

    @Override
    protected ResJO onSuccessResponse(ResJO appServerResJO) throws Throwable {
        return appServerResJO;
    }

    @Override
    protected ResJO onFailureResponse(ResJO appServerResJO) throws Throwable {
        return appServerResJO;
    }

    public static final class ResJO extends AppServerResJO {

        /**
         * This result is a single object, unlike the lists returned by the track list and track
         * point tasks.
         */
        public TrackInfo result;

        /**
         * Serializable, so a TrackInfo can be passed wherever a Serializable is required; duration
         * is an int while mile and fuel are doubles.
         */
        public static final class TrackInfo implements Serializable {

            /**
             * 汽车id
             */
            public String cid;

            /**
             * 行驶里程
             */
            public double mile;

            /**
             * 油耗
             */
            public double fuel;

            /**
             * 行驶时长
             */
            public int duration;

        }

    }

    public GetTrackInfoTask(boolean isAsync, AppServerTaskCallback<ResJO, ResJO> callback) {
        super(isAsync, true, callback);
    }

}
