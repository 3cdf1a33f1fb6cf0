package cn.obnotra.iov.app.sys.data;

import android.content.Context;

import cn.obnotra.iov.app.data.SaveResult;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperGroup;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.data.database.table.GroupChatTable;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatUpdateEvent;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;

import java.util.Collections;

/**
 * Keeps the conversation rows of the home list (table group_chat) in step with messages, cars and
 * group info. With notify, each change is announced with GroupChatAddEvent or
 * GroupChatUpdateEvent. Built before the databases are opened, so it touches them only on calls.
 */
public final class GroupChatData {

    private final Context mContext;

    public GroupChatData(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The conversation with one of my cars: group type "2", paired with the car. A new row gets
     * the current time as its last update time.
     */
    public SaveResult saveGroupChatByMyCarInfo(String myUserId, String groupId, String carId,
                                               boolean notify) {
        GroupChatTable.ContentValuesBuilder builder = new GroupChatTable.ContentValuesBuilder()
                .groupId(groupId)
                .groupType(GroupInfo.VALUE_GROUP_TYPE_PERSON_TO_CAR)
                .pairMemberId(carId);
        if (DbHelperGroupChat.getGroupChat(myUserId, groupId) == null) {
            builder.lastUpdateTime(System.currentTimeMillis() / 1000L);
        }
        return notifySaved(DbHelperGroupChat.saveGroupChat(myUserId, groupId, builder.build()),
                groupId, notify);
    }

    /**
     * Makes a received message the conversation's last message (unless the conversation already
     * has a newer one) and counts it as unread when it is unread and counted. The reminding
     * counter is raised too unless the group's message reminder is switched off ("0").
     */
    public SaveResult saveGroupChatByReceivedMessage(String myUserId, Message message, boolean notify) {
        final String groupId = message.groupId;
        GroupChat chat = DbHelperGroupChat.getGroupChat(myUserId, groupId);
        GroupChatTable.ContentValuesBuilder builder = new GroupChatTable.ContentValuesBuilder()
                .groupId(groupId)
                .groupType(message.groupType);
        if (chat == null || message.msgSendTime >= chat.lastUpdateTime) {
            builder.lastMsgId(message.msgId).lastUpdateTime(message.msgSendTime);
        }
        String pairMemberId = getPairMemberId(myUserId, message);
        if (pairMemberId != null) {
            builder.pairMemberId(pairMemberId);
        }
        SaveResult result = DbHelperGroupChat.saveGroupChat(myUserId, groupId, builder.build());
        if (!result.isFail() && Message.MSG_READ_STATUS_UNREAD.equals(message.msgReadStatus)
                && message.unreadNeedCount()) {
            GroupInfo groupInfo = DbHelperGroup.getGroupInfo(myUserId, groupId);
            boolean remindOff = groupInfo != null
                    && GroupInfo.VALUE_MESSAGE_REMIND_OFF.equals(groupInfo.messageRemind);
            DbHelperGroupChat.addUnreadCount(myUserId, groupId, 1, remindOff ? 0 : 1);
        }
        return notifySaved(result, groupId, notify);
    }

    /**
     * Makes a message I sent the conversation's last message. pairMemberId, when not null, is the
     * other party of the conversation.
     */
    public SaveResult saveGroupChatBySendMessage(String myUserId, Message message,
                                                 String pairMemberId, boolean notify) {
        GroupChatTable.ContentValuesBuilder builder = new GroupChatTable.ContentValuesBuilder()
                .groupId(message.groupId)
                .groupType(message.groupType)
                .lastMsgId(message.msgId)
                .lastUpdateTime(message.msgSendTime);
        if (pairMemberId != null) {
            builder.pairMemberId(pairMemberId);
        }
        return notifySaved(DbHelperGroupChat.saveGroupChat(myUserId, message.groupId, builder.build()),
                message.groupId, notify);
    }

    /**
     * When the deleted message was the conversation's last one, the newest remaining message takes
     * its place (none leaves the conversation without a last message).
     */
    public boolean updateGroupChatOnDeleteMessage(String myUserId, String groupId, String msgId,
                                                  boolean notify) {
        GroupChat chat = DbHelperGroupChat.getGroupChat(myUserId, groupId);
        if (chat == null || msgId == null || !msgId.equals(chat.lastMsgId)) {
            return false;
        }
        Message last = DbHelperMessage.getGroupLastMessage(myUserId, groupId);
        boolean updated = DbHelperGroupChat.updateGroupChat(myUserId, groupId,
                new GroupChatTable.ContentValuesBuilder().lastMsgId(last == null ? "" : last.msgId).build());
        if (updated && notify) {
            EventBusManager.global().post(new GroupChatUpdateEvent(groupId));
        }
        return updated;
    }

    /**
     * Brings an existing conversation's type and paired member in line with a members_list
     * result; a group without a conversation is left alone.
     */
    public boolean updateGroupChatByGroupInfoAndMembers(String myUserId,
                                                        GetGroupInfoAndMemberTask.ResJO.Result result,
                                                        boolean notify) {
        if (result == null || result.gid == null
                || DbHelperGroupChat.getGroupChat(myUserId, result.gid) == null) {
            return false;
        }
        GroupChatTable.ContentValuesBuilder builder = new GroupChatTable.ContentValuesBuilder();
        if (result.gtype != null && !result.gtype.isEmpty()) {
            builder.groupType(result.gtype);
        }
        String memberType = GroupInfo.HAVE_PAIR_MEMBER_GROUP_TYPE_TO_MEMBER_TYPE.get(result.gtype);
        if (memberType != null && result.members != null) {
            for (GetGroupInfoAndMemberTask.ResJO.Member member : result.members) {
                if (member != null && memberType.equals(member.mtype) && member.mid != null
                        && !member.mid.equals(myUserId)) {
                    builder.pairMemberId(member.mid);
                    break;
                }
            }
        }
        boolean updated = DbHelperGroupChat.updateGroupChat(myUserId, result.gid, builder.build());
        if (updated && notify) {
            EventBusManager.global().post(new GroupChatUpdateEvent(result.gid));
        }
        return updated;
    }

    /**
     * The other party of a paired conversation is the sender, when the sender is of the group's
     * paired member type and is not me. Circles have none.
     */
    private static String getPairMemberId(String myUserId, Message message) {
        String memberType = GroupInfo.HAVE_PAIR_MEMBER_GROUP_TYPE_TO_MEMBER_TYPE.get(message.groupType);
        if (memberType != null && memberType.equals(message.senderType)
                && message.senderId != null && !message.senderId.isEmpty()
                && !message.senderId.equals(myUserId)) {
            return message.senderId;
        }
        return null;
    }

    private static SaveResult notifySaved(SaveResult result, String groupId, boolean notify) {
        if (notify) {
            if (result.isAdd()) {
                EventBusManager.global().post(new GroupChatAddEvent(Collections.singleton(groupId)));
            } else if (result.isUpdate()) {
                EventBusManager.global().post(new GroupChatUpdateEvent(groupId));
            }
        }
        return result;
    }
}
