/*
 * Callback contract for buttons on a received instruct card: a tap passes the message, its parsed
 * instruct and the button, and a long press also returns a boolean.
 */
package cn.obnotra.iov.app.chat.ui.instruct;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;

public interface InstructButtonListener {
    /**
     * 按钮点击
     */
    void onInstructButtonClick(Message bean, MessageBody.ReceivedInstruct instruct, MessageBody.ReceivedInstructButton instructButton);

    /**
     * 按钮长按
     */
    boolean onInstructButtonLongClick(Message bean, MessageBody.ReceivedInstruct instruct, MessageBody.ReceivedInstructButton instructButton);
}
