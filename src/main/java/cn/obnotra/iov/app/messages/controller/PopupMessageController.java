/*
 * Stores incoming popup messages for each user and marks them read, reporting each successful
 * database change to PopupMessageNotificationManager. A received message needs only a non-null
 * msgType. It is stored unread and can optionally trigger a new-message notification.
 */
package cn.obnotra.iov.app.messages.controller;

import android.content.Context;
import android.util.Log;

import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.data.database.DbHelperPopupMsg;
import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;

import java.util.LinkedHashSet;
import java.util.Set;

public class PopupMessageController {
    private static final String TAG = MessageController.class.getSimpleName();

    private final Context mContext;
    private final PopupMessageNotificationManager mNotificationManager;

    public PopupMessageController(Context context) {
        mContext = context.getApplicationContext();
        mNotificationManager = PopupMessageNotificationManager.getInstance(mContext);
    }

    /**
     * Sets readStatus "0" on the caller's object before the insert. A failed insert is logged and
     * returns false.
     */
    public boolean receiveMessage(String myUserId, PopupMsg message, boolean needNotify) {
        boolean isSuccess = false;
        if (null == message.msgType) {
            return isSuccess;
        }

        message.readStatus = "0";

        isSuccess = insertIncomingMessage(myUserId, message, needNotify);
        if (!isSuccess) {
            Log.e(TAG, "receiveMessage：保存消息失败\n" + message);
            return isSuccess;
        }

        return isSuccess;
    }

    /**
     * 收到的非主动发送的新消息插入数据库，并发送收到消息通知
     */
    private boolean insertIncomingMessage(String myUserId, PopupMsg message, boolean needNotify) {
        boolean isSuccess;
        if (DbHelperPopupMsg.insertMessage(myUserId, message)) {
            // The set holds the message id, or is empty when msgId is null, but the notification
            // is still sent.
            if (needNotify) {
                Set<String> msgIds = new LinkedHashSet<>();
                if (null != message.msgId) {
                    msgIds.add(message.msgId);
                }
                mNotificationManager.onPopupMessageNew(msgIds);
            }
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * The read notification is sent only when the database update succeeds.
     */
    public boolean setPopupMsgRead(String myUserId, String msgId) {
        boolean isSuccess;
        if (DbHelperPopupMsg.setMessageRead(myUserId, msgId)) {
            mNotificationManager.onPopupMessageRead(msgId);
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }
}
