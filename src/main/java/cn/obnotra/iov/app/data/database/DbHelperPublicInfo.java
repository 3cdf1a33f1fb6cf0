package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.PublicListItemData;
import cn.obnotra.iov.app.data.database.util.DbUtils;

import java.util.ArrayList;

/**
 * Followed public accounts (public_info) and merchants (merchant_info). Both are keyed on
 * merchant_id.
 */
public final class DbHelperPublicInfo {

    /**
     * Replaces the followed lists: everything stored is first marked unfollowed, then each given
     * row is saved (the rows carry follow_status "1").
     */
    public static boolean savePublicListFollowed(String myUserId,
                                                 ArrayList<ContentValues> merchantValuesList,
                                                 ArrayList<ContentValues> publicValuesList) {
        SQLiteDatabase db = null;
        try {
            db = OpenHelperUserData.getWritableDb(myUserId);
            db.beginTransaction();
            ContentValues unfollow = new ContentValues();
            unfollow.put("follow_status", PublicInfo.FOLLOW_STATUS_NO);
            db.update("merchant_info", unfollow, null, null);
            db.update("public_info", unfollow, null, null);
            if (!saveAll(db, "merchant_info", merchantValuesList)
                    || !saveAll(db, "public_info", publicValuesList)) {
                return false;
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            DbUtils.endTransaction(db);
        }
    }

    private static boolean saveAll(SQLiteDatabase db, String table, ArrayList<ContentValues> list) {
        if (list == null) {
            return true;
        }
        for (ContentValues values : list) {
            String merchantId = values.getAsString("merchant_id");
            if (merchantId == null) {
                continue;
            }
            if (DbUtils.updateOrInsertOneRow(db, table, values, "merchant_id=?",
                    new String[]{merchantId}).isFail()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Followed public accounts, then followed merchants. A null keyword returns all of them;
     * otherwise only those whose matchKeyword accepts it.
     */
    public static ArrayList<PublicListItemData> getPublicListFollowed(String myUserId, String keyword) {
        final SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
        ArrayList<PublicListItemData> list = new ArrayList<>();
        for (PublicInfo info : DbUtils.queryList(db, PublicInfo.class,
                "SELECT * FROM public_info WHERE follow_status=? ORDER BY _id;",
                PublicInfo.FOLLOW_STATUS_YES)) {
            if (keyword == null || info.matchKeyword(keyword)) {
                list.add(new PublicListItemData(PublicListItemData.DATA_TYPE_PUBLIC, info));
            }
        }
        for (MerchantInfo info : DbUtils.queryList(db, MerchantInfo.class,
                "SELECT * FROM merchant_info WHERE follow_status=? ORDER BY _id;",
                PublicInfo.FOLLOW_STATUS_YES)) {
            if (keyword == null || info.matchKeyword(keyword)) {
                list.add(new PublicListItemData(PublicListItemData.DATA_TYPE_MERCHANT, info));
            }
        }
        return list;
    }

    public static boolean deletePublicInfo(String myUserId, String publicId) {
        try {
            OpenHelperUserData.getWritableDb(myUserId)
                    .delete("public_info", "merchant_id=?", new String[]{publicId});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Null when the merchant is not stored.
     */
    public static MerchantInfo getMerchantInfo(String myUserId, String merchantId) {
        ArrayList<MerchantInfo> list = DbUtils.queryList(OpenHelperUserData.getReadableDb(myUserId),
                MerchantInfo.class, "SELECT * FROM merchant_info WHERE merchant_id=?;", merchantId);
        return list.isEmpty() ? null : list.get(0);
    }
}
