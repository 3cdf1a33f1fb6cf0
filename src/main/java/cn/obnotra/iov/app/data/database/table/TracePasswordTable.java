package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public final class TracePasswordTable {

    public static final String TABLE_NAME = "trace_password";

    private TracePasswordTable() {
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT"
                + ", user_id TEXT NOT NULL UNIQUE"
                + ", trace_password_status TEXT"
                + ", trace_password_data BLOB"
                + ");");
    }

    public static class ContentValuesBuilder {
        private final ContentValues mValues = new ContentValues();

        public ContentValuesBuilder userId(String value) {
            mValues.put("user_id", value);
            return this;
        }

        public ContentValuesBuilder tracePasswordStatus(String value) {
            mValues.put("trace_password_status", value);
            return this;
        }

        public ContentValuesBuilder tracePasswordData(byte[] value) {
            mValues.put("trace_password_data", value);
            return this;
        }

        public ContentValues build() {
            return mValues;
        }
    }
}
