/*
 * Renders an animated emoticon sent by the current user. getInstance builds a new instance with
 * its own context and inflater. getView inflates the item and caches the GIF view in the tag.
 * setValue clears that view, loads the GIF from the URL in the parsed body, and attaches a
 * long-press dialog.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.obnotra.iov.app.chat.ChatViewHelper;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class SendDynamicExpression extends ChatSendBaseView implements ChatViewHelper {

    private SendDynamicExpression(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Every call builds a new instance bound to the given context.
     */
    public static SendDynamicExpression getInstance(Context context) {
        return new SendDynamicExpression(context);
    }

    @Override
    public View getView(Message msg) {
        Log.i("SendDynamicExpression", "getView");
        ViewHolder viewHolder = new ViewHolder();
        View view = mInflater.inflate(R.layout.chat_send_dynamic_exp_item, null);
        getBaseView(viewHolder, view);
        viewHolder.mGifView = (ImageView) view.findViewById(R.id.gif_img);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void setValue(final Message bean, View view, boolean isDisplayTime) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        setBaseValue(viewHolder, bean, isDisplayTime);
        // Clearing first means a reused view shows nothing while the new GIF loads, or stays empty
        // when the body has no emoticon.
        viewHolder.mGifView.setImageDrawable(null);
        MessageBody.KartorEmoticon instruct = MessageBody.parseKartorEmoticonMsgBody(bean.msgBody);
        // Each link from the parsed body down to phiz is checked. If any one is missing, no load
        // is started and the image stays empty.
        if (instruct != null && instruct.cnt != null && instruct.cnt.phiz != null) {
            ImageLoaderHelper.displayGif(mContext, instruct.cnt.phiz.url, viewHolder.mGifView, true);
        }


        viewHolder.mGifView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, bean);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    class ViewHolder extends ChatSendBaseView.BaseViewHolder {

        public ImageView mGifView;
    }

}
