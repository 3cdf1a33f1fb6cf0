package cn.obnotra.iov.app.sys.eventbus;

import de.greenrobot.event.EventBus;

/**
 * The app-wide event bus for data change events. Created on first use.
 */
public final class EventBusManager {

    private EventBusManager() {
    }

    public static EventBus global() {
        return EventBus.getDefault();
    }
}
