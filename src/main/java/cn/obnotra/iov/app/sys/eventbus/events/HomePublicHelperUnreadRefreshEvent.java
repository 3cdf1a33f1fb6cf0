package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * Immutable carrier for the public-helper unread total.
 */
public class HomePublicHelperUnreadRefreshEvent {

    private final int mTotalUnreadCount;

    public HomePublicHelperUnreadRefreshEvent(int totalUnreadCount) {
        mTotalUnreadCount = totalUnreadCount;
    }

    public int getTotalUnreadCount() {
        return mTotalUnreadCount;
    }
}
