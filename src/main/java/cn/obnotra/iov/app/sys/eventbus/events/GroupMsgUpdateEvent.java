package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Collections;
import java.util.Set;

/**
 * A stored group message changed.
 */
public class GroupMsgUpdateEvent {

    private final Set<String> mMsgIds;

    public GroupMsgUpdateEvent(String msgId) {
        mMsgIds = Collections.singleton(msgId);
    }

    public Set<String> getMsgIds() {
        return mMsgIds;
    }
}
