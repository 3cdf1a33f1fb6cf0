package cn.obnotra.iov.app.home.card.data.base;

import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.messages.factory.MessageProcessFactory;
import cn.obnotra.iov.app.util.TimeUtils;

/**
 * Shared state of the conversation cards. update() clears the fields, looks the conversation up in
 * the CardsData by group id and, when found, lets the subclass fill in name, avatar and content.
 */
public abstract class GroupChatCardBase extends GroupChatCard {

    protected final CardsData mChatsData;
    protected final String mGroupId;
    protected GroupChat mGroupChat;
    protected String mName;
    protected String mAvatarPath;
    protected CharSequence mContent;
    protected String mTimeString;
    protected boolean mIsMessageRemindOn;

    public GroupChatCardBase(CardsData chatsData, String groupId) {
        mChatsData = chatsData;
        mGroupId = groupId;
    }

    /**
     * Called at the start of every update, after the shared fields are cleared.
     */
    protected abstract void onResetData();

    /**
     * Called only when the conversation was found; mGroupChat is not null here.
     */
    protected abstract void onUpdateData();

    @Override
    public void update() {
        mGroupChat = null;
        mName = null;
        mAvatarPath = null;
        mContent = null;
        mTimeString = null;
        mIsMessageRemindOn = true;
        onResetData();

        mGroupChat = mChatsData.groupIdToGroupChat.get(mGroupId);
        if (mGroupChat != null) {
            onUpdateData();
        }
    }

    /**
     * The text of the conversation's last message; left unchanged when it is not loaded.
     */
    protected void updateContentBase() {
        Message lastMsg = mChatsData.idToLastMessage.get(mGroupChat.lastMsgId);
        if (lastMsg != null) {
            mContent = MessageProcessFactory.getConversationLastMessageStr(lastMsg.msgType, lastMsg.msgBody);
        }
    }

    /**
     * The time of the last change of the conversation, empty when it has none.
     */
    protected void updateTimeStringBase() {
        mTimeString = mGroupChat.lastUpdateTime > 0 ? TimeUtils.getChatDisplayTime(mGroupChat.lastUpdateTime) : "";
    }

    @Override
    public GroupChat getGroupChat() {
        return mGroupChat;
    }

    @Override
    public String getGroupId() {
        return mGroupId;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getAvatarPath() {
        return mAvatarPath;
    }

    @Override
    public String getTimeString() {
        return mTimeString;
    }

    @Override
    public CharSequence getContent() {
        return mContent;
    }

    @Override
    public boolean isMessageRemindOn() {
        return mIsMessageRemindOn;
    }
}
