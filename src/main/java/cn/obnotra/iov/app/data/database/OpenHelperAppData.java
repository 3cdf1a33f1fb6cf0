package cn.obnotra.iov.app.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * The database shared by all users: signed-in accounts and the geocoding address cache.
 */
public final class OpenHelperAppData extends SQLiteOpenHelper {
    private static final String TAG = OpenHelperAppData.class.getSimpleName();

    private static final String DATABASE_NAME = "app_data.db";
    private static final int DATABASE_VERSION = 1;

    private static volatile OpenHelperAppData sInstance;

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "Creating app_data database");

        db.execSQL("CREATE TABLE account (_id INTEGER PRIMARY KEY AUTOINCREMENT"
                + ", user_id TEXT NOT NULL UNIQUE"
                + ", session_id TEXT"
                + ", kartor_num TEXT"
                + ", mobile_num TEXT"
                + ", login_status INTEGER NOT NULL DEFAULT 0"
                + ", login_time INTEGER"
                + ");");

        db.execSQL("CREATE TABLE geocoding_address (_id INTEGER PRIMARY KEY AUTOINCREMENT"
                + ", location_key TEXT UNIQUE ON CONFLICT IGNORE"
                + ", lat REAL"
                + ", lng REAL"
                + ", coordinate_type TEXT"
                + ", address_province TEXT"
                + ", address_city TEXT"
                + ", address_district TEXT"
                + ", address_street TEXT"
                + ", address_street_number TEXT"
                + ", address_business TEXT"
                + ", address_formatted TEXT"
                + ", update_time INTEGER"
                + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Only the first context is kept; later calls are ignored.
     */
    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new OpenHelperAppData(context.getApplicationContext());
        }
    }

    /**
     * Returns null on failure, including a missing init call.
     */
    public static SQLiteDatabase getWritableDb() {
        try {
            return getInstance().getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static SQLiteDatabase getReadableDb() {
        try {
            return getInstance().getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static OpenHelperAppData getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return sInstance;
    }

    private OpenHelperAppData(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
