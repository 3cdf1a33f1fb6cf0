package cn.obnotra.iov.app.home.team.data;

import cn.obnotra.iov.app.data.content.GroupInfo;

/**
 * 组队时可选的一个圈子
 */
public class GroupInfoForTeam {
    public GroupInfo groupInfo;

    public GroupInfoForTeam(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }
}
