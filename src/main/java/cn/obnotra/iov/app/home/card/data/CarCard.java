/*
 * Builds the home-list card for a car chat: each update finds the car paired with the group chat,
 * takes its avatar and a display name, then refreshes the preview and time text through the base
 * class.
 */
package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.home.card.CardsController;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCardBase;
import cn.obnotra.iov.app.util.MyTextUtils;

public class CarCard extends GroupChatCardBase {

    public CarInfo carInfo;

    public CarCard(CardsData chatsData, String groupId) {
        super(chatsData, groupId);
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    protected void onResetData() {

    }

    @Override
    protected void onUpdateData() {
        // Name precedence is a non-empty nickname, then a non-empty plate number, then the
        // controller's default car name, which is used only if mName is still null at that point.
        carInfo = mChatsData.idToCar.get(mGroupChat.pairMemberId);
        if (carInfo != null) {
            mAvatarPath = carInfo.avatarPath;
            if (MyTextUtils.isNotEmpty(carInfo.nickname)) {
                mName = carInfo.nickname;
            } else if (MyTextUtils.isNotEmpty(carInfo.plateNum)) {
                mName = carInfo.plateNum;
            }
        }
        if (mName == null) {
            mName = CardsController.getInstance().getDefaultCarName();
        }

        updateContentBase();
        updateTimeStringBase();
    }
}
