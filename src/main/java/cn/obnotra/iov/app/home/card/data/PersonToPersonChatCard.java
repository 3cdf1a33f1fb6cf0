package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCardBase;
import cn.obnotra.iov.app.util.MyTextUtils;

/**
 * Card for a chat with a friend. The title is the friend's remark, else the nickname.
 */
public class PersonToPersonChatCard extends GroupChatCardBase {

    public PersonToPersonChatCard(CardsData chatsData, String groupId) {
        super(chatsData, groupId);
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    protected void onResetData() {

    }

    @Override
    protected void onUpdateData() {
        UserInfo user = mChatsData.idToUser.get(mGroupChat.pairMemberId);
        if (user != null) {
            mAvatarPath = user.getAvatarPath();
            mName = MyTextUtils.isNotEmpty(user.getFriendRemark()) ? user.getFriendRemark() : user.getNickname();
        }
        updateContentBase();
        updateTimeStringBase();
    }
}
