/*
 * Reads messages for a group from DbHelperPublicHelperMessage through a process-wide instance, and
 * derives an image-only list by filtering the full list in memory.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperPublicHelperMessage;

import java.util.ArrayList;

public final class PublicHelperMessageData {

    @SuppressWarnings("unused")
    private static final String TAG = PublicHelperMessageData.class.getSimpleName();

    private static volatile PublicHelperMessageData sInstance;

    private final Context mContext;

    /**
     * Lazily built under the class lock with the application context, so a passed Activity is not
     * retained.
     */
    public static synchronized PublicHelperMessageData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PublicHelperMessageData(context.getApplicationContext());
        }
        return sInstance;
    }

    private PublicHelperMessageData(Context context) {
        mContext = context;
    }

    public ArrayList<Message> getMessageList(String myUserId, String groupId) {
        return DbHelperPublicHelperMessage.getMessageList(myUserId, groupId);
    }

    /**
     * 获取所有发给组所有人的图片消息
     */
    public ArrayList<Message> getImageMessageList(String myUserId, String groupId) {
        ArrayList<Message> results = new ArrayList<>();
        ArrayList<Message> messages = getMessageList(myUserId, groupId);
        // Same filter as MessageData.getGroupImageMessageList but over this helper's query: null
        // rows are skipped and only msgType "3" entries are kept, in query order.
        for (Message data : messages) {
            if (data == null) continue;
            if ("3".equals(data.msgType)) {
                results.add(data);
            }
        }
        return results;
    }

    public Message getMessage(String myUserId, String msgId) {
        return DbHelperPublicHelperMessage.getMessage(myUserId, msgId);
    }
}
