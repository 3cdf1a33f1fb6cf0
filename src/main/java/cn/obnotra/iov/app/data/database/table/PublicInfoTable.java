package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.database.util.DbUtils;

public final class PublicInfoTable {

    public static final String TABLE_NAME = "public_info";

    private PublicInfoTable() {
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT"
                + ", merchant_id TEXT"
                + ", merchant_name TEXT"
                + ", merchant_logo TEXT"
                + ", public_num TEXT"
                + ", public_name TEXT"
                + ", public_type TEXT"
                + ", follow_status TEXT"
                + ", merchant_service_data TEXT"
                + ", merchant_tag_data TEXT"
                + ", chat_group_id TEXT"
                + ");");
        db.execSQL(DbUtils.createIndexSql(TABLE_NAME, "merchant_id"));
    }

    public static class ContentValuesBuilder {
        private final ContentValues mValues = new ContentValues();

        public ContentValuesBuilder merchantId(String value) {
            mValues.put("merchant_id", value);
            return this;
        }

        public ContentValuesBuilder merchantName(String value) {
            mValues.put("merchant_name", value);
            return this;
        }

        public ContentValuesBuilder merchantLogo(String value) {
            mValues.put("merchant_logo", value);
            return this;
        }

        public ContentValuesBuilder publicNum(String value) {
            mValues.put("public_num", value);
            return this;
        }

        public ContentValuesBuilder publicName(String value) {
            mValues.put("public_name", value);
            return this;
        }

        public ContentValuesBuilder publicType(String value) {
            mValues.put("public_type", value);
            return this;
        }

        public ContentValuesBuilder followStatus(String value) {
            mValues.put("follow_status", value);
            return this;
        }

        public ContentValuesBuilder serviceData(String value) {
            mValues.put("merchant_service_data", value);
            return this;
        }

        public ContentValuesBuilder tagData(String value) {
            mValues.put("merchant_tag_data", value);
            return this;
        }

        public ContentValuesBuilder chatGroupId(String value) {
            mValues.put("chat_group_id", value);
            return this;
        }

        public ContentValues build() {
            return mValues;
        }
    }
}
