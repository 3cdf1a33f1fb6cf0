/*
 * Renders chat rows for received pictures, and each row's look follows the message's download
 * status. getView picks a right or left layout by sender, which also decides which failure-icon id
 * is looked up, and keeps the views in a holder tag. setValue clears the old image and handlers,
 * fills the shared parts, then branches on msgExtraStatus. "4" shows the bar over a placeholder,
 * "10" shows a thumbnail from the local uri, "-1" shows a failure image and an icon that offers a
 * re-download, and any other value blanks the image. Taps open a photo viewer and long presses
 * open the chat menu.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ChatViewHelper;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

public class ReceivePicView extends ChatReceiveBaseView implements ChatViewHelper {

    public ReceivePicView(Context context, String userId, String userType) {
        super(context, userId, userType);
    }

    @Override
    public View getView(Message bean) {
        ViewHolder viewHolder = new ViewHolder();
        View view = null;

        Log.i("ReceivePicView", "getView");

        if (isSameSender(bean.senderId, bean.senderType)) {
            view = mInflater.inflate(R.layout.received_pic_view_right, null);
            // The two layouts give the failure icon different ids, so the lookup must match the
            // layout that was chosen.
            viewHolder.mStateReceiveFail = (ImageView) view.findViewById(R.id.msg_send_status_fail);
        } else {
            view = mInflater.inflate(R.layout.received_pic_view, null);
            viewHolder.mStateReceiveFail = (ImageView) view.findViewById(R.id.msg_receive_status_fail);
        }

        getBaseView(viewHolder, view);

        viewHolder.img = (ImageView) view.findViewById(R.id.chat_img);
        viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.loading);

        view.setTag(viewHolder);

        return view;
    }

    @Override
    public void setValue(final Message bean, View view, boolean isFirstElement) {

        Log.i("ReceivePicView", "setValue : " + bean.msgBody);

        ViewHolder viewHolder = (ViewHolder) view.getTag();

        // Runs before setBaseValue, so any head-icon listener that setBaseValue assigns is kept.
        clearView(viewHolder);

        setBaseValue(viewHolder, bean, isFirstElement);

        //图片拉取状态
        String extraStatus = bean.msgExtraStatus;

        if ("4".equals(extraStatus)) {
            //正在拉取图片
            ViewUtils.visible(viewHolder.progressBar);
            viewHolder.img.setImageResource(R.drawable.chat_pic_loading_bg);
            ViewUtils.gone(viewHolder.mStateReceiveFail);
        } else if ("10".equals(extraStatus)) {
            //已拉取到图片
            ViewUtils.gone(viewHolder.progressBar,viewHolder.mStateReceiveFail);
            Bitmap bitmap = ImageUtils.getChatListImageThumbnail(mContext, bean.msgExtraLocalUri);
            // A null thumbnail falls back to the generic failure image decoded from resources.
            viewHolder.img.setImageBitmap(null != bitmap ? bitmap : BitmapFactory.decodeResource(mContext.getResources(), R.drawable.chat_img_fail_bg));
        } else if ("-1".equals(extraStatus)) {
            //下载失败，单击重新下载
            ViewUtils.gone(viewHolder.progressBar);
            ViewUtils.visible(viewHolder.mStateReceiveFail);
            // The failure image matches the side of the layout chosen in getView.
            if (isSameSender(bean.senderId, bean.senderType)) {
                viewHolder.img.setImageResource(R.drawable.chat_img_fail_bg_right);
            } else {
                viewHolder.img.setImageResource(R.drawable.chat_img_fail_bg);
            }
            viewHolder.mStateReceiveFail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showAlertDialogChoose(mContext,"提示","是否重新下载","确定", "取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button starts the re-download, keyed by the
                            // current user id, the message id and the local type. Either button
                            // dismisses the dialog.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                AppHelper.getInstance().getMessageController().reDownloadMessageExtra(AppHelper.getInstance().getUserId(),bean.msgId,bean.msgLocalType);
                            }
                            dialog.dismiss();
                        }
                    });
                }
            });
        } else {
            ViewUtils.gone(viewHolder.progressBar, viewHolder.mStateReceiveFail);
            viewHolder.img.setImageBitmap(null);
        }

        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null) {
                    // Local type "1" opens the group photo viewer and "2" opens the public-helper
                    // viewer, both by group and message id. Any other type does nothing on tap.
                    if ("1".equals(bean.msgLocalType)) {
                        ActivityNav.chat().startViewChatPhotosByGroup(
                                mContext, bean.groupId, bean.msgId, ((BaseActivity)mContext).getPageInfo());
                    }else if ("2".equals(bean.msgLocalType)){
                        ActivityNav.chat().startViewChatPhotosByPublicHelper(
                                mContext, bean.groupId, bean.msgId,((BaseActivity)mContext).getPageInfo());
                    }
                }
            }
        });

        viewHolder.img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext,bean);
                // Returning true consumes the long press, so the tap handler does not also fire.
                return true;
            }
        });
    }

    /**
     * Leaves the progress bar and failure icon alone, because every status branch in setValue sets
     * both of them itself.
     */
    private void clearView(ViewHolder holder) {
        holder.img.setImageBitmap(null);
        holder.img.setOnClickListener(null);
        holder.mHeadIcon.setOnClickListener(null);
    }

    class ViewHolder extends BaseViewHolder{

        private ImageView img;
        private ProgressBar progressBar;
        private ImageView mStateReceiveFail;
    }

}
