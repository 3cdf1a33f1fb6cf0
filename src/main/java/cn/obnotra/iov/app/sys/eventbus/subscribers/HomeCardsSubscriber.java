/*
 * Routes group-chat and group-message bus events to one EventsListener callback, onCardsChanged,
 * so the owner can refresh its cards. Each onEventMainThread overload handles one event type. The
 * handlers whose events carry group or message ids first ask the CardsController singleton whether
 * any current card is affected. The add, update and delete chat handlers fire the callback
 * whenever a listener is set. The listener is fixed at construction and may be null, in which case
 * every handler only logs.
 */
package cn.obnotra.iov.app.sys.eventbus.subscribers;

import android.util.Log;

import cn.obnotra.iov.app.home.card.CardsController;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupInfoAndMemberChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupMsgAllDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupMsgUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.util.EventBusUtils;

public class HomeCardsSubscriber {

    private static final String TAG = HomeCardsSubscriber.class.getSimpleName();
    private final EventsListener mEventsListener;

    public HomeCardsSubscriber(EventsListener eventsListener) {
        mEventsListener = eventsListener;
    }

    /**
     * A null event or null id list is ignored. Otherwise the callback fires only when
     * CardsController finds a group-chat card among the changed group ids, so changes to unrelated
     * groups cause no refresh.
     */
    public void onEventMainThread(GroupInfoAndMemberChangeEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        if (event != null && event.getGroupIds() != null) {
            if (mEventsListener != null) {
                if (CardsController.getInstance().containsGroupChatInGroupIds(
                        event.getGroupIds())) {
                    Log.d(TAG, "call onCardsChanged");
                    mEventsListener.onCardsChanged();
                }
            }
        }
    }

    /**
     * The event's content is never read. Any chat addition, like the update and delete handlers
     * below, triggers the callback as long as a listener exists.
     */
    public void onEventMainThread(GroupChatAddEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        if (mEventsListener != null) {
            Log.d(TAG, "call onCardsChanged");
            mEventsListener.onCardsChanged();
        }
    }

    public void onEventMainThread(GroupChatUpdateEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        if (mEventsListener != null) {
            Log.d(TAG, "call onCardsChanged");
            mEventsListener.onCardsChanged();
        }
    }

    public void onEventMainThread(GroupChatDeleteEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        if (mEventsListener != null) {
            Log.d(TAG, "call onCardsChanged");
            mEventsListener.onCardsChanged();
        }
    }

    /**
     * Mirrors the group-info handler but matches message ids: the callback fires only if some
     * current card belongs to one of the updated messages.
     */
    public void onEventMainThread(GroupMsgUpdateEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        if (event != null && event.getMsgIds() != null) {
            if (mEventsListener != null) {
                if (CardsController.getInstance().containsCardInMsgIds(
                        event.getMsgIds())) {
                    Log.d(TAG, "call onCardsChanged");
                    mEventsListener.onCardsChanged();
                }
            }
        }
    }

    /**
     * Requires a non-null event and at least one card in the controller. With getItemCount() at 0
     * there is nothing a mass message delete could change, so the refresh is skipped.
     */
    public void onEventMainThread(GroupMsgAllDeleteEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        if (event != null) {
            if (mEventsListener != null && CardsController.getInstance().getItemCount() > 0) {
                Log.d(TAG, "call onCardsChanged");
                mEventsListener.onCardsChanged();
            }
        }
    }

    /**
     * Single callback shared by all handlers; it carries no arguments, so the implementer must
     * re-read card state itself.
     */
    public interface EventsListener {
        public void onCardsChanged();
    }
}
