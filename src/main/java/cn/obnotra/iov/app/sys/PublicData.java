/*
 * Stores and queries the followed public-account list for a user. A fetched server result is split
 * by item type into merchant rows and public-account rows and saved through DbHelperPublicInfo,
 * while lookups and unfollow cleanup go to the database helpers and to controllers obtained from
 * AppHelper.
 */
package cn.obnotra.iov.app.sys;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.content.PublicListItemData;
import cn.obnotra.iov.app.data.database.DbHelperPublicInfo;
import cn.obnotra.iov.app.webapi.task.GetPublicListFollowedTask;

import java.util.ArrayList;

public final class PublicData {
    private static volatile PublicData sInstance;

    private final Context mContext;

    public static synchronized PublicData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PublicData(context.getApplicationContext());
        }
        return sInstance;
    }

    private PublicData(Context context) {
        mContext = context;
    }

    /**
     * Returns false without touching the database when the list is null. Otherwise, items that are
     * null, lack a type or carry any other type are dropped, and both lists are saved in one
     * helper call whose result is returned. Example: items of types "3", "8" and "5" give one
     * merchant row and one public row.
     */
    public boolean savePublicListFollowed(String myUserId, ArrayList<GetPublicListFollowedTask
            .ResJO.ResultItem> resultItemList) {
        boolean isSuccess = false;
        if (resultItemList != null) {
            ArrayList<ContentValues> merchantInfoValuesList = new ArrayList<>();
            ArrayList<ContentValues> publicInfoValuesList = new ArrayList<>();
            for (GetPublicListFollowedTask.ResJO.ResultItem resultItem : resultItemList) {
                if (resultItem == null || resultItem.type == null) {
                    continue;
                }
                // "3": merchant, "8": public account
                switch (resultItem.type) {
                    case "3":
                        merchantInfoValuesList.add(resultItem.toMerchantInfoContentValues());
                        break;
                    case "8":
                        publicInfoValuesList.add(resultItem.toPublicInfoContentValues());
                        break;
                }
            }
            isSuccess = DbHelperPublicInfo.savePublicListFollowed(myUserId, merchantInfoValuesList,
                    publicInfoValuesList);
        }
        return isSuccess;
    }

    public ArrayList<PublicListItemData> getPublicListFollowed(String myUserId, String
            matchWords) {
        return DbHelperPublicInfo.getPublicListFollowed(myUserId, matchWords);
    }

    public boolean matchPublicFollowed(String myUserId, String matchWords) {
        ArrayList<PublicListItemData> listItemDatas = DbHelperPublicInfo.getPublicListFollowed
                (myUserId, matchWords);
        // Any non-empty result counts as a match; a null result from the helper is treated as no
        // match.
        return listItemDatas != null && listItemDatas.size() > 0;
    }

    /**
     * Removes the group's messages, then the group chat, then the stored public-account entry and
     * finally the group info, all scoped to the given user.
     */
    public void onPublicUnfollow(String myUserId, String publicId, String groupId) {
        AppHelper app = AppHelper.getInstance();
        app.getMessageController().deleteGroupAllMessage(myUserId, groupId);
        app.getMessageController().deleteGroupChat(myUserId, groupId);
        DbHelperPublicInfo.deletePublicInfo(myUserId, publicId);
        app.getGroupData().deleteGroupInfo(myUserId, groupId);
    }
}
