package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

public final class CircleAvatarTable {

    public static final String TABLE_NAME = "circle_avatar";

    private CircleAvatarTable() {
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT"
                + ", group_id TEXT NOT NULL UNIQUE"
                + ", avatar_urls TEXT"
                + ", avatar_path TEXT"
                + ", update_time INTEGER"
                + ");");
    }
}
