/*
 * Immutable event carrying a total unread count, fixed at construction and read through its
 * getter.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class HomeAddFriendsUnreadRefreshEvent {

    public int getTotalUnreadCount() {
        return mTotalUnreadCount;
    }

    private final int mTotalUnreadCount;

    public HomeAddFriendsUnreadRefreshEvent(int totalUnreadCount) {
        mTotalUnreadCount = totalUnreadCount;
    }

}
