package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.Map;

/**
 * 求援: 通知服务方车辆需要救援 (serviceType 为救援服务类型)
 */
public class AskRescueTask extends AppServerTask<AskRescueTask.QueryParams, AppServerResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.ASK_RESCUE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .put("cid", queryParams.cid)
                .put("servicetype", queryParams.serviceType)
                .put("longitude", queryParams.longitude)
                .put("latitude", queryParams.latitude)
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
        public int serviceType;
        public double longitude;
        public double latitude;
    }
}
