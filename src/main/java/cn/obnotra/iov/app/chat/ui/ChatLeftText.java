/*
 * Renders received text messages. getView picks one of two layouts by whether the sender matches
 * this helper's friend and keeps a ViewHolder in the view's tag. setValue reads the body as Text
 * for msgType "1" or as CircleTeamNew otherwise, then styles the bubble by sender. setText runs
 * the text through link handling and the smiley parser before display.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.ChatViewHelper;
import cn.obnotra.iov.app.chat.SmileyParser;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.AutoLinkUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.widget.LinkMovementClickMethod;
import cn.cstonline.kartor3.R;

public class ChatLeftText extends ChatReceiveBaseView implements ChatViewHelper {

    private SmileyParser smileyParser;

    public ChatLeftText(Context context, String uid, String providerCode) {
        super(context, uid, providerCode);
        // init runs before getInstance so that the shared parser exists when it is fetched.
        SmileyParser.init(context);
        smileyParser = SmileyParser.getInstance();
    }

    @Override
    public View getView(final cn.obnotra.iov.app.data.content.Message bean) {
        ViewHolder holder = new ViewHolder();
        View convertView;
        if (isSameSender(bean.senderId, bean.senderType)) {
            convertView = mInflater.inflate(R.layout.chat_left_text_item_right, null);
        } else {
            convertView = mInflater.inflate(R.layout.chat_left_text_item, null);
        }
        getBaseView(holder, convertView);
        holder.mText = (TextView) convertView.findViewById(R.id.left_text);
        holder.mTextLayout = (LinearLayout) convertView.findViewById(R.id.text_ll);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public void setValue(final cn.obnotra.iov.app.data.content.Message bean, View view, boolean shouldDisplayTime) {
        ViewHolder holder = (ViewHolder) view.getTag();
        setBaseValue(holder, bean, shouldDisplayTime);

        // The text is blanked before parsing, so a body that fails to parse shows empty rather
        // than the previous message's text.
        holder.mText.setText("");
        String content = "";
        if ("1".equals(bean.msgType)) {
            MessageBody.Text msgBody = MessageBody.parseTextMsgBody(bean.msgBody);
            if (msgBody != null && msgBody.txt != null) {
                content = msgBody.txt;
            }
        } else {
            MessageBody.CircleTeamNew topicMsgBody = MessageBody.CircleTeamNew.parse(bean.msgBody);
            if (topicMsgBody != null && topicMsgBody.txt != null) {
                content = topicMsgBody.txt;
            }
        }
        setText(bean.msgType, content, holder.mText);

        // senderType "2" takes precedence: such messages get the yellow bubble even when the
        // sender also matches the friend.
        if ("2".equals(bean.senderType)) {
            holder.mTextLayout.setBackgroundResource(R.drawable.chat_from_friend_bg_yellow);
            holder.mText.setTextColor(mContext.getResources().getColor(R.color.btn_text));
        } else if (isSameSender(bean.senderId, bean.senderType)) {
            holder.mTextLayout.setBackgroundResource(R.drawable.chat_to_bg);
            holder.mText.setTextColor(mContext.getResources().getColor(R.color.btn_text));
        } else {
            holder.mTextLayout.setBackgroundResource(R.drawable.chat_from_friend);
            holder.mText.setTextColor(mContext.getResources().getColor(R.color.chat_font_black));
        }

        holder.mText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, bean);
                return true;
            }
        });
    }

    private void setText(String msgType, String text, TextView textView) {
        // Puts a space before every "[", so "hi[smile]" becomes "hi [smile]"; the bracket is
        // escaped because replaceAll takes a regular expression.
        text = text.replaceAll("\\[", " [");
        CharSequence html = AutoLinkUtils.detachLink(text, true);
        // Only type "1" text gets hyperlink processing; other types get detachLink alone.
        if ("1".equals(msgType)) {
            html = AutoLinkUtils.hyperlink(html, true);
        }
        CharSequence cs = smileyParser.strToSmiley(html);
        textView.setText(cs);
        // Without this movement method, links in the text would not respond to taps.
        textView.setMovementMethod(LinkMovementClickMethod.getInstance());
    }


    class ViewHolder extends BaseViewHolder {
        private TextView mText;
        private LinearLayout mTextLayout;
    }

}
