/*
 * Wraps the message database helper for chat screens. A process-wide instance exposes group
 * message queries that forward straight to DbHelperMessage, plus an image-only list built by
 * filtering the full group list in memory.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperMessage;

import java.util.ArrayList;

public final class MessageData {
    private static final String TAG = MessageData.class.getSimpleName();

    private static volatile MessageData sInstance;

    private final Context mContext;

    /**
     * Lazily creates the single instance under the class lock and keeps the application context
     * rather than the caller's, so passing an Activity does not tie that Activity's lifetime to
     * the singleton.
     */
    public static synchronized MessageData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MessageData(context.getApplicationContext());
        }
        return sInstance;
    }

    private MessageData(Context context) {
        mContext = context;
    }

    /***********************************************************************************************
     * Group Chat
     **********************************************************************************************/

    public ArrayList<Message> getGroupMessageList(String myUserId, String groupId) {
        return DbHelperMessage.getGroupMessageList(myUserId, groupId);
    }

    public ArrayList<Message> getGroupMessageList(String myUserId, String groupId, long timeFlag) {
        return DbHelperMessage.getGroupMessageList(myUserId, groupId, timeFlag);
    }

    /**
     * 获取所有发给组所有人的图片消息
     */
    public ArrayList<Message> getGroupImageMessageList(String myUserId, String groupId) {
        ArrayList<Message> results = new ArrayList<Message>();
        ArrayList<Message> messages = getGroupMessageList(myUserId, groupId);
        // Null rows are skipped and only entries whose msgType equals "3" are kept, in query
        // order; equals is called on the literal, so a null msgType is simply excluded.
        for (Message data : messages) {
            if (data == null) continue;
            if ("3".equals(data.msgType)) {
                results.add(data);
            }
        }
        return results;
    }

    public Message getMessage(String myUserId, String msgId) {
        return DbHelperMessage.getMessage(myUserId, msgId);
    }
}
