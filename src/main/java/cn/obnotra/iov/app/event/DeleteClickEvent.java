/*
 * Deletes one message from its group through the shared message controller, after stopping chat
 * voice playback when the message type is "2".
 */
package cn.obnotra.iov.app.event;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.voice.VoicePlayUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ToastUtils;

public class DeleteClickEvent extends ClickEvent {
    @Override
    public String getTitle() {
        return "删除";
    }

    @Override
    public void click(Context context, Message message) {
        AppHelper appHelper = AppHelper.getInstance();
        boolean isDeleteSuccess;
        if ("2".equals(message.msgType)) {
            // stop any voice playback before deleting a voice message
            VoicePlayUtils.getInstanceForChat().stopPlay();
        }
        // The delete is scoped by the current user id, the message's group id and its message id;
        // only a true result shows the toast, and a false result shows nothing.
        isDeleteSuccess = appHelper.getMessageController().
                deleteGroupMessage(appHelper.getUserId(), message.groupId, message.msgId);
        if (isDeleteSuccess) {
            ToastUtils.show(context, "已删除");
        }
    }
}
