package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.data.database.util.DbUtils;

/**
 * Accounts live in the app database, one row per user id.
 */
public final class DbHelperAccount {

    /**
     * Marks every account logged out. Returns the number of rows changed, or -1 on error.
     */
    public static int logoutAllAccount() {
        try {
            final SQLiteDatabase db = OpenHelperAppData.getWritableDb();
            final ContentValues values = new ContentValues();
            values.put("login_status", Account.LOGIN_STATUS_LOGGED_OUT);
            return db.update("account", values, "login_status=?",
                    new String[]{String.valueOf(Account.LOGIN_STATUS_LOGGED_IN)});
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Inserts the account or replaces the stored row with the same user id.
     */
    public static boolean saveAccount(Account account) {
        final ContentValues values = new ContentValues();
        values.put("user_id", account.getUserId());
        values.put("session_id", account.getSessionId());
        values.put("kartor_num", account.getKartorNum());
        values.put("mobile_num", account.getMobileNum());
        values.put("login_status", account.getLoginStatus());
        values.put("login_time", account.getLoginTime());
        return !DbUtils.updateOrInsertOneRow(OpenHelperAppData.getWritableDb(), "account",
                values, "user_id=?", new String[]{account.getUserId()}).isFail();
    }

    /**
     * The most recently logged-in account that is still logged in, or null.
     */
    public static Account getLoggedInAccount() {
        Account account = null;
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = OpenHelperAppData.getReadableDb();
            cursor = db.rawQuery("SELECT * FROM account WHERE login_status=?"
                            + " ORDER BY login_time DESC LIMIT 1;",
                    new String[]{String.valueOf(Account.LOGIN_STATUS_LOGGED_IN)});
            if (cursor.moveToNext()) {
                account = new Account();
                account.restore(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return account;
    }
}
