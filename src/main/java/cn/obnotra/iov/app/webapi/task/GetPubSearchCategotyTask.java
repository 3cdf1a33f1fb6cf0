/*
 * Fetches a merchant's combined search data from the public app server. The base task gets the
 * URL, the query map and the checksum flag through the three overrides. processQueryParams turns
 * QueryParams into a map of token data, merchant id, type and a timestamp. The reply binds to
 * ResJO: a merchant id with a list of services, each holding its tags.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.PublicAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 获取商家综合搜索数据
 */
public class GetPubSearchCategotyTask extends AppServerTask<GetPubSearchCategotyTask.QueryParams, GetPubSearchCategotyTask.ResJO> {

    @Override
    public String getUrl() {
        return PublicAppServerUrl.GET_PUBLIC_SEARCH_CATEGORY;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // The builder gets token data built from the user and session ids, then merchantid and
        // type under those same key names, then a timestamp.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .put("merchantid", queryParams.merchantid)
                .put("type", queryParams.type)
                .putTimestamp()
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String merchantid;
        public String type;
    }

    public static class ResJO extends AppServerResJO {
        public MerchantServices result;

        public static class MerchantServices {
            public String merchantid;
            public ArrayList<Service> service;

            public static class Service {
                public String serviceid;
                public String servicename;
                public ArrayList<Tag> tag = new ArrayList<>();

                /**
                 * Serializable, so a tag can be passed where Java serialization is required; its
                 * fields are only strings and ints.
                 */
                public static class Tag implements Serializable {
                    public String tagid;
                    public String tagname;
                    public String serviceid;
                    public String sname;
                    public String sdes;
                    public int ftype;
                    /**
                     * Starts at -1. needAuth is true only when this is exactly 1, so -1, 0 or any
                     * other value means no authorisation is needed.
                     */
                    public int hasauth = -1;

                    public boolean needAuth() {
                        return hasauth == 1;
                    }
                }
            }
        }
    }
}
