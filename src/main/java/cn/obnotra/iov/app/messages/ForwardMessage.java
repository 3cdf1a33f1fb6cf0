/*
 * Re-sends an existing chat message to another target by choosing a forwarding helper from the
 * message's type; SMS and WeiXin sharing are not supported and do nothing.
 */
package cn.obnotra.iov.app.messages;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MessageUtils;

public class ForwardMessage extends BaseSendMessage {
    private Message mMessage;

    public ForwardMessage(Message message) {
        mMessage = message;
    }

    @Override
    public boolean shareByMessage(Context context, String targetId, String targetType) {
        // Stays false for any other message type or instruct code, so unsupported messages report
        // failure without sending anything.
        boolean result = false;
        String userId = AppHelper.getInstance().getUserId();

        // "1" text, "3" image, "4" instruct message
        if ("1".equals(mMessage.msgType)) {
            result = MessageUtils.forwardTextMessage(mMessage, userId, targetId, targetType);
        } else if ("3".equals(mMessage.msgType)) {
            result = MessageUtils.forwardImageMessage(mMessage, userId, targetId, targetType);
        } else if ("4".equals(mMessage.msgType)) {
            // Only instruct messages whose body carries this exact code are forwarded, as news
            // cards; other instruct messages fall through.
            String instructCode = MessageBody.getInstructCode(mMessage.msgBody);
            if ("C10030201".equals(instructCode)) {
                result = MessageUtils.forwardNewsCardMessage(mMessage, userId, targetId, targetType);
            }
        }
        return result;
    }

    @Override
    public void shareBySMS(Context context) {
    }

    @Override
    public void shareByWeiXin(Context context, boolean isFriendCircle) {
    }
}
