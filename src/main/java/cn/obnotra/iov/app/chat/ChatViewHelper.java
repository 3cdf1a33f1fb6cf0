/*
 * Creates a chat row view for a message, then fills it, with the send time shown optionally.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;

import cn.obnotra.iov.app.data.content.Message;

public interface ChatViewHelper {

    public View getView(Message bean);
    public void setValue(Message bean, View view, boolean isNeedToDisplayTime);
}
