package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;

/**
 * Chat messages (table message). Lists are in display order: oldest first.
 */
public final class DbHelperMessage {

    private static final String ORDER_ASC = " ORDER BY msg_send_time ASC, _id ASC";

    public static ArrayList<Message> getGroupMessageList(String myUserId, String groupId) {
        return DbUtils.queryList(OpenHelperUserData.getReadableDb(myUserId), Message.class,
                "SELECT * FROM message WHERE group_id=?" + ORDER_ASC + ";", groupId);
    }

    /**
     * The newest limit messages of the group, oldest first.
     */
    public static ArrayList<Message> getGroupMessageList(String myUserId, String groupId, long limit) {
        return DbUtils.queryList(OpenHelperUserData.getReadableDb(myUserId), Message.class,
                "SELECT * FROM (SELECT * FROM message WHERE group_id=?"
                        + " ORDER BY msg_send_time DESC, _id DESC LIMIT ?)" + ORDER_ASC + ";",
                groupId, String.valueOf(limit));
    }

    /**
     * The newest message of the group, or null.
     */
    public static Message getGroupLastMessage(String myUserId, String groupId) {
        ArrayList<Message> list = getGroupMessageList(myUserId, groupId, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Looks in the chat messages first, then in the friend request messages, which share the
     * message id space. Null when neither holds it.
     */
    public static Message getMessage(String myUserId, String msgId) {
        Message message = getMessage(myUserId, MessageTable.TABLE_NAME, msgId);
        if (message == null) {
            message = getMessage(myUserId, "add_friends_message", msgId);
        }
        return message;
    }

    /**
     * Stores the message as an app message (local type "1"), shown unless it says otherwise. A
     * message whose id is already stored replaces the stored row.
     */
    public static boolean insertMessage(String myUserId, Message message) {
        message.msgLocalType = Message.MSG_LOCAL_TYPE_APP;
        return insertMessage(myUserId, MessageTable.TABLE_NAME, message);
    }

    public static boolean updateMessage(String myUserId, String msgId, ContentValues values) {
        return update(myUserId, MessageTable.TABLE_NAME, values, "msg_id=?", msgId) > 0;
    }

    public static boolean updateMessageSendStatus(String myUserId, String msgId, String sendStatus) {
        return updateMessage(myUserId, msgId,
                new MessageTable.ContentValuesBuilder().msgSendStatus(sendStatus).build());
    }

    /**
     * Marks the group's unread messages read. True unless the update fails.
     */
    public static boolean setGroupAllMessageRead(String myUserId, String groupId) {
        return update(myUserId, MessageTable.TABLE_NAME,
                new MessageTable.ContentValuesBuilder().msgReadStatus(Message.MSG_READ_STATUS_READ).build(),
                "group_id=? AND msg_read_status=?", groupId, Message.MSG_READ_STATUS_UNREAD) >= 0;
    }

    public static boolean deleteMessage(String myUserId, String msgId) {
        return delete(myUserId, MessageTable.TABLE_NAME, "msg_id=?", msgId) > 0;
    }

    public static boolean deleteGroupAllMessage(String myUserId, String groupId) {
        return delete(myUserId, MessageTable.TABLE_NAME, "group_id=?", groupId) >= 0;
    }

    public static boolean deleteAllMessage(String myUserId) {
        return delete(myUserId, MessageTable.TABLE_NAME, null) >= 0;
    }

    // ---- shared with DbHelperPublicHelperMessage ----

    static Message getMessage(String myUserId, String table, String msgId) {
        if (MyTextUtils.isBlank(msgId)) {
            return null;
        }
        ArrayList<Message> list = DbUtils.queryList(OpenHelperUserData.getReadableDb(myUserId),
                Message.class, "SELECT * FROM " + table + " WHERE msg_id=? LIMIT 1;", msgId);
        return list.isEmpty() ? null : list.get(0);
    }

    static boolean insertMessage(String myUserId, String table, Message message) {
        if (MyTextUtils.isBlank(message.msgLocalStatus)) {
            message.msgLocalStatus = Message.MSG_LOCAL_STATUS_SHOW;
        }
        return !DbUtils.updateOrInsertOneRow(OpenHelperUserData.getWritableDb(myUserId), table,
                message.getAllContentValues(), "msg_id=?", new String[]{message.msgId}).isFail();
    }

    /**
     * Rows changed, or -1 on error.
     */
    static int update(String myUserId, String table, ContentValues values, String where,
                      String... args) {
        try {
            final SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            return db.update(table, values, where, args);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Rows removed, or -1 on error.
     */
    static int delete(String myUserId, String table, String where, String... args) {
        try {
            final SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            return db.delete(table, where, where == null ? null : args);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
