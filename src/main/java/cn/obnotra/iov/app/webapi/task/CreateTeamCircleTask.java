/*
 * Creates a team for a set of members on the user app server, sending the shared
 * token-plus-timestamp query flagged for a checksum. BodyJO holds a duration and a list of
 * TeamCreateRequest entries. The reply decodes into the same TeamDataResponse bean that the
 * add-member and create-team tasks use.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.obnotra.iov.app.webapi.bean.TeamDataResponse;

import java.util.ArrayList;
import java.util.Map;

public class CreateTeamCircleTask
        extends AppServerTask<CreateTeamCircleTask.QueryParams, CreateTeamCircleTask.ResJO> {
    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.CREATE_TEAM_CIRCLE;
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
        public long duration;
        public ArrayList<TeamCreateRequest> members;
    }
}
