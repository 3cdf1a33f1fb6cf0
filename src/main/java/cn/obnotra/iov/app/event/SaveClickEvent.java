/*
 * Menu action that hands the tapped message to MessageUtils.saveImageMessageImageToLocal with true
 * as its flag.
 */
package cn.obnotra.iov.app.event;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.util.MessageUtils;

public class SaveClickEvent extends ClickEvent {
    @Override
    public String getTitle() {
        return "保存";
    }

    @Override
    public void click(Context context, Message message) {
        MessageUtils.saveImageMessageImageToLocal(message, true);
    }
}
