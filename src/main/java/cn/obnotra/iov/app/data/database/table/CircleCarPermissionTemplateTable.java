package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public final class CircleCarPermissionTemplateTable {

    public static final String TABLE_NAME = "circle_car_permission_template";

    private CircleCarPermissionTemplateTable() {
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT"
                + ", template_id TEXT NOT NULL UNIQUE"
                + ", template_name TEXT"
                + ", permission_car_status TEXT"
                + ", permission_car_position TEXT"
                + ", permission_fuel TEXT"
                + ", permission_mile TEXT"
                + ", permission_at_violation TEXT"
                + ", permission_fire TEXT"
                + ", permission_state TEXT"
                + ", permission_hit TEXT"
                + ", permission_violation TEXT"
                + ", permission_maintain TEXT"
                + ", permission_review TEXT"
                + ");");
    }

    public static class ContentValuesBuilder {
        private final ContentValues mValues = new ContentValues();

        public ContentValuesBuilder templateId(String value) {
            mValues.put("template_id", value);
            return this;
        }

        public ContentValuesBuilder templateName(String value) {
            mValues.put("template_name", value);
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

        public ContentValuesBuilder permissionFire(String value) {
            mValues.put("permission_fire", value);
            return this;
        }

        public ContentValuesBuilder permissionState(String value) {
            mValues.put("permission_state", value);
            return this;
        }

        public ContentValuesBuilder permissionHit(String value) {
            mValues.put("permission_hit", value);
            return this;
        }

        public ContentValuesBuilder permissionViolation(String value) {
            mValues.put("permission_violation", value);
            return this;
        }

        public ContentValuesBuilder permissionMaintain(String value) {
            mValues.put("permission_maintain", value);
            return this;
        }

        public ContentValuesBuilder permissionReview(String value) {
            mValues.put("permission_review", value);
            return this;
        }

        public ContentValues build() {
            return mValues;
        }
    }
}
