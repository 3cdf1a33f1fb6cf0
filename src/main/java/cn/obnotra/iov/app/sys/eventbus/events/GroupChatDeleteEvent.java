package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * Conversations were removed from the home list. The group id is null when several may have
 * gone.
 */
public class GroupChatDeleteEvent {

    private final String mGroupId;

    public GroupChatDeleteEvent() {
        this(null);
    }

    public GroupChatDeleteEvent(String groupId) {
        mGroupId = groupId;
    }

    public String getGroupId() {
        return mGroupId;
    }
}
