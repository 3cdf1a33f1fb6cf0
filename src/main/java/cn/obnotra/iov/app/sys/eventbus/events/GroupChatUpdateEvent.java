package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Collections;
import java.util.Set;

/**
 * Conversations of the home list changed (last message, unread counts, members).
 */
public class GroupChatUpdateEvent {

    private final Set<String> mGroupIds;

    public GroupChatUpdateEvent(Set<String> groupIds) {
        mGroupIds = groupIds;
    }

    public GroupChatUpdateEvent(String groupId) {
        this(Collections.singleton(groupId));
    }

    public Set<String> getGroupIds() {
        return mGroupIds;
    }
}
