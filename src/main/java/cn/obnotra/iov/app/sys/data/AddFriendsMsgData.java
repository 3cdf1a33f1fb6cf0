package cn.obnotra.iov.app.sys.data;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperAddFriendsMsg;
import cn.obnotra.iov.app.data.database.table.AddFriendsMsgTable;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.AddFriendsMsgAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.AddFriendsMsgDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.AddFriendsMsgUpdateEvent;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Friend recommendation (97) and validation (98) messages. Each change that alters stored rows
 * posts an AddFriendsMsgBaseEvent subclass; a change that alters nothing posts nothing, so a
 * subscriber that marks messages read on every event does not loop. Built before the databases
 * are opened, so it touches them only on calls.
 */
public final class AddFriendsMsgData {

    private final Context mContext;

    public AddFriendsMsgData(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Stores the message unread and unhandled. With notify, posts AddFriendsMsgAddEvent.
     */
    public boolean receiveMessage(String myUserId, Message message, boolean notify) {
        if (MyTextUtils.isBlank(message.msgId)) {
            return false;
        }
        message.msgReadStatus = Message.MSG_READ_STATUS_UNREAD;
        message.addFriendsMsgStatus = Message.ADD_FRIENDS_MSG_STATUS_UNHANDLED;
        boolean saved = DbHelperAddFriendsMsg.insertMessage(myUserId, message);
        if (saved && notify) {
            EventBusManager.global().post(new AddFriendsMsgAddEvent(Collections.singleton(message.msgId)));
        }
        return saved;
    }

    /**
     * Newest first.
     */
    public ArrayList<Message> getMessageList(String myUserId) {
        return DbHelperAddFriendsMsg.getMessageList(myUserId);
    }

    public int getTotalUnreadCount(String myUserId) {
        return DbHelperAddFriendsMsg.getUnreadCount(myUserId);
    }

    /**
     * Unread messages become read; opened ones keep their state.
     */
    public boolean setAllMessageRead(String myUserId) {
        int rows = DbHelperAddFriendsMsg.update(myUserId, new AddFriendsMsgTable.ContentValuesBuilder()
                        .msgReadStatus(Message.MSG_READ_STATUS_READ).build(),
                "msg_read_status=?", Message.MSG_READ_STATUS_UNREAD);
        if (rows > 0) {
            EventBusManager.global().post(new AddFriendsMsgUpdateEvent(null));
        }
        return rows >= 0;
    }

    public boolean setMessageOpened(String myUserId, String msgId) {
        return updateMessage(myUserId, msgId, new AddFriendsMsgTable.ContentValuesBuilder()
                .msgReadStatus(Message.MSG_READ_STATUS_OPENED).build());
    }

    public boolean setMessageAgreed(String myUserId, String msgId) {
        return updateMessage(myUserId, msgId, new AddFriendsMsgTable.ContentValuesBuilder()
                .addFriendsMsgStatus(Message.ADD_FRIENDS_MSG_STATUS_AGREED).build());
    }

    public boolean deleteMessage(String myUserId, String msgId) {
        if (MyTextUtils.isBlank(msgId)) {
            return false;
        }
        boolean deleted = DbHelperAddFriendsMsg.deleteMessage(myUserId, msgId);
        if (deleted) {
            EventBusManager.global().post(new AddFriendsMsgDeleteEvent(Collections.singleton(msgId)));
        }
        return deleted;
    }

    private boolean updateMessage(String myUserId, String msgId, ContentValues values) {
        if (MyTextUtils.isBlank(msgId)) {
            return false;
        }
        boolean updated = DbHelperAddFriendsMsg.update(myUserId, values, "msg_id=?", msgId) > 0;
        if (updated) {
            EventBusManager.global().post(new AddFriendsMsgUpdateEvent(Collections.singleton(msgId)));
        }
        return updated;
    }
}
