/*
 * Renders a picture sent by the current user. getInstance builds a new instance bound to a
 * context. getView inflates the item and caches the image view in the tag. setValue shows a
 * thumbnail of the local file, or a failure picture when none can be made. A tap opens the group's
 * photo viewer, and a long press opens the chat message dialog.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ChatViewHelper;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.cstonline.kartor3.R;

public class SendPicView extends ChatSendBaseView implements ChatViewHelper {

    private SendPicView(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Every call builds a new instance bound to the given context.
     */
    public static SendPicView getInstance(Context context) {
        return new SendPicView(context);
    }

    @Override
    public View getView(Message msg) {
        Log.i("ChatRightImg", "getView");
        ViewHolder viewHolder = new ViewHolder();
        View view = mInflater.inflate(R.layout.chat_right_img_item, null);
        getBaseView(viewHolder, view);
        viewHolder.chatImg = (ImageView) view.findViewById(R.id.chat_img);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void setValue(final Message bean, View view, boolean isDisplayTime) {
        Log.i("ChatRightImg", "setValue : " + bean.msgBody);
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        setBaseValue(viewHolder, bean, isDisplayTime);
        // The thumbnail comes from msgExtraLocalUri. When it is null, the failure background is
        // decoded from resources instead.
        Bitmap bmp = ImageUtils.getChatListImageThumbnail(mContext,
                bean.msgExtraLocalUri);
        viewHolder.chatImg.setImageBitmap(bmp == null ? BitmapFactory.decodeResource(mContext.getResources(), R.drawable.chat_send_pic_fail_bg) : bmp);
        viewHolder.chatImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only messages whose msgLocalType is "1" open the viewer, which gets the group id
                // and this message's id. mContext must be a BaseActivity to supply the page info.
                if (bean != null && "1".equals(bean.msgLocalType)) {
                    ActivityNav.chat()
                            .startViewChatPhotosByGroup(mContext, bean.groupId, bean.msgId,
                                    ((BaseActivity) mContext).getPageInfo());
                }
            }
        });

        viewHolder.chatImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, bean);
                // Returning true consumes the long press, so the tap handler does not also fire.
                return true;
            }
        });
    }

    class ViewHolder extends ChatSendBaseView.BaseViewHolder {

        private ImageView chatImg;
    }

}
