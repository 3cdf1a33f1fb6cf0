package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.PublicAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.Map;

/**
 * 公众号助手: 确认对话 gid 中 time 及之前的消息都已收到
 */
public class ConfirmPublicHelperMessageReceivedTask extends AppServerTask<ConfirmPublicHelperMessageReceivedTask.QueryParams, AppServerResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return PublicAppServerUrl.CONFIRM_MESSAGE_RECEIVED;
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
        public String gid;
        public long time;
    }
}
