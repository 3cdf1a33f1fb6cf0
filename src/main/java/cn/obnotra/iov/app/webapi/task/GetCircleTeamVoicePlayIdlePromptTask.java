/*
 * Fetches the list of idle prompt strings for circle team voice playback. The request carries only
 * the user's token and a timestamp. The result is a plain list of strings. needChecksum reports
 * that the call needs a checksum.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.GroupAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.ArrayList;
import java.util.Map;

public class GetCircleTeamVoicePlayIdlePromptTask extends AppServerTask<
        GetCircleTeamVoicePlayIdlePromptTask.QueryParams, GetCircleTeamVoicePlayIdlePromptTask.ResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return GroupAppServerUrl.GET_CIRCLE_TEAM_VOICE_PLAY_IDLE_PROMPT;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams params) {
        // No other parameters are sent, so the reply depends only on who is asking.
        return QueryParamBuilder.create()
                .putTokenData(params.userId, params.sessionId)
                .putTimestamp().build();
    }

    public static class ResJO extends AppServerResJO {
        /**
         * result is a bare list of strings with no wrapper object.
         */
        public ArrayList<String> result;
    }

}
