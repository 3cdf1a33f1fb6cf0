package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * Every group message was deleted.
 */
public class GroupMsgAllDeleteEvent {
}
