package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public final class PopupMsgTable {

    public static final String TABLE_NAME = "popup_msg";

    private PopupMsgTable() {
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT"
                + ", msg_id TEXT"
                + ", msg_type TEXT"
                + ", msg_body TEXT"
                + ", sender_id TEXT"
                + ", sender_type TEXT"
                + ", send_time INTEGER"
                + ", read_status TEXT"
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

        public ContentValuesBuilder senderId(String value) {
            mValues.put("sender_id", value);
            return this;
        }

        public ContentValuesBuilder senderType(String value) {
            mValues.put("sender_type", value);
            return this;
        }

        public ContentValuesBuilder sendTime(long value) {
            mValues.put("send_time", value);
            return this;
        }

        public ContentValuesBuilder readStatus(String value) {
            mValues.put("read_status", value);
            return this;
        }

        public ContentValues build() {
            return mValues;
        }
    }
}
