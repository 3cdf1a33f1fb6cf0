/*
 * Gives view holders static access to the card list kept by the CardsController singleton, and
 * sets the unread badge of a group-chat card.
 */
package cn.obnotra.iov.app.home.card;

import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.home.card.data.base.Card;
import cn.obnotra.iov.app.util.ViewUtils;

public final class CardsAdapterHelper {

    /**
     * Only ever makes a view visible and never hides one. A holder being recycled must therefore
     * hide both views itself before calling, or an old badge stays visible.
     */
    public static void setUnreadAlertView(GroupChat groupChat, TextView tvUnReadCount,
                                          View ivUnReadDot) {
        // A null chat or a total count of zero or less leaves both views exactly as they were.
        if (groupChat == null || groupChat.totalUnreadCount <= 0) {
            return;
        }

        // 有@信息则显示未读条数，否则红点
        if (groupChat.remindUnreadCount > 0) {
            tvUnReadCount.setText(String.valueOf(groupChat.remindUnreadCount));
            ViewUtils.visible(tvUnReadCount);

        } else {
            ViewUtils.visible(ivUnReadDot);
        }
    }

    /**
     * Returns false for every position when there are no car cards, because the car range then
     * stays at -1.
     */
    public static boolean isFirstCarCardPositin(int position) {
        return CardsController.getInstance().isFirstCarCardPositin(position);
    }

    public static <T extends Card> T getItem(int position) {
        return CardsController.getInstance().getItem(position);
    }

    public static int getItemCount() {
        return CardsController.getInstance().getItemCount();
    }

    /**
     * Only records that the user dismissed the card; the list keeps the card until
     * CardsController.resetAllData rebuilds the sections.
     */
    public static void deleteAddCarCard() {
        CardsController.getInstance().deleteAddCarCard();
    }

}
