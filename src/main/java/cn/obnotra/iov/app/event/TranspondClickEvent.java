/*
 * Menu action that wraps the message in a ForwardMessage and opens the sharing-platform selection
 * screen with it.
 */
package cn.obnotra.iov.app.event;

import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.ForwardMessage;
import cn.obnotra.iov.app.sys.ActivityNav;

public class TranspondClickEvent extends ClickEvent {
    @Override
    public String getTitle() {
        return "转发";
    }

    @Override
    public void click(Context context, Message message) {
        ForwardMessage forwardMessage = new ForwardMessage(message);
        // The context must be a BaseActivity, since its page info is passed along; any other
        // context type throws ClassCastException here.
        ActivityNav.common().startSelectSharingPlatfrom(context, forwardMessage, true, ((BaseActivity) context).getPageInfo());
    }
}
