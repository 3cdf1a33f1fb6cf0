package cn.obnotra.iov.app.event;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;

/**
 * 聊天消息长按菜单的一项：菜单上显示的文字，以及点击后对该消息做的事
 */
public abstract class ClickEvent {

    public abstract String getTitle();

    public abstract void click(Context context, Message message);
}
