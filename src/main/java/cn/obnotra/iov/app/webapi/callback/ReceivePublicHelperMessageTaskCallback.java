/*
 * Handles the download of public-helper messages. It saves each item through the public-helper
 * message controller and tracks the newest send time among the items. It then confirms receipt up
 * to that time for the query's group. Finally it raises a "latest", "old" or "new" notification,
 * depending on what kind of query produced the download. Unlike the other callbacks it writes only
 * to the Android log, not the services log.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.util.Log;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.controller.manager.PublicHelperMessageNotificationManager;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.PublicHelperWebService;
import cn.obnotra.iov.app.webapi.task.ConfirmPublicHelperMessageReceivedTask;
import cn.obnotra.iov.app.webapi.task.ReceivePublicHelperMessageTask;

import java.util.ArrayList;

public class ReceivePublicHelperMessageTaskCallback extends MyAppServerGetTaskCallback<ReceivePublicHelperMessageTask.QueryParams, ReceivePublicHelperMessageTask.ResJO> {
    private static final String TAG = ReceivePublicHelperMessageTaskCallback.class.getSimpleName();

    @Override
    public void onSuccess(final ReceivePublicHelperMessageTask.QueryParams debug_param, Void postJO, ReceivePublicHelperMessageTask.ResJO resJO) {
        if (resJO != null && resJO.result != null) {
            AppHelper mAppHelper = AppHelper.getInstance();
            String curUserId = mAppHelper.getUserId();
            ArrayList<ReceivePublicHelperMessageTask.ResJO.ResultItem> list = resJO.result;
            // This is decided from the raw list size, so a list made only of null items or failed
            // saves still triggers a notification.
            boolean needNotify = list.size() > 0;
            // Holds the largest msgSendTime seen. It stays 0 if the list is empty or no send time
            // is greater than 0, and 0 is then sent in the confirmation.
            long time = 0;
            for (ReceivePublicHelperMessageTask.ResJO.ResultItem item : list) {
                if (item == null)
                    continue;
                Message message = item.createMessage();
                // A failed save only skips the log line. That message's send time still counts
                // toward the confirmed time.
                if (mAppHelper.getPublicHelperMessageController().receiveMessage(curUserId, message, false)) {
                    Log.d(TAG, "消息保存成功");
                }
                if (message.msgSendTime > time)
                    time = message.msgSendTime;
            }
            // Sent after every successful response with a non-null result, even when the list is
            // empty.
            confirmMessageReceived(debug_param.groupId, time);
            if (needNotify) {
                // The "latest" query kind is checked first, then "old". Anything else is treated
                // as a new-message download.
                if (debug_param.isForLatestMessage()) {
                    PublicHelperMessageNotificationManager.getInstance(mAppHelper.getContext()).notifyMessageLatest();
                } else if (debug_param.isForOldMessage()) {
                    PublicHelperMessageNotificationManager.getInstance(mAppHelper.getContext()).notifyMessageOld();
                } else {
                    PublicHelperMessageNotificationManager.getInstance(mAppHelper.getContext()).notifyMessageNew();
                }
            }
        }
    }

    @Override
    public void onFailure(ReceivePublicHelperMessageTask.QueryParams debug_param, Void postJO, ReceivePublicHelperMessageTask.ResJO resJO) {
        Log.d(TAG, "onFailure");
    }

    @Override
    public void onError(Throwable throwable) {
        Log.d(TAG, "onError");
    }


    /**
     * Confirms receipt for one group up to the given send time. It always passes true as the sync
     * flag, rather than deriving it from the current thread as the other callbacks do. The result
     * callbacks only log.
     */
    public static void confirmMessageReceived(String groupId, long time) {
        PublicHelperWebService.getInstance().confirmMessageReceived(true,
                groupId, time,
                new MyAppServerTaskCallback<ConfirmPublicHelperMessageReceivedTask.QueryParams, ConfirmPublicHelperMessageReceivedTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(ConfirmPublicHelperMessageReceivedTask.QueryParams debug_param, ConfirmPublicHelperMessageReceivedTask.BodyJO postJO, AppServerResJO resJO) {
                        Log.d(TAG, "confirmMessageReceived:onSuccess");
                    }

                    @Override
                    public void onFailure(ConfirmPublicHelperMessageReceivedTask.QueryParams debug_param, ConfirmPublicHelperMessageReceivedTask.BodyJO postJO, AppServerResJO resJO) {
                        Log.d(TAG, "confirmMessageReceived:onFailure\n" + resJO.getError() + ":" + resJO.getMsg());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d(TAG, "confirmMessageReceived:onError\n" + throwable.getMessage());
                    }
                });
    }

}
