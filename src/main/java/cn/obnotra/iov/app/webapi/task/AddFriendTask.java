package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.Map;

/**
 * 添加好友 (valimsg 为验证消息, 可为空)
 */
public class AddFriendTask extends AppServerTask<AddFriendTask.QueryParams, AppServerResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.ADD_FRIEND;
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
        public String friendid;
        public String valimsg;
    }
}
