package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public final class GroupMemberTable {

    public static final String TABLE_NAME = "group_member";

    private GroupMemberTable() {
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT"
                + ", member_id TEXT"
                + ", group_id TEXT"
                + ", member_type TEXT"
                + ");");
    }

    public static class ContentValuesBuilder {
        private final ContentValues mValues = new ContentValues();

        public ContentValuesBuilder memberId(String value) {
            mValues.put("member_id", value);
            return this;
        }

        public ContentValuesBuilder groupId(String value) {
            mValues.put("group_id", value);
            return this;
        }

        public ContentValuesBuilder memberType(String value) {
            mValues.put("member_type", value);
            return this;
        }

        public ContentValues build() {
            return mValues;
        }
    }
}
