/*
 * Fetches the driving events recorded for one car between two times with a GET to
 * GET_TRACK_DRIVE_REPORT. The query carries token data, a timestamp, cid, start and end. The
 * reply's result is a list of DriveAction entries, each with a position, heading, time and event
 * code. Both success and failure hand the whole ResJO to the callback, so callers read result on
 * success and inspect the response themselves on failure.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class GetTrackDriveActionTask
        extends AppServerTask<GetTrackDriveActionTask.TaskParams, GetTrackDriveActionTask.ResJO, GetTrackDriveActionTask.ResJO, GetTrackDriveActionTask.ResJO> {

    public static final class TaskParams {

        public String userId;

        public String sessionId;

        public String cid;

        /**
         * Neither time bound is checked here, so a start later than end is sent unchanged.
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
        return getClient().get(CarAppServerUrl.GET_TRACK_DRIVE_REPORT, queryParams);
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

        public ArrayList<DriveAction> result;

        public static final class DriveAction implements Serializable {

            /**
             * These constants match the event codes 1 to 8 listed on the event field, so event can
             * be compared against them; for example, a value of 6 equals SPEED_OVER.
             */
            public static final int SPEED_UP = 1;
            public static final int SPEED_LOW = 2;
            public static final int QUICK_TURN = 3;
            public static final int SPEED_EMPTY = 4;
            public static final int DRIVER_TIRED = 5;
            public static final int SPEED_OVER = 6;
            public static final int SPEED_PARK = 7;
            public static final int SPEED_WATER = 8;

            /**
             * 驾驶行为id
             */
            public String id;

            /**
             * 驾驶行为发生经度
             */
            public double lng;

            /**
             * 驾驶行为发生纬度
             */
            public double lat;

            /**
             * 驾驶行为发生的方向
             */
            public double head;

            /**
             * 驾驶行为发生的时间
             */
            public long time;

            /**
             * 驾驶行为类型：
             * 1  急加速
             * 2  急减速
             * 3  急转弯
             * 4  缺油
             * 5  疲劳驾驶
             * 6  超速
             * 7  长时间停车
             * 8  进水
             */
            public int event;

        }

    }

    public GetTrackDriveActionTask(boolean isAsync, AppServerTaskCallback<ResJO, ResJO> callback) {
        super(isAsync, true, callback);
    }

}
