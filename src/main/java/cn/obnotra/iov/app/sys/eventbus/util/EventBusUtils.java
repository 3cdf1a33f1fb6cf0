package cn.obnotra.iov.app.sys.eventbus.util;

public final class EventBusUtils {

    private EventBusUtils() {
    }

    /**
     * The event's simple class name, for logs; "null" for a null event.
     */
    public static String getEventName(Object event) {
        return event == null ? "null" : event.getClass().getSimpleName();
    }
}
