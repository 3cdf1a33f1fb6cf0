package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.SaveResult;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.TableContent;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.PublicConfigureInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The group_chat table: one row per conversation of the home list.
 */
public final class DbHelperGroupChat {

    /**
     * Loads the conversations, newest first, with everything their cards show: group info, last
     * message and paired member. Public chats of the accounts configured to stick go to the stick
     * map. Chats whose group or paired member is not stored are listed in groupIdsForNeedSync.
     * groupIds limits the load to those groups; null loads all. Never null.
     */
    public static CardsData getGroupChats(String myUserId, Collection<String> groupIds) {
        final CardsData data = new CardsData();
        final SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);

        final HashSet<String> stickPublicIds = new HashSet<>();
        ArrayList<PublicConfigureInfo> stickInfos = SharedPreferencesUtils
                .getPublicConfigureInfoList(AppHelper.getInstance().getContext());
        if (stickInfos != null) {
            for (PublicConfigureInfo info : stickInfos) {
                if (info != null && info.publicid != null) {
                    stickPublicIds.add(info.publicid);
                }
            }
        }

        for (GroupChat chat : DbUtils.queryList(db, GroupChat.class,
                "SELECT * FROM group_chat ORDER BY last_update_time DESC, _id DESC;")) {
            final String groupId = chat.groupId;
            if (groupId == null || groupId.isEmpty()
                    || (groupIds != null && !groupIds.contains(groupId))) {
                continue;
            }
            data.groupIdToGroupChat.put(groupId, chat);
            data.cardsTotalUnreadCount += chat.remindUnreadCount;

            GroupInfo groupInfo = first(DbUtils.queryList(db, GroupInfo.class,
                    "SELECT * FROM group_info WHERE group_id=?;", groupId));
            if (groupInfo != null) {
                data.idToGroupInfo.put(groupId, groupInfo);
            }

            Message lastMessage = chat.lastMsgId == null || chat.lastMsgId.isEmpty() ? null
                    : DbHelperMessage.getMessage(myUserId, chat.lastMsgId);
            if (lastMessage != null) {
                data.idToLastMessage.put(lastMessage.msgId, lastMessage);
            }

            final String pairId = chat.pairMemberId;
            boolean pairKnown = false;
            switch (chat.groupType == null ? "" : chat.groupType) {
                case "1":
                    pairKnown = putPair(data.idToUser, pairId, db, UserInfo.class, "user_info", "user_id");
                    data.groupIdToGroupChatCard.put(groupId, data.createPersonToPersonChatCard(groupId));
                    break;
                case "2":
                    pairKnown = putPair(data.idToCar, pairId, db, CarInfo.class, "car_info", "car_id");
                    data.groupIdToCarCard.put(groupId, data.createCarCard(groupId));
                    break;
                case "3":
                    pairKnown = putPair(data.idTo4S, pairId, db, MerchantInfo.class, "merchant_info", "merchant_id");
                    data.groupIdToGroupChatCard.put(groupId, data.createPersonTo4SChatCard(groupId));
                    break;
                case "6":
                    pairKnown = groupInfo != null;
                    data.groupIdToGroupChatCard.put(groupId, data.createCircleChatCard(groupId));
                    break;
                case "8":
                    pairKnown = putPair(data.idToPublic, pairId, db, PublicInfo.class, "public_info", "merchant_id");
                    if (pairId != null && stickPublicIds.contains(pairId)) {
                        data.publicIdsForStickPublicChat.add(pairId);
                        data.groupIdToStickPublicChatCard.put(groupId, data.createPersonToPublicChatCard(groupId));
                    } else {
                        data.groupIdToGroupChatCard.put(groupId, data.createPersonToPublicChatCard(groupId));
                    }
                    break;
                default:
                    pairKnown = true;
                    data.groupIdsForUnknownType.add(groupId);
                    break;
            }
            if (!pairKnown) {
                data.groupIdsForNeedSync.add(groupId);
            }
        }
        return data;
    }

    private static <T extends TableContent> boolean putPair(Map<String, T> map, String id,
                                                            SQLiteDatabase db, Class<T> clazz,
                                                            String table, String idColumn) {
        if (id == null || id.isEmpty()) {
            return false;
        }
        T item = first(DbUtils.queryList(db, clazz,
                "SELECT * FROM " + table + " WHERE " + idColumn + "=?;", id));
        if (item != null) {
            map.put(id, item);
        }
        return item != null;
    }

    private static <T> T first(ArrayList<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Null when the group has no conversation row.
     */
    public static GroupChat getGroupChat(String myUserId, String groupId) {
        return first(DbUtils.queryList(OpenHelperUserData.getReadableDb(myUserId), GroupChat.class,
                "SELECT * FROM group_chat WHERE group_id=?;", groupId));
    }

    /**
     * Keyed on group_id: ADD for a new conversation, UPDATE for an existing one.
     */
    public static SaveResult saveGroupChat(String myUserId, String groupId, ContentValues values) {
        if (values != null && !values.containsKey("group_id")) {
            values.put("group_id", groupId);
        }
        return DbUtils.updateOrInsertOneRow(OpenHelperUserData.getWritableDb(myUserId),
                "group_chat", values, "group_id=?", new String[]{groupId});
    }

    /**
     * Changes an existing conversation only. False on error.
     */
    public static boolean updateGroupChat(String myUserId, String groupId, ContentValues values) {
        try {
            final SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            db.update("group_chat", values, "group_id=?", new String[]{groupId});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Adds to the unread counters of an existing conversation.
     */
    public static boolean addUnreadCount(String myUserId, String groupId, int total, int remind) {
        try {
            final SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            db.execSQL("UPDATE group_chat SET total_unread_count = total_unread_count + ?,"
                            + " remind_unread_count = remind_unread_count + ? WHERE group_id=?;",
                    new Object[]{total, remind, groupId});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the number of rows removed, or -1 on error.
     */
    public static int deleteGroupChat(String myUserId, String groupId) {
        try {
            return OpenHelperUserData.getWritableDb(myUserId)
                    .delete("group_chat", "group_id=?", new String[]{groupId});
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Removes every conversation whose type is not in groupTypes. Rows removed, or -1 on error.
     */
    public static int deleteGroupChatsByExcludedGroupTypes(String myUserId, Set<String> groupTypes) {
        try {
            final SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            if (groupTypes == null || groupTypes.isEmpty()) {
                return db.delete("group_chat", null, null);
            }
            return db.delete("group_chat", "group_type IS NULL OR group_type NOT IN "
                    + DbUtils.createPlaceholders(groupTypes.size()), DbUtils.toArgs(groupTypes));
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Removes the person-to-car conversations (type "2") whose group is not in groupIds. Rows
     * removed, or -1 on error.
     */
    public static int deletePersonToCarChatsByExcludedGroupIds(String myUserId, Set<String> groupIds) {
        try {
            final SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            if (groupIds == null || groupIds.isEmpty()) {
                return db.delete("group_chat", "group_type=?", new String[]{"2"});
            }
            return db.delete("group_chat", "group_type=? AND group_id NOT IN "
                    + DbUtils.createPlaceholders(groupIds.size()), DbUtils.toArgs(groupIds, "2"));
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
