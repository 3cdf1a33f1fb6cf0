package cn.obnotra.iov.app.sys;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleCarPermission;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.GroupMember;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.data.database.DbHelperGroup;
import cn.obnotra.iov.app.data.database.DbHelperUserInfo;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;

import java.util.ArrayList;

/**
 * Groups, their members and the circle car permissions. Built before the databases are opened,
 * so it touches them only on calls.
 */
public final class GroupData {

    public boolean saveGroupInfo(String myUserId, String groupId, ContentValues values) {
        return DbHelperGroup.saveGroupInfo(myUserId, groupId, values);
    }

    public boolean saveGroupInfoAndMember(String myUserId, GetGroupInfoAndMemberTask.ResJO.Result result) {
        return DbHelperGroup.saveGroupInfoAndMember(myUserId, result);
    }

    /**
     * Never null: an unknown group comes back as an empty GroupInfo.
     */
    public GroupInfo getGroupInfo(String myUserId, String groupId) {
        GroupInfo groupInfo = DbHelperGroup.getGroupInfo(myUserId, groupId);
        return groupInfo == null ? new GroupInfo() : groupInfo;
    }

    public ArrayList<GroupInfo> getAllGroupInfo(String myUserId) {
        return DbHelperGroup.getAllGroupInfo(myUserId);
    }

    public boolean deleteGroupInfo(String myUserId, String groupId) {
        return DbHelperGroup.deleteGroupInfo(myUserId, groupId);
    }

    /**
     * 1 when the circle is saved to the contacts (focused), -1 when it is not.
     */
    public int groupIsFocus(String myUserId, String groupId) {
        GroupInfo groupInfo = DbHelperGroup.getGroupInfo(myUserId, groupId);
        return groupInfo != null && groupInfo.isGroupFocus() ? 1 : -1;
    }

    /**
     * The car of a person-to-car group. Never null: an unknown car gives an empty CarInfo.
     */
    public CarInfo getCarInfoInPersonToCarGroup(String myUserId, String groupId) {
        String carId = DbHelperGroup.getPairMemberId(myUserId, groupId, GroupMember.MEMBER_TYPE_CAR, null);
        CarInfo carInfo = carId == null ? null : DbHelperCarInfo.getCarInfo(myUserId, carId);
        return carInfo == null ? new CarInfo() : carInfo;
    }

    /**
     * The other person of a person-to-person group. Never null: an unknown user gives an empty
     * UserInfo.
     */
    public UserInfo getUserInfoInPersonToPersonGroup(String myUserId, String groupId) {
        String userId = DbHelperGroup.getPairMemberId(myUserId, groupId, GroupMember.MEMBER_TYPE_PERSON, myUserId);
        UserInfo userInfo = userId == null ? null : DbHelperUserInfo.getUserInfo(myUserId, userId);
        return userInfo == null ? new UserInfo() : userInfo;
    }

    /**
     * The cars that are members of the group; includeMyCars false leaves out my own.
     */
    public ArrayList<CarInfo> getCarListInGroup(String myUserId, String groupId, boolean includeMyCars) {
        return DbHelperGroup.getCarListInGroup(myUserId, groupId, includeMyCars);
    }

    public boolean isCarInGroup(String myUserId, String carId, String groupId) {
        return DbHelperGroup.isCarInGroup(myUserId, carId, groupId);
    }

    public CircleCarPermission getCircleCarPermission(String myUserId, String groupId, String carId) {
        return DbHelperGroup.getCircleCarPermission(myUserId, groupId, carId);
    }

    public boolean hasMyCarPositionPermissionOnInGroup(String myUserId, String groupId) {
        return DbHelperGroup.hasMyCarPositionPermissionOnInGroup(myUserId, groupId);
    }

    /**
     * Every stored scene, for the scene picker.
     */
    public ArrayList<CircleCarPermissionTemplate> getCircleCarPermissionTemplateList(String myUserId) {
        return DbHelperGroup.getCircleCarPermissionTemplateList(myUserId);
    }

    /**
     * The scenes the user created, for the scene editor. All stored scenes are user-created.
     */
    public ArrayList<CircleCarPermissionTemplate> getCarPermissionCustomTemplateList(String myUserId) {
        return DbHelperGroup.getCircleCarPermissionTemplateList(myUserId);
    }

    public String addCircleCarPermissionTemplate(String myUserId, CircleCarPermissionTemplate template) {
        return DbHelperGroup.addCircleCarPermissionTemplate(myUserId, template);
    }

    public boolean saveCircleCarPermissionTemplate(String myUserId, CircleCarPermissionTemplate template) {
        return DbHelperGroup.saveCircleCarPermissionTemplate(myUserId, template);
    }

    public boolean deleteCircleCarPermissionTemplate(String myUserId, String templateId) {
        return DbHelperGroup.deleteCircleCarPermissionTemplate(myUserId, templateId);
    }

    private final Context mContext;

    private GroupData(Context context) {
        mContext = context;
    }

    private static volatile GroupData sInstance;

    public static synchronized GroupData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GroupData(context.getApplicationContext());
        }
        return sInstance;
    }
}
