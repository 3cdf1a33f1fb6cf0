package cn.obnotra.iov.app.data.database.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.obnotra.iov.app.data.SaveResult;
import cn.obnotra.iov.app.data.content.TableContent;

import java.util.ArrayList;
import java.util.Collection;

public final class DbUtils {
    private static final String TAG = DbUtils.class.getSimpleName();

    private DbUtils() {
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Ends a transaction begun on db; a null db or one that is not in a transaction is ignored.
     */
    public static void endTransaction(SQLiteDatabase db) {
        try {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        } catch (Exception e) {
            Log.e(TAG, "endTransaction", e);
        }
    }

    /**
     * "message", "msg_id" gives "CREATE INDEX IF NOT EXISTS index_message_msg_id ON message
     * (msg_id);".
     */
    public static String createIndexSql(String tableName, String columnName) {
        return "CREATE INDEX IF NOT EXISTS index_" + tableName + "_" + columnName
                + " ON " + tableName + " (" + columnName + ");";
    }

    /**
     * Updates the rows matching whereClause; when none matches, inserts values as a new row. A
     * null db or any exception gives FAIL.
     */
    public static SaveResult updateOrInsertOneRow(SQLiteDatabase db, String table,
                                                  ContentValues values, String whereClause,
                                                  String[] whereArgs) {
        if (db == null || values == null) {
            return SaveResult.FAIL;
        }
        try {
            int rows = db.update(table, values, whereClause, whereArgs);
            if (rows > 0) {
                return SaveResult.UPDATE;
            }
            return db.insert(table, null, values) == -1 ? SaveResult.FAIL : SaveResult.ADD;
        } catch (Exception e) {
            Log.e(TAG, "updateOrInsertOneRow " + table, e);
            return SaveResult.FAIL;
        }
    }

    /**
     * One "?" per value for an IN list: 3 values give "(?,?,?)". Needs at least one value.
     */
    public static String createPlaceholders(int count) {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('?');
        }
        return sb.append(')').toString();
    }

    public static String[] toArgs(Collection<String> values, String... leading) {
        String[] args = new String[leading.length + values.size()];
        int i = 0;
        for (String s : leading) {
            args[i++] = s;
        }
        for (String s : values) {
            args[i++] = s;
        }
        return args;
    }

    /**
     * Runs a query and restores every row into a new T. Never null: a null db or a failure gives
     * the rows read so far.
     */
    public static <T extends TableContent> ArrayList<T> queryList(SQLiteDatabase db, Class<T> clazz,
                                                                  String sql, String... args) {
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                T item = clazz.getConstructor().newInstance();
                item.restore(cursor);
                list.add(item);
            }
        } catch (Exception e) {
            Log.e(TAG, "queryList " + sql, e);
        } finally {
            closeCursor(cursor);
        }
        return list;
    }
}
