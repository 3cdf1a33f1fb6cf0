/*
 * Shared store behind the home card list: insertion-ordered maps of cards by group id, the raw
 * group chats, id lookup tables for group info, last messages, users, cars, merchants and public
 * accounts, plus id sets and a total unread count. Cards are built through the factory methods,
 * and each card keeps this store so it can read these maps when it updates. The two contains
 * methods let a caller test whether a batch of changed group or message ids touches anything held
 * here, stopping at the first match.
 */
package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

public final class CardsData {
    /**
     * LinkedHashMap keeps insertion order, so iterating any of these three card maps yields cards
     * in the order they were put.
     */
    public final LinkedHashMap<String, GroupChatCard> groupIdToGroupChatCard = new LinkedHashMap<>();
    public final LinkedHashMap<String, GroupChatCard> groupIdToStickPublicChatCard = new LinkedHashMap<>();
    public final LinkedHashMap<String, GroupChatCard> groupIdToCarCard = new LinkedHashMap<>();
    public final HashSet<String> publicIdsForStickPublicChat = new HashSet<>();
    public final HashMap<String, GroupChat> groupIdToGroupChat = new HashMap<>();
    public final HashSet<String> groupIdsForUnknownType = new HashSet<>();
    public final HashSet<String> groupIdsForNeedSync = new HashSet<>();
    public int cardsTotalUnreadCount;

    public final HashMap<String, GroupInfo> idToGroupInfo = new HashMap<>();
    public final HashMap<String, Message> idToLastMessage = new HashMap<>();
    public final HashMap<String, UserInfo> idToUser = new HashMap<>();
    public final HashMap<String, CarInfo> idToCar = new HashMap<>();
    public final HashMap<String, MerchantInfo> idTo4S = new HashMap<>();
    public final HashMap<String, PublicInfo> idToPublic = new HashMap<>();  //key 是公众号的id

    public CardsData() {

    }

    /**
     * Returns false at once when the input is null or empty or no group chats are stored, and
     * skips null ids without looking them up; for example, ids [null, "g2"] with "g2" stored gives
     * true.
     */
    public boolean containsGroupChatInGroupIds(Collection<String> groupIds) {
        if (groupIds == null || groupIds.isEmpty() || groupIdToGroupChat.isEmpty()) {
            return false;
        }
        for (String groupId : groupIds) {
            if (groupId != null && groupIdToGroupChat.containsKey(groupId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same check against last-message ids, which are the keys cards use to find their preview
     * message, so a hit means some card's preview may be stale.
     */
    public boolean containsCardInMsgIds(Collection<String> msgIds) {
        if (msgIds == null || msgIds.isEmpty() || idToLastMessage.isEmpty()) {
            return false;
        }

        for (String msgId : msgIds) {
            if (msgId != null && idToLastMessage.containsKey(msgId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each factory passes this store to the new card so the card can read the maps above; the card
     * is not put into any map here.
     */
    public PersonToPersonChatCard createPersonToPersonChatCard(String groupId) {
        return new PersonToPersonChatCard(this, groupId);
    }

    public PersonToPublicChatCard createPersonToPublicChatCard(String groupId) {
        return new PersonToPublicChatCard(this, groupId);
    }

    public PersonTo4SChatCard createPersonTo4SChatCard(String groupId) {
        return new PersonTo4SChatCard(this, groupId);
    }

    public CircleChatCard createCircleChatCard(String groupId) {
        return new CircleChatCard(this, groupId);
    }

    public CarCard createCarCard(String groupId) {
        return new CarCard(this, groupId);
    }

}
