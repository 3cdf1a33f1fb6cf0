/*
 * Renders chat rows that hold an animated emoticon loaded from a URL in the message body. getView
 * uses a right-side layout when isSameSender matches and a default layout otherwise. It runs the
 * base setup, then keeps the GIF view and loading bar in a holder stored as the view tag. setValue
 * fills the shared parts, resets the image and starts the load. The loader callbacks move the
 * holder through its loading, failed, complete and cancelled states, and each state sets the
 * progress bar and the background drawable.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.obnotra.iov.app.chat.ChatViewHelper;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ReceiveDynamicExpression extends ChatReceiveBaseView implements ChatViewHelper {

    public ReceiveDynamicExpression(Context context, String currentUserId, String currentUserType) {
        super(context, currentUserId, currentUserType);
    }

    @Override
    public View getView(Message bean) {
        ViewHolder viewHolder = new ViewHolder();
        View view;

        if (isSameSender(bean.senderId, bean.senderType)) {
            view = mInflater.inflate(R.layout.chat_receive_dynamic_exp_item_right, null);
        } else {
            view = mInflater.inflate(R.layout.chat_receive_dynamic_exp_item, null);
        }

        getBaseView(viewHolder, view);

        viewHolder.mGifView = (ImageView) view.findViewById(R.id.gif_img);
        viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.loading);

        view.setTag(viewHolder);

        return view;
    }

    @Override
    public void setValue(final Message bean, View view, boolean isFirstElement) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        setBaseValue(viewHolder, bean, isFirstElement);

        // Clears the old image and background first, so a reused row does not show the previous
        // emoticon before the new load calls back.
        viewHolder.mGifView.setImageDrawable(null);
        viewHolder.mGifView.setBackgroundResource(R.drawable.transparent);

        MessageBody.KartorEmoticon kartorEmoticon = MessageBody.parseKartorEmoticonMsgBody(bean.msgBody);

        viewHolder.mGifView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext,bean);
                // Returning false reports the long press as unhandled, whereas ReceivePicView
                // returns true.
                return false;
            }
        });

        // If the parsed emoticon, its cnt or its phiz is missing, the failure background is shown
        // and no load starts.
        if(null != kartorEmoticon && null != kartorEmoticon.cnt && null != kartorEmoticon.cnt.phiz) {

            String url = kartorEmoticon.cnt.phiz.url;

            loadExpression(viewHolder, url);
        }else{
            viewHolder.fail();
        }
    }

    private void loadExpression(final ViewHolder holder, final String url) {
        // Each loader callback maps onto one holder method. The holder is captured here, so a late
        // callback acts on whatever the row's views currently show.
        ImageLoaderHelper.displayGif(mContext, url, holder.mGifView, true, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                holder.start();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                holder.fail();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                holder.complete();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                holder.cancle();
            }
        });
    }

    class ViewHolder extends BaseViewHolder{

        public ImageView mGifView;
        public ProgressBar progressBar;

        /**
         * Both progress helpers check for null, so they also work with a layout that has no
         * loading bar.
         */
        public void hideProgress() {
            if(progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        public void showProgress() {
            if(progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        public void start(){
            showProgress();
            mGifView.setBackgroundResource(R.drawable.dynamic_expression_loading);
        }

        public void fail(){
            hideProgress();
            mGifView.setBackgroundResource(R.drawable.dynamic_expression_load_fail);
        }

        public void complete(){
            hideProgress();
            mGifView.setBackgroundResource(R.drawable.transparent);
        }

        /**
         * Cancelling hides the bar but keeps the current background, so a cancelled load still
         * shows the loading drawable that start set.
         */
        public void cancle(){
            hideProgress();
        }

    }

}
