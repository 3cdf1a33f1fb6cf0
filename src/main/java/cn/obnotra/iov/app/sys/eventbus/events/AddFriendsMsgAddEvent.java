package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Collection;

/**
 * New friend request messages were stored.
 */
public class AddFriendsMsgAddEvent extends AddFriendsMsgBaseEvent {

    public AddFriendsMsgAddEvent(Collection<String> msgIds) {
        super(msgIds);
    }
}
