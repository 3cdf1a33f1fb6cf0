/*
 * Reacts to an invalid-checksum signal by logging the current account out, optionally after
 * showing a server-provided notice, and also answers whether a network is connected.
 * onChecksumInvalid guards on app foreground, a logged-in account and a handling flag, then
 * requests the offline notice; every callback funnels into onGetOfflineNoticeResult, which posts
 * doKickOut to the main thread. A blank notice logs out at once; otherwise a dialog appears on the
 * activity last given to setTopActivity, and logout runs when its button is pressed. The flag
 * stays set for the whole round and is cleared on each exit path, so overlapping signals are
 * ignored until a round ends.
 */
package cn.obnotra.iov.app.sys;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetOfflineNoticeTask;
import cn.obnotra.iov.statistics.KartorStatsAgent;

import java.lang.ref.WeakReference;

public final class NetworkManager {
    private static final String ChecksumInvalidTAG = "ChecksumInvalid";

    private static volatile NetworkManager sInstance;
    private final Context mContext;
    /**
     * True from the moment a kick-out round starts until it ends in logout or an early exit;
     * volatile, and read and written through the synchronized accessors below.
     */
    private volatile boolean mIsChecksumInvalidHandling = false;

    public static synchronized NetworkManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NetworkManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private NetworkManager(Context context) {
        mContext = context;
    }

    private synchronized boolean isChecksumInvalidHandling() {
        return mIsChecksumInvalidHandling;
    }

    private synchronized void setChecksumInvalidHandling(boolean value) {
        mIsChecksumInvalidHandling = value;
    }

    /**
     * Because the method is synchronized on the instance, the flag test and the set below happen
     * together, so two concurrent signals cannot both start a notice request.
     */
    public synchronized void onChecksumInvalid() {
        AppHelper appHelper = AppHelper.getInstance();
        if (!appHelper.isAppOnTop()) {
            Log.i(ChecksumInvalidTAG, "onChecksumInvalid App不在前台，不做处理");
            return;
        }
        if (!appHelper.existLoggedInAccount()) {
            Log.i(ChecksumInvalidTAG, "no existLoggedInAccount，不做处理");
            return;
        }
        if (isChecksumInvalidHandling()) {
            Log.i(ChecksumInvalidTAG, "on Handling，不做处理");
            return;
        }
        setChecksumInvalidHandling(true);

        // Compares the current thread with the main looper's thread; the result is handed to the
        // web service along with the callback.
        boolean isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        CommonDataWebService.getInstance().getOfflineNotice(isMainThread,
                new MyAppServerGetTaskCallback<GetOfflineNoticeTask.QueryParams, GetOfflineNoticeTask.ResJO>() {
                    @Override
                    public void onSuccess(GetOfflineNoticeTask.QueryParams queryParams, Void path,
                            GetOfflineNoticeTask.ResJO body) {
                        String notice = "";
                        if (body != null && body.result != null) {
                            notice = body.result.notice;
                        }
                        Log.i(ChecksumInvalidTAG, "getOfflineNotice，onSuccess notice：" + notice);
                        onGetOfflineNoticeResult(notice);
                    }

                    @Override
                    public void onFailure(GetOfflineNoticeTask.QueryParams queryParams, Void
                            path, GetOfflineNoticeTask.ResJO body) {
                        Log.i(ChecksumInvalidTAG, "getOfflineNotice，onFailure resJO：" + body);
                        // Failures and errors are treated like an empty notice, so the user is
                        // still logged out, just without a dialog.
                        onGetOfflineNoticeResult("");
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.i(ChecksumInvalidTAG, "getOfflineNotice，onError error：" + error);
                        onGetOfflineNoticeResult("");
                    }
                });
    }

    /**
     * Rechecks the foreground state because the request may finish after the app has gone to the
     * background; in that case the flag is cleared and no logout happens, letting a later signal
     * retry.
     */
    private void onGetOfflineNoticeResult(final String notice) {
        AppHelper appHelper = AppHelper.getInstance();
        if (!appHelper.isAppOnTop()) {
            setChecksumInvalidHandling(false);
            Log.i(ChecksumInvalidTAG, "onGetOfflineNoticeResult App不在前台，不做处理");
            return;
        }

        try {
            // Posting to the main looper is needed because the dialog and the login screen start
            // are UI work, while the web callbacks may arrive on another thread; if posting
            // throws, the flag is released.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    doKickOut(notice);
                }
            });
        } catch (Throwable e) {
            Log.i(ChecksumInvalidTAG, "onGetOfflineNoticeResult error:" + e);
            e.printStackTrace();
            setChecksumInvalidHandling(false);
        }
    }

    private void doKickOut(String notice) {
        if (MyTextUtils.isBlank(notice)) {
            kickOut(true);
        } else {
            try {
                showKickOutDialog(notice);
            } catch (Exception e) {
                Log.i(ChecksumInvalidTAG, "显示踢下线提示框出错" + e.getMessage());
                setChecksumInvalidHandling(false);
            }
        }
    }

    /**
     * Weak so that remembering the last top activity does not keep it from being collected; a
     * collected or never-set reference makes showKickOutDialog give up and clear the flag.
     */
    private volatile WeakReference<Activity> mTopActivityRef;

    private void showKickOutDialog(final String notice) {
        Log.i(ChecksumInvalidTAG, "showKickOutDialog notice:" + notice);
        if (mTopActivityRef == null || mTopActivityRef.get() == null) {
            setChecksumInvalidHandling(false);
            return;
        }
        Log.i(ChecksumInvalidTAG, "showKickOutDialog");
        final Activity activity = mTopActivityRef.get();
        DialogUtils.showAlertDialog(activity, "提示", notice, "确定", false, false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // The flag stays set while the dialog is open, so further signals
                                // are ignored; kickOut clears it even on failure, and then the
                                // dialog stays up with a toast so the user can press again.
                                if (!kickOut(false)) {
                                    ToastUtils.show(activity, "发生错误，请重试");
                                } else {
                                    dialog.dismiss();
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Null arguments are ignored, so the previous reference is kept rather than cleared.
     */
    public synchronized void setTopActivity(Activity activity) {
        if (activity != null) {
            mTopActivityRef = new WeakReference<Activity>(activity);
        }
    }

    private boolean kickOut(boolean showToast) {
        Log.i(ChecksumInvalidTAG, "kickOut");
        boolean isSuccess = false;
        AppHelper appHelper = AppHelper.getInstance();
        try {
            KartorStatsAgent.onEndTimeEvent(mContext, "990109");
            if (appHelper.logout()) {
                ActivityNav.user().startLoginClearTask(mContext, null);
                isSuccess = true;
            } else {
                // Throwing here routes a failed logout into the same catch as any other error,
                // leaving isSuccess false; the finally block then clears the handling flag on
                // every outcome.
                throw new RuntimeException("登出失败");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            setChecksumInvalidHandling(false);
        }
        return isSuccess;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

}
