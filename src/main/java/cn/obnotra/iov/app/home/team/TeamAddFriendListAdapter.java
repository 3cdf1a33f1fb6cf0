package cn.obnotra.iov.app.home.team;

import android.app.Activity;

import cn.obnotra.iov.app.chat.CircleAddFriendListAdapter;
import cn.obnotra.iov.app.data.content.KartorContactForAddMember;

import java.util.ArrayList;

/**
 * 发起组队时新建圈子的好友和车辆选择列表；行的样式和勾选状态与圈子加成员列表相同。
 */
public class TeamAddFriendListAdapter extends CircleAddFriendListAdapter {

    public TeamAddFriendListAdapter(Activity activity, ArrayList<KartorContactForAddMember> data,
                                    ArrayList<Integer> sectionLastItemPositions) {
        super(activity, data, sectionLastItemPositions);
    }
}
