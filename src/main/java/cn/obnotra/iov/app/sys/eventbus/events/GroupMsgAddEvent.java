package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Map;
import java.util.Set;

/**
 * Received group messages were stored: the groups they went to, and each message id with its
 * group id, in arrival order.
 */
public class GroupMsgAddEvent {

    private final Set<String> mGroupIds;
    private final Map<String, String> mMsgIdsToGroupIds;

    public GroupMsgAddEvent(Set<String> groupIds, Map<String, String> msgIdsToGroupIds) {
        mGroupIds = groupIds;
        mMsgIdsToGroupIds = msgIdsToGroupIds;
    }

    public Set<String> getGroupIds() {
        return mGroupIds;
    }

    public Map<String, String> getMsgIdsToGroupIds() {
        return mMsgIdsToGroupIds;
    }
}
