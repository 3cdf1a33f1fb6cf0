package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * 获取商圈 regid 内的停车场, 按离 lat,lng 的距离取 num 个
 */
public class GetParkingByRegionTask extends AppServerTask<GetParkingByRegionTask.QueryParams, GetParkingByRegionTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.GET_PARKING_BY_REGION;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .put("regid", queryParams.regid)
                .put("lat", queryParams.lat)
                .put("lng", queryParams.lng)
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
        public String regid;
        public double lat;
        public double lng;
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
