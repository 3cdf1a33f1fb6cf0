package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleCarPermission;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.GroupMember;
import cn.obnotra.iov.app.data.content.TableContent;
import cn.obnotra.iov.app.data.database.table.CircleCarPermissionTable;
import cn.obnotra.iov.app.data.database.table.CircleCarPermissionTemplateTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.UUID;

/**
 * Groups, their members, the per-circle car permissions and the permission templates.
 */
public final class DbHelperGroup {

    /**
     * Keyed on group_id; only the given columns change on an existing row.
     */
    public static boolean saveGroupInfo(String myUserId, String groupId, ContentValues values) {
        if (values != null && !values.containsKey("group_id")) {
            values.put("group_id", groupId);
        }
        return !DbUtils.updateOrInsertOneRow(OpenHelperUserData.getWritableDb(myUserId),
                "group_info", values, "group_id=?", new String[]{groupId}).isFail();
    }

    /**
     * Null when the group is not stored.
     */
    public static GroupInfo getGroupInfo(String myUserId, String groupId) {
        ArrayList<GroupInfo> list = queryList(myUserId, GroupInfo.class,
                "SELECT * FROM group_info WHERE group_id=?;", groupId);
        return list.isEmpty() ? null : list.get(0);
    }

    public static ArrayList<GroupInfo> getAllGroupInfo(String myUserId) {
        return queryList(myUserId, GroupInfo.class, "SELECT * FROM group_info;");
    }

    public static ArrayList<GroupMember> getGroupMemberList(String myUserId, String groupId) {
        return queryList(myUserId, GroupMember.class,
                "SELECT * FROM group_member WHERE group_id=?;", groupId);
    }

    /**
     * Groups of groupType that have memberId (of memberType) as a member, or as the paired member
     * of their chat. A group known only from its chat row comes back with just id and type set.
     */
    public static ArrayList<GroupInfo> getGroupInfoByTypeAndMember(String myUserId, String groupType,
                                                                   String memberType, String memberId) {
        ArrayList<GroupInfo> result = new ArrayList<>();
        LinkedHashSet<String> groupIds = new LinkedHashSet<>();
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            cursor = db.rawQuery("SELECT group_id FROM group_member WHERE member_type=? AND member_id=?"
                            + " UNION SELECT group_id FROM group_chat WHERE group_type=? AND pair_member_id=?;",
                    new String[]{memberType, memberId, groupType, memberId});
            while (cursor.moveToNext()) {
                groupIds.add(cursor.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        for (String groupId : groupIds) {
            GroupInfo groupInfo = getGroupInfo(myUserId, groupId);
            if (groupInfo == null) {
                groupInfo = new GroupInfo();
                groupInfo.groupId = groupId;
                groupInfo.groupType = groupType;
            }
            if (groupType.equals(groupInfo.groupType)) {
                result.add(groupInfo);
            }
        }
        return result;
    }

    /**
     * Removes the group with its members and car permissions.
     */
    public static boolean deleteGroupInfo(String myUserId, String groupId) {
        SQLiteDatabase db = null;
        try {
            db = OpenHelperUserData.getWritableDb(myUserId);
            db.beginTransaction();
            String[] args = new String[]{groupId};
            db.delete("group_info", "group_id=?", args);
            db.delete("group_member", "group_id=?", args);
            db.delete("circle_car_permission", "group_id=?", args);
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            DbUtils.endTransaction(db);
        }
    }

    /**
     * Stores a members_list result in one transaction: the group row, its member list (replacing
     * the old one), each member's profile in its own table, and each car's circle permission.
     */
    public static boolean saveGroupInfoAndMember(String myUserId, GetGroupInfoAndMemberTask.ResJO.Result result) {
        if (result == null || result.gid == null || result.gid.isEmpty()) {
            return false;
        }
        final String groupId = result.gid;
        SQLiteDatabase db = null;
        try {
            db = OpenHelperUserData.getWritableDb(myUserId);
            db.beginTransaction();
            if (DbUtils.updateOrInsertOneRow(db, "group_info", result.toContentValues(),
                    "group_id=?", new String[]{groupId}).isFail()) {
                return false;
            }
            db.delete("group_member", "group_id=?", new String[]{groupId});
            db.delete("circle_car_permission", "group_id=?", new String[]{groupId});
            if (result.members != null) {
                for (GetGroupInfoAndMemberTask.ResJO.Member member : result.members) {
                    if (member == null || member.mid == null || member.mid.isEmpty()) {
                        continue;
                    }
                    ContentValues memberValues = member.toMemberContentValues();
                    memberValues.put("group_id", groupId);
                    db.insert("group_member", null, memberValues);
                    saveMemberProfile(db, groupId, member);
                }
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

    private static void saveMemberProfile(SQLiteDatabase db, String groupId,
                                          GetGroupInfoAndMemberTask.ResJO.Member member) {
        final String[] idArg = new String[]{member.mid};
        switch (member.mtype == null ? "" : member.mtype) {
            case GroupMember.MEMBER_TYPE_PERSON:
                DbUtils.updateOrInsertOneRow(db, "user_info", member.toUserInfoContentValues(),
                        "user_id=?", idArg);
                break;
            case GroupMember.MEMBER_TYPE_CAR:
                DbUtils.updateOrInsertOneRow(db, "car_info", member.toCarInfoContentValues(),
                        "car_id=?", idArg);
                CarPermission rights = member.rights;
                if (rights != null) {
                    db.insert("circle_car_permission", null,
                            new CircleCarPermissionTable.ContentValuesBuilder()
                                    .groupId(groupId)
                                    .carId(member.mid)
                                    .permissionCarStatus(rights.status)
                                    .permissionCarPosition(rights.gps)
                                    .permissionFuel(rights.fuel)
                                    .permissionMile(rights.mile)
                                    .permissionAtViolation(rights.violation_at)
                                    .build());
                }
                break;
            case GroupMember.MEMBER_TYPE_4S:
                DbUtils.updateOrInsertOneRow(db, "merchant_info", member.toMerchantInfoContentValues(),
                        "merchant_id=?", idArg);
                break;
            case GroupMember.MEMBER_TYPE_PUBLIC:
                DbUtils.updateOrInsertOneRow(db, "public_info", member.toPublicInfoContentValues(),
                        "merchant_id=?", idArg);
                break;
            default:
                break;
        }
    }

    /**
     * The first member of memberType other than excludedMemberId, or, when the member list is not
     * stored yet, the paired member of the group's chat row. Null when neither is known.
     */
    public static String getPairMemberId(String myUserId, String groupId, String memberType,
                                         String excludedMemberId) {
        String memberId = null;
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            cursor = db.rawQuery("SELECT member_id FROM group_member WHERE group_id=? AND member_type=?"
                            + " AND member_id<>? ORDER BY _id LIMIT 1;",
                    new String[]{groupId, memberType, excludedMemberId == null ? "" : excludedMemberId});
            if (cursor.moveToNext()) {
                memberId = cursor.getString(0);
            }
            cursor.close();
            if (memberId == null) {
                cursor = db.rawQuery("SELECT pair_member_id FROM group_chat WHERE group_id=?;",
                        new String[]{groupId});
                if (cursor.moveToNext()) {
                    memberId = cursor.getString(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return memberId == null || memberId.isEmpty() ? null : memberId;
    }

    /**
     * Cars that are members of the group, optionally without the ones myUserId owns.
     */
    public static ArrayList<CarInfo> getCarListInGroup(String myUserId, String groupId,
                                                       boolean includeMyCars) {
        ArrayList<CarInfo> list = queryList(myUserId, CarInfo.class,
                "SELECT car_info.* FROM car_info INNER JOIN group_member"
                        + " ON car_info.car_id = group_member.member_id"
                        + " WHERE group_member.group_id=? AND group_member.member_type=?"
                        + " ORDER BY group_member._id;",
                groupId, GroupMember.MEMBER_TYPE_CAR);
        if (!includeMyCars) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).isMyCar(myUserId)) {
                    list.remove(i);
                }
            }
        }
        return list;
    }

    public static boolean isCarInGroup(String myUserId, String carId, String groupId) {
        return !queryList(myUserId, GroupMember.class,
                "SELECT * FROM group_member WHERE group_id=? AND member_type=? AND member_id=?;",
                groupId, GroupMember.MEMBER_TYPE_CAR, carId).isEmpty();
    }

    /**
     * Never null: an unknown car gets an object whose permissions are all empty (off).
     */
    public static CircleCarPermission getCircleCarPermission(String myUserId, String groupId,
                                                             String carId) {
        ArrayList<CircleCarPermission> list = queryList(myUserId, CircleCarPermission.class,
                "SELECT * FROM circle_car_permission WHERE group_id=? AND car_id=?;", groupId, carId);
        return list.isEmpty() ? new CircleCarPermission() : list.get(0);
    }

    /**
     * True when at least one of my cars in the group shares its position there.
     */
    public static boolean hasMyCarPositionPermissionOnInGroup(String myUserId, String groupId) {
        return !queryList(myUserId, CircleCarPermission.class,
                "SELECT circle_car_permission.* FROM circle_car_permission INNER JOIN car_info"
                        + " ON circle_car_permission.car_id = car_info.car_id"
                        + " WHERE circle_car_permission.group_id=? AND car_info.owner_id=?"
                        + " AND circle_car_permission.permission_car_position=?;",
                groupId, myUserId, CircleCarPermission.PERMISSION_ON).isEmpty();
    }

    public static ArrayList<CircleCarPermissionTemplate> getCircleCarPermissionTemplateList(String myUserId) {
        return queryList(myUserId, CircleCarPermissionTemplate.class,
                "SELECT * FROM circle_car_permission_template ORDER BY _id;");
    }

    /**
     * Stores a new template under a fresh id and returns that id, or null on failure.
     */
    public static String addCircleCarPermissionTemplate(String myUserId, CircleCarPermissionTemplate template) {
        final String templateId = UUID.randomUUID().toString();
        try {
            final SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            ContentValues values = toContentValues(template);
            values.put("template_id", templateId);
            return db.insert("circle_car_permission_template", null, values) == -1 ? null : templateId;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Overwrites the stored template with the same templateId. False when there is none.
     */
    public static boolean saveCircleCarPermissionTemplate(String myUserId, CircleCarPermissionTemplate template) {
        try {
            final SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            return db.update("circle_car_permission_template", toContentValues(template),
                    "template_id=?", new String[]{template.templateId}) > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean deleteCircleCarPermissionTemplate(String myUserId, String templateId) {
        try {
            final SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            return db.delete("circle_car_permission_template", "template_id=?",
                    new String[]{templateId}) > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static ContentValues toContentValues(CircleCarPermissionTemplate t) {
        return new CircleCarPermissionTemplateTable.ContentValuesBuilder()
                .templateName(t.templateName)
                .permissionCarStatus(t.permissionCarStatus)
                .permissionCarPosition(t.permissionCarPosition)
                .permissionFuel(t.permissionFuel)
                .permissionMile(t.permissionMile)
                .permissionAtViolation(t.permissionAtViolation)
                .permissionFire(t.permissionFire)
                .permissionState(t.permissionState)
                .permissionHit(t.permissionHit)
                .permissionViolation(t.permissionViolation)
                .permissionMaintain(t.permissionMaintain)
                .permissionReview(t.permissionReview)
                .build();
    }

    private static <T extends TableContent> ArrayList<T> queryList(String myUserId, Class<T> clazz,
                                                                   String sql, String... args) {
        return DbUtils.queryList(OpenHelperUserData.getReadableDb(myUserId), clazz, sql, args);
    }
}
