/*
 * Stores incoming public-helper messages in the local database and, when asked, announces each
 * stored one through the PublicHelperMessageNotificationManager singleton. receiveMessage stamps
 * fixed source and read-status codes on the message and chooses extra work by msgType. Every
 * branch goes through saveReceivedMessage and insertIncomingMessage, so a notification can only
 * follow a successful insert. Type "4" may have spare text rewritten before the save and GPS text
 * replaced after it. Types "2" and "3" start an extra download only after the save. Sending,
 * hiding and deleting are handed straight to a task or to DbHelperPublicHelperMessage.
 */
package cn.obnotra.iov.app.messages.controller;

import android.content.Context;
import android.util.Log;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperPublicHelperMessage;
import cn.obnotra.iov.app.messages.SendPublicHelperMessageListener;
import cn.obnotra.iov.app.messages.controller.manager.PublicHelperMessageNotificationManager;
import cn.obnotra.iov.app.messages.task.DownloadMessageExtraTask;
import cn.obnotra.iov.app.messages.task.SendPublicHelperMessageTask;
import cn.obnotra.iov.app.messages.util.ReplaceGpsTextCheckResult;
import cn.obnotra.iov.app.messages.util.ReplaceGpsTextUtil;

public final class PublicHelperMessageController {
    private static final String TAG = PublicHelperMessageController.class.getSimpleName();

    private final Context mContext;

    private final PublicHelperMessageNotificationManager mNotificationManager;

    public PublicHelperMessageController(Context context) {
        // Keeps the application context rather than the caller's, so neither this controller nor
        // the singleton fetched below holds on to an activity that was passed in.
        mContext = context.getApplicationContext();

        mNotificationManager = PublicHelperMessageNotificationManager.getInstance(mContext);
    }

    public void sendMessage(Message msg,
                            SendPublicHelperMessageListener listener) {
        // run() is called directly instead of being handed to an executor, so whatever the task
        // does begins on the caller's thread before sendMessage returns.
        SendPublicHelperMessageTask task = new SendPublicHelperMessageTask(msg, listener);
        task.run();
    }

    /**
     * 接收到消息。
     *
     * @param needNotify 如果为true，新消息已经存入数据库，会进行通知。
     */
    public boolean receiveMessage(String myUserId, Message msg, boolean needNotify) {
        // These fields are overwritten before the switch, so every incoming message is stored with
        // these codes whatever the sender put there.
        msg.msgSource = "2";
        msg.msgReadStatus = "10";

        boolean saveSuccess;
        String msgType = msg.msgType;
        switch (msgType) {
            case "1":
            case "7":
            case "99":
            case "6":
                saveSuccess = saveReceivedMessage(myUserId, msg, needNotify);
                break;

            case "4":
                // The check may rewrite text inside msg before it is saved. A null result counts
                // as "no replacement". The GPS replacement runs only after a successful insert, so
                // a failed save never triggers it.
                ReplaceGpsTextCheckResult replaceGpsTextCheckResult = ReplaceGpsTextUtil
                        .checkNeedReplaceAndReplaceSpareTextIfNeeded(msg);
                saveSuccess = saveReceivedMessage(myUserId, msg, needNotify);
                if (saveSuccess && (replaceGpsTextCheckResult != null)
                        && replaceGpsTextCheckResult.needReplace) {
                    ReplaceGpsTextUtil.replaceGpsText(
                            myUserId,
                            msg,
                            replaceGpsTextCheckResult.originalMsgBody,
                            replaceGpsTextCheckResult.replaceGpsData);
                }
                break;

            case "2":
            case "3":
                // The extra status is set before saving so the stored row carries it. The download
                // task then gets the id of the message that was just inserted, and it is skipped
                // when the insert fails.
                msg.msgExtraStatus = "4";
                saveSuccess = saveReceivedMessage(myUserId, msg, needNotify);
                if (saveSuccess) {
                    DownloadMessageExtraTask task = new DownloadMessageExtraTask(myUserId, msg.msgId, "2");
                    task.run();
                }
                break;

            default:
                // Unknown types are still saved, and notified when needNotify is set, before the
                // warning is logged. The return value therefore depends only on the insert.
                saveSuccess = saveReceivedMessage(myUserId, msg, needNotify);

                // 不应该走到这里
                Log.w(TAG, "receiveMessage:未知的消息类型\n" + msg);
                break;
        }
        // True only when the database insert succeeded. Even then, no notification is sent when
        // needNotify is false.
        return saveSuccess;
    }

    private boolean saveReceivedMessage(String myUserId, Message msg, boolean needNotify) {
        boolean saveSuccess = false;

        if (insertIncomingMessage(myUserId, msg, needNotify)) {
            saveSuccess = true;
        }

        return saveSuccess;
    }



    /**
     * The broadcast is sent only when the insert returns true and needNotify is set. A failed
     * insert returns false and notifies nobody.
     */
    private boolean insertIncomingMessage(String myUserId, Message msg, boolean needNotify) {
        boolean saveSuccess = false;

        if (DbHelperPublicHelperMessage.insertMessage(myUserId, msg)) {
            saveSuccess = true;
            if (needNotify) {
                mNotificationManager.notifyMessageNew();
            }
        }

        return saveSuccess;
    }

    public boolean setMessageLocalStatusHidden(String myUserId, String groupId) {
        return DbHelperPublicHelperMessage
                .setMessageLocalStatusHidden(myUserId, groupId);

    }

    public boolean deleteAllMessage(String myUserId) {
        return DbHelperPublicHelperMessage.deleteAllMessage(myUserId);
    }

}
