/*
 * Handles the download of location-point popup messages. It parses each popup's message text into
 * an HtmlMsg stamped with the popup's msgid. The parsed list replaces the app's point-message
 * list, and a notification is raised for the ids that parsed. Any exception during this processing
 * is caught and logged, and the run's end is still logged.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.util.Log;

import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;
import cn.obnotra.iov.app.messages.factory.PopupMsgBody;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.ReceivePopupPointTask;

import com.cylemex.android.util.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 下载定点未读消息数据 回调
 */
public class ReceivePopupPointTaskCallback extends MyAppServerGetTaskCallback<ReceivePopupPointTask.QueryParams, ReceivePopupPointTask.ResJO> {
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static ReceivePopupPointTaskCallback mInstance;
    private static final String TAG = ReceivePopupPointTaskCallback.class.getSimpleName();
    private final String mServiceTag;

    private ReceivePopupPointTaskCallback(String serviceTag) {
        mServiceTag = serviceTag;
    }

    /**
     * The first call builds the instance with TAG as its service tag, and every later call returns
     * that same object.
     */
    public static ReceivePopupPointTaskCallback getInstance() {
        if (mInstance == null) {
            mInstance = new ReceivePopupPointTaskCallback(TAG);
        }
        return mInstance;
    }

    @Override
    public void onSuccess(ReceivePopupPointTask.QueryParams debug_param, Void postJO, ReceivePopupPointTask.ResJO resJO) {
        LogUtils.writeServicesLog(mServiceTag, "下载数据成功");
        if (resJO != null && resJO.result != null) {
            //获取数据重新赋值给弹托消息

            try {
                HashSet<String> notify_msgids = new HashSet<String>();
                List<PopupMsgBody.HtmlMsg> popupList = new ArrayList<PopupMsgBody.HtmlMsg>();
                // A null popup list is treated as empty. In that case the stored point-message
                // list is replaced with an empty one.
                List<ReceivePopupPointTask.Popup> list = resJO.result.popups != null ? resJO.result.popups : new ArrayList<ReceivePopupPointTask.Popup>();
                for (ReceivePopupPointTask.Popup item : list) {
                    if (item == null)
                        continue;
                    // A popup whose message parses to null is dropped: it is neither stored nor
                    // notified.
                    PopupMsgBody.HtmlMsg msg = ReceivePopupPointTask.parseMessage(item.message);
                    if(msg!=null) {
                        msg.msgId = item.msgid;
                        popupList.add(msg);
                        notify_msgids.add(item.msgid);
                    }
                }
                // The list is replaced as a whole, not merged, so points missing from this
                // response disappear from the stored list.
                AppHelper.getInstance().getPointMessages().setPopupMessageList(popupList);
                if (notify_msgids.size() > 0) {
                    PopupMessageNotificationManager.getInstance(AppHelper.getInstance().getContext()).onPopupMessageNew(notify_msgids);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.writeServicesLog(mServiceTag, "处理定点消息数据发生错误：" + e.getMessage());
            }

            LogUtils.writeServicesLog(mServiceTag, "--------本次下载结束--------");
        } else {
            LogUtils.writeServicesLog(mServiceTag, "数据条数：null");
            LogUtils.writeServicesLog(mServiceTag, "--------本次下载结束--------");
        }
    }

    @Override
    public void onFailure(ReceivePopupPointTask.QueryParams debug_param, Void postJO, ReceivePopupPointTask.ResJO resJO) {
        Log.d(TAG, "onFailure");
        LogUtils.writeServicesLog(mServiceTag, "下载数据失败");
    }

    @Override
    public void onError(Throwable throwable) {
        Log.d(TAG, "onError");
        LogUtils.writeServicesLog(mServiceTag, "获取未读消息发生错误：" + throwable.getMessage());
    }

}
