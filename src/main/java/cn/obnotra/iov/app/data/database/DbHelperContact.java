/*
 * Builds in-memory contact views from the per-user database: friends from user_info where
 * is_friend=1, the user's own cars from car_info, and group_info rows of type "6" with their
 * member users and cars resolved through group_member. getContactsDataForSearch fills a
 * ContactsDataForSearch with separate lists, while getKartorContactList merges friends and own
 * cars into one list of a caller-chosen KartorContact subtype and hangs each friend's cars off
 * that friend. Each method catches every exception and returns whatever it built before the
 * failure.
 */
package cn.obnotra.iov.app.data.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.data.content.ContactsDataForSearch;
import cn.obnotra.iov.app.data.content.KartorContact;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.util.DbUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class DbHelperContact {

    /**
     * Each list field is assigned a new list only once its query returns a non-null cursor, so a
     * query that never ran leaves that field as the constructor set it, and an exception part way
     * returns a partly filled object.
     */
    public static ContactsDataForSearch getContactsDataForSearch(String myUserId) {
        ContactsDataForSearch dataObject = new ContactsDataForSearch();

        Cursor cursor = null;
        Cursor cr = null;
        try {
            final SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);

            cursor = db.rawQuery("select * from user_info where is_friend=?;",
                    new String[]{String.valueOf(1)});
            if (cursor != null) {
                dataObject.users = new ArrayList<>();
                while (cursor.moveToNext()) {
                    final UserInfo mUserInfo = new UserInfo();
                    mUserInfo.restore(cursor);
                    dataObject.users.add(mUserInfo);
                }
                // Closed here because the same variable is reassigned to the next query, and the
                // finally block only sees the last cursor held.
                cursor.close();
            }

            cursor = db.rawQuery("select * from car_info where owner_id=?;",
                    new String[]{myUserId});
            if (cursor != null) {
                dataObject.cars = new ArrayList<>();
                while (cursor.moveToNext()) {
                    final CarInfo mCarInfo = new CarInfo();
                    mCarInfo.restore(cursor);
                    dataObject.cars.add(mCarInfo);
                }
                cursor.close();
            }

            cursor = db.rawQuery("SELECT * FROM group_info where group_type=?;",
                    new String[]{"6"});
            if (cursor != null) {
                dataObject.circles = new ArrayList<>();
                while (cursor.moveToNext()) {
                    final CircleInfoForSearch circleInfoForSearch = new CircleInfoForSearch();
                    circleInfoForSearch.restore(cursor);
                    // Issues two extra queries per circle row, so N circles cost 2N queries:
                    // member_type "1" rows are looked up in user_info by user_id and member_type
                    // "2" rows in car_info by car_id, both limited to this circle's groupId.
                    cr = db.rawQuery("SELECT * FROM user_info WHERE user_id IN (SELECT member_id FROM group_member WHERE member_type=? AND group_id=?);",
                            new String[]{"1", circleInfoForSearch.groupId});
                    if (cr != null) {
                        circleInfoForSearch.users = new ArrayList<>();
                        while (cr.moveToNext()) {
                            final UserInfo userInfo = new UserInfo();
                            userInfo.restore(cr);
                            circleInfoForSearch.users.add(userInfo);
                        }
                        cr.close();
                    }

                    cr = db.rawQuery("SELECT * FROM car_info WHERE car_id IN (SELECT member_id FROM group_member WHERE member_type=? AND group_id=?);",
                            new String[]{"2", circleInfoForSearch.groupId});
                    if (cr != null) {
                        circleInfoForSearch.cars = new ArrayList<>();
                        while (cr.moveToNext()) {
                            final CarInfo carInfo = new CarInfo();
                            carInfo.restore(cr);
                            circleInfoForSearch.cars.add(carInfo);
                        }
                        cr.close();
                    }

                    dataObject.circles.add(circleInfoForSearch);
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both cursors go through closeCursor here so that one still open when an exception
            // leaves a loop early is released.
            DbUtils.closeCursor(cursor);
            DbUtils.closeCursor(cr);
        }

        return dataObject;
    }

    /**
     * Instances come from clazz's public no-arg constructor, so T needs one; if it has none, the
     * first newInstance throws, the exception is caught, and an empty list comes back. Entries are
     * keyed by contactId in a HashMap, so a later entry with the same id replaces an earlier one,
     * for example an own car whose carId equals a friend's userId.
     */
    public static <T extends KartorContact> ArrayList<T> getKartorContactList(String myUserId,
                                                                              Class<T> clazz) {
        Map<String, T> dataObjectMap = new HashMap<String, T>();

        Cursor cursor = null;
        // Collects quoted friend ids into an SQL list such as ('u1','u2') for the owner_id IN
        // query below, because the ids are spliced into the statement text instead of being bound
        // as arguments.
        StringBuffer sb = new StringBuffer("(");
        try {
            boolean isFirst = true;
            final SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);

            // 查询出所有是好友的用户
            cursor = db.rawQuery("select * from user_info where is_friend=?;",
                    new String[]{String.valueOf(1)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final T t = clazz.getConstructor().newInstance();
                    final UserInfo mUserInfo = new UserInfo();
                    mUserInfo.restore(cursor);

                    t.contactType = 1;
                    t.contactId = mUserInfo.getUserId();
                    t.nickname = mUserInfo.getNickname();
                    t.friendRemark = mUserInfo.getFriendRemark();
                    t.kartorNum = mUserInfo.getKartorNum();
                    t.mobileNum = mUserInfo.getMobileNum();
                    t.avatarPath = mUserInfo.getAvatarPath();

                    dataObjectMap.put(t.contactId, t);

                    // isFirst keeps the comma off the first element, so ids u1 then u2 give
                    // ('u1','u2').
                    if (!isFirst) {
                        sb.append(",");
                    } else {
                        isFirst = false;
                    }
                    // escape single quotes so the id stays a string literal
                    sb.append("'").append(String.valueOf(t.contactId).replace("'", "''")).append("'");
                }
                cursor.close();
            }
            // When no friend was read, or the friend query returned no cursor, the list is just
            // "()".
            sb.append(")");

            // 查询用户的好友的车
            cursor = db.rawQuery("select * from car_info where owner_id in " + sb.toString() + ";",
                    null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final CarInfo carInfo = new CarInfo();
                    carInfo.restore(cursor);
                    // A car is attached only when its owner_id matches a friend already in the
                    // map; carInfos is created on first use, so a friend with no cars keeps
                    // carInfos null.
                    final T t = dataObjectMap.get(carInfo.ownerId);
                    if (t != null) {
                        if (t.carInfos == null) {
                            t.carInfos = new ArrayList<>();
                        }
                        t.carInfos.add(carInfo);
                    }
                }
                cursor.close();
            }

            // 查询用户的车
            cursor = db.rawQuery("select * from car_info where owner_id=?;",
                    new String[]{myUserId});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Each own car becomes a contact of type 2 whose id is the car id; unlike
                    // friends, carInfos holds exactly that one car, and carInfo points to the same
                    // object.
                    final T t = clazz.getConstructor().newInstance();
                    final CarInfo carInfo = new CarInfo();
                    carInfo.restore(cursor);

                    t.contactType = 2;
                    t.contactId = carInfo.carId;
                    t.nickname = carInfo.nickname;
                    t.plateNum = carInfo.plateNum;
                    t.avatarPath = carInfo.avatarPath;

                    t.carInfo = carInfo;

                    t.carInfos = new ArrayList<>();
                    t.carInfos.add(carInfo);

                    dataObjectMap.put(t.contactId, t);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }

        // Copies the map values into a new list, so friends and own cars come back in hash order,
        // not in query order.
        return new ArrayList<T>(dataObjectMap.values());
    }

    private static void getKartorContactCarInfos(SQLiteDatabase db, KartorContact contact) {
        Cursor cursor = null;
        final ArrayList<CarInfo> carLists = new ArrayList<>();
        try {
            cursor = db.rawQuery("select * from car_info where owner_id=?;",
                    new String[]{contact.contactId});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final CarInfo carInfo = new CarInfo();
                    carInfo.restore(cursor);
                    carLists.add(carInfo);
                }
                contact.carInfos = carLists;
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
    }

}
