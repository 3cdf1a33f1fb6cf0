/*
 * Handles the download of popup messages. Each valid, not-yet-stored message of type "94" is saved
 * through the popup message controller. Every id seen is then confirmed to the server, and a
 * notification is raised only for the ids that were newly saved. The static confirmMessageReceived
 * can also be called directly, with any set of ids and a log tag.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.os.Looper;
import android.util.Log;

import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.PopupWebService;
import cn.obnotra.iov.app.webapi.task.ConfirmPopupMsgReceivedTask;
import cn.obnotra.iov.app.webapi.task.ReceivePopupTask;

import com.cylemex.android.util.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class ReceivePopupTaskCallback extends MyAppServerGetTaskCallback<ReceivePopupTask.QueryParams, ReceivePopupTask.ResJO> {
    private static final String TAG = ReceivePopupTaskCallback.class.getSimpleName();
    private final String mServiceTag;

    public ReceivePopupTaskCallback(String serviceTag) {
        mServiceTag = serviceTag;
    }

    @Override
    public void onSuccess(final ReceivePopupTask.QueryParams debug_param, Void postJO, ReceivePopupTask.ResJO resJO) {
        LogUtils.writeServicesLog(mServiceTag, "下载数据成功");
        // Only a null response or a null result counts as "no data". An empty popup list still
        // goes through the loop and the confirmation step.
        if (resJO != null && resJO.result != null) {
            AppHelper mAppHelper = AppHelper.getInstance();
            String curUserId = mAppHelper.getUserId();
            ReceivePopupTask.ResJO.ResultItem mResponseResult = resJO.result;
            ArrayList<ReceivePopupTask.ResJO.ResultItem.Popup> list = mResponseResult.popups;

            LogUtils.writeServicesLog(mServiceTag, "数据条数：" + list.size());
            HashSet<String> notify_mids = new HashSet<>();
            HashSet<String> saved_mids = new HashSet<>();
            for (ReceivePopupTask.ResJO.ResultItem.Popup item : list) {
                if (item == null)
                    continue;
                PopupMsg message = item.createPopupMsg();
                // checkMessage filters out popups that lack a type, an id or a body. Invalid items
                // are never saved, but their id still reaches the confirmation set below.
                if (checkMessage(message)) {
                    // A null or empty msgId on the object returned for this id is taken to mean
                    // the message is not stored yet.
                    PopupMsg saved_message = mAppHelper.getPopupMsgData().getMessage(curUserId, message.msgId);
                    // Only the literal type "94" is saved. Messages of other types that pass the
                    // check are acknowledged but not stored.
                    if ((saved_message.msgId == null || saved_message.msgId.length() == 0) && message.msgType.equals("94")) {
                        //如果没有保存过则生成弹托
                        if (mAppHelper.getPopupMessageController().receiveMessage(curUserId, message, false)) {
                            saved_mids.add(message.msgId);
                            LogUtils.writeServicesLog(mServiceTag, "消息保存成功\n" + message);
                        } else {
                            LogUtils.writeServicesLog(mServiceTag, "消息保存失败\n" + message);
                        }
                    }
                }
                // Ids of every non-null item are confirmed, whether the item was new, already
                // stored, invalid or failed to save. For example, with three items (a new "94", an
                // already stored one, and one of another type), all three are confirmed but only
                // the first is notified.
                notify_mids.add(message.msgId);
            }
            // Confirmation is requested before the notification, and it covers more ids than
            // saved_mids does.
            confirmMessageReceived(notify_mids, mServiceTag);
            if (saved_mids.size() > 0) {
                PopupMessageNotificationManager.getInstance(AppHelper.getInstance().getContext()).onPopupMessageNew(saved_mids);
            }

            LogUtils.writeServicesLog(mServiceTag, "--------本次下载结束--------");
        } else {
            LogUtils.writeServicesLog(mServiceTag, "数据条数：null");
            LogUtils.writeServicesLog(mServiceTag, "--------本次下载结束--------");
        }
    }

    @Override
    public void onFailure(ReceivePopupTask.QueryParams debug_param, Void postJO, ReceivePopupTask.ResJO resJO) {
        Log.d(TAG, "onFailure");
        LogUtils.writeServicesLog(mServiceTag, "下载数据失败");
    }

    @Override
    public void onError(Throwable throwable) {
        Log.d(TAG, "onError");
        LogUtils.writeServicesLog(mServiceTag, "获取未读消息发生错误：" + throwable.getMessage());
    }


    /**
     * A null set is treated as empty. No request is sent when there is nothing to confirm.
     * Otherwise the set is copied into a list for the web service, with the sync flag true when
     * called on the main looper's thread. The result callbacks only write to the services log.
     */
    public static void confirmMessageReceived(HashSet<String> confirm_mids, final String serviceTag) {
        if (confirm_mids == null) {
            confirm_mids = new HashSet<>();
        }

        boolean sync = Thread.currentThread() == Looper.getMainLooper().getThread();
        LogUtils.writeServicesLog(serviceTag, "需要确认的消息数量：" + confirm_mids.size());
        if (confirm_mids.size() > 0) {
            LogUtils.writeServicesLog(serviceTag, "向服务器发送确认消息请求");
            PopupWebService.getInstance().confirmMessageReceived(sync,
                    new ArrayList<>(confirm_mids),
                    new MyAppServerTaskCallback<ConfirmPopupMsgReceivedTask.QueryParams, ConfirmPopupMsgReceivedTask.BodyJO, AppServerResJO>() {
                        @Override
                        public void onSuccess(ConfirmPopupMsgReceivedTask.QueryParams debug_param, ConfirmPopupMsgReceivedTask.BodyJO postJO, AppServerResJO resJO) {
                            LogUtils.writeServicesLog(serviceTag, "confirmMessageReceived:onSuccess");
                        }

                        @Override
                        public void onFailure(ConfirmPopupMsgReceivedTask.QueryParams debug_param, ConfirmPopupMsgReceivedTask.BodyJO postJO, AppServerResJO resJO) {
                            LogUtils.writeServicesLog(serviceTag, "confirmMessageReceived:onFailure\n" + resJO.getError() + ":" + resJO.getMsg());
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            LogUtils.writeServicesLog(serviceTag, "confirmMessageReceived:onError\n" + throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * msgId is checked only for null, while msgType and msgBody must also be non-empty.
     */
    private boolean checkMessage(PopupMsg message) {
        return message.msgType != null && !message.msgType.equals("") && message.msgId != null && message.msgBody != null && !message.msgBody.equals("");
    }
}
