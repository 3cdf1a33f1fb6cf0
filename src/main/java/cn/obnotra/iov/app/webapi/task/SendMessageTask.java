/*
 * Sends a chat message to the chat app server's send address. Only token data and a timestamp go
 * into the checksummed query, and the reply is read as a plain AppServerResJO with no result field
 * of its own.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.ChatAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.Map;

public class SendMessageTask extends AppServerTask<SendMessageTask.QueryParams, AppServerResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    /**
     * mtype and type are ints here, while the received-message reply carries them as strings.
     */
    public static class BodyJO {
        public String gid;
        public String mid;
        public int mtype;
        public int type;
        public String message;
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return ChatAppServerUrl.SEND_MESSAGE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }
}
