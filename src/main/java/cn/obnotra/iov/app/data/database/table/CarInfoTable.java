package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.database.util.DbUtils;

public final class CarInfoTable {

    public static final String TABLE_NAME = "car_info";

    private CarInfoTable() {
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT"
                + ", car_id TEXT"
                + ", owner_id TEXT"
                + ", plate_num TEXT"
                + ", engine_num TEXT"
                + ", vin TEXT"
                + ", vfn TEXT"
                + ", nickname TEXT"
                + ", owner_nickname TEXT"
                + ", avatar_path TEXT"
                + ", register_time TEXT"
                + ", insurer_name TEXT"
                + ", first_insurance_time TEXT"
                + ", gas_no TEXT"
                + ", model_string TEXT"
                + ", model_id TEXT"
                + ", car_device_bind_status TEXT"
                + ", car_device_code TEXT"
                + ", car_device_type TEXT"
                + ", break_rule_province_name TEXT"
                + ", break_rule_city_name TEXT"
                + ", service_org_id TEXT"
                + ", sos_tel_num TEXT"
                + ", appearance_image_url TEXT"
                + ", car_device_online_status TEXT"
                + ");");
        db.execSQL(DbUtils.createIndexSql(TABLE_NAME, "car_id"));
    }

    public static class ContentValuesBuilder {
        private final ContentValues mValues = new ContentValues();

        public ContentValuesBuilder carId(String value) {
            mValues.put("car_id", value);
            return this;
        }

        public ContentValuesBuilder ownerId(String value) {
            mValues.put("owner_id", value);
            return this;
        }

        public ContentValuesBuilder plateNum(String value) {
            mValues.put("plate_num", value);
            return this;
        }

        public ContentValuesBuilder engineNum(String value) {
            mValues.put("engine_num", value);
            return this;
        }

        public ContentValuesBuilder vin(String value) {
            mValues.put("vin", value);
            return this;
        }

        public ContentValuesBuilder vfn(String value) {
            mValues.put("vfn", value);
            return this;
        }

        public ContentValuesBuilder nickname(String value) {
            mValues.put("nickname", value);
            return this;
        }

        public ContentValuesBuilder ownerNickname(String value) {
            mValues.put("owner_nickname", value);
            return this;
        }

        public ContentValuesBuilder avatarPath(String value) {
            mValues.put("avatar_path", value);
            return this;
        }

        public ContentValuesBuilder registerTime(String value) {
            mValues.put("register_time", value);
            return this;
        }

        public ContentValuesBuilder insurerName(String value) {
            mValues.put("insurer_name", value);
            return this;
        }

        public ContentValuesBuilder firstInsuranceTime(String value) {
            mValues.put("first_insurance_time", value);
            return this;
        }

        public ContentValuesBuilder gasNo(String value) {
            mValues.put("gas_no", value);
            return this;
        }

        public ContentValuesBuilder modelString(String value) {
            mValues.put("model_string", value);
            return this;
        }

        public ContentValuesBuilder modelId(String value) {
            mValues.put("model_id", value);
            return this;
        }

        public ContentValuesBuilder carDeviceBindStatus(String value) {
            mValues.put("car_device_bind_status", value);
            return this;
        }

        public ContentValuesBuilder carDeviceCode(String value) {
            mValues.put("car_device_code", value);
            return this;
        }

        public ContentValuesBuilder carDeviceType(String value) {
            mValues.put("car_device_type", value);
            return this;
        }

        public ContentValuesBuilder breakRuleProvinceName(String value) {
            mValues.put("break_rule_province_name", value);
            return this;
        }

        public ContentValuesBuilder breakRuleCityName(String value) {
            mValues.put("break_rule_city_name", value);
            return this;
        }

        public ContentValuesBuilder serviceOrgId(String value) {
            mValues.put("service_org_id", value);
            return this;
        }

        public ContentValuesBuilder sosTelNum(String value) {
            mValues.put("sos_tel_num", value);
            return this;
        }

        public ContentValuesBuilder appearanceImageUrl(String value) {
            mValues.put("appearance_image_url", value);
            return this;
        }

        public ContentValuesBuilder carDeviceOnlineStatus(String value) {
            mValues.put("car_device_online_status", value);
            return this;
        }

        public ContentValues build() {
            return mValues;
        }
    }
}
