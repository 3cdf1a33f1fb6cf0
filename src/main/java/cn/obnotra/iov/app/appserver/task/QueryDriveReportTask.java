/*
 * Fetches drive-report items for a car with a GET to DRIVE_REPORT. cid, start, num and type are
 * sent as query parameters together with token data and a timestamp. ResJO.result is a list of
 * ResultItem, and both the success and failure values are the entire ResJO, so callers read the
 * list from result themselves.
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

public class QueryDriveReportTask extends AppServerTask<QueryDriveReportTask.TaskParams, QueryDriveReportTask.ResJO, QueryDriveReportTask.ResJO, QueryDriveReportTask.ResJO> {

    public static final int QUERY_TYPE_DAY_NUM = 30;
    public static final int QUERY_TYPE_MONTH_NUM = 30;

    /**
     * These are the values for TaskParams.type, sent to the server as the query parameter "type".
     */
    public static final int QUERY_TYPE_DAY = 1;
    public static final int QUERY_TYPE_MONTH = 2;
    public static final int QUERY_TYPE_YEAR = 3;

    public static final class TaskParams {
        public String cid;
        /**
         * start and num are sent unchanged as query values; no range check happens here.
         */
        public int start;
        public int num;
        public int type;//1.按天2.按月3.按年
        public String userId;
        public String sessionId;
    }

    public static final class ResJO extends AppServerResJO {
        public ArrayList<ResultItem> result;

        public static final class ResultItem {
            public String cid;
            /**
             * Most measurements arrive as strings; only duration is an int.
             */
            public String day;
            public String fuel;
            public String hfuel;
            public String mile;
            public int duration;
            public String kmph;
            public String price;
        }
    }

    public QueryDriveReportTask(boolean isAsync, AppServerTaskCallback<ResJO, ResJO> callback) {
        super(isAsync, true, callback);
    }

    @Override
    protected AppServerRequestHandle onExecute(TaskParams param) throws Throwable {
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(param.userId, param.sessionId)
                .putTimestamp()
                .put("cid", param.cid)
                .put("start", param.start)
                .put("num", param.num)
                .put("type", param.type)
                .build();

        return getClient().get(CarAppServerUrl.DRIVE_REPORT, queryParams);
    }

    @Override
    protected ResJO onSuccessResponse(ResJO appServerResJO) throws Throwable {
        // The success value is the full ResJO rather than just its list.
        return appServerResJO;
    }

    @Override
    protected ResJO onFailureResponse(ResJO appServerResJO) throws Throwable {
        return appServerResJO;
    }

}
