package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.PublicAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.PublicItem;

import java.util.ArrayList;
import java.util.Map;

/**
 * 按条件搜索公众号, 分页. distance, ptype, sort 为空时不限
 */
public class GetPublicSearchTask extends AppServerTask<GetPublicSearchTask.QueryParams, GetPublicSearchTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return PublicAppServerUrl.GET_PUBLIC_SEARCH;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .put("condition", queryParams.condition)
                .put("lat", queryParams.lat)
                .put("lng", queryParams.lng)
                .put("distance", queryParams.distance)
                .put("ptype", queryParams.ptype)
                .put("sort", queryParams.sort)
                .put("page", queryParams.page)
                .put("size", queryParams.size)
                .putTimestamp()
                .build();
    }

    //##########################
    //##      QueryParams     ##
    //##########################
    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String condition;
        public double lat;
        public double lng;
        public String distance;
        public String ptype;
        public String sort;
        public int page;
        public int size;
    }

    //##########################
    //##        ResJO         ##
    //##########################
    public static class ResJO extends AppServerResJO {
        public ArrayList<PublicItem> result;
    }
}
