package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.ArrayList;
import java.util.Map;

/**
 * 车辆详细状况的 OBD 数据流
 */
public class GetCarConditionDetailsObdTask extends AppServerTask<GetCarConditionDetailsObdTask.QueryParams, GetCarConditionDetailsObdTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_CAR_DETAILS_OBD;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .put("cid", queryParams.cid)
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
    }

    //##########################
    //##        ResJO         ##
    //##########################
    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * 当前 ACC 状态, 1 为点火
             */
            public int acc;
            public ArrayList<GetCarConditionTask.CommonData.OBDData.Item> accitems;
            public ArrayList<GetCarConditionTask.CommonData.OBDData.Item> nonaccitems;
        }
    }
}
