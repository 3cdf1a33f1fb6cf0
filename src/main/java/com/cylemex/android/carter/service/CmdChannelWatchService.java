package com.cylemex.android.carter.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.cmdchannel.CmdChannelManager;

import com.cylemex.android.util.LogUtils;

/**
 * Keeps the command channel up while network services run: once a minute it connects the channel
 * for the logged-in account, or pings it when it is already up, and closes it when there is no
 * network or no account. Cancelling closes the channel too.
 */
public final class CmdChannelWatchService extends IgnoreDuplicateIntentService {

    private static final String TAG = CmdChannelWatchService.class.getSimpleName();

    private static final long CHECK_INTERVAL_MILLIS = 60 * 1000L;

    private static final ServiceSchedule SCHEDULE = new ServiceSchedule(CmdChannelWatchService.class,
            CmdChannelWatchService.class.getName() + ".ACTION_CHECK", CHECK_INTERVAL_MILLIS);

    public CmdChannelWatchService() {
        super(TAG);
    }

    /**
     * Checks the channel now and then every interval.
     */
    public static void actionReschedule(Context context) {
        SCHEDULE.reschedule(context);
    }

    public static void actionCancel(Context context) {
        SCHEDULE.cancel();
        CmdChannelManager.getInstance(context).close();
    }

    /**
     * Restarts the checks if they have stopped running.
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
        CmdChannelManager manager = CmdChannelManager.getInstance(this);
        try {
            if (Configs.ENABLE_CMD_CHANNEL && appHelper.getNetworkManager().isNetworkConnected()
                    && appHelper.existLoggedInAccount()) {
                manager.check(appHelper.getUserId(), appHelper.getAccountData().getSessionId());
            } else {
                manager.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "checkCmdChannel failed", e);
            LogUtils.writeServicesLog(TAG, "--------checkCmdChannel 发生错误--------\n" + e.getMessage());
        }
        SCHEDULE.onExecuted(this);
    }

    @Override
    protected boolean isDuplicateRequest(Intent lastIntent, Intent newIntent) {
        return isDuplicateAction(lastIntent, newIntent);
    }
}
