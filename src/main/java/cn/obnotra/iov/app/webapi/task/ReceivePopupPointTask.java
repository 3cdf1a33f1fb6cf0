/*
 * Queries the popup server for points popups and decodes each popup's message. The request is
 * checksummed and carries token data and a timestamp. The reply nests a list of Popup entries
 * under result, and parseMessage turns one entry's message string into a PopupMsgBody.HtmlMsg.
 */
package cn.obnotra.iov.app.webapi.task;

import android.text.TextUtils;

import cn.obnotra.iov.app.appserver.PopupAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.factory.PopupMsgBody;

import java.util.List;
import java.util.Map;

/**
 * 获取WEB积分弹窗
 */
public class ReceivePopupPointTask extends AppServerTask<ReceivePopupPointTask.QueryParams, ReceivePopupPointTask.ResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public ResultItem result;
    }

    public static class ResultItem {
        /**
         * The popups sit inside the result object, not directly in the reply.
         */
        public List<Popup> popups;
    }

    public static class Popup {
        public String msgid;
        public String type;
        public String sender;
        public String sendtime;
        public String stype;
        public String message;//html格式软文

    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return PopupAppServerUrl.QUERY_POPUP_POINT_WINDOW;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    /**
     * Returns null for a null or empty string, and also when parsing throws, after printing the
     * stack trace. Callers must check for null; only a successful parse yields an HtmlMsg.
     */
    public static PopupMsgBody.HtmlMsg parseMessage(String message) {
        PopupMsgBody.HtmlMsg contentpopupmsg;
        if (TextUtils.isEmpty(message)) {
            contentpopupmsg = null;
        } else {
            try {
                contentpopupmsg = MyJsonUtils.jsonToBean(message, PopupMsgBody.HtmlMsg.class);
            } catch (Exception e) {
                e.printStackTrace();
                contentpopupmsg = null;
            }
        }

        return contentpopupmsg;
    }
}
