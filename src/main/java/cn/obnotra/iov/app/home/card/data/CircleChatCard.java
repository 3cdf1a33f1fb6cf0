/*
 * Builds the home-list card for a group circle chat. Each update reads whether the current user's
 * car-position sharing is on for the group, takes the group's name and message-remind flag, falls
 * back to a default circle name, and composes the preview from the last message. The preview is a
 * shortened sender label and a full-width colon before the message summary, with no label for the
 * user's own messages. The reset hook clears the sharing flag.
 */
package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.home.card.CardsController;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCardBase;
import cn.obnotra.iov.app.home.card.data.util.CardUtils;
import cn.obnotra.iov.app.messages.factory.MessageProcessFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;

public class CircleChatCard extends GroupChatCardBase {

    private boolean mIsCarPositionShareOn;

    public boolean isCarPositionShareOn() {
        return mIsCarPositionShareOn;
    }

    public CircleChatCard(CardsData chatsData, String groupId) {
        super(chatsData, groupId);
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    protected void onResetData() {
        mIsCarPositionShareOn = false;
    }

    @Override
    protected void onUpdateData() {
        final AppHelper appAdapter = AppHelper.getInstance();

        // Queried from the app-wide group data on every update rather than from the shared card
        // store.
        mIsCarPositionShareOn = appAdapter.getGroupData().hasMyCarPositionPermissionOnInGroup(appAdapter.getUserId
                (), mGroupId);

        GroupInfo groupInfo = mChatsData.idToGroupInfo.get(mGroupId);
        if (groupInfo != null) {
            mName = groupInfo.groupName;
            mIsMessageRemindOn = groupInfo.isMessageRemind();  //设置是否为接受车圈的消息并提醒
        }
        if (mName == null) {
            mName = CardsController.getInstance().getDefaultCircleName();
        }

        // Found by the chat's last message id; when it is not in the store, mContent keeps its
        // current value.
        final Message lastMsg = mChatsData.idToLastMessage.get(mGroupChat.lastMsgId);

        if (lastMsg != null) {
            boolean isSelf = AppHelper.getInstance().isMyself(lastMsg.senderId);

            String senderName = null;
            if (!isSelf) {
                // Sender type "2" uses nickname, then name, then the literal fallback; any other
                // type uses remark, then nickname, then name, which may itself be null or empty.
                if ("2".equals(lastMsg.senderType)) {
                    if (MyTextUtils.isNotEmpty(lastMsg.senderNickname)) {
                        senderName = lastMsg.senderNickname;
                    } else if (MyTextUtils.isNotEmpty(lastMsg.senderName)) {
                        senderName = lastMsg.senderName;
                    } else {
                        senderName = "车";
                    }
                } else {
                    if (MyTextUtils.isNotEmpty(lastMsg.senderRemark)) {
                        senderName = lastMsg.senderRemark;
                    } else if (MyTextUtils.isNotEmpty(lastMsg.senderNickname)) {
                        senderName = lastMsg.senderNickname;
                    } else {
                        senderName = lastMsg.senderName;
                    }
                }

            }
            // The parenthesised ternary picks the prefix first: empty for the user's own message,
            // otherwise the label passed through processSenderName with 7, then the colon; the
            // summary from type and body is appended in both cases.
            mContent = (isSelf ? "" : CardUtils.processSenderName(senderName, 7)
                    + "：") + MessageProcessFactory
                    .getConversationLastMessageStr(lastMsg.msgType, lastMsg.msgBody);
        }

        // The preview is built here instead of by updateContentBase, so only the time text comes
        // from the base class.
        updateTimeStringBase();
    }
}
