/*
 * Fills the parts shared by outgoing chat rows: the time label, a send-state indicator with a
 * resend option, and the current user's own avatar. A subclass sets mContext and mInflater, calls
 * getBaseView once to bind the views into its holder, and calls setBaseValue for each message. The
 * click handlers cast mContext to BaseActivity, so it must be one.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.LoadingView;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class ChatSendBaseView {

    /**
     * Not final and not set by any constructor here. The subclasses shown assign both fields in
     * their own constructors.
     */
    protected Context mContext;
    protected LayoutInflater mInflater = null;

    public static class BaseViewHolder {
        public CircularImage mheadIcon;
        public TextView mSendTime;
        public LoadingView mLoadingView;
        public ImageView mStateSendFail;
    }

    /**
     * The layout must contain all four ids, because setBaseValue uses each holder field directly.
     */
    protected void getBaseView(BaseViewHolder holder, View convertView) {
        holder.mSendTime = (TextView) convertView.findViewById(R.id.tv_time);
        holder.mStateSendFail = (ImageView) convertView.findViewById(R.id.msg_send_status_fail);
        holder.mLoadingView = (LoadingView) convertView.findViewById(R.id.loading_v);
        holder.mheadIcon = (CircularImage) convertView.findViewById(R.id.right_user_image);
    }

    protected void setBaseValue(BaseViewHolder holder, final Message bean,
                                boolean shouldDisplayTime) {
        if (shouldDisplayTime) {
            ViewUtils.visible(holder.mSendTime);
            holder.mSendTime.setText(TimeUtils.getChatDisplayTime(bean.msgSendTime));
        } else {
            ViewUtils.gone(holder.mSendTime);
        }

        // There are three display states. "3" shows the loading view and starts it, "-1" shows the
        // failure icon, and any other value, including null, hides both.
        String sendState = bean.msgSendStatus;
        if ("3".equals(sendState)) {
            ViewUtils.visible(holder.mLoadingView);
            ViewUtils.gone(holder.mStateSendFail);
            holder.mLoadingView.startLoading();
        } else if ("-1".equals(sendState)) {
            ViewUtils.visible(holder.mStateSendFail);

            // Tapping the failure icon asks for confirmation. Only the positive button resends,
            // using the message id for the current user; either button dismisses the dialog.
            holder.mStateSendFail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showAlertDialogChoose(mContext, "提示", "是否重新发送本条信息", "确定",
                                                      "取消",
                                                      new DialogInterface.OnClickListener() {

                                                          @Override
                                                          public void onClick(
                                                                  DialogInterface dialog,
                                                                  int which) {
                                                              if (which == DialogInterface.BUTTON_POSITIVE) {
                                                                  AppHelper.getInstance().getMessageController()
                                                                          .resendMessage(
                                                                                  AppHelper.getInstance().
                                                                                          getUserId(),
                                                                                  bean.msgId);
                                                              }
                                                              dialog.dismiss();
                                                          }
                                                      });
                }
            });

            ViewUtils.gone(holder.mLoadingView);
            holder.mLoadingView.stopLoading();
        } else {
            // Stopping the loading view here, as well as in the "-1" branch, keeps a reused view
            // from animating after its message has left the "3" state.
            ViewUtils.gone(holder.mStateSendFail);
            ViewUtils.gone(holder.mLoadingView);
            holder.mLoadingView.stopLoading();
        }

        // The avatar comes from the logged-in user's own info, not from the message's sender
        // fields.
        UserInfo userInfo = AppHelper.getInstance().getUserInfoData().getMyInfo(AppHelper.getInstance().getUserId());
        // The order is cancel, then placeholder, then load. This keeps a pending load from an
        // earlier bind from overwriting this one, and the default icon shows until the avatar
        // arrives.
        ImageLoaderHelper.cancelDisplayTask(holder.mheadIcon);
        holder.mheadIcon.setImageResource(R.drawable.user_default_icon_dp_45);
        ImageLoaderHelper.displayAvatar(userInfo.getAvatarPath(), holder.mheadIcon);

        // Tapping the avatar opens the current user's home screen.
        holder.mheadIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityNav.user().startUserHome(
                        mContext, (((BaseActivity) mContext).getPageInfo()));
            }
        });
    }
}
