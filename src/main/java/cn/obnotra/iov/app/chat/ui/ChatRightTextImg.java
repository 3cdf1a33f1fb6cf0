/*
 * Builds and fills an outgoing chat row with text and an image, used here for a shared position.
 * getView inflates the layout and caches its views in a ViewHolder tag. setValue clears the row
 * and fills the shared send parts. For msgType "4" with instruct code "60010001", it shows the
 * body text and a map thumbnail of the body's coordinates that opens a map screen on click. Every
 * msgType "4" row gets a long-press menu on both the text and the image; rows of other types stay
 * cleared.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ChatViewHelper;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.AppImageUriHelper;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cylemex.android.util.location.CoordinateType;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ChatRightTextImg extends ChatSendBaseView implements ChatViewHelper {

    /*将构造方法私有化  不允许外界直接创建对象*/
    private ChatRightTextImg(Context context) {
        // Sets the two inherited fields directly, because ChatSendBaseView has no constructor for
        // them.
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /*提供一个供外界访问的    获取类对象的方法*/
    public static ChatRightTextImg getInstance(Context context) {
        return new ChatRightTextImg(context);
    }

    class ViewHolder extends ChatSendBaseView.BaseViewHolder {
        private TextView mText;
        private ImageView chatImg;
        private ProgressBar progressBar;
    }

    @Override
    public View getView(Message message) {
        Log.i("ChatRightTextImg", "getView");
        // Each call inflates a new row and creates a new holder; the message argument is not read.
        ViewHolder holder = new ViewHolder();
        View convertView = mInflater.inflate(R.layout.chat_right_text_img_item, null);
        getBaseView(holder, convertView);
        holder.mText = (TextView) convertView.findViewById(R.id.right_text);
        holder.chatImg = (ImageView) convertView.findViewById(R.id.chat_img);
        holder.progressBar = (ProgressBar) convertView.findViewById(R.id.loading);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public void setValue(final Message bean, View view, boolean shouldDisplayTime) {
        Log.i("ChatRightTextImg", "setValue : " + bean.msgBody);
        ViewHolder holder = (ViewHolder) view.getTag();
        // Clearing first leaves no old text, bitmap, background or click listener on a reused view.
        // The location row sets its own background and click listener below.
        clearView(holder);
        setBaseValue(holder, bean, shouldDisplayTime);

        if ("4".equals(bean.msgType)) {
            final MessageBody.InstructPersonPosition body;
            // The instruct code is read from the raw body before the full position body is parsed.
            // Any other code leaves the text and the image empty.
            String code = MessageBody.getInstructCode(bean.msgBody);
            if ("60010001".equals(code)) {
                holder.chatImg.setBackgroundResource(R.drawable.transparent);
                body = MessageBody.parseInstructPersonPosition(bean.msgBody);
                holder.mText.setText(body.txt);
                // The body's cnt is cast to the lat/lng/address content type. Its coordinates are
                // passed as BD09_LL to build the thumbnail URI.
                loadThumbnail(holder,
                        ((MessageBody.CntLatAndLngAndAddress) body.cnt).lat,
                        ((MessageBody.CntLatAndLngAndAddress) body.cnt).lng,
                        CoordinateType.BD09_LL);
                // The listener captures the parsed body, so the map screen opens at this message's
                // coordinates.
                holder.chatImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ActivityNav.chat().startMapLocation(
                                mContext, "人的位置",
                                ((MessageBody.CntLatAndLngAndAddress) body.cnt).lat,
                                ((MessageBody.CntLatAndLngAndAddress) body.cnt).lng,
                                16,
                                ((BaseActivity) mContext).getPageInfo());
                    }
                });
            }

            // Set for every msgType "4" message, whatever its code. Returning true consumes the
            // press, so the image's click handler does not also fire.
            holder.mText.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    DialogUtils.showChatLongClickDialog(mContext, bean);
                    return true;
                }
            });

            holder.chatImg.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    DialogUtils.showChatLongClickDialog(mContext, bean);
                    return true;
                }
            });
        }
    }

    /**
     * Clears the text, bitmap, background and click handler. Long-press handlers are not touched
     * here; setValue sets them only for msgType "4".
     */
    private void clearView(ViewHolder holder) {
        holder.mText.setText("");
        holder.chatImg.setImageBitmap(null);
        holder.chatImg.setBackgroundResource(R.drawable.transparent);
        holder.chatImg.setOnClickListener(null);
    }

    private void loadThumbnail(final ViewHolder holder,
                               double lat,
                               double lng,
                               CoordinateType coordinateType) {
        // AppImageUriHelper builds the thumbnail URI from the coordinates and their coordinate
        // type; the image then loads with the thumbnail options.
        final String uri = AppImageUriHelper.createPointThumbnailUriForChatPosition(lat, lng,
                coordinateType);
        ImageLoaderHelper.displayImage(uri, holder.chatImg,
                ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (holder.progressBar != null) {
                            holder.progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    // On failure the spinner hides and the broken-map drawable becomes the
                    // background. clearView resets it to transparent on the next bind.
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (holder.progressBar != null) {
                            holder.progressBar.setVisibility(View.GONE);
                        }
                        // 请求失败
                        holder.chatImg.setBackgroundResource(R.drawable.map_break_img);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (holder.progressBar != null) {
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    }
                }, null);
    }
}
