package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public final class AddFriendsMsgTable {

    public static final String TABLE_NAME = "add_friends_message";

    private AddFriendsMsgTable() {
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT"
                + ", msg_id TEXT"
                + ", msg_type TEXT"
                + ", msg_body TEXT"
                + ", msg_read_status TEXT"
                + ", unread_need_count TEXT"
                + ", msg_send_time INTEGER"
                + ", friend_validation_msg_status TEXT"
                + ", sender_id TEXT"
                + ", sender_type TEXT"
                + ", sender_name TEXT"
                + ", sender_nickname TEXT"
                + ", sender_remark TEXT"
                + ", sender_avatar_path TEXT"
                + ");");
    }

    public static class ContentValuesBuilder {
        private final ContentValues mValues = new ContentValues();

        public ContentValuesBuilder msgId(String value) {
            mValues.put("msg_id", value);
            return this;
        }

        public ContentValuesBuilder msgType(String value) {
            mValues.put("msg_type", value);
            return this;
        }

        public ContentValuesBuilder msgBody(String value) {
            mValues.put("msg_body", value);
            return this;
        }

        public ContentValuesBuilder msgReadStatus(String value) {
            mValues.put("msg_read_status", value);
            return this;
        }

        public ContentValuesBuilder unreadNeedCount(String value) {
            mValues.put("unread_need_count", value);
            return this;
        }

        public ContentValuesBuilder msgSendTime(long value) {
            mValues.put("msg_send_time", value);
            return this;
        }

        public ContentValuesBuilder addFriendsMsgStatus(String value) {
            mValues.put("friend_validation_msg_status", value);
            return this;
        }

        public ContentValuesBuilder senderId(String value) {
            mValues.put("sender_id", value);
            return this;
        }

        public ContentValuesBuilder senderType(String value) {
            mValues.put("sender_type", value);
            return this;
        }

        public ContentValuesBuilder senderName(String value) {
            mValues.put("sender_name", value);
            return this;
        }

        public ContentValuesBuilder senderNickname(String value) {
            mValues.put("sender_nickname", value);
            return this;
        }

        public ContentValuesBuilder senderRemark(String value) {
            mValues.put("sender_remark", value);
            return this;
        }

        public ContentValuesBuilder senderAvatarPath(String value) {
            mValues.put("sender_avatar_path", value);
            return this;
        }

        public ContentValues build() {
            return mValues;
        }
    }
}
