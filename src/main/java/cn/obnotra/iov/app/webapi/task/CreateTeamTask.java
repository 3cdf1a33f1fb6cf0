/*
 * Creates a team for one car and group on the user app server at CREATE_TEAM, with the token and
 * timestamp in the query and the checksum flag set. BodyJO names the group, the car and a
 * duration, unlike CreateTeamCircleTask, which sends a member list. The reply decodes into the
 * shared TeamDataResponse.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.bean.TeamDataResponse;

import java.util.Map;

public class CreateTeamTask extends AppServerTask<CreateTeamTask.QueryParams, CreateTeamTask.ResJO> {
    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.CREATE_TEAM;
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
        public String gid;
        public String cid;
        public long duration;
    }
}
