package cn.obnotra.iov.app.home.team.data;

import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.search.StringSearchUtils;

import java.util.ArrayList;

/**
 * 组队选圈子：读取本地保存的圈子，按名称查找。
 */
public final class GroupInfoForTeamUtil {

    private GroupInfoForTeamUtil() {
    }

    /**
     * 当前用户本地保存的全部圈子（群类型 "6"），never null
     */
    public static ArrayList<GroupInfoForTeam> getAllCircleInfo() {
        AppHelper appHelper = AppHelper.getInstance();
        ArrayList<GroupInfoForTeam> circles = new ArrayList<>();
        ArrayList<GroupInfo> groups = appHelper.getGroupData().getAllGroupInfo(appHelper.getUserId());
        if (groups != null) {
            for (GroupInfo groupInfo : groups) {
                if (groupInfo != null && GroupInfo.VALUE_GROUP_TYPE_CIRCLE.equals(groupInfo.groupType)) {
                    circles.add(new GroupInfoForTeam(groupInfo));
                }
            }
        }
        return circles;
    }

    /**
     * 名称包含 searchKeys（不分大小写）的圈子
     */
    public static ArrayList<GroupInfoForTeam> searchCircleList(String searchKeys, ArrayList<GroupInfoForTeam> circleList) {
        ArrayList<GroupInfoForTeam> result = new ArrayList<>();
        if (circleList != null) {
            for (GroupInfoForTeam circle : circleList) {
                if (StringSearchUtils.matchByContain(circle.groupInfo.groupName, searchKeys, true)) {
                    result.add(circle);
                }
            }
        }
        return result;
    }
}
