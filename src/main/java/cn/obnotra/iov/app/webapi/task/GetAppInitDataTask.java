package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CommonDataServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.PublicConfigureInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * 获取应用初始化数据: 小秘书公众号, 首页置顶的公众号
 */
public class GetAppInitDataTask extends AppServerTask<GetAppInitDataTask.QueryParams, GetAppInitDataTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CommonDataServerUrl.GET_APP_INIT_DATA;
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
    //##        ResJO         ##
    //##########################
    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public Secretary secretary;
            public ArrayList<PublicConfigureInfo> publicconfigure;
        }

        /**
         * 小秘书: 帐号 id, 对话 gid, 名称和头像
         */
        public static class Secretary {
            public String id;
            public String gid;
            public String name;
            public String path;
        }
    }
}
