/*
 * Renders a chat row for a news-card message and opens the card's detail page when it is tapped.
 * getView inflates the card layout and keeps its title, summary, image, loading bar and time views
 * in a holder stored as the view tag. setValue shows the time only for the first element, parses
 * the body and clears leftovers. It then fills the row from the first card entry: the text, a
 * thumbnail load, and click handlers that open the detail page. A long press on the image can open
 * the chat menu.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.chat.ChatViewHelper;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class ReceiveNewsCard implements ChatViewHelper {

    private LayoutInflater mInflater = null;

    /**
     * Used for image clicks and navigation. cardClick later casts it to BaseActivity.
     */
    private Context mContext;

    private ReceiveNewsCard(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Every call builds a new instance bound to the given context.
     */
    public static ReceiveNewsCard getInstance(Context context) {
        return new ReceiveNewsCard(context);
    }

    @Override
    public View getView(final Message bean) {

        Log.i("ReceiveNewsCard", "getView");

        ViewHolder viewHolder = new ViewHolder();

        View view = mInflater.inflate(R.layout.chat_single_img_text_item, null);

        viewHolder.mNewsLayout = (LinearLayout) view.findViewById(R.id.news_card_layout);
        viewHolder.mReceiveTime = (TextView)view.findViewById(R.id.tv_time);
        viewHolder.mTitle = (TextView) view.findViewById(R.id.title);
        viewHolder.img = (ImageView) view.findViewById(R.id.news_img);
        viewHolder.mSummary = (TextView) view.findViewById(R.id.summary_tv);
        viewHolder.mRelativeLayout = (RelativeLayout) view.findViewById(R.id.new_card_read_layout);
        viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.loading);

        view.setTag(viewHolder);

        return view;
    }

    @Override
    public void setValue(final Message bean, View view, boolean isFirstElement) {
        // The tag must be a holder set by this class's getView, or the cast fails.
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        if (isFirstElement) {
            ViewUtils.visible(viewHolder.mReceiveTime);
            viewHolder.mReceiveTime.setText(TimeUtils.getChatDisplayTime(bean.msgSendTime));
        } else {
            ViewUtils.gone(viewHolder.mReceiveTime);
        }

        final MessageBody.NewsCard body = MessageBody.parseNewsCardBody(bean.msgBody);

        // Resets title, summary, image, card and image clicks and any pending image load, so a
        // recycled view does not show the previous card.
        clearView(viewHolder);

        // Only the first card in the list is shown. A null or empty list, or a null first entry,
        // leaves the row cleared with no tap handlers.
        ArrayList<MessageBody.NewsCard.CardData> cnts = body.cnt;
        if (cnts != null && cnts.size() > 0) {
            final MessageBody.NewsCard.CardData data = cnts.get(0);
            if (data != null) {
                viewHolder.mTitle.setText(data.title);
                viewHolder.mSummary.setText(data.summary);

                loadImage(data.img, viewHolder);

                // The detail URL is built once from the card id and the body's from value, and
                // both click handlers capture it.
                final String webUrl = WebViewUrl.getNewCardUrl(data.id, body.from);

                // The layout and the image open the same detail page, so a tap anywhere on the
                // card behaves the same way.
                viewHolder.mNewsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cardClick(mContext, data.title, webUrl, data.summary, body);
                    }
                });

                viewHolder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cardClick(mContext, data.title, webUrl, data.summary, body);
                    }
                });
            }
        }

        // The long press opens the chat menu for every msgLocalType except "2".
        viewHolder.img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Type "2" gets no menu, but the method still returns true below.
                if (!"2".equals(bean.msgLocalType)) {
                    DialogUtils.showChatLongClickDialog(mContext, bean);
                }

                // Returning true consumes the long press in every case, so no click follows it.
                return true;
            }
        });
    }

    /**
     * Requires context to be a BaseActivity, because the page info for the detail screen comes
     * from that cast. Any other context type throws ClassCastException.
     */
    private void cardClick(Context context, String title, String webUrl, String summary, MessageBody.NewsCard body) {

        ActivityNav.chat().startCardNewsDetailAbleToShare(context, title, webUrl, summary, body, ((BaseActivity)context).getPageInfo());
    }

    private void loadImage(String url, final ViewHolder holder) {

        // Loads with the default thumbnail options. The bar shows when loading starts and hides on
        // failure or completion, and a failure also sets the broken-image background. A cancelled
        // load leaves the bar as it was, since that callback is not overridden.
        ImageLoaderHelper.displayImage(url, holder.img, ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT,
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
                        holder.img.setBackgroundResource(R.drawable.map_break_img);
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
     * Called before filling, so a recycled row loses the previous card's text and tap handlers. It
     * cancels any load still running for this image view before clearing the image, and background
     * 0 removes a failure image left by loadImage.
     */
    private void clearView(ViewHolder viewHolder) {

        viewHolder.mTitle.setText("");
        viewHolder.mSummary.setText("");
        viewHolder.img.setOnClickListener(null);
        viewHolder.mNewsLayout.setOnClickListener(null);

        //加载取消
        ImageLoaderHelper.cancelDisplayTask(viewHolder.img);
        viewHolder.img.setImageDrawable(null);
        viewHolder.img.setBackgroundResource(0);
    }

    class ViewHolder {
        private LinearLayout mNewsLayout;
        private TextView mTitle;
        private ImageView img;
        private TextView mSummary;
        private ProgressBar progressBar;
        private RelativeLayout mRelativeLayout;
        private TextView mReceiveTime;
    }
}
