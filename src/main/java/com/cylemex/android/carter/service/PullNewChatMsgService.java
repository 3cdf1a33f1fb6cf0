package com.cylemex.android.carter.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.ReceiveMessageTaskCallback;

import com.cylemex.android.util.LogUtils;

/**
 * Pulls new chat messages (messages_get) for the logged-in account, once a minute and whenever
 * the command channel says new ones wait. ReceiveMessageTaskCallback stores, confirms and
 * announces them.
 */
public final class PullNewChatMsgService extends IgnoreDuplicateIntentService {

    private static final String TAG = PullNewChatMsgService.class.getSimpleName();

    private static final long PULL_INTERVAL_MILLIS = 60 * 1000L;

    private static final ServiceSchedule SCHEDULE = new ServiceSchedule(PullNewChatMsgService.class,
            PullNewChatMsgService.class.getName() + ".ACTION_PULL", PULL_INTERVAL_MILLIS);

    public PullNewChatMsgService() {
        super(TAG);
    }

    /**
     * Pulls now and then every interval.
     */
    public static void actionReschedule(Context context) {
        SCHEDULE.reschedule(context);
    }

    public static void actionCancel(Context context) {
        SCHEDULE.cancel();
    }

    /**
     * Restarts the pulls if they have stopped running.
     */
    public static void keepAlive(Context context) {
        SCHEDULE.keepAlive(context);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!SCHEDULE.getAction().equals(intent.getAction())) {
            return;
        }
        AppHelper appHelper = AppHelper.getInstance();
        if (appHelper.getNetworkManager().isNetworkConnected() && appHelper.existLoggedInAccount()) {
            LogUtils.writeServicesLog(TAG, "--------开始下载--------");
            try {
                // Synchronous: the callback runs on this thread before the call returns.
                ChatWebService.getInstance().receiveMessage(false, new ReceiveMessageTaskCallback(TAG));
            } catch (Exception e) {
                Log.e(TAG, "pull failed", e);
                LogUtils.writeServicesLog(TAG, "下载发生错误：" + e.getMessage());
            }
        }
        SCHEDULE.onExecuted(this);
    }

    @Override
    protected boolean isDuplicateRequest(Intent lastIntent, Intent newIntent) {
        return isDuplicateAction(lastIntent, newIntent);
    }
}
