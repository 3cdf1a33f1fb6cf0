/*
 * Fetches the GPS points of a car's route between two times with a GET to GET_CAR_TRACK_POINTS,
 * sending token data, a timestamp, cid, start and end. The reply's result is a list of TrackPoint
 * entries, each holding a longitude, latitude, heading and time. Success and failure both pass the
 * whole ResJO through, so the callback's two type arguments are the same class.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;

import java.util.ArrayList;
import java.util.Map;

public class GetTrackPointsTask
        extends AppServerTask<GetTrackPointsTask.TaskParams, GetTrackPointsTask.ResJO, GetTrackPointsTask.ResJO, GetTrackPointsTask.ResJO> {

    public static final class TaskParams {

        public String userId;

        public String sessionId;

        public String cid;

        /**
         * start and end are longs that go into the query as given; nothing here checks that start
         * comes before end.
         */
        public long start;

        public long end;

    }

    @Override
    protected AppServerRequestHandle onExecute(TaskParams param) throws Throwable {
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(param.userId, param.sessionId)
                .putTimestamp()
                .put("cid", param.cid)
                .put("start", param.start)
                .put("end", param.end)
                .build();
        return getClient().get(CarAppServerUrl.GET_CAR_TRACK_POINTS, queryParams);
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

        public ArrayList<TrackPoint> result;

        /**
         * TrackPoint has the same position, heading and time fields as DriveAction but no id or
         * event code, and it is not Serializable.
         */
        public static final class TrackPoint {

            /**
             * 轨迹点经度
             */
            public double lng;

            /**
             * 轨迹点纬度
             */
            public double lat;

            /**
             * 轨迹点方向
             */
            public double head;

            /**
             * 轨迹点时间
             */
            public long time;

        }

    }

    public GetTrackPointsTask(boolean isAsync, AppServerTaskCallback<ResJO, ResJO> callback) {
        super(isAsync, true, callback);
    }

}
