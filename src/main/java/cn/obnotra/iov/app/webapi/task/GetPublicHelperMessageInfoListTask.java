package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.PublicAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.factory.MessageProcessFactory;
import cn.obnotra.iov.app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 公众号助手: 我管理的每个公众号的未读消息数和最后一条消息
 */
public class GetPublicHelperMessageInfoListTask extends AppServerTask<GetPublicHelperMessageInfoListTask.QueryParams, GetPublicHelperMessageInfoListTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return PublicAppServerUrl.GET_PUBLIC_HELPER_MESSAGE_INFO_LIST;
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
        public ArrayList<ResultItem> result;

        public static class ResultItem {
            public String publicid;
            public String publicname;
            public String path;
            /**
             * 最后一条消息的时间, 与消息的 sendtime 同一单位
             */
            public long time;
            public int unreadMessageCount;
            /**
             * 最后一条消息的类型和内容
             */
            public String type;
            public String message;

            public String getLastMsgDisplayString() {
                return MessageProcessFactory.getConversationLastMessageStr(type, message);
            }

            public String getTimeDisplayString() {
                return TimeUtils.getChatDisplayTime(time);
            }
        }
    }
}
