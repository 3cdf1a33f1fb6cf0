package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.report.bean.ReportDayBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 车辆分析: start 到 end 之间每天的用车数据
 */
public class CarReportTask extends AppServerTask<CarReportTask.QueryParams, CarReportTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.CAR_REPORT;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .put("cid", queryParams.cid)
                .put("start", queryParams.start)
                .put("end", queryParams.end)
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
        public long start;
        public long end;
    }

    //##########################
    //##        ResJO         ##
    //##########################
    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<ReportDayBean> days;
        }
    }
}
