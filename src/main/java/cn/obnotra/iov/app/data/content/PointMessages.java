/*
 * Keeps one process-wide list of popup HTML messages behind a lazily created singleton, and every
 * method locks on that instance.
 */
package cn.obnotra.iov.app.data.content;

import android.content.Context;
import android.text.TextUtils;

import cn.obnotra.iov.app.messages.factory.PopupMsgBody;

import java.util.ArrayList;
import java.util.List;

public class PointMessages {

    private static PointMessages mInstance;

    private Context mContext;

    private List<PopupMsgBody.HtmlMsg> popupMessageList = new ArrayList<>();

    private PointMessages(Context context) {
        mContext = context;
    }

    /**
     * The Context from the first call is kept, and the contexts passed on later calls are ignored.
     */
    public static synchronized PointMessages getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PointMessages(context);
        }
        return mInstance;
    }


    /**
     * Returns the internal list, not a copy, so changes made by the caller alter the stored list
     * directly.
     */
    public synchronized List<PopupMsgBody.HtmlMsg> getPopupMessageList() {
        return popupMessageList;
    }

    public synchronized void setPopupMessageList(List<PopupMsgBody.HtmlMsg> list) {
        // The list is cleared before it is copied. Passing the list returned by
        // getPopupMessageList therefore empties it, and a null argument leaves it empty.
        popupMessageList.clear();
        popupMessageList.addAll(list);
    }

    /**
     * Removes only the first entry whose msgId matches. An empty or null id does nothing.
     */
    public synchronized void removePopupListById(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        for (PopupMsgBody.HtmlMsg htmlMsg : popupMessageList) {
            if (htmlMsg != null && id.equals(htmlMsg.msgId)) {
                // returns right after removal, so the iteration is not continued
                popupMessageList.remove(htmlMsg);
                return;
            }
        }
    }

}
