package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.PopupAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.ArrayList;
import java.util.Map;

/**
 * 接收弹窗消息
 */
public class ReceivePopupTask extends AppServerTask<ReceivePopupTask.QueryParams, ReceivePopupTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return PopupAppServerUrl.GET_POPUP_WINDOW;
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
        public ResultItem result;

        public static class ResultItem {
            public ArrayList<Popup> popups;

            public static class Popup {
                public String msgid;
                /**
                 * "94": 需保存并弹出的消息
                 */
                public String type;
                public String sender;
                public String stype;
                /**
                 * 秒
                 */
                public long sendtime;
                public String message;

                public PopupMsg createPopupMsg() {
                    PopupMsg popupMsg = new PopupMsg();
                    popupMsg.msgId = msgid;
                    popupMsg.msgType = type;
                    popupMsg.msgBody = message;
                    popupMsg.senderId = sender;
                    popupMsg.senderType = stype;
                    popupMsg.sendTime = sendtime;
                    return popupMsg;
                }
            }
        }
    }
}
