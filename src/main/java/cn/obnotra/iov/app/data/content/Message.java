/*
 * Represents one chat message or friend request, mapped onto the message table, with string codes
 * for its type, source, read, send and display state. Two static sets sort the type codes into
 * chat kinds and add-friends kinds. Small predicates read the coded fields. Two builders turn the
 * object into ContentValues: one carries every chat column for the message table, and the other
 * carries the subset the add-friends table stores, plus the friend-request status.
 */
package cn.obnotra.iov.app.data.content;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.data.database.table.AddFriendsMsgTable;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.messages.factory.MessageBody;

import java.util.HashSet;

@Table(idColumnName = "_id",
        tableName = "message")
public class Message extends TableContent {

    // 消息加工状态 -1: 失败, 2: 正在上传, 4: 正在下载, 10: 无需处理
    public static final String MSG_EXTRA_STATUS_FAILED = "-1";
    /**
     * All codes are strings compared with equals, so a value must match exactly: "02" is not the
     * same as "2".
     */
    public static final String MSG_EXTRA_STATUS_UPLOADING = "2";
    public static final String MSG_EXTRA_STATUS_DOWNLOADING = "4";
    public static final String MSG_EXTRA_STATUS_READY = "10";
    // 消息类型: 1: 文本
    public static final String MSG_TYPE_TEXT = "1";
    // 消息类型: 2: 语音
    public static final String MSG_TYPE_VOICE = "2";
    // 消息类型: 3: 图片
    public static final String MSG_TYPE_IMAGE = "3";
    // 消息类型: 4: Kartor指令
    public static final String MSG_TYPE_INSTRUCT = "4";
    // 消息类型: 6 新闻卡片
    public static final String MSG_TYPE_NEWS_CARD = "6";
    // 消息类型: 7 表情
    public static final String MSG_TYPE_KARTOR_EMOTION = "7";
    // 消息类型: 96 圈子后台消息
    public static final String MSG_TYPE_CIRCLE_TEAM_NEW = "96";
    // 消息类型: 97 好友推荐
    public static final String MSG_TYPE_FRIEND_RECOMMENDATION = "97";
    // 消息类型: 98 好友验证
    public static final String MSG_TYPE_FRIEND_VALIDATION = "98";
    // 消息类型: 99 文本提醒信息
    public static final String MSG_TYPE_REMINDER_TEXT = "99";

    // 消息来源: 1: 自己发出的消息
    public static final String MSG_SOURCE_OUTGOING = "1";
    // 消息来源: 2: 来自联系人的消息
    public static final String MSG_SOURCE_INCOMING = "2";
    // 消息阅读状态: 1: 未阅读
    public static final String MSG_READ_STATUS_UNREAD = "1";
    // 消息阅读状态: 10：已阅读(关闭状态)
    public static final String MSG_READ_STATUS_READ = "10";
    // 消息阅读状态: 20：已查看(展开状态)
    public static final String MSG_READ_STATUS_OPENED = "20";
    // 未读是否需要计数: 1: 是
    public static final String UNREAD_NEED_COUNT_YES = "1";
    // 未读是否需要计数: 0: 否
    public static final String UNREAD_NEED_COUNT_NO = "0";
    // 消息发送状态: -1: 发送失败
    public static final String MSG_SEND_STATUS_FAILED = "-1";
    // 消息发送状态: 3: 正在发送
    public static final String MSG_SEND_STATUS_SENDING = "3";
    // 消息发送状态: 1: 已发送
    public static final String MSG_SEND_STATUS_SENT = "1";
    // 消息本地状态（显示状态）: 1: 显示
    public static final String MSG_LOCAL_STATUS_SHOW = "1";
    // 消息本地状态（显示状态）: 10：隐藏
    public static final String MSG_LOCAL_STATUS_HIDDEN = "10";
    // 消息本地类型: 1: 应用内使用 (用于区分由服务器推送的消息，与由应用本地产生的消息)
    public static final String MSG_LOCAL_TYPE_APP = "1";
    // 消息本地类型: 2: 公众号小助手使用
    public static final String MSG_LOCAL_TYPE_PUBLIC_HELPER = "2";
    // 交友消息状态: 1: 未处理
    public static final String ADD_FRIENDS_MSG_STATUS_UNHANDLED = "1";
    // 交友消息状态: 10: 已同意
    public static final String ADD_FRIENDS_MSG_STATUS_AGREED = "10";
    // 交友消息状态: 20: 拒绝
    public static final String ADD_FRIENDS_MSG_STATUS_REFUSED = "20";

    /**
     * Both sets are filled once in the static block below. They are public, mutable HashSets, so
     * anything added to them elsewhere changes how types are classified for the whole app.
     */
    public static final HashSet<String> MSG_TYPES_CHAT = new HashSet<>();
    public static final HashSet<String> MSG_TYPES_ADD_FRIENDS = new HashSet<>();
    static {
        // The chat set holds eight types: text, voice, image, instruct, news card, emotion,
        // reminder text and circle-team.
        MSG_TYPES_CHAT.add(MSG_TYPE_TEXT);
        MSG_TYPES_CHAT.add(MSG_TYPE_VOICE);
        MSG_TYPES_CHAT.add(MSG_TYPE_IMAGE);
        MSG_TYPES_CHAT.add(MSG_TYPE_INSTRUCT);
        MSG_TYPES_CHAT.add(MSG_TYPE_NEWS_CARD);
        MSG_TYPES_CHAT.add(MSG_TYPE_KARTOR_EMOTION);
        MSG_TYPES_CHAT.add(MSG_TYPE_REMINDER_TEXT);
        MSG_TYPES_CHAT.add(MSG_TYPE_CIRCLE_TEAM_NEW);

        // Friend recommendation (97) and validation (98) go only into the add-friends set, so no
        // type code is in both sets.
        MSG_TYPES_ADD_FRIENDS.add(MSG_TYPE_FRIEND_RECOMMENDATION);
        MSG_TYPES_ADD_FRIENDS.add(MSG_TYPE_FRIEND_VALIDATION);
    }

    //消息Id
    @Column(name = "msg_id")
    public String msgId = "";
    //消息类型
    @Column(name = "msg_type")
    public String msgType = "";
    //消息内容 (JSON格式)
    @Column(name = "msg_body")
    public String msgBody = "";
    //消息加工状态：
    @Column(name = "msg_extra_status")
    public String msgExtraStatus = "";
    //消息扩展内容本地路径：
    @Column(name = "msg_extra_local_uri")
    public String msgExtraLocalUri = "";
    //消息来源：
    @Column(name = "msg_source")
    public String msgSource = "";
    //消息阅读状态：
    @Column(name = "msg_read_status")
    public String msgReadStatus = "";
    //未读是否需要计数：
    @Column(name = "unread_need_count")
    public String unreadNeedCount = "";
    //消息发送状态：
    @Column(name = "msg_send_status")
    public String msgSendStatus = "";
    //消息发送时间：
    @Column(name = "msg_send_time")
    public long msgSendTime = 0;
    //群组Id：
    @Column(name = "group_id")
    public String groupId = "";
    //群组类型：
    @Column(name = "group_type")
    public String groupType = "";
    //发送者Id：
    @Column(name = "sender_id")
    public String senderId = "";
    //发送者类型：
    @Column(name = "sender_type")
    public String senderType = "";
    //发送者名称:（用于转车群通知恢复联系人页面）
    @Column(name = "sender_name")
    public String senderName = "";
    //发送者昵称：
    @Column(name = "sender_nickname")
    public String senderNickname = "";
    //发送者备注：
    @Column(name = "sender_remark")
    public String senderRemark = "";
    //发送者头像路径：
    @Column(name = "sender_avatar_path")
    public String senderAvatarPath = "";
    //信号源 (车辆发送消息的信号源类型)
    @Column(name = "car_device_type")
    public String carDeviceType = "";

    //本地状态（显示状态）
    @Column(name = "msg_local_status")
    public String msgLocalStatus = "";

    // 消息本地类型: 1: 应用内使用
    @Column(name = "msg_local_type")
    public String msgLocalType = "";


    //交友消息操作状态：
    @Column(name = "friend_validation_msg_status")
    public String addFriendsMsgStatus = "";


    /**
     * Any value other than "1", including the empty default, counts as not outgoing. There is no
     * separate check against the incoming code "2".
     */
    public boolean isOutgoingMsg() {
        return MSG_SOURCE_OUTGOING.equals(this.msgSource);
    }

    /**
     * Passes the raw carDeviceType string to the static check in CarInfo.
     */
    public boolean isCarDeviceTypeEnterprise() {
        return CarInfo.isCarDeviceTypeEnterprise(carDeviceType);
    }

    /**
     * Only voice messages (type "2") are inspected, and their JSON body is parsed again on each
     * call.
     */
    public boolean isCircleTeamVoiceMessage() {
        if (MSG_TYPE_VOICE.equals(msgType)) {
            MessageBody.Voice voice = MessageBody.Voice.parse(msgBody);
            // True only when parsing succeeds, cnt is present and its t field equals 2. A null
            // parse or a missing cnt gives false.
            return voice != null && voice.cnt != null && voice.cnt.t == 2;
        }
        return false;
    }

    /**
     * Shares its name with the field but reads it: the result is true only for "1", so the empty
     * default means the message is not counted.
     */
    public boolean unreadNeedCount() {
        return UNREAD_NEED_COUNT_YES.equals(unreadNeedCount);
    }

    /**
     * Copies 21 fields, every column field except addFriendsMsgStatus, and not the inherited mId.
     * A new column must be added here as well, or it will not be written to the message table.
     */
    public ContentValues getAllContentValues() {
        return new MessageTable.ContentValuesBuilder()
                .msgId(msgId)
                .msgType(msgType)
                .msgBody(msgBody)
                .msgExtraStatus(msgExtraStatus)
                .msgExtraLocalUri(msgExtraLocalUri)
                .msgSource(msgSource)
                .msgReadStatus(msgReadStatus)
                .unreadNeedCount(unreadNeedCount)
                .msgSendStatus(msgSendStatus)
                .msgSendTime(msgSendTime)
                .groupId(groupId)
                .groupType(groupType)
                .senderId(senderId)
                .senderType(senderType)
                .senderName(senderName)
                .senderNickname(senderNickname)
                .senderRemark(senderRemark)
                .senderAvatarPath(senderAvatarPath)
                .carDeviceType(carDeviceType)
                .msgLocalStatus(msgLocalStatus)
                .msgLocalType(msgLocalType)
                .build();
    }

    /**
     * Writes 13 values. It leaves out the extra status, local URI, source, send status, group,
     * device and local state fields, but adds addFriendsMsgStatus.
     */
    public ContentValues getAllContentValuesForAddFriendsMsg() {
        return new AddFriendsMsgTable.ContentValuesBuilder()
                .msgId(msgId)
                .msgType(msgType)
                .msgBody(msgBody)
                .msgReadStatus(msgReadStatus)
                .unreadNeedCount(unreadNeedCount)
                .msgSendTime(msgSendTime)
                .addFriendsMsgStatus(addFriendsMsgStatus)
                .senderId(senderId)
                .senderType(senderType)
                .senderName(senderName)
                .senderNickname(senderNickname)
                .senderRemark(senderRemark)
                .senderAvatarPath(senderAvatarPath)
                .build();
    }

}
