package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.data.database.DbHelperPopupMsg;

import java.util.ArrayList;

/**
 * Stored popup notices, and the tag of the screen that currently shows the popup window (so only
 * one screen opens it).
 */
public final class PopupMsgData {

    private volatile String mPopupTag;

    /**
     * Never null: an unknown id gives a PopupMsg with an empty msgId.
     */
    public PopupMsg getMessage(String myUserId, String msgId) {
        PopupMsg message = DbHelperPopupMsg.getMessage(myUserId, msgId);
        return message == null ? new PopupMsg() : message;
    }

    public ArrayList<PopupMsg> getUnreadMsgList(String myUserId) {
        return DbHelperPopupMsg.getUnreadMessageList(myUserId);
    }

    public boolean hasUnreadPopupMsg(String myUserId) {
        return !getUnreadMsgList(myUserId).isEmpty();
    }

    public String getPopupTag() {
        return mPopupTag;
    }

    public void setPopupTag(String popupTag) {
        mPopupTag = popupTag;
    }

    public void clearPopupTag() {
        mPopupTag = null;
    }

    private final Context mContext;

    private PopupMsgData(Context context) {
        mContext = context;
    }

    private static volatile PopupMsgData sInstance;

    public static synchronized PopupMsgData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PopupMsgData(context.getApplicationContext());
        }
        return sInstance;
    }
}
