package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.PublicAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.ArrayList;
import java.util.Map;

/**
 * 公众号助手: 获取公众号 publicid 在对话 gid 中的消息. querytype chooses the page: messages after
 * time ("new"), messages before time ("old"), or the latest page ("latest", no time).
 */
public class ReceivePublicHelperMessageTask
        extends AppServerTask<ReceivePublicHelperMessageTask.QueryParams, ReceivePublicHelperMessageTask.ResJO> {

    public static final String QUERY_TYPE_NEW = "new";
    public static final String QUERY_TYPE_OLD = "old";
    public static final String QUERY_TYPE_LATEST = "latest";

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return PublicAppServerUrl.GET_PUBLIC_HELPER_MESSAGE_LIST;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .put("publicid", queryParams.publicId)
                .put("gid", queryParams.groupId)
                .put("querytype", queryParams.queryType)
                .put("time", queryParams.time)
                .putTimestamp()
                .build();
    }

    //##########################
    //##      QueryParams     ##
    //##########################
    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String publicId;
        public String groupId;
        public String queryType;
        /**
         * null for the latest page
         */
        public Long time;

        public boolean isForLatestMessage() {
            return QUERY_TYPE_LATEST.equals(queryType);
        }

        public boolean isForOldMessage() {
            return QUERY_TYPE_OLD.equals(queryType);
        }
    }

    //##########################
    //##        ResJO         ##
    //##########################
    public static class ResJO extends AppServerResJO {
        public ArrayList<ResultItem> result;

        public static class ResultItem {
            public String msgid;
            public String mid;
            public String mtype;
            public String gid;
            public String gtype;
            public String sendername;
            public String nickname;
            public String senderremark;
            public String path;
            public String message;
            public String type;
            public long sendtime;

            public Message createMessage() {
                return ReceiveMessageTask.createIncomingMessage(
                        this.type, this.mid, this.mtype, this.gid, this.gtype,
                        this.sendername, this.nickname, this.senderremark, this.sendtime,
                        this.message, this.msgid, this.path, null, null);
            }
        }
    }
}
