/*
 * Requests a share link for a car report from CarAppServerUrl.CAR_REPORT_SHARE. The query holds
 * the user and session token plus a timestamp, and the call is flagged as needing a checksum. The
 * car id, start date and report type go in BodyJO. The reply's Result carries the share url and
 * its id.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.Map;

public class CarReportShareTask
        extends AppServerTask<CarReportShareTask.QueryParams, CarReportShareTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.CAR_REPORT_SHARE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    //##########################
    //##      QueryParams     ##
    //##########################
    public static class QueryParams {
        public String userId;
        public String sessionId;
    }


    //##########################
    //##        BodyJO        ##
    //##########################
    public static class BodyJO {
        public String cid;
        /**
         * 开始日期
         */
        public long start;
        public int type;
    }

    //##########################
    //##        ResJO         ##
    //##########################
    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {

            public String url;
            public String id;

        }
    }
}
