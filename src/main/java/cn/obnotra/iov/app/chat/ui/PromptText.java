/*
 * Builds and fills chat rows for prompt-style text messages. getView inflates the row and keeps
 * its text and time views in a holder stored as the view tag, so setValue needs a view made by
 * getView. The send time shows only for the first element. The text is filled only when msgType is
 * "99", from the parsed text body.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.ChatViewHelper;
import cn.obnotra.iov.app.chat.SmileyParser;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

public class PromptText implements ChatViewHelper {

    private SmileyParser smileyParser;

    private LayoutInflater mInflater = null;

    private PromptText(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Every call builds a new instance bound to the given context.
     */
    public static PromptText getInstance(Context context) {
        return new PromptText(context);
    }

    @Override
    public View getView(final Message bean) {
        ViewHolder holder = new ViewHolder();

        View viewHolder = mInflater.inflate(R.layout.chat_promt_text_item, null);

        holder.mText = (TextView) viewHolder.findViewById(R.id.tv);
        holder.mSendTime = (TextView)viewHolder.findViewById(R.id.tv_time);

        viewHolder.setTag(holder);

        return viewHolder;
    }

    @Override
    public void setValue(Message bean, View view, boolean isFirstElement) {

        ViewHolder viewHolder = (ViewHolder) view.getTag();

        // Both branches set visibility because a recycled row would otherwise keep the previous
        // row's time.
        if (isFirstElement) {
            ViewUtils.visible(viewHolder.mSendTime);
            viewHolder.mSendTime.setText(TimeUtils.getChatDisplayTime(bean.msgSendTime));
        } else {
            ViewUtils.gone(viewHolder.mSendTime);
        }

        // Other message types leave the text view untouched, so a reused view keeps its earlier
        // text.
        if( "99".equals(bean.msgType)){
            MessageBody.Text textBody = MessageBody.parseTextMsgBody(bean.msgBody);
            viewHolder.mText.setText(textBody.txt);
        }
    }

    private void setText(String str, TextView view) {
        CharSequence charSequence = smileyParser.strToSmiley(str);
        view.setText(charSequence);
        ViewUtils.replaceURLSpan(view);
    }

    class ViewHolder{
        private TextView mText;
        private TextView mSendTime;
    }
}
