package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public final class CircleTeamInfoTable {

    public static final String TABLE_NAME = "circle_team_info";

    private CircleTeamInfoTable() {
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT"
                + ", group_id TEXT"
                + ", team_start_time INTEGER"
                + ", team_end_time INTEGER"
                + ");");
    }

    public static class ContentValuesBuilder {
        private final ContentValues mValues = new ContentValues();

        public ContentValuesBuilder groupId(String value) {
            mValues.put("group_id", value);
            return this;
        }

        public ContentValuesBuilder teamStartTime(long value) {
            mValues.put("team_start_time", value);
            return this;
        }

        public ContentValuesBuilder teamEndTime(long value) {
            mValues.put("team_end_time", value);
            return this;
        }

        public ContentValues build() {
            return mValues;
        }
    }
}
