package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.database.util.DbUtils;

import java.util.ArrayList;
import java.util.HashSet;

public final class DbHelperCarInfo {

    /**
     * Null when the car is not stored or the query fails.
     */
    public static CarInfo getCarInfo(String myUserId, String carId) {
        ArrayList<CarInfo> list = DbUtils.queryList(OpenHelperUserData.getReadableDb(myUserId),
                CarInfo.class, "SELECT * FROM car_info WHERE car_id=?;", carId);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Cars owned by myUserId, in insertion order. Never null.
     */
    public static ArrayList<CarInfo> getMyCarList(String myUserId) {
        return DbUtils.queryList(OpenHelperUserData.getReadableDb(myUserId), CarInfo.class,
                "SELECT * FROM car_info WHERE owner_id=? ORDER BY _id;", myUserId);
    }

    /**
     * Keyed on car_id. Uses the same database object as OpenHelperUserData.getWritableDb, so it
     * joins a transaction the caller has begun there.
     */
    public static boolean saveCarInfo(String myUserId, String carId, ContentValues values) {
        if (values != null && !values.containsKey("car_id")) {
            values.put("car_id", carId);
        }
        return !DbUtils.updateOrInsertOneRow(OpenHelperUserData.getWritableDb(myUserId),
                "car_info", values, "car_id=?", new String[]{carId}).isFail();
    }

    /**
     * Saves the full list of my cars, each row made mine. My stored cars missing from the list
     * lose their owner, the same way CarData.saveFriendCarInfo handles friends' cars.
     */
    public static boolean saveMyCarList(String myUserId, ArrayList<ContentValues> carList) {
        SQLiteDatabase db = null;
        try {
            db = OpenHelperUserData.getWritableDb(myUserId);
            db.beginTransaction();
            HashSet<String> carIds = new HashSet<>();
            for (ContentValues values : carList) {
                String carId = values.getAsString("car_id");
                if (carId == null) {
                    continue;
                }
                carIds.add(carId);
                values.put("owner_id", myUserId);
                if (DbUtils.updateOrInsertOneRow(db, "car_info", values, "car_id=?",
                        new String[]{carId}).isFail()) {
                    return false;
                }
            }
            final ContentValues noOwner = new ContentValues();
            noOwner.put("owner_id", "");
            if (carIds.isEmpty()) {
                db.update("car_info", noOwner, "owner_id=?", new String[]{myUserId});
            } else {
                db.update("car_info", noOwner, "owner_id=? AND car_id NOT IN "
                                + DbUtils.createPlaceholders(carIds.size()),
                        DbUtils.toArgs(carIds, myUserId));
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
}
