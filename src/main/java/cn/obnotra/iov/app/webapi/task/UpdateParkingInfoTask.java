package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * 刷新停车场信息: parkIds 为逗号分隔的停车场 id
 */
public class UpdateParkingInfoTask extends AppServerTask<UpdateParkingInfoTask.QueryParams, UpdateParkingInfoTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.UPDATE_PARKING_INFO;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .put("parkIds", queryParams.parkIds)
                .put("freshLat", queryParams.freshLat)
                .put("freshLng", queryParams.freshLng)
                .putTimestamp()
                .build();
    }

    //##########################
    //##      QueryParams     ##
    //##########################
    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String parkIds;
        public double freshLat;
        public double freshLng;
    }

    //##########################
    //##        ResJO         ##
    //##########################
    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<ParkingInfo> parks;
            /**
             * 数据提供方名称
             */
            public String provider;
        }
    }
}
