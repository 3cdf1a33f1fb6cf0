/*
 * Renders a received news card in the chat. getView inflates the card row and stores a ViewHolder
 * of its parts in the view's tag; setValue later reads that holder back, resets it, and fills it
 * from the first card in the parsed message body. Tapping the card opens a shareable detail page
 * built from the card's id and source, a long press opens the chat message dialog, and the cover
 * image loads asynchronously with a progress indicator shown meanwhile.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.chat.ChatViewHelper;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class ChatLeftCardNews extends ChatReceiveBaseView implements ChatViewHelper {

    public ChatLeftCardNews(Context context, String friendUid, String friendProviderCode) {
        super(context, friendUid, friendProviderCode);
    }

    @Override
    public View getView(final cn.obnotra.iov.app.data.content.Message bean) {
        Log.i("ChatLeftCardTextImg", "getView");
        ViewHolder holder = new ViewHolder();
        View convertView = mInflater.inflate(R.layout.chat_left_card_item, null);
        getBaseView(holder, convertView);
        holder.mContentArea = convertView.findViewById(R.id.card_content_area);
        holder.mReceiveTime = (TextView) convertView.findViewById(R.id.tv_time);
        holder.mCardTitle = (TextView) convertView.findViewById(R.id.card_title);
        holder.mCardSummary = (TextView) convertView.findViewById(R.id.card_text);
        holder.mCardImage = (ImageView) convertView.findViewById(R.id.card_image);
        holder.progressBar = (ProgressBar) convertView.findViewById(R.id.loading);


        // setValue relies on this tag; a view not built here fails its cast.
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public void setValue(final cn.obnotra.iov.app.data.content.Message bean, View view, boolean shouldDisplayTime) {
        Log.i("ChatRightTextImg", "setValue : " + bean.msgBody);
        final ViewHolder holder = (ViewHolder) view.getTag();
        // Clearing first matters when a view is reused: it drops the previous message's text,
        // listeners and background, and cancels any image load still in flight, so an old image
        // cannot land on this card.
        clearView(holder);

        MessageBody.InstructCardNewsShare body = MessageBody.parseInstructCardNewsShare(bean.msgBody);
        MessageBody.NewsCard cardNews = null;
        // cardNews stays null unless parsing yields a body that passes this check; in that case
        // nothing card-specific is filled and only the base values are set below.
        if (body != null && MyObjectUtils.isAllNotNull(body, body.cnt)) {
            cardNews = body.cnt.cardmessage;
        }

        ArrayList<MessageBody.NewsCard.CardData> cards = null;
        if (cardNews != null) {
            cards = cardNews.cnt;
        }

        // Only the first card is shown, even when the list holds several.
        if (cards != null && cards.size() > 0) {
            final MessageBody.NewsCard.CardData data = cards.get(0);
            if (data != null) {
                holder.mCardTitle.setText(data.title);
                holder.mCardSummary.setText(data.summary);
                loadImage(data.img, holder);

                final MessageBody.NewsCard finalCardNews = cardNews;
                holder.mContentArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mContext must be a BaseActivity here, as the cast for getPageInfo
                        // requires.
                        String url = WebViewUrl.getNewCardUrl(data.id, finalCardNews.from);
                        ActivityNav.chat()
                                .startCardNewsDetailAbleToShare(mContext,  data.title, url, data.summary, finalCardNews, ((BaseActivity) mContext).getPageInfo());
                    }
                });
                holder.mContentArea.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        DialogUtils.showChatLongClickDialog(mContext, bean);
                        // Returning true consumes the long press, so the click listener does not
                        // also fire.
                        return true;
                    }
                });
            }
        }

        // Runs even when no card was found, so the base parts of the row are always bound.
        setBaseValue(holder, bean, shouldDisplayTime);

    }

    /**
     * The progress bar, when the layout has one, is shown at the start and hidden on both failure
     * and completion. On failure the break image is set as the background, which clearView resets
     * to 0 on the next bind.
     */
    private void loadImage(String url, final ViewHolder holder) {
        ImageLoaderHelper.displayImage(url, holder.mCardImage, ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT,
                new SimpleImageLoadingListener() {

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

    class ViewHolder extends BaseViewHolder {
        private TextView mCardTitle;
        private TextView mCardSummary;
        private ImageView mCardImage;
        private View mContentArea;
        private ProgressBar progressBar;

    }

    private void clearView(final ViewHolder holder) {
        holder.mCardTitle.setText("");
        holder.mCardSummary.setText("");
        holder.mContentArea.setOnClickListener(null);
        holder.mContentArea.setOnLongClickListener(null);
        holder.mCardImage.setBackgroundResource(0);
        ImageLoaderHelper.cancelDisplayTask(holder.mCardImage);

    }

}
