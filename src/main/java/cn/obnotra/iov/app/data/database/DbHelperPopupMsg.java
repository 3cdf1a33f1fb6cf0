package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.data.database.table.PopupMsgTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;

import java.util.ArrayList;

public final class DbHelperPopupMsg {

    /**
     * Keyed on msg_id, so a popup received twice is stored once.
     */
    public static boolean insertMessage(String myUserId, PopupMsg message) {
        ContentValues values = new PopupMsgTable.ContentValuesBuilder()
                .msgId(message.msgId)
                .msgType(message.msgType)
                .msgBody(message.msgBody)
                .senderId(message.senderId)
                .senderType(message.senderType)
                .sendTime(message.sendTime)
                .readStatus(message.readStatus)
                .build();
        return !DbUtils.updateOrInsertOneRow(OpenHelperUserData.getWritableDb(myUserId), "popup_msg",
                values, "msg_id=?", new String[]{message.msgId}).isFail();
    }

    public static boolean setMessageRead(String myUserId, String msgId) {
        try {
            final SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            return db.update("popup_msg",
                    new PopupMsgTable.ContentValuesBuilder().readStatus(PopupMsg.READ_STATUS_READ).build(),
                    "msg_id=?", new String[]{msgId}) > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Null when no popup with that id is stored.
     */
    public static PopupMsg getMessage(String myUserId, String msgId) {
        ArrayList<PopupMsg> list = DbUtils.queryList(OpenHelperUserData.getReadableDb(myUserId),
                PopupMsg.class, "SELECT * FROM popup_msg WHERE msg_id=?;", msgId);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Unread popups in the order they arrived.
     */
    public static ArrayList<PopupMsg> getUnreadMessageList(String myUserId) {
        return DbUtils.queryList(OpenHelperUserData.getReadableDb(myUserId), PopupMsg.class,
                "SELECT * FROM popup_msg WHERE read_status=? ORDER BY _id ASC;",
                PopupMsg.READ_STATUS_UNREAD);
    }
}
