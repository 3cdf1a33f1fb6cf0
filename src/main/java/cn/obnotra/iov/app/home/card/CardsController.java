/*
 * Holds the home screen's card list as up to four consecutive sections: add-car or cars, pinned
 * public-account cards, and then chat cards. resetAllData clears all sections and refills them
 * from a CardsData snapshot and the pinned public configurations. It also records each non-empty
 * section's first and last adapter position. getItem maps an adapter position to its section and
 * its index within that section, and getItemCount adds up the section sizes. One process-wide
 * instance is reached through getInstance.
 */
package cn.obnotra.iov.app.home.card;

import cn.obnotra.iov.app.home.card.data.AddCarCard;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.card.data.PublicStickCard;
import cn.obnotra.iov.app.home.card.data.base.Card;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.PublicConfigureInfo;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CardsController {

    /**
     * Both ends of an empty section are set to this value, so no adapter position of 0 or more can
     * fall inside that section.
     */
    private static final int RANGE_POSITION_NONE = -1;

    public static final String TAG = "HomeCardsTag";

    private static volatile CardsController sInstance = null;

    private String mDefaultCarName;
    private CardsData mCardsData;

    private final ArrayList<AddCarCard> mCardsAddCar = new ArrayList<>();
    /**
     * Each range holds the first and last adapter position of its section, both inclusive.
     */
    private final int[] mCardsRangeAddCar = new int[] {RANGE_POSITION_NONE, RANGE_POSITION_NONE};

    private final ArrayList<GroupChatCard> mCardsCar = new ArrayList<>();
    private final int[] mCardsRangeCar = new int[] {RANGE_POSITION_NONE, RANGE_POSITION_NONE};

    private final ArrayList<PublicStickCard> mCardsPublicStick = new ArrayList<>();
    private final int[] mCardsRangePublicStick = new int[] {RANGE_POSITION_NONE,
            RANGE_POSITION_NONE};

    private final ArrayList<GroupChatCard> mCardsGroupChat = new ArrayList<>();
    private final int[] mCardsRangeGroupChat = new int[] {RANGE_POSITION_NONE, RANGE_POSITION_NONE};

    // pairs of (range, items) for each card section
    private final Object[] mItemRanges = new Object[] {
            mCardsRangeAddCar, mCardsAddCar,
            mCardsRangeCar, mCardsCar,
            mCardsRangePublicStick, mCardsPublicStick,
            mCardsRangeGroupChat, mCardsGroupChat,
    };

    private CardsController() {}

    public int getItemCount() {
        return mCardsAddCar.size()
                + mCardsCar.size()
                + mCardsPublicStick.size()
                + mCardsGroupChat.size();
    }

    /**
     * Positions outside every range return null. For example, with cars at [0, 2] and pinned cards
     * at [3, 4], position 4 falls in the pinned range and yields index 4 - 3 = 1 of that list.
     */
    public <T extends Card> T getItem(int position) {
        Object curCards = null;

        // Pairs are walked two slots at a time: the even slot holds the range and the odd slot
        // holds its item list.
        for (int itemRangeIdx = 0, itemCount = mItemRanges.length;
             itemRangeIdx < itemCount;
             itemRangeIdx += 2) {
            int[] curRange = (int[]) mItemRanges[itemRangeIdx];
            @SuppressWarnings("unchecked")
            List<T> curItems = (List<T>) mItemRanges[itemRangeIdx + 1];

            int from = curRange[0];
            int to = curRange[1];
            if (position >= from && position <= to) {
                final int curIndex = position - from;
                curCards = curItems.get(curIndex);
            }
        }

        T ret = null;

        try {
            @SuppressWarnings("unchecked")
            T temp = (T) curCards;
            ret = temp;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public boolean isFirstCarCardPositin(int position) {
        return position == mCardsRangeCar[0];
    }

    /**
     * The name is read from resources on the first call and cached, so later calls do not touch
     * the context.
     */
    public String getDefaultCarName() {
        if (mDefaultCarName == null) {
            mDefaultCarName = AppHelper.getInstance().getContext().getResources().getString(
                    R.string.user_car_no_display_name_string);
        } 
        return mDefaultCarName;
    }

    public String getDefaultCircleName() {
        return "圈子";
    }

    public void deleteAddCarCard() {
        SharedPreferencesUtils.setHomeListAddCarCardState(AppHelper.getInstance().getContext(),
                true);
    }

    /**
     * Position numbering restarts at 0 on every call, and the sections are placed in the fixed
     * order car (or add-car), pinned public, chat. A null cardsData leaves every section empty and
     * the count at 0.
     */
    public void resetAllData(CardsData cardsData,
            ArrayList<PublicConfigureInfo> stickPublicConfigureInfos) {
        mCardsData = cardsData;
        mCardsRangeAddCar[0] = RANGE_POSITION_NONE;
        mCardsRangeAddCar[1] = RANGE_POSITION_NONE;
        mCardsAddCar.clear();
        mCardsRangeCar[0] = RANGE_POSITION_NONE;
        mCardsRangeCar[1] = RANGE_POSITION_NONE;
        mCardsCar.clear();
        mCardsRangePublicStick[0] = RANGE_POSITION_NONE;
        mCardsRangePublicStick[1] = RANGE_POSITION_NONE;
        mCardsPublicStick.clear();
        mCardsRangeGroupChat[0] = RANGE_POSITION_NONE;
        mCardsRangeGroupChat[1] = RANGE_POSITION_NONE;
        mCardsGroupChat.clear();
        if (cardsData == null) {
            return;
        }

        int cardsCountAddCar;
        int cardsCountCar;
        int cardsCountPublicStick;
        int cardsCountGroupChat;
        int positionStart = 0;

        // 车
        mCardsCar.addAll(cardsData.groupIdToCarCard.values());
        cardsCountCar = mCardsCar.size();
        // With no cars, a single AddCarCard takes the car section's place, unless the user
        // closed it.
        if (cardsCountCar < 1) {
            // The add-car card is added only when the dismissed flag set by deleteAddCarCard is
            // absent. When that flag is set and there are no cars, the first section is simply
            // empty.
            if (!SharedPreferencesUtils.hasHomeListAddCarCardDel(AppHelper.getInstance().getContext())) {
                mCardsAddCar.add(new AddCarCard());

                cardsCountAddCar = mCardsAddCar.size();
                positionStart = setRange(positionStart, cardsCountAddCar, mCardsRangeAddCar);
            }

        } else {
            positionStart = setRange(positionStart, cardsCountCar, mCardsRangeCar);
        }

        // 咨询等公众号Stick消息
        cardsCountPublicStick = 0;
        if (stickPublicConfigureInfos != null && stickPublicConfigureInfos.size() > 0) {
            for (PublicConfigureInfo info : stickPublicConfigureInfos) {
                // Configurations without a public id are skipped. So are those whose id already
                // has a pinned public chat card, so the account does not appear twice.
                if (info == null || info.publicid == null) {
                    continue;
                }

                if (cardsData.publicIdsForStickPublicChat.contains(info.publicid)) {
                    continue;
                }

                mCardsPublicStick.add(new PublicStickCard(info));
                cardsCountPublicStick++;
            }
        }
        if (cardsCountPublicStick > 0) {
            positionStart = setRange(positionStart, cardsCountPublicStick, mCardsRangePublicStick);
        }

        // Stick和普通会话
        mCardsGroupChat.addAll(cardsData.groupIdToStickPublicChatCard.values());
        mCardsGroupChat.addAll(cardsData.groupIdToGroupChatCard.values());
        cardsCountGroupChat = mCardsGroupChat.size();
        if (cardsCountGroupChat > 0) {
            // As the last section, its returned end position is not needed.
            setRange(positionStart, cardsCountGroupChat, mCardsRangeGroupChat);
        }

    }

    /**
     * Returns false before the first resetAllData and after a reset with null data.
     */
    public boolean containsGroupChatInGroupIds(Collection<String> groupIds) {
        return mCardsData == null ? false : mCardsData.containsGroupChatInGroupIds(groupIds);
    }

    public boolean containsCardInMsgIds(Collection<String> msgIds) {
        return mCardsData == null ? false : mCardsData.containsCardInMsgIds(msgIds);
    }

    /**
     * Returns the position after the section. For example, a start of 0 and a count of 3 give the
     * range [0, 2] and return 3, which becomes the next section's start.
     */
    private static int setRange(int startIndex, int itemCount, int[] curCardsRange) {
        curCardsRange[0] = startIndex;
        curCardsRange[1] = startIndex + itemCount - 1;
        return curCardsRange[1] + 1;
    }

    public static CardsController getInstance() {
        // The volatile field is read once into a local. Locking happens only while no instance
        // exists yet, and the second check inside the lock stops two threads from each creating
        // one.
        CardsController localInstance = sInstance;
        if (localInstance == null) {
            synchronized (CardsController.class) {
                localInstance = sInstance;
                if (localInstance == null) {
                    sInstance = localInstance = new CardsController();
                }
            }
        }
        return localInstance;
    }

}
