/*
 * Pulls pending chat messages from the chat app server and turns each reply item into a Message.
 * processQueryParams sends token data, the requested size and a timestamp, with a checksum. Each
 * ResultItem passes its wire fields to createIncomingMessage, which only copies them. It then
 * hands the new Message to the shared ReceivedMessageProcessManager, and the object that comes
 * back replaces the original.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.ChatAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.controller.manager.ReceivedMessageProcessManager;

import java.util.ArrayList;
import java.util.Map;

/**
 * 接收消息任务。
 */
public class ReceiveMessageTask
        extends AppServerTask<ReceiveMessageTask.QueryParams, ReceiveMessageTask.ResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
        /**
         * A boxed Integer, so the caller can leave size unset; what happens to a null size is up
         * to QueryParamBuilder.
         */
        public Integer size;
    }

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
            public String message;
            public String type;
            public String needcount;
            /**
             * A primitive long, so it reads 0 if never set, while the string fields would stay
             * null.
             */
            public long sendtime;
            public String senderremark;
            public String path;
            public String dtype;

            /**
             * Argument order matters because wire names differ from Message names: mid becomes
             * senderId, mtype senderType, path senderAvatarPath, dtype carDeviceType and needcount
             * unreadNeedCount. The processed result is returned, which need not be the instance
             * that was built.
             */
            public Message createMessage() {
                Message message = createIncomingMessage(
                        this.type, this.mid, this.mtype, this.gid, this.gtype,
                        this.sendername, this.nickname, this.senderremark, this.sendtime,
                        this.message, this.msgid, this.path, this.dtype, this.needcount);
                message = ReceivedMessageProcessManager.getInstance().process(message);
                return message;
            }
        }
    }

    /**
     * Static, so it needs no ResultItem. It copies each argument into the matching Message field
     * one to one and applies no defaults, checks or processing, so null strings pass through
     * unchanged.
     */
    public static Message createIncomingMessage(String msgType, String senderId, String senderType, String groupId, String groupType,
                                                String senderName, String senderNickname, String senderRemark, long msgSendTime, String msgBody,
                                                String msgId, String senderAvatarPath, String carDeviceType, String unreadNeedCount) {
        Message message = new Message();
        message.msgType = msgType;
        message.senderId = senderId;
        message.senderType = senderType;
        message.groupId = groupId;
        message.groupType = groupType;
        message.senderName = senderName;
        message.senderNickname = senderNickname;
        message.senderRemark = senderRemark;
        message.msgSendTime = msgSendTime;
        message.msgBody = msgBody;
        message.msgId = msgId;
        message.senderAvatarPath = senderAvatarPath;
        message.carDeviceType = carDeviceType;
        message.unreadNeedCount = unreadNeedCount;
        return message;
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return ChatAppServerUrl.MESSAGES_GET;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .put("size", queryParams.size)
                .putTimestamp()
                .build();
    }
}
