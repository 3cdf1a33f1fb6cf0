package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.database.util.DbUtils;

public final class GroupInfoTable {

    public static final String TABLE_NAME = "group_info";

    private GroupInfoTable() {
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT"
                + ", group_id TEXT"
                + ", owner_id TEXT"
                + ", group_type TEXT"
                + ", group_name TEXT"
                + ", group_focus TEXT"
                + ", message_remind TEXT"
                + ");");
        db.execSQL(DbUtils.createIndexSql(TABLE_NAME, "group_id"));
    }

    public static class ContentValuesBuilder {
        private final ContentValues mValues = new ContentValues();

        public ContentValuesBuilder groupId(String value) {
            mValues.put("group_id", value);
            return this;
        }

        public ContentValuesBuilder ownerId(String value) {
            mValues.put("owner_id", value);
            return this;
        }

        public ContentValuesBuilder groupType(String value) {
            mValues.put("group_type", value);
            return this;
        }

        public ContentValuesBuilder groupName(String value) {
            mValues.put("group_name", value);
            return this;
        }

        public ContentValuesBuilder circleFocus(String value) {
            mValues.put("group_focus", value);
            return this;
        }

        public ContentValuesBuilder messageRemind(String value) {
            mValues.put("message_remind", value);
            return this;
        }

        public ContentValues build() {
            return mValues;
        }
    }
}
