package cn.obnotra.iov.app.messages.task;

import android.content.ContentValues;
import android.util.Log;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.SendMessageTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;

/**
 * Sends a stored outgoing message that carries a file (voice, image, or instruct 80010001 with an
 * image). The file at msgExtraLocalUri is uploaded first; the returned url goes into cnt.path of
 * the body, the row gets that body and extra status "10", and then the body is sent like any other
 * message (SendMessageTaskCallback sets the send status). A row whose file was already uploaded
 * (extra status "10", on resend) is sent at once. Any failure before the send marks both the extra
 * and the send status "-1". run() returns at once; the work goes on in the upload callback.
 */
public final class SendMessageWithExtraTask {
    private static final String TAG = SendMessageWithExtraTask.class.getSimpleName();

    private final String mMyUserId;
    private final String mMsgId;

    public SendMessageWithExtraTask(String myUserId, String msgId) {
        mMyUserId = myUserId;
        mMsgId = msgId;
    }

    public void run() {
        final Message message = DbHelperMessage.getMessage(mMyUserId, mMsgId);
        if (message == null || !mMsgId.equals(message.msgId)) {
            Log.e(TAG, "message not found:" + mMsgId);
            return;
        }

        if (Message.MSG_EXTRA_STATUS_READY.equals(message.msgExtraStatus)) {
            send(message, message.msgBody);
            return;
        }

        if (MyTextUtils.isBlank(message.msgExtraLocalUri)) {
            onFailed();
            return;
        }

        update(new MessageTable.ContentValuesBuilder()
                .msgExtraStatus(Message.MSG_EXTRA_STATUS_UPLOADING)
                .build());

        CommonDataWebService.getInstance().uploadFile(true, MessageUtils.getExtraFileType(message),
                message.msgExtraLocalUri, new UploadFileTaskCallback() {
                    @Override
                    public void onSuccess(String url) {
                        String msgBody = MessageUtils.getExtraMessageBody(message, url);
                        if (msgBody == null) {
                            onFailed();
                            return;
                        }
                        ContentValues contentValues = new MessageTable.ContentValuesBuilder()
                                .msgBody(msgBody)
                                .msgExtraStatus(Message.MSG_EXTRA_STATUS_READY)
                                .build();
                        if (update(contentValues)) {
                            send(message, msgBody);
                        } else {
                            onFailed();
                        }
                    }

                    @Override
                    public void onFailure() {
                        onFailed();
                    }

                    @Override
                    public void onCancelled() {
                        onFailed();
                    }
                });
    }

    private void send(Message message, String msgBody) {
        ChatWebService.getInstance().sendMessage(true, message.senderId, message.senderType,
                message.groupId, message.msgType, msgBody, new SendMessageTaskCallback(mMsgId));
    }

    private void onFailed() {
        Log.e(TAG, "upload failed:" + mMsgId);
        update(new MessageTable.ContentValuesBuilder()
                .msgExtraStatus(Message.MSG_EXTRA_STATUS_FAILED)
                .msgSendStatus(Message.MSG_SEND_STATUS_FAILED)
                .build());
    }

    private boolean update(ContentValues contentValues) {
        return AppHelper.getInstance().getMessageController()
                .updateMessage(mMyUserId, mMsgId, contentValues, Message.MSG_LOCAL_TYPE_APP);
    }
}
