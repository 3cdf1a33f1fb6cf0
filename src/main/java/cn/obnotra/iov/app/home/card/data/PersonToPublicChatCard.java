package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCardBase;

/**
 * Card for a chat with a public account.
 */
public class PersonToPublicChatCard extends GroupChatCardBase {

    public PersonToPublicChatCard(CardsData chatsData, String groupId) {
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
        PublicInfo publicInfo = mChatsData.idToPublic.get(mGroupChat.pairMemberId);
        if (publicInfo != null) {
            mAvatarPath = publicInfo.merchantLogo;
            mName = publicInfo.publicName;
        }
        updateContentBase();
        updateTimeStringBase();
    }
}
