/*
 * Builds and fills an outgoing chat row that shows a shared news card. getView inflates the layout
 * and caches its views in a ViewHolder set as the row's tag. setValue reads that tag, wipes the
 * card area and parses the message body. When the body holds at least one card entry, setValue
 * shows the first entry's title, summary and image and attaches click and long-click handlers. The
 * shared time, send-state and own-avatar parts are filled last by setBaseValue.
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
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.chat.ChatViewHelper;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class ChatRightCardNews extends ChatSendBaseView implements ChatViewHelper {

    /**
     * Fills the two inherited fields directly, because ChatSendBaseView has no constructor that
     * takes them.
     */
    private ChatRightCardNews(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Each call builds a new instance. context must be a
     * BaseActivity for the click handler's cast.
     */
    public static ChatRightCardNews getInstance(Context context) {
        return new ChatRightCardNews(context);
    }

    @Override
    public View getView(Message message) {
        Log.i("ChatRightCardTextImg", "getView");
        // Each call inflates a new row and creates a new holder; the message argument is not read.
        ViewHolder holder = new ViewHolder();
        View convertView = mInflater.inflate(R.layout.chat_right_card_item, null);
        getBaseView(holder, convertView);
        holder.mContentArea = convertView.findViewById(R.id.card_content_area);
        holder.mSendTime = (TextView) convertView.findViewById(R.id.tv_time);
        holder.mCardTitle = (TextView) convertView.findViewById(R.id.card_title);
        holder.mCardSummary = (TextView) convertView.findViewById(R.id.card_text);
        holder.mCardImage = (ImageView) convertView.findViewById(R.id.card_image);
        holder.progressBar = (ProgressBar) convertView.findViewById(R.id.loading);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public void setValue(final Message bean, View view, boolean shouldDisplayTime) {
        Log.i("ChatRightTextImg", "setValue : " + bean.msgBody);
        ViewHolder holder = (ViewHolder) view.getTag();
        // Clearing first means a body that fails to parse, or holds no card entries, leaves an
        // empty card with no handlers rather than the previous message's content.
        clearView(holder);

        final MessageBody.NewsCard cardNews;

        MessageBody.InstructCardNewsShare body = MessageBody.parseInstructCardNewsShare(bean.msgBody);
        // cardNews becomes null when parsing fails or the body has no cnt. It must be final
        // because the click listener below captures it.
        if (body != null && MyObjectUtils.isAllNotNull(body, body.cnt)) {
            MessageBody.NewsCard cardMessage = ((MessageBody.InstructCardNewsShare.Cnt) body.cnt).cardmessage;
            cardNews = cardMessage;
        } else {
            cardNews = null;
        }

        ArrayList<MessageBody.NewsCard.CardData> cardDatas = null;
        if (cardNews != null) {
            cardDatas = cardNews.cnt;
        }
        if (cardDatas != null && cardDatas.size() > 0) {
            //先只显示第一个卡片
            final MessageBody.NewsCard.CardData data = cardDatas.get(0);
            // A null first entry leaves the card cleared; entries after the first are never shown.
            if (data != null) {
                holder.mCardTitle.setText(data.title);
                holder.mCardSummary.setText(data.summary);
                loadImage(data.img, holder);
                holder.mContentArea.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The detail URL is built at click time from the entry id and the card's
                        // from value, and the whole card is passed to the detail screen.
                        String webUrl = WebViewUrl.getNewCardUrl(data.id, cardNews.from);
                        ActivityNav.chat().startCardNewsDetailAbleToShare(mContext,
                                data.title,
                                webUrl,
                                data.summary,
                                cardNews,
                                ((BaseActivity) mContext).getPageInfo());
                    }
                });
                holder.mContentArea.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        DialogUtils.showChatLongClickDialog(mContext, bean);
                        // Returning true consumes the long press, so the click handler does not
                        // also fire.
                        return true;
                    }
                });
            }
        }
        // Runs after the card content for every message, including those whose card could not be
        // shown.
        setBaseValue(holder, bean, shouldDisplayTime);
    }

    /**
     * Loads the card image with the thumbnail options. The spinner shows when loading starts and
     * hides on success or failure. On failure a broken-image drawable becomes the background,
     * which clearView resets to none on the next bind.
     */
    private void loadImage(final String uri, final ViewHolder holder) {
        ImageLoaderHelper.displayImage(uri, holder.mCardImage,
                ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (holder.progressBar != null) {
                            holder.progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (holder.progressBar != null) {
                            holder.progressBar.setVisibility(View.GONE);
                        }
                        holder.mCardImage.setBackgroundResource(R.drawable.map_break_img);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (holder.progressBar != null) {
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    }
                }, null);
    }

    /**
     * Resets the texts, handlers and image background. It also cancels any image load still
     * running for this view, so that load cannot finish onto the next message.
     */
    private void clearView(ViewHolder holder) {
        holder.mCardTitle.setText("");
        holder.mCardSummary.setText("");
        holder.mContentArea.setOnClickListener(null);
        holder.mContentArea.setOnLongClickListener(null);
        ImageLoaderHelper.cancelDisplayTask(holder.mCardImage);
        holder.mCardImage.setBackgroundResource(0);
    }

    /**
     * Adds the card views to the shared send-side holder; getView fills these fields once.
     */
    class ViewHolder extends ChatSendBaseView.BaseViewHolder {

        private View mContentArea;

        private TextView mCardTitle;
        private TextView mCardSummary;

        private ImageView mCardImage;

        private ProgressBar progressBar;
    }
}
