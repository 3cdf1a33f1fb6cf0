/*
 * Requests one page of a car's trips with a GET to GET_CAR_TRACK_LIST. onExecute puts token data,
 * a timestamp, cid, start, page, size and sort into the query. The reply's result is a list of
 * Track summaries with distance, fuel figures, duration, start and end points and times, and
 * average speed. Both outcomes return the whole ResJO to the callback unchanged.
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

public class GetTrackListTask
        extends AppServerTask<GetTrackListTask.TaskParams, GetTrackListTask.ResJO, GetTrackListTask.ResJO, GetTrackListTask.ResJO> {

    public static final class TaskParams {

        public String userId;

        public String sessionId;

        public String cid;

        /**
         * Unlike the other track tasks, this one sends only a start time and no end. page, size
         * and sort go into the query as given, with no range checks here.
         */
        public long start;

        public int page;

        public int size;

        public int sort;

    }

    @Override
    protected AppServerRequestHandle onExecute(TaskParams param) throws Throwable {
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(param.userId, param.sessionId)
                .putTimestamp()
                .put("cid", param.cid)
                .put("start", param.start)
                .put("page", param.page)
                .put("size", param.size)
                .put("sort", param.sort)
                .build();
        return getClient().get(CarAppServerUrl.GET_CAR_TRACK_LIST, queryParams);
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

        public ArrayList<Track> result;

        /**
         * Track does not implement Serializable, unlike DriveAction and TrackInfo, and its sti and
         * eti times are Strings, whereas the other track types hold time as a long.
         */
        public static final class Track {

            /**
             * 行程id
             */
            public String traceid;

            /**
             * 里程
             */
            public double mil;

            /**
             * 当下平均油耗
             */
            public double aoi;

            /**
             * 当下百公里油耗
             */
            public double oil;

            /**
             * 行驶时长
             */
            public int duration;

            /**
             * 出发时间
             */
            public String sti;

            /**
             * 返回时间
             */
            public String eti;

            /**
             * 出发地经度
             */
            public double slng;

            /**
             * 出发地纬度
             */
            public double slat;

            /**
             * 目的地经度
             */
            public double elng;

            /**
             * 目的地纬度
             **/
            public double elat;

            /**
             * 平均车速（车速为0的点不进行计算如果没有车速，则返回-1）
             */
            public double asp;

            /**
             * 本次行程耗油
             */
            public double hfuel;

        }

    }

    public GetTrackListTask(boolean isAsync, AppServerTaskCallback<ResJO, ResJO> callback) {
        super(isAsync, true, callback);
    }

}
