package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Collection;

/**
 * Friend request messages were deleted.
 */
public class AddFriendsMsgDeleteEvent extends AddFriendsMsgBaseEvent {

    public AddFriendsMsgDeleteEvent(Collection<String> msgIds) {
        super(msgIds);
    }
}
