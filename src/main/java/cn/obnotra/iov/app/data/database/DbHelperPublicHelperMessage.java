package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;

import java.util.ArrayList;

/**
 * Messages of the public-helper conversations (table public_helper_message, local type "2").
 */
public final class DbHelperPublicHelperMessage {

    private static final String TABLE = MessageTable.TABLE_NAME_PUBLIC_HELPER;

    /**
     * The group's shown messages, oldest first; hidden ones are left out.
     */
    public static ArrayList<Message> getMessageList(String myUserId, String groupId) {
        return DbUtils.queryList(OpenHelperUserData.getReadableDb(myUserId), Message.class,
                "SELECT * FROM " + TABLE + " WHERE group_id=? AND (msg_local_status IS NULL"
                        + " OR msg_local_status<>?) ORDER BY msg_send_time ASC, _id ASC;",
                groupId, Message.MSG_LOCAL_STATUS_HIDDEN);
    }

    public static Message getMessage(String myUserId, String msgId) {
        return DbHelperMessage.getMessage(myUserId, TABLE, msgId);
    }

    /**
     * Stored shown, with local type "2". A message already stored is replaced, which also shows it
     * again.
     */
    public static boolean insertMessage(String myUserId, Message message) {
        message.msgLocalType = Message.MSG_LOCAL_TYPE_PUBLIC_HELPER;
        message.msgLocalStatus = Message.MSG_LOCAL_STATUS_SHOW;
        return DbHelperMessage.insertMessage(myUserId, TABLE, message);
    }

    public static boolean updateMessage(String myUserId, String msgId, ContentValues values) {
        return DbHelperMessage.update(myUserId, TABLE, values, "msg_id=?", msgId) > 0;
    }

    /**
     * Hides every stored message of the group, so the conversation starts empty.
     */
    public static boolean setMessageLocalStatusHidden(String myUserId, String groupId) {
        return DbHelperMessage.update(myUserId, TABLE,
                new MessageTable.ContentValuesBuilder().msgLocalStatus(Message.MSG_LOCAL_STATUS_HIDDEN).build(),
                "group_id=?", groupId) >= 0;
    }

    public static boolean deleteAllMessage(String myUserId) {
        return DbHelperMessage.delete(myUserId, TABLE, null) >= 0;
    }
}
