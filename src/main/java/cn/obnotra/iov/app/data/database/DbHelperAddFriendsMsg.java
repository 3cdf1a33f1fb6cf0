package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.util.DbUtils;

import java.util.ArrayList;

/**
 * Friend recommendation and validation messages (table add_friends_message).
 */
public final class DbHelperAddFriendsMsg {

    private static final String TABLE = "add_friends_message";

    /**
     * Newest first.
     */
    public static ArrayList<Message> getMessageList(String myUserId) {
        return DbUtils.queryList(OpenHelperUserData.getReadableDb(myUserId), Message.class,
                "SELECT * FROM " + TABLE + " ORDER BY msg_send_time DESC, _id DESC;");
    }

    /**
     * Keyed on msg_id.
     */
    public static boolean insertMessage(String myUserId, Message message) {
        return !DbUtils.updateOrInsertOneRow(OpenHelperUserData.getWritableDb(myUserId), TABLE,
                message.getAllContentValuesForAddFriendsMsg(), "msg_id=?",
                new String[]{message.msgId}).isFail();
    }

    /**
     * Rows changed, or -1 on error. where may be null for every row.
     */
    public static int update(String myUserId, ContentValues values, String where, String... args) {
        return DbHelperMessage.update(myUserId, TABLE, values, where, args);
    }

    public static boolean deleteMessage(String myUserId, String msgId) {
        return DbHelperMessage.delete(myUserId, TABLE, "msg_id=?", msgId) > 0;
    }

    public static int getUnreadCount(String myUserId) {
        Cursor cursor = null;
        try {
            cursor = OpenHelperUserData.getReadableDb(myUserId).rawQuery(
                    "SELECT COUNT(*) FROM " + TABLE + " WHERE msg_read_status=?;",
                    new String[]{Message.MSG_READ_STATUS_UNREAD});
            return cursor.moveToNext() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            DbUtils.closeCursor(cursor);
        }
    }
}
