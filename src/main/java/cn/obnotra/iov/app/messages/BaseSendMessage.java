/*
 * Abstract shareable payload with three channels: in-app message to a target id and type, SMS, and
 * WeiXin sharing.
 */
package cn.obnotra.iov.app.messages;

import android.content.Context;

import java.io.Serializable;

public abstract class BaseSendMessage implements Serializable {
    public abstract boolean shareByMessage(Context context, String targetId, String targetType);

    public abstract void shareBySMS(Context context);

    public abstract void shareByWeiXin(Context context, boolean isFriendCircle);
}
