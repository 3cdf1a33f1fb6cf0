package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Collections;
import java.util.Set;

/**
 * A group's info and member list were saved from the server.
 */
public class GroupInfoAndMemberChangeEvent {

    private final Set<String> mGroupIds;

    public GroupInfoAndMemberChangeEvent(String groupId) {
        mGroupIds = Collections.singleton(groupId);
    }

    public Set<String> getGroupIds() {
        return mGroupIds;
    }
}
