package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.ChatAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 批量确认聊天消息已收到, 服务器不再下发这些消息
 */
public class ConfirmMessageReceivedTask extends AppServerRequest<ConfirmMessageReceivedTask.QueryParams, ConfirmMessageReceivedTask.BodyJO, AppServerResJO> {

    public ConfirmMessageReceivedTask(QueryParams queryParams, BodyJO bodyJO,
                                      AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Method.POST, ChatAppServerUrl.CONFIRM_MESSAGE_RECEIVED, queryParams, true, bodyJO,
                AppServerResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * 消息 id 列表
         */
        public ArrayList<String> msglist;
    }
}
