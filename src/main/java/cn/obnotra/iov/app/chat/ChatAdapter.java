/*
 * A list adapter for chat messages. Building and filling each row is delegated to ChatItemFactory,
 * keyed by a view type that the factory computes from the message and this adapter's sender id and
 * type. A row shows its time only when it is the first row or when it falls at least a minute
 * after the previous message.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.obnotra.iov.app.chat.ui.ChatItemFactory;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.util.TimeUtils;

import java.util.List;

public class ChatAdapter extends BaseAdapter {

    private List<Message> myList;
    private Context mContext;

    private String mSenderId;
    private String mSenderType;

    public ChatAdapter(List<Message> list, Context context, String senderId, String senderType) {
        this.myList = list;
        this.mContext = context;

        this.mSenderId = senderId;
        this.mSenderType = senderType;

        // The factory is set up here with the same sender id and type, before any row is
        // requested.
        ChatItemFactory.init(context, senderId, senderType);
    }

    @Override
    public int getCount() {
        return myList != null ? myList.size() : 0;
    }

    @Override
    public Message getItem(int position) {
        return myList != null ? myList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Message bean = myList.get(position);
        // A new view is built only when none is recycled. The list recycles views only within the
        // same view type, so a reused view always matches the type being bound.
        if (convertView == null) {
            convertView = ChatItemFactory.getChatItem(getItemViewType(position), mContext, bean);
        }

        ChatItemFactory.setViewValue(getItemViewType(position), bean, convertView, isShouldDisplayTime(position));

        return convertView;
    }

    /**
     * Compares each message with the one before it, using TimeUtils.isLessOneMinutes(previous,
     * current). If the previous message was sent at 10:00:00 and this one at 10:00:40, the gap is
     * under a minute and the time is hidden. Position 0 always shows its time.
     */
    private boolean isShouldDisplayTime(int pos){
        long time1;
        if(pos == 0){
            //第一条时间都显示
            return true;
        }else {
            //在一分钟内就不显示时间
            time1 = getItem(pos).msgSendTime;
            long time2 = getItem(pos-1).msgSendTime;
            return !TimeUtils.isLessOneMinutes(time2, time1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return ChatItemFactory.getChatItemType(getItem(position), mSenderId, mSenderType);
    }

    @Override
    public int getViewTypeCount() {
        // Fixed at 35, so getChatItemType must return values from 0 to 34, as BaseAdapter
        // requires.
        return 35;
    }

}
