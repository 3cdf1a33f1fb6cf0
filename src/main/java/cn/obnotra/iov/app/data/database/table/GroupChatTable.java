package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.database.util.DbUtils;

public final class GroupChatTable {

    public static final String TABLE_NAME = "group_chat";

    private GroupChatTable() {
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT"
                + ", group_id TEXT NOT NULL UNIQUE"
                + ", group_type TEXT"
                + ", pair_member_id TEXT"
                + ", last_msg_id TEXT"
                + ", last_update_time INTEGER"
                + ", remind_unread_count INTEGER NOT NULL DEFAULT 0"
                + ", total_unread_count INTEGER NOT NULL DEFAULT 0"
                + ");");
        db.execSQL(DbUtils.createIndexSql(TABLE_NAME, "last_update_time"));
    }

    public static class ContentValuesBuilder {
        private final ContentValues mValues = new ContentValues();

        public ContentValuesBuilder groupId(String value) {
            mValues.put("group_id", value);
            return this;
        }

        public ContentValuesBuilder groupType(String value) {
            mValues.put("group_type", value);
            return this;
        }

        public ContentValuesBuilder pairMemberId(String value) {
            mValues.put("pair_member_id", value);
            return this;
        }

        public ContentValuesBuilder lastMsgId(String value) {
            mValues.put("last_msg_id", value);
            return this;
        }

        public ContentValuesBuilder lastUpdateTime(long value) {
            mValues.put("last_update_time", value);
            return this;
        }

        public ContentValuesBuilder remindUnreadCount(int value) {
            mValues.put("remind_unread_count", value);
            return this;
        }

        public ContentValuesBuilder totalUnreadCount(int value) {
            mValues.put("total_unread_count", value);
            return this;
        }

        public ContentValues build() {
            return mValues;
        }
    }
}
