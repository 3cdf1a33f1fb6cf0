package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.database.util.DbUtils;

public final class MerchantInfoTable {

    public static final String TABLE_NAME = "merchant_info";

    private MerchantInfoTable() {
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT"
                + ", merchant_id TEXT"
                + ", merchant_name TEXT"
                + ", merchant_logo TEXT"
                + ", merchant_type TEXT"
                + ", follow_status TEXT"
                + ", service_data TEXT"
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

        public ContentValuesBuilder merchantType(String value) {
            mValues.put("merchant_type", value);
            return this;
        }

        public ContentValuesBuilder followStatus(String value) {
            mValues.put("follow_status", value);
            return this;
        }

        public ContentValuesBuilder merchantServiceData(String value) {
            mValues.put("service_data", value);
            return this;
        }

        public ContentValues build() {
            return mValues;
        }
    }
}
