package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCardBase;

/**
 * Card for a chat with a service provider (4S shop).
 */
public class PersonTo4SChatCard extends GroupChatCardBase {

    public PersonTo4SChatCard(CardsData chatsData, String groupId) {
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
        MerchantInfo merchant = mChatsData.idTo4S.get(mGroupChat.pairMemberId);
        if (merchant != null) {
            mAvatarPath = merchant.merchantLogo;
            mName = merchant.merchantName;
        }
        updateContentBase();
        updateTimeStringBase();
    }
}
