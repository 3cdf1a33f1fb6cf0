/*
 * Connects the local message database, the chat web service and change notifications for group
 * chat messages. Outgoing messages get a fresh UUID and local status fields, are inserted through
 * DbHelperMessage and added to the group chat list, and only then go to ChatWebService or
 * SendMessageWithExtraTask. Resends and re-downloads first check a stored status and then set a
 * new one through updateMessage before they retry. Incoming messages are checked, marked as
 * received, stored, and then get work that depends on their type, such as an attachment download
 * or saving team data. Each successful database change is reported through
 * MessageNotificationManager, the global EventBus or both, and each public method returns success
 * as a boolean.
 */
package cn.obnotra.iov.app.messages.controller;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperGroup;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.data.database.DbHelperPublicHelperMessage;
import cn.obnotra.iov.app.data.database.table.GroupChatTable;
import cn.obnotra.iov.app.data.database.table.GroupInfoTable;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.messages.controller.manager.MessageNotificationManager;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.task.DownloadMessageExtraTask;
import cn.obnotra.iov.app.messages.task.SendMessageWithExtraTask;
import cn.obnotra.iov.app.messages.util.ReplaceGpsTextCheckResult;
import cn.obnotra.iov.app.messages.util.ReplaceGpsTextUtil;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupMsgAllDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupMsgUpdateEvent;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.SendMessageTaskCallback;
import cn.obnotra.iov.app.webapi.task.ReceiveMessageTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public final class MessageController {
    private static final String TAG = MessageController.class.getSimpleName();

    /**
     * Only the application context is kept, so a short-lived context passed to the constructor is
     * not retained.
     */
    private final Context mContext;
    private final MessageNotificationManager mNotificationManager;
    private final EventBus mGlobalEventBus;

    public MessageController(Context context) {
        mContext = context.getApplicationContext();
        mNotificationManager = MessageNotificationManager.getInstance(mContext);
        mGlobalEventBus = EventBusManager.global();
    }

    /**
     * Retries a message from the "1" store only when it exists, its id matches, its send status is
     * "-1" and its source is "1"; in any other case it returns false and writes nothing. The
     * status is set to "3" before dispatch, so a failed update stops the retry before anything
     * reaches the network.
     */
    public boolean resendMessage(String myUserId, String msgId) {
        boolean isSuccess = false;
        if (MyTextUtils.isBlank(msgId)) {
            return isSuccess;
        }
        Message message = DbHelperMessage.getMessage(myUserId, msgId);
        Log.d(TAG, "resendMessage:" + message);
        if (null == message) {
            return isSuccess;
        }
        // Rejects a lookup result whose id differs from the one requested.
        if (!msgId.equals(message.msgId)) {
            return isSuccess;
        }
        if (!"-1".equals(message.msgSendStatus)) {
            return isSuccess;
        }
        if (!"1".equals(message.msgSource)) {
            return isSuccess;
        }

        // Send time is stored in seconds, for example 1,700,000,000,123 ms becomes 1,700,000,000.
        ContentValues contentValues = new MessageTable.ContentValuesBuilder()
                .msgSendStatus("3")
                .msgSendTime(System.currentTimeMillis() / 1000L)
                .build();
        // Local type "1" makes updateMessage write to DbHelperMessage, which also notifies the
        // change and posts GroupMsgUpdateEvent before dispatch.
        if (updateMessage(myUserId, msgId, contentValues, "1")) {
            isSuccess = true;
            // Uses the same routing as sendMessage: types "1" and "7" send the body directly, "2"
            // and "3" go through SendMessageWithExtraTask, and type "4" depends on its instruct
            // code.
            switch (message.msgType) {
                case "1":
                case "7":
                    ChatWebService.getInstance().sendMessage(true, message.senderId,
                            message.senderType, message.groupId, message.msgType, message.msgBody,
                            new SendMessageTaskCallback(message.msgId));
                    break;
                case "2":
                case "3":
                    new SendMessageWithExtraTask(myUserId, message.msgId).run();
                    break;
                case "4":
                    String instructCode = MessageBody.getInstructCode(message.msgBody);
                    switch (instructCode) {
                        // For this instruct code the extra-upload task is used only when a local
                        // extra URI is stored; a blank URI sends the body alone.
                        case "80010001":
                            if (MyTextUtils.isBlank(message.msgExtraLocalUri)) {
                                ChatWebService.getInstance().sendMessage(true, message.senderId,
                                        message.senderType, message.groupId, message.msgType,
                                        message.msgBody, new SendMessageTaskCallback(message.msgId));
                            } else {
                                new SendMessageWithExtraTask(myUserId, message.msgId).run();
                            }
                            break;
                        default:
                            ChatWebService.getInstance().sendMessage(true, message.senderId,
                                    message.senderType, message.groupId, message.msgType,
                                    message.msgBody, new SendMessageTaskCallback(message.msgId));
                            break;
                    }
                    break;
                // An unknown type still returns true, because the status update has already
                // succeeded.
                default:
                    Log.e(TAG, "未知的消息类型");
                    break;
            }
        } else {
            Log.e(TAG, "resendMessage：更新消息状态失败");
        }

        // After a successful retry the group row is saved with its id and type; a failed save is
        // only logged and does not change the result.
        if (isSuccess) {
            ContentValues contentValues2 = new GroupInfoTable.ContentValuesBuilder()
                    .groupId(message.groupId)
                    .groupType(message.groupType)
                    .build();
            if (!DbHelperGroup.saveGroupInfo(myUserId, message.groupId, contentValues2)) {
                Log.e(TAG, "resendMessage:更新群信息失败");
            }
        }

        return isSuccess;
    }

    /**
     * Sends to the server by default.
     */
    public boolean sendMessage(String myUserId, Message message) {
        return sendMessage(myUserId, message, true);
    }

    /**
     * Overwrites the caller's id, source, read status, send time and send status, so reusing one
     * Message object gives it a new id on each call. With sendToServer false the message is stored
     * with send status "1" and is never dispatched.
     */
    public boolean sendMessage(String myUserId, Message message, boolean sendToServer) {
        boolean isSuccess = false;
        message.msgId = genMessageId();
        message.msgSource = "1";
        message.msgReadStatus = "10";
        message.msgSendTime = System.currentTimeMillis() / 1000L;
        message.msgSendStatus = sendToServer ? "3" : "1";

        // Picks the attachment-aware path with the same type and instruct-code rules that
        // resendMessage uses.
        switch (message.msgType) {
            case "1":
            case "7":
                isSuccess = sendNoExtraMessage(myUserId, message, sendToServer);
                break;
            case "2":
            case "3":
                isSuccess = sendWithExtraMessage(myUserId, message, sendToServer);
                break;
            case "4":
                String instructCode = MessageBody.getInstructCode(message.msgBody);
                switch (instructCode) {
                    case "80010001":
                        if (MyTextUtils.isBlank(message.msgExtraLocalUri)) {
                            isSuccess = sendNoExtraMessage(myUserId, message, sendToServer);
                        } else {
                            isSuccess = sendWithExtraMessage(myUserId, message, sendToServer);
                        }
                        break;
                    default:
                        isSuccess = sendNoExtraMessage(myUserId, message, sendToServer);
                        break;
                }
                break;
            // Unknown types are neither stored nor sent, and the method returns false.
            default:
                Log.e(TAG, "未知的消息类型");
                break;
        }

        // The group row is written only after the message has been stored; a failure here is only
        // logged.
        if (isSuccess) {
            ContentValues contentValues = new GroupInfoTable.ContentValuesBuilder()
                    .groupId(message.groupId)
                    .groupType(message.groupType)
                    .build();
            if (!DbHelperGroup.saveGroupInfo(myUserId, message.groupId, contentValues)) {
                Log.e(TAG, "sendMessage:更新群信息失败");
            }
        }

        return isSuccess;
    }

    /**
     * Extra status becomes "2" when an upload follows and "10" when the message stays local. It is
     * set before the insert so the stored row holds it. The upload task receives only the ids, so
     * the row and the chat list entry are written first.
     */
    private boolean sendWithExtraMessage(String myUserId, Message message, boolean sendToServer) {
        boolean isSuccess = false;
        message.msgExtraStatus = sendToServer ? "2" : "10";
        if (insertOutgoingGroupMessage(myUserId, message)) {
            isSuccess = true;
            AppHelper.getInstance().groupChatData()
                    .saveGroupChatBySendMessage(myUserId, message, null, true);
            if (sendToServer) {
                new SendMessageWithExtraTask(myUserId, message.msgId).run();
            }
        } else {
            Log.e(TAG, "sendWithExtraMessage：保存消息失败\n" + message);
        }
        return isSuccess;
    }

    /**
     * Same order without an attachment: store the message, update the chat list, then post the
     * body to the web service with a callback keyed by the new msgId. A failed insert skips both
     * later steps.
     */
    private boolean sendNoExtraMessage(String myUserId, Message message, boolean sendToServer) {
        boolean isSuccess = false;
        if (insertOutgoingGroupMessage(myUserId, message)) {
            isSuccess = true;
            AppHelper.getInstance().groupChatData()
                    .saveGroupChatBySendMessage(myUserId, message, null, true);
            if (sendToServer) {
                ChatWebService.getInstance().sendMessage(
                        true,
                        message.senderId, message.senderType,
                        message.groupId,
                        message.msgType,
                        message.msgBody,
                        new SendMessageTaskCallback(message.msgId)
                );
            }
        } else {
            Log.e(TAG, "sendNoExtraMessage：保存消息失败\n" + message);
        }
        return isSuccess;
    }

    /**
     * 收到的非主动发送的新消息插入数据库, 并发送收到消息通知
     */
    private boolean insertIncomingMessage(String myUserId, Message message, boolean needNotify) {
        boolean isSuccess;
        if (DbHelperMessage.insertMessage(myUserId, message)) {
            // Notification is optional here. The set and the map each hold at most one entry. A
            // null groupId leaves both empty and a null msgId leaves only the map empty, but
            // notifyGroupMessageNew is still called in both cases.
            if (needNotify) {
                Set<String> groupIdSet = new LinkedHashSet<>();
                if (null != message.groupId) {
                    groupIdSet.add(message.groupId);
                }
                LinkedHashMap<String, String> msgIdGroupIdMap = new LinkedHashMap<>();
                if (null != message.groupId && null != message.msgId) {
                    msgIdGroupIdMap.put(message.msgId, message.groupId);
                }
                mNotificationManager.notifyGroupMessageNew(groupIdSet, msgIdGroupIdMap);
            }
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * 主动发送消息以后插入数据库, 并发送收到消息通知
     */
    public boolean insertOutgoingGroupMessage(String myUserId, Message message) {
        boolean isSuccess = false;
        // Unlike the incoming path, a successful outgoing insert always sends the new-message
        // notification.
        if (DbHelperMessage.insertMessage(myUserId, message)) {
            isSuccess = true;
            Set<String> groupIdSet = new LinkedHashSet<>();
            if (null != message.groupId) {
                groupIdSet.add(message.groupId);
            }
            LinkedHashMap<String, String> msgIdGroupIdMap = new LinkedHashMap<>();
            if (null != message.groupId && null != message.msgId) {
                msgIdGroupIdMap.put(message.msgId, message.groupId);
            }
            mNotificationManager.notifyGroupMessageNew(groupIdSet, msgIdGroupIdMap);
        }
        return isSuccess;
    }

    /**
     * Returns false before any change when groupId, groupType or msgType is null or empty.
     * Otherwise it marks the caller's message with source "2" and read status "1" and maps msgType
     * to a handling code. For example, "3" becomes 6 and takes the save-then-download branch.
     */
    public boolean receiveMessage(String myUserId, Message message, boolean needNotify) {
        boolean isSaveSuccess;
        if (null == message.groupId || message.groupId.isEmpty() ||
                null == message.groupType || message.groupType.isEmpty() ||
                null == message.msgType || message.msgType.isEmpty()) {
            return false;
        }

        message.msgSource = "2";
        message.msgReadStatus = "1";
        final int msgHandleType;
        // Any msgType not listed maps to -1; such a message is still saved but logged as unknown.
        switch (message.msgType) {
            case "1":
                msgHandleType = 0;
                break;
            case "7":
                msgHandleType = 1;
                break;
            case "99":
                msgHandleType = 2;
                break;
            case "6":
                msgHandleType = 3;
                break;
            case "2":
                msgHandleType = 5;
                break;
            case "3":
                msgHandleType = 6;
                break;
            //组队消息
            case "96":
                msgHandleType = 7;
                break;
            case "4":
                msgHandleType = 4;
                break;
            default:
                msgHandleType = -1;
        }
        switch (msgHandleType) {
            // Extra status "4" is set before saving so the stored row carries it. The download
            // task starts only after a successful save and always uses local type "1".
            case 5:
            case 6:
                message.msgExtraStatus = "4";
                isSaveSuccess = saveReceivedMessage(myUserId, message, needNotify);
                if (isSaveSuccess) {
                    new DownloadMessageExtraTask(myUserId, message.msgId, "1").run();
                }
                break;
            case 0:
            case 1:
            case 2:
            case 3:
                isSaveSuccess = saveReceivedMessage(myUserId, message, needNotify);
                break;
            // The return value reflects only the message save. The team start and end times are
            // saved only when the body parses and has a cnt part; otherwise an error is logged and
            // the result stays unchanged.
            case 7:
                isSaveSuccess = saveReceivedMessage(myUserId, message, needNotify);
                boolean isCircleTeamDataSaveSuccess = false;
                MessageBody.CircleTeamNew circleTeamNewMessageBody = MessageBody.CircleTeamNew.parse(message.msgBody);

                if (null != circleTeamNewMessageBody && null != circleTeamNewMessageBody.cnt) {
                    ContentValues contentValues = new CircleTeamInfo.ContentValuesBuilder()
                            .groupId(message.groupId)
                            .teamStartTime(circleTeamNewMessageBody.cnt.start)
                            .teamEndTime(circleTeamNewMessageBody.cnt.end)
                            .build();
                    isCircleTeamDataSaveSuccess = AppHelper.getInstance().getCircleTeamData()
                            .saveCircleTeamInfo(message.groupId, contentValues);
                }
                if (!isCircleTeamDataSaveSuccess) {
                    Log.e(TAG, "receiveGroupChatMessage:保存圈子组队信息失败");
                }
                break;
            case 4:
                // The check runs on the message before it is saved, so any change it makes to the
                // message is what gets stored. The GPS text replacement runs only after a
                // successful save and only when the result is non-null and reports needReplace.
                ReplaceGpsTextCheckResult replaceGpsTextCheckResult = ReplaceGpsTextUtil.checkNeedReplaceAndReplaceSpareTextIfNeeded(message);
                isSaveSuccess = saveReceivedMessage(myUserId, message, needNotify);
                if (isSaveSuccess) {
                    if (null != replaceGpsTextCheckResult && replaceGpsTextCheckResult.needReplace) {
                        ReplaceGpsTextUtil.replaceGpsText(myUserId, message, replaceGpsTextCheckResult.originalMsgBody, replaceGpsTextCheckResult.replaceGpsData);
                    }
                }
                break;
            // Unknown types are kept rather than dropped; the warning records them.
            default:
                isSaveSuccess = saveReceivedMessage(myUserId, message, needNotify);
                Log.w(TAG, "receiveMessage:未知的消息类型\n" + message);
                break;
        }

        return isSaveSuccess;
    }

    /**
     * Local type "1" reads from DbHelperMessage, "2" reads from DbHelperPublicHelperMessage, and
     * null or any other value leaves no message, so the method returns false. It proceeds only for
     * a received message (source "2") whose extra status is "-1".
     */
    public boolean reDownloadMessageExtra(String myUserId, String msgId, String msgLocalType) {
        boolean isSuccess = false;
        if (MyTextUtils.isBlank(msgId)) {
            return isSuccess;
        }
        Message message = null;
        if (null != msgLocalType) {
            switch (msgLocalType) {
                case "1":
                    message = DbHelperMessage.getMessage(myUserId, msgId);
                    break;
                case "2":
                    message = DbHelperPublicHelperMessage.getMessage(myUserId, msgId);
                    break;
                default:
                    break;
            }
        }

        Log.d(TAG, "reDownloadMessageExtra:" + message);
        if (null == message) {
            return isSuccess;
        }
        if (!msgId.equals(message.msgId)) {
            return isSuccess;
        }
        if (!"-1".equals(message.msgExtraStatus)) {
            return isSuccess;
        }
        if (!"2".equals(message.msgSource)) {
            return isSuccess;
        }

        ContentValues contentValues = new MessageTable.ContentValuesBuilder()
                .msgExtraStatus("4")
                .build();
        // Extra status "4" is written to the same store that was read, and the download task
        // receives the same local type, so both act on one table.
        if (updateMessage(myUserId, msgId, contentValues, msgLocalType)) {
            isSuccess = true;
            new DownloadMessageExtraTask(myUserId, message.msgId, msgLocalType).run();
        } else {
            Log.e(TAG, "resendMessage：更新消息状态失败");
        }

        return isSuccess;
    }

    /**
     * Adds an error log around insertIncomingMessage; the boolean passes through unchanged.
     */
    private boolean saveReceivedMessage(String myUserId, Message message, boolean needNotify) {
        boolean isSuccess = false;
        if (insertIncomingMessage(myUserId, message, needNotify)) {
            isSuccess = true;
        } else {
            Log.e(TAG, "receiveMessage：保存消息失败\n" + message);
        }
        return isSuccess;
    }

    /**
     * Applies contentValues in the store chosen by msgLocalType and returns false for values other
     * than "1" and "2". Only store "1" also posts GroupMsgUpdateEvent.
     */
    public boolean updateMessage(String myUserId, String msgId, ContentValues contentValues,
                                 String msgLocalType) {
        boolean isSuccess = false;
        switch (msgLocalType) {
            case "1":
                if (DbHelperMessage.updateMessage(myUserId, msgId, contentValues)) {
                    // The row is read again after the write, so the notification carries the
                    // stored values rather than the partial contentValues.
                    mNotificationManager.notifyMessageChange(DbHelperMessage.getMessage(myUserId,
                            msgId));
                    mGlobalEventBus.post(new GroupMsgUpdateEvent(msgId));
                    isSuccess = true;
                }
                break;
            case "2":
                if (DbHelperPublicHelperMessage.updateMessage(myUserId, msgId, contentValues)) {
                    mNotificationManager.notifyMessageChange(DbHelperPublicHelperMessage.getMessage(myUserId, msgId));
                    isSuccess = true;
                }
                break;
        }
        return isSuccess;
    }

    /**
     * The result starts true and becomes false only when the delete fails. The chat list update
     * and the delete notification happen only after a successful delete.
     */
    public boolean deleteGroupMessage(String myUserId, String groupId, String msgId) {
        boolean isSuccess = true;

        if (DbHelperMessage.deleteMessage(myUserId, msgId)) {
            AppHelper.getInstance().groupChatData().updateGroupChatOnDeleteMessage(myUserId, groupId, msgId, true);
            mNotificationManager.notifyGroupMessageDelete(groupId);
        } else {
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * Changes only the send status in the DbHelperMessage store and notifies with the row read
     * again; unlike updateMessage, it posts no EventBus event.
     */
    public boolean updateMessageSendStatus(String myUserId, String msgId, String sendStatus) {
        boolean isSuccess;
        if (DbHelperMessage.updateMessageSendStatus(myUserId, msgId, sendStatus)) {
            mNotificationManager.notifyMessageChange(DbHelperMessage.getMessage(myUserId, msgId));
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Marks every message in the group read, then resets both unread counters to 0. It returns
     * true only when both writes succeed. If the first succeeds and the second fails, the read
     * notification has already gone out, no GroupChatUpdateEvent is posted, and the result is
     * false.
     */
    public boolean setGroupMessageRead(String myUserId, String groupId) {
        boolean isSuccess = false;
        if (DbHelperMessage.setGroupAllMessageRead(myUserId, groupId)) {
            mNotificationManager.notifyGroupMessageRead(groupId);

            ContentValues contentValues = new GroupChatTable.ContentValuesBuilder()
                    .remindUnreadCount(0)
                    .totalUnreadCount(0)
                    .build();
            if (DbHelperGroupChat.updateGroupChat(myUserId, groupId, contentValues)) {
                mGlobalEventBus.post(new GroupChatUpdateEvent(groupId));
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    /**
     * Looks up the groups that match the fixed arguments "2", "2" and the car id, then deletes
     * each of their chats.
     */
    public void deletePersonToCarGroupChat(String myUserId, String carId) {
        ArrayList<GroupInfo> groupInfoArrayList = DbHelperGroup.getGroupInfoByTypeAndMember(myUserId, "2", "2", carId);
        deleteGroupChats(myUserId, groupInfoArrayList);
    }

    /**
     * Same as the car variant, with the fixed arguments "1", "1" and the other user's id.
     */
    public void deletePersonToPersonGroupChat(String myUserId, String targetUserId) {
        ArrayList<GroupInfo> groupInfoArrayList = DbHelperGroup.getGroupInfoByTypeAndMember(myUserId, "1", "1", targetUserId);
        deleteGroupChats(myUserId, groupInfoArrayList);
    }

    /**
     * A null or empty list does nothing. Null entries are skipped, and each chat's delete result
     * is ignored.
     */
    private void deleteGroupChats(String myUserId, ArrayList<GroupInfo> groupInfoArrayList) {
        if (groupInfoArrayList == null || groupInfoArrayList.size() < 1) {
            return;
        }

        for (GroupInfo groupInfo : groupInfoArrayList) {
            if (null != groupInfo) {
                deleteGroupChat(myUserId, groupInfo.groupId);
            }
        }
    }

    /**
     * Succeeds only when at least one row was deleted; zero rows returns false and posts no event.
     */
    public boolean deleteGroupChat(String myUserId, String groupId) {
        boolean isSuccess = false;
        if (DbHelperGroupChat.deleteGroupChat(myUserId, groupId) > 0) {
            mGlobalEventBus.post(new GroupChatDeleteEvent(groupId));
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Deletes every chat whose group type is not "2", then posts one GroupChatDeleteEvent without
     * a group id when any row was removed.
     */
    public boolean deleteGroupChatsExceptPersonToCar(String myUserId) {
        boolean isSuccess = false;
        HashSet<String> excludedGroupTypeSet = new HashSet<>();
        excludedGroupTypeSet.add("2");
        if (DbHelperGroupChat.deleteGroupChatsByExcludedGroupTypes(myUserId, excludedGroupTypeSet) > 0) {
            mGlobalEventBus.post(new GroupChatDeleteEvent());
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Deletes all messages of one group, then sends both the delete notification and a
     * GroupChatDeleteEvent for that group.
     */
    public boolean deleteGroupAllMessage(String myUserId, String groupId) {
        boolean isSuccess = false;
        if (DbHelperMessage.deleteGroupAllMessage(myUserId, groupId)) {
            mNotificationManager.notifyGroupMessageDelete(groupId);
            mGlobalEventBus.post(new GroupChatDeleteEvent(groupId));
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Covers all of the user's messages; success is reported only through GroupMsgAllDeleteEvent,
     * with no notification manager call.
     */
    public boolean deleteAllGroupMessage(String myUserId) {
        boolean isSuccess;
        if (DbHelperMessage.deleteAllMessage(myUserId)) {
            mGlobalEventBus.post(new GroupMsgAllDeleteEvent());
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Builds a text message with the factory and sends it with sendToServer false, so it is stored
     * and shown in the chat with send status "1" but never sent.
     */
    public boolean addLocalSendTextMessage(String myUserId, String groupId, String groupType, String msgBody) {
        OutgoingMessageFactory outgoingMessageFactory = new OutgoingMessageFactory(myUserId, groupId, groupType);
        Message textMessage = outgoingMessageFactory.createTextMessage(msgBody);
        return sendMessage(myUserId, textMessage, false);
    }

    /**
     * Builds a type "4" message locally as if it had been received from the service account and
     * passes it to receiveMessage with notify on, so it goes through the GPS-text branch. The
     * top-level instruct is the empty string, txtInstruct goes into cnt, and the list holds
     * exactly one button.
     */
    public boolean addRequestServiceMessage(String myUserId, String customerServiceId, String customerServiceType,
                                            String customerServiceName, String groupId, String groupType,
                                            String textStr, String txtInstruct,
                                            String buttonText, String butInstruct) {
        // The merchant's logo is copied into the created message.
        MerchantInfo merchantInfo = AppHelper.getInstance().getMerchantData()
                .getMerchantInfo(myUserId, customerServiceId);
        MessageBody.CustomReceivedRequestServiceMessage customReceivedRequestServiceMessage
                = new MessageBody.CustomReceivedRequestServiceMessage();
        customReceivedRequestServiceMessage.instruct = "";
        customReceivedRequestServiceMessage.txt = textStr;
        MessageBody.ReceivedCntServiceRequest receivedCntServiceRequest
                = new MessageBody.ReceivedCntServiceRequest();
        receivedCntServiceRequest.instruct = txtInstruct;
        customReceivedRequestServiceMessage.cnt = receivedCntServiceRequest;

        ArrayList<MessageBody.ReceivedInstructButton> receivedInstructButtonArrayList = new ArrayList<>();
        MessageBody.ReceivedInstructButton receivedInstructButton = new MessageBody.ReceivedInstructButton();
        receivedInstructButton.title = buttonText;
        receivedInstructButton.instruct = butInstruct;
        receivedInstructButtonArrayList.add(receivedInstructButton);
        customReceivedRequestServiceMessage.button = receivedInstructButtonArrayList;
        String msgBody = MessageBody.CustomReceivedRequestServiceMessage.toString(customReceivedRequestServiceMessage);
        // The timestamp is in seconds, and the id is a fresh UUID, so repeated calls never share
        // an id.
        Message message = ReceiveMessageTask.createIncomingMessage(
                "4",
                customerServiceId, customerServiceType, groupId, groupType,
                customerServiceName, "", "", System.currentTimeMillis() / 1000,
                msgBody, genMessageId(),
                merchantInfo.merchantLogo, "",
                "1");
        return receiveMessage(myUserId, message, true);
    }

    /**
     * Returns a random UUID string in the standard 36-character form.
     */
    private static String genMessageId() {
        return UUID.randomUUID().toString();
    }
}
