package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Collection;

/**
 * Stored friend request messages changed (read, opened or agreed); no ids means several.
 */
public class AddFriendsMsgUpdateEvent extends AddFriendsMsgBaseEvent {

    public AddFriendsMsgUpdateEvent(Collection<String> msgIds) {
        super(msgIds);
    }
}
