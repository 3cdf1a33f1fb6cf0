/*
 * Adds a member to a team through the user app server at UserAppServerUrl.ADD_MEMBER_IN_TEAM. The
 * query map carries only the caller's user and session token plus a timestamp, and the request is
 * flagged as needing a checksum. The team and car identifiers sit separately in BodyJO. The reply
 * decodes into ResJO, whose result reuses the shared TeamDataResponse bean.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.bean.TeamDataResponse;

import java.util.Map;

public class AddTeamMemberTask
        extends AppServerTask<AddTeamMemberTask.QueryParams, AddTeamMemberTask.ResJO> {
    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.ADD_MEMBER_IN_TEAM;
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
    //##      ResultJO        ##
    //##########################
    public static class ResJO extends AppServerResJO {
        public TeamDataResponse result;
    }

    //##########################
    //##      RequestJO       ##
    //##########################
    public static class BodyJO {
        public String cid;
        public String gid;
    }
}
