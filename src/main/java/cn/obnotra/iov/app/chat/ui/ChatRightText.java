/*
 * Builds and fills an outgoing plain-text chat row. getView inflates the layout and tags it with a
 * ViewHolder. setValue fills the shared send parts, takes the text from the body according to
 * msgType, and renders it with link detection and smiley images. It also adds a long-press menu.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.ChatViewHelper;
import cn.obnotra.iov.app.chat.SmileyParser;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.AutoLinkUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.widget.LinkMovementClickMethod;
import cn.cstonline.kartor3.R;

public class ChatRightText extends ChatSendBaseView implements ChatViewHelper {

    private SmileyParser smileyParser;

    /*将构造方法私有化  不允许外界直接创建对象*/
    private ChatRightText(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Initialises the shared SmileyParser with this context before taking its instance.
        SmileyParser.init(context);
        smileyParser = SmileyParser.getInstance();
    }

    /*提供一个供外界访问的    获取类对象的方法*/
    public static ChatRightText getInstance(Context context) {
        return new ChatRightText(context);
    }

    class ViewHolder extends ChatSendBaseView.BaseViewHolder {
        private TextView mText;

    }

    @Override
    public View getView(Message message) {
        Log.i("ChatRightText", "getView");
        ViewHolder holder = new ViewHolder();
        View convertView = mInflater.inflate(R.layout.chat_right_text_item, null);
        getBaseView(holder, convertView);
        holder.mText = (TextView) convertView.findViewById(R.id.right_text);
        convertView.setTag(holder);

        return convertView;
    }

    @Override
    public void setValue(final Message bean, View view, boolean shouldDisplayTime) {
        ViewHolder holder = (ViewHolder) view.getTag();
        setBaseValue(holder, bean, shouldDisplayTime);

        // Only msgType "4" and "1" yield text. For any other type, msg stays "" and setText leaves
        // the view as it was.
        String msg = "";
        if ("4".equals(bean.msgType)) {
            msg = MessageBody.getInstructText(bean.msgBody);
        } else if ("1".equals(bean.msgType)) {
            MessageBody.Text body = MessageBody.parseTextMsgBody(bean.msgBody);
            msg = body.txt;
        }

        setText(bean.msgType, msg, holder.mText);

        holder.mText.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, bean);
                return true;
            }
        });

    }

    private void setText(String msgType, String msg, TextView view) {
        // Inserts a space before every "[", so "hi[smile]" becomes "hi [smile]". This happens
        // before links are detected and smileys are replaced.
        msg = msg.replaceAll("\\[", " [");
        CharSequence linkedMsg = AutoLinkUtils.detachLink(msg, true);
        // Both types get link detection, smiley replacement and a movement method that makes spans
        // clickable. Only type "1" also goes through hyperlink.
        if ("4".equals(msgType)) {
            // 添加表情
            CharSequence smiledText = smileyParser.strToSmiley(linkedMsg);
            view.setText(smiledText);
            view.setMovementMethod(LinkMovementClickMethod.getInstance());
        } else if ("1".equals(msgType)) {
            // 添加表情
            linkedMsg = AutoLinkUtils.hyperlink(linkedMsg, true);
            CharSequence smiledText = smileyParser.strToSmiley(linkedMsg);
            view.setText(smiledText);
            view.setMovementMethod(LinkMovementClickMethod.getInstance());
        }
    }

}
