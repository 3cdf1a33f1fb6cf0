package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * Immutable carrier for the home conversation list's unread total.
 */
public class HomeCardsUnreadRefreshEvent {

    private final int mTotalUnreadCount;

    public HomeCardsUnreadRefreshEvent(int totalUnreadCount) {
        mTotalUnreadCount = totalUnreadCount;
    }

    public int getTotalUnreadCount() {
        return mTotalUnreadCount;
    }
}
