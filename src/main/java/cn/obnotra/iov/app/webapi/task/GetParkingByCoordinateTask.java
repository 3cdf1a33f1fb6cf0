package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * 获取离 lat,lng 最近的 num 个停车场; latNow,lngNow 为用户当前位置 (用于算距离)
 */
public class GetParkingByCoordinateTask extends AppServerTask<GetParkingByCoordinateTask.QueryParams, GetParkingByCoordinateTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.GET_PARKING_BY_COORDINATE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .put("lat", queryParams.lat)
                .put("lng", queryParams.lng)
                .put("latNow", queryParams.latNow)
                .put("lngNow", queryParams.lngNow)
                .put("num", queryParams.num)
                .putTimestamp()
                .build();
    }

    //##########################
    //##      QueryParams     ##
    //##########################
    public static class QueryParams {
        public String userId;
        public String sessionId;
        public double lat;
        public double lng;
        public double latNow;
        public double lngNow;
        public int num;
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
