package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Set;

/**
 * New conversations were added to the home list.
 */
public class GroupChatAddEvent {

    private final Set<String> mGroupIds;

    public GroupChatAddEvent(Set<String> groupIds) {
        mGroupIds = groupIds;
    }

    public Set<String> getGroupIds() {
        return mGroupIds;
    }
}
