package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.database.util.DbUtils;

public final class MessageTable {

    public static final String TABLE_NAME = "message";

    public static final String TABLE_NAME_PUBLIC_HELPER = "public_helper_message";

    private MessageTable() {
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT"
                + ", msg_id TEXT"
                + ", msg_type TEXT"
                + ", msg_body TEXT"
                + ", msg_extra_status TEXT"
                + ", msg_extra_local_uri TEXT"
                + ", msg_source TEXT"
                + ", msg_read_status TEXT"
                + ", unread_need_count TEXT"
                + ", msg_send_status TEXT"
                + ", msg_send_time INTEGER"
                + ", group_id TEXT"
                + ", group_type TEXT"
                + ", sender_id TEXT"
                + ", sender_type TEXT"
                + ", sender_name TEXT"
                + ", sender_nickname TEXT"
                + ", sender_remark TEXT"
                + ", sender_avatar_path TEXT"
                + ", car_device_type TEXT"
                + ", msg_local_status TEXT"
                + ", msg_local_type TEXT NOT NULL DEFAULT '1'"
                + ");");
        db.execSQL(DbUtils.createIndexSql(TABLE_NAME, "msg_id"));
    }

    /**
     * Same columns as message, for the public-helper conversations.
     */
    public static void createTableForPublicHelper(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME_PUBLIC_HELPER + " (_id INTEGER PRIMARY KEY AUTOINCREMENT"
                + ", msg_id TEXT"
                + ", msg_type TEXT"
                + ", msg_body TEXT"
                + ", msg_extra_status TEXT"
                + ", msg_extra_local_uri TEXT"
                + ", msg_source TEXT"
                + ", msg_read_status TEXT"
                + ", unread_need_count TEXT"
                + ", msg_send_status TEXT"
                + ", msg_send_time INTEGER"
                + ", group_id TEXT"
                + ", group_type TEXT"
                + ", sender_id TEXT"
                + ", sender_type TEXT"
                + ", sender_name TEXT"
                + ", sender_nickname TEXT"
                + ", sender_remark TEXT"
                + ", sender_avatar_path TEXT"
                + ", car_device_type TEXT"
                + ", msg_local_status TEXT"
                + ", msg_local_type TEXT NOT NULL DEFAULT '1'"
                + ");");
        db.execSQL(DbUtils.createIndexSql(TABLE_NAME_PUBLIC_HELPER, "msg_id"));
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

        public ContentValuesBuilder msgExtraStatus(String value) {
            mValues.put("msg_extra_status", value);
            return this;
        }

        public ContentValuesBuilder msgExtraLocalUri(String value) {
            mValues.put("msg_extra_local_uri", value);
            return this;
        }

        public ContentValuesBuilder msgSource(String value) {
            mValues.put("msg_source", value);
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

        public ContentValuesBuilder msgSendStatus(String value) {
            mValues.put("msg_send_status", value);
            return this;
        }

        public ContentValuesBuilder msgSendTime(long value) {
            mValues.put("msg_send_time", value);
            return this;
        }

        public ContentValuesBuilder groupId(String value) {
            mValues.put("group_id", value);
            return this;
        }

        public ContentValuesBuilder groupType(String value) {
            mValues.put("group_type", value);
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

        public ContentValuesBuilder carDeviceType(String value) {
            mValues.put("car_device_type", value);
            return this;
        }

        public ContentValuesBuilder msgLocalStatus(String value) {
            mValues.put("msg_local_status", value);
            return this;
        }

        public ContentValuesBuilder msgLocalType(String value) {
            mValues.put("msg_local_type", value);
            return this;
        }

        public ContentValues build() {
            return mValues;
        }
    }
}
