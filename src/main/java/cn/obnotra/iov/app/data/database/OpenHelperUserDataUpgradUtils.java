package cn.obnotra.iov.app.data.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Data moves for the version 18 to 19 upgrade of OpenHelperUserData. Both throw SQLException on
 * failure, so the caller keeps the old data.
 */
final class OpenHelperUserDataUpgradUtils {

    private OpenHelperUserDataUpgradUtils() {
    }

    /**
     * Copies each recent conversation into group_chat; the conversation type is the group type.
     * The last message of each group becomes the chat's last message.
     */
    static void migrateRecentConversationTableDataToGroupChatTableForV18UpgradToV19(SQLiteDatabase db) {
        db.execSQL("INSERT OR IGNORE INTO group_chat (group_id, group_type, last_update_time, last_msg_id)"
                + " SELECT rc.group_id, rc.conversation_type, rc.last_update_time,"
                + " (SELECT m.msg_id FROM message m WHERE m.group_id = rc.group_id"
                + " ORDER BY m.msg_send_time DESC, m._id DESC LIMIT 1)"
                + " FROM recent_conversation rc WHERE rc.group_id IS NOT NULL;");
    }

    /**
     * Copies the friend recommendation (97) and validation (98) messages out of the message
     * table. Their handling state starts as unhandled ("1").
     */
    static void migrateAddFriendsMsgsToAddFriendsMsgTableForV18UpgradToV19(SQLiteDatabase db) {
        db.execSQL("INSERT INTO add_friends_message (msg_id, msg_type, msg_body, msg_read_status,"
                + " unread_need_count, msg_send_time, friend_validation_msg_status, sender_id,"
                + " sender_type, sender_name, sender_nickname, sender_remark, sender_avatar_path)"
                + " SELECT msg_id, msg_type, msg_body, msg_read_status, unread_need_count,"
                + " msg_send_time, ?, sender_id, sender_type, sender_name, sender_nickname,"
                + " sender_remark, sender_avatar_path FROM message WHERE msg_type IN (?, ?);",
                new Object[]{"1", "97", "98"});
    }
}
