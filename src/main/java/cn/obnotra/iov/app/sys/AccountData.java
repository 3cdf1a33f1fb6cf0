/*
 * Keeps the logged-in account in memory behind a lock and reloads it from the account database
 * whenever the in-memory copy is empty. getUserId and getSessionId fill the cache on demand. login
 * stamps and saves an account, then refreshes the cache from the database. logout empties the
 * cache and marks every stored account logged out. One instance exists per process; it is created
 * through getInstance and keeps the application context.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;
import android.util.Log;

import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.data.database.DbHelperAccount;
import cn.obnotra.iov.app.util.MyTextUtils;

public final class AccountData {

    public static final String TAG = AccountData.class.getSimpleName();

    private final Context mContext;

    /**
     * Holds only an account that passes isAccountLoggedIn; null means either not yet loaded or
     * nobody is logged in.
     */
    private volatile Account mLoggedInAccount;
    /**
     * Guards the check-then-reload sequence so two threads cannot interleave a refresh with a read
     * or a logout.
     */
    private final Object mLoggedInAccountLock = new Object();


    /**
     * While nobody is logged in the cache stays null, so every call repeats the database read and
     * returns null.
     */
    public String getUserId() {
        synchronized (mLoggedInAccountLock) {
            if (mLoggedInAccount == null) {
                updateLoggedInAccount();
            }
            return mLoggedInAccount == null ? null : mLoggedInAccount.getUserId();
        }
    }

    public String getSessionId() {
        synchronized (mLoggedInAccountLock) {
            if (mLoggedInAccount == null) {
                updateLoggedInAccount();
            }
            return mLoggedInAccount == null ? null : mLoggedInAccount.getSessionId();
        }
    }

    /**
     * Always reads the database directly and bypasses the cache.
     */
    boolean existLoggedInAccount() {
        return isAccountLoggedIn(getLoggedInAccount());
    }

    private boolean isAccountLoggedIn(Account account) {
        return account != null && account.isLoggedIn();
    }

    /**
     * Returns false, touching neither the database nor the cache, when the account is null or its
     * user id or session id is blank.
     */
    boolean login(Account account) {
        boolean success = false;

        if (account != null) {
            String userId = account.getUserId();
            String sessionId = account.getSessionId();
            if (!MyTextUtils.isBlank(userId) && !MyTextUtils.isBlank(sessionId)) {
                // 10 marks the account as logged in
                account.setLoginStatus(10);
                account.setLoginTime(System.currentTimeMillis());

                success = saveAccount(account);
                // The cache is reloaded from the database even if the save failed, so it mirrors
                // what is actually stored.
                synchronized (mLoggedInAccountLock) {
                    updateLoggedInAccount();
                }
            }
        }

        return success;
    }

    /**
     * Returns true unless logoutAllAccount reports -1 or lower; the cache is cleared first, so
     * readers reload from the database afterwards.
     */
    boolean logout() {
        synchronized (mLoggedInAccountLock) {
            clearLoggedInAccount();
            // all account are logged out!
            return DbHelperAccount.logoutAllAccount() > -1;
        }
    }

    private AccountData(Context context) {
        mContext = context;
    }

    /**
     * Callers hold mLoggedInAccountLock; a stored account whose status is not logged in is dropped
     * to null.
     */
    private void updateLoggedInAccount() {
        mLoggedInAccount = getLoggedInAccount();
        if (!isAccountLoggedIn(mLoggedInAccount)) {
            mLoggedInAccount = null;
        }
    }

    private void clearLoggedInAccount() {
        mLoggedInAccount = null;
    }

    private boolean saveAccount(Account account) {
        return DbHelperAccount.saveAccount(account);
    }

    /**
     * Unlocked and uncached; every call logs and queries the database.
     */
    public Account getLoggedInAccount() {
        Log.i(TAG, "从数据库获取登陆帐号信息");
        return DbHelperAccount.getLoggedInAccount();
    }

    private static volatile AccountData sInstance;

    /**
     * Only the first call's context is used, and it is turned into the application context so no
     * Activity is retained.
     */
    public static synchronized AccountData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AccountData(context.getApplicationContext());
        }
        return sInstance;
    }
}
