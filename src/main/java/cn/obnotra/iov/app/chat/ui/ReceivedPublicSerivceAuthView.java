/*
 * Renders a received authorization-request message that carries an image. setValue parses the body
 * into InstructPublicRequestService and sizes the bubble and the image from
 * computeAuthImageDisplaySize. It shows optional text, then loads the image with ImageLoaderHelper
 * while a progress bar tracks the load. Tapping the image opens the authorization detail screen
 * with the request's authdata as JSON. clearView runs first on every bind and hides the text,
 * image and progress bar, so each piece is visible only when setValue turns it back on.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ChatViewHelper;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 调起授权（需要图片）
 */
public class ReceivedPublicSerivceAuthView extends ChatReceiveBaseView implements ChatViewHelper {

    public ReceivedPublicSerivceAuthView(Context context, String groupId, String groupType) {
        super(context, groupId, groupType);
    }

    @Override
    public View getView(Message msg) {
        ViewHolderReceivedInstructView viewHolder = new ViewHolderReceivedInstructView();
        // One layout is used whatever the sender, unlike the received views that pick a right-side
        // variant.
        View view = mInflater.inflate(R.layout.chat_received_public_service_auth_view, null);
        getBaseView(viewHolder, view);
        viewHolder.mInstructText = (TextView) view.findViewById(R.id.instruct_text);
        viewHolder.img = (ImageView) view.findViewById(R.id.chat_img);
        viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.loading);
        viewHolder.mMainLayout = (LinearLayout) view.findViewById(R.id.ll);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void setValue(Message bean, View view, boolean isDisplayTime) {
        ViewHolderReceivedInstructView holder = (ViewHolderReceivedInstructView) view.getTag();
        clearView(holder);
        setBaseValue(holder, bean, isDisplayTime);

        holder.mMainLayout.setBackgroundResource(R.drawable.chat_from_friend);
        holder.mInstructText.setTextColor(mContext.getResources().getColor(R.color.white));

        final MessageBody.InstructPublicRequestService receivedInstruct =
                MessageBody.InstructPublicRequestService.parse(bean.msgBody);
        // imgSize[0] becomes the width of the whole bubble layout, and imgSize[1] becomes the
        // height of the image alone.
        int[] imgSize = receivedInstruct.computeAuthImageDisplaySize(mContext);
        ViewGroup.LayoutParams params = holder.mMainLayout.getLayoutParams();
        params.width = imgSize[0];
        params = holder.img.getLayoutParams();
        params.height = imgSize[1];

        // When txt is empty, the text view stays hidden as clearView left it.
        if (!TextUtils.isEmpty(receivedInstruct.txt)) {
            ViewUtils.visible(holder.mInstructText);
            holder.mInstructText.setText(receivedInstruct.txt);
        }

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when cnt or its authdata is null. cnt is cast to
                // CntPublicRequestService, and mContext must be a BaseActivity to supply the page
                // info.
                if (receivedInstruct.cnt != null
                        && ((MessageBody.CntPublicRequestService) receivedInstruct.cnt).authdata != null) {
                    ActivityNav.publicAccount()
                            .startAuthorizationDetailActivity(mContext,
                                    ((MessageBody.CntPublicRequestService) receivedInstruct.cnt).authdata.toJsonString(),
                                    ((BaseActivity) mContext).getPageInfo());
                }
            }
        });

        // When cnt is null, the image stays hidden and no load starts.
        if (receivedInstruct.cnt != null) {
            ViewUtils.visible(holder.img);
            loadImage(((MessageBody.CntPublicRequestService) receivedInstruct.cnt).path, holder);
        }

    }


    private void loadImage(String url, final ViewHolderReceivedInstructView holder) {

        // The listener shows the progress bar when loading starts and hides it on success or
        // failure. A failed load also sets a broken-image background. Each handler checks
        // progressBar for null before touching it.
        ImageLoaderHelper.displayImage(url, holder.img,
                ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT,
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
     * Cancels any pending load so that a late result for the previous URL does not land on this
     * reused ImageView. It also clears the bitmap, the failure background and the click listener,
     * and removes the nickname and head-icon listeners from the base holder.
     */
    private void clearView(ViewHolderReceivedInstructView vh) {
        ViewUtils.gone(vh.mInstructText, vh.img, vh.progressBar);
        vh.mInstructText.setText("");
        ImageLoaderHelper.cancelDisplayTask(vh.img);
        vh.img.setImageBitmap(null);
        vh.img.setBackgroundResource(R.drawable.transparent);
        vh.img.setOnClickListener(null);
        vh.mNickName.setText("");
        vh.mHeadIcon.setOnClickListener(null);
        vh.mHeadIcon.setOnLongClickListener(null);
    }

    class ViewHolderReceivedInstructView extends ChatReceiveBaseView.BaseViewHolder {

        private TextView mInstructText;
        private ImageView img;
        private ProgressBar progressBar;
        private LinearLayout mMainLayout;
    }

}
