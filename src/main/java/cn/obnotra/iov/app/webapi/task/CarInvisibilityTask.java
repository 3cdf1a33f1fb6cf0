package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.ArrayList;
import java.util.Map;

/**
 * 车辆隐身: 在 end (秒) 之前不向他人显示车辆位置
 */
public class CarInvisibilityTask extends AppServerTask<CarInvisibilityTask.QueryParams, AppServerResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.CAR_INVISIBILITY;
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
        public ArrayList<Set> set;

        public static class Set {
            public String cid;
            public String end;
        }
    }
}
