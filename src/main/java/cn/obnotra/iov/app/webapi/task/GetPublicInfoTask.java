package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.PublicAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.Map;

/**
 * 获取公众号详情
 */
public class GetPublicInfoTask extends AppServerTask<GetPublicInfoTask.QueryParams, GetPublicInfoTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return PublicAppServerUrl.GET_PUBLIC_INFO;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .put("merchantid", queryParams.merchantid)
                .putTimestamp()
                .build();
    }

    //##########################
    //##      QueryParams     ##
    //##########################
    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String merchantid;
    }

    //##########################
    //##        ResJO         ##
    //##########################
    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String merchantid;
            public String publicname;
            public String logo;
            /**
             * 1 企业 (显示地址), 2 个人 (显示省市)
             */
            public int ptype;
            public String address;
            public String province;
            public String city;
            public String publicNo;
            public String des;
            public String mobile;
            /**
             * 照片墙; empty when the server sends none
             */
            public String[] photo = new String[0];
            public String homepicture;
            /**
             * "1" 已关注, "0" 未关注
             */
            public String attention;
            /**
             * 1: 强制关注, 不能取消
             */
            public int force;
            /**
             * 服务类别
             */
            public String[] category = new String[0];
        }
    }
}
