/*
 * Rewrites incoming messages of type "4" before they are shown. It parses the body into a
 * MessageBody.ReceivedInstruct and removes the buttons whose instruct is 50010003, 50010009 or
 * 50010006. When the original list held exactly two buttons, 50010006 and one of the other two
 * codes, it also replaces the text with the current user's name followed by the configured
 * message. The same Message instance is changed in place and returned. Its body is re-serialized
 * only when a button was removed or the text replaced.
 */
package cn.obnotra.iov.app.config.message;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.messages.controller.manager.MessageProcesser;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

public class CarInsuranceRemindMessageProcesser implements MessageProcesser {
    /**
     * Suffix put after the user's name to form the new instruct text; it is used only in the
     * two-button case.
     */
    private final String mInstructMessage;

    public CarInsuranceRemindMessageProcesser(String instructMessage) {
        this.mInstructMessage = instructMessage;
    }

    @Override
    public Message process(final Message message) {
        if (message == null) {
            return message;
        }

        if (!"4".equals(message.msgType)) {
            return message;
        }

        // Set whenever the button list or text is touched, so an unchanged message keeps its
        // original body string untouched.
        boolean isMessageBodyChanged = false;
        MessageBody.ReceivedInstruct receivedInstruct = MessageBody.parseReceivedInstruct(message.msgBody);
        if (receivedInstruct == null || !MyObjectUtils.isAllNotNull(receivedInstruct,
                receivedInstruct.button) || receivedInstruct.button.size() <= 0) {
            return message;
        }

        // These hold the matching button objects, not positions; if a code appears more than once
        // only the last one seen is recorded, so only one button per code is removed.
        MessageBody.ReceivedInstructButton quChaChaIndex = null;
        MessageBody.ReceivedInstructButton quBiJiaIndex = null;
        MessageBody.ReceivedInstructButton yiXuBaoIndex = null;

        // Captured before any removal, so the check further down compares against the original
        // button count, not the shrunken list.
        int buttonCount = receivedInstruct.button.size();
        for (int i = 0; i < buttonCount; i++) {
            MessageBody.ReceivedInstructButton button = receivedInstruct.button.get(i);
            if (button == null || button.instruct == null) {
                continue;
            }

            switch (button.instruct) {
                case "50010003":
                    quChaChaIndex = button;
                    break;
                case "50010009":
                    quBiJiaIndex = button;
                    break;
                case "50010006":
                    yiXuBaoIndex = button;
                    break;
            }
        }

        if (quChaChaIndex != null) {
            receivedInstruct.button.remove(quChaChaIndex);
            isMessageBodyChanged = true;
        }

        if (quBiJiaIndex != null) {
            receivedInstruct.button.remove(quBiJiaIndex);
            isMessageBodyChanged = true;
        }

        if (yiXuBaoIndex != null) {
            receivedInstruct.button.remove(yiXuBaoIndex);
            isMessageBodyChanged = true;
        }

        // Example: buttons [50010003, 50010006] gives buttonCount 2, both are removed and the text
        // is replaced; with a third, unrelated button buttonCount is 3 and the text is left as it
        // was.
        if ((quChaChaIndex != null || quBiJiaIndex != null) && yiXuBaoIndex != null && buttonCount == 2) {

            AppHelper appHelper = AppHelper.getInstance();
            UserInfo userInfo = appHelper.getUserInfoData().getMyInfo(appHelper.getUserId());
            // Name preference is nickname, then getKartorNum, then getMobileNum; with no user info
            // or all blank it stays empty, so the text becomes just mInstructMessage.
            String name = "";
            if (userInfo != null) {
                if (MyTextUtils.isNotBlank(userInfo.getNickname())) {
                    name = userInfo.getNickname();
                } else if (MyTextUtils.isNotBlank(userInfo.getKartorNum())) {
                    name = userInfo.getKartorNum();
                } else if (MyTextUtils.isNotBlank(userInfo.getMobileNum())) {
                    name = userInfo.getMobileNum();
                }
            }

            receivedInstruct.txt = name + mInstructMessage;
            isMessageBodyChanged = true;
        }

        if (isMessageBodyChanged) {
            // Writes the edited instruct back as the body string; without this the removals would
            // be lost because only the parsed copy was edited.
            message.msgBody = MessageBody.ReceivedInstruct.toString(receivedInstruct);
        }

        return message;
    }
}
