package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Collection;
import java.util.Collections;

/**
 * Base of every change to the friend request messages; subscribe to it to hear all of them.
 */
public abstract class AddFriendsMsgBaseEvent {

    private final Collection<String> mMsgIds;

    protected AddFriendsMsgBaseEvent(Collection<String> msgIds) {
        mMsgIds = msgIds == null ? Collections.<String>emptySet() : msgIds;
    }

    public Collection<String> getMsgIds() {
        return mMsgIds;
    }
}
