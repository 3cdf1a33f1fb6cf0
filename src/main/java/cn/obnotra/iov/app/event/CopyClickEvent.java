/*
 * Copies a message's text to the clipboard as a message action-menu entry, then shows a
 * confirmation toast.
 */
package cn.obnotra.iov.app.event;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;

public class CopyClickEvent extends ClickEvent {
    @Override
    public String getTitle() {
        return "复制";
    }

    @Override
    public void click(Context context, Message message) {
        // Only a msgType of "1" has its body parsed as a text body; any other type puts nothing on
        // the clipboard.
        if ("1".equals(message.msgType)) {
            MessageBody.Text body = MessageBody.parseTextMsgBody(message.msgBody);
            String text = body.txt;
            MyTextUtils.setClipboard(context, text);
        }
        ToastUtils.show(context, "已复制");
    }
}
