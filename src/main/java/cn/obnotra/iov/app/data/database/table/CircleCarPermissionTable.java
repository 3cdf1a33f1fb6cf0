package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public final class CircleCarPermissionTable {

    public static final String TABLE_NAME = "circle_car_permission";

    private CircleCarPermissionTable() {
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT"
                + ", group_id TEXT"
                + ", car_id TEXT"
                + ", permission_car_status TEXT"
                + ", permission_car_position TEXT"
                + ", permission_fuel TEXT"
                + ", permission_mile TEXT"
                + ", permission_at_violation TEXT"
                + ");");
    }

    public static class ContentValuesBuilder {
        private final ContentValues mValues = new ContentValues();

        public ContentValuesBuilder groupId(String value) {
            mValues.put("group_id", value);
            return this;
        }

        public ContentValuesBuilder carId(String value) {
            mValues.put("car_id", value);
            return this;
        }

        public ContentValuesBuilder permissionCarStatus(String value) {
            mValues.put("permission_car_status", value);
            return this;
        }

        public ContentValuesBuilder permissionCarPosition(String value) {
            mValues.put("permission_car_position", value);
            return this;
        }

        public ContentValuesBuilder permissionFuel(String value) {
            mValues.put("permission_fuel", value);
            return this;
        }

        public ContentValuesBuilder permissionMile(String value) {
            mValues.put("permission_mile", value);
            return this;
        }

        public ContentValuesBuilder permissionAtViolation(String value) {
            mValues.put("permission_at_violation", value);
            return this;
        }

        public ContentValues build() {
            return mValues;
        }
    }
}
