/*
 * Fills the shared parts of an incoming chat row: the time label, a sender name shown only for
 * group type "6", and a sender avatar whose click opens a screen chosen by sender type. A subclass
 * calls getBaseView once to bind the three views into a BaseViewHolder, then calls setBaseValue
 * for each message to fill them. The sender id and type given to the constructor are kept only for
 * isSameSender. The click handler casts the context to BaseActivity, so the context must be one.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserverlib.http.util.TextUtils;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class ChatReceiveBaseView {

    protected final Context mContext;
    protected final LayoutInflater mInflater;

    /**
     * Sender of the message this instance was built for. Only isSameSender reads it; setBaseValue
     * uses the sender fields of the Message it is given instead.
     */
    protected final String mSenderId;
    protected final String mSenderType;

    public ChatReceiveBaseView(Context context, String senderId, String senderType) {
        mContext = context;
        mSenderId = senderId;
        mSenderType = senderType;
        mInflater = LayoutInflater.from(context);
    }

    public static class BaseViewHolder {
        public CircularImage mHeadIcon;
        public TextView mReceiveTime;
        public TextView mNickName;
    }

    /**
     * Looks up the three views by id in the inflated row. The row layout must contain all three
     * ids, because setBaseValue uses each holder field without a null check.
     */
    protected void getBaseView(BaseViewHolder holder, View convertView) {
        holder.mHeadIcon = (CircularImage) convertView.findViewById(R.id.left_user_image);
        holder.mReceiveTime = (TextView) convertView.findViewById(R.id.tv_time);
        holder.mNickName = (TextView) convertView.findViewById(R.id.nick_name_tv);
    }

    protected void setBaseValue(BaseViewHolder holder, final Message bean,
                                boolean shouldDisplayTime) {
        if (shouldDisplayTime) {
            ViewUtils.visible(holder.mReceiveTime);
            holder.mReceiveTime.setText(TimeUtils.getChatDisplayTime(bean.msgSendTime));
        } else {
            ViewUtils.gone(holder.mReceiveTime);
        }

        // Name priority is remark if non-empty, then nickname if non-empty, then the plain sender
        // name. For example, a message with remark "" and nickname "" shows senderName.
        if ("6".equals(bean.groupType)) {
            ViewUtils.visible(holder.mNickName);
            // 车圈群聊时显示remark给用户提示
            if (!TextUtils.isEmpty(bean.senderRemark)) {
                holder.mNickName.setText(bean.senderRemark);
            } else {
                holder.mNickName.setText(TextUtils.isEmpty(bean.senderNickname) ?
                        bean.senderName : bean.senderNickname);
            }
        } else {
            ViewUtils.gone(holder.mNickName);
        }

        // Cancelling any pending avatar load first stops an earlier message's image from landing
        // on this view after the new placeholder is set.
        ImageLoaderHelper.cancelDisplayTask(holder.mHeadIcon);
        // The type-matched default drawable is set before the remote load, so it shows while the
        // avatar loads or if the load fails.
        if ("3".equals(bean.senderType)) { //服务商默认头像
            holder.mHeadIcon.setImageResource(R.drawable.service_provider_icon_default_dp_45);
        } else if ("2".equals(bean.senderType)) {
            holder.mHeadIcon.setImageResource(R.drawable.car_default_icon_dp_45);
        } else if ("8".equals(bean.senderType)) {
            holder.mHeadIcon.setImageResource(R.drawable.public_avatar_default_dp_45);
        } else {
            holder.mHeadIcon.setImageResource(R.drawable.user_default_icon_dp_45);
        }

        ImageLoaderHelper.displayAvatar(bean.senderAvatarPath, holder.mHeadIcon);

        holder.mHeadIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener reads the message captured by this setBaseValue call. Sender types
                // other than "1", "2" and "8" do nothing on click.
                String senderType = bean.senderType;
                String userId = AppHelper.getInstance().getUserId();
                switch (senderType) {
                    case "1":
                        if ("2".equals(bean.msgLocalType)) {
                            ActivityNav.user().startFriendHomeFromPublic(
                                    mContext, bean.senderId, bean.senderNickname,
                                    ((BaseActivity) mContext).getPageInfo());
                        } else {
                            // Only group type "1" asks the user-info screen to go on to the home
                            // page.
                            final boolean isNeedJumpToHome = "1".equals(bean.groupType);
                            ActivityNav.user().startUserInfo(
                                    mContext, bean.senderId, bean.senderNickname, isNeedJumpToHome,
                                    ((BaseActivity) mContext).getPageInfo());
                        }
                        break;
                    case "2":
                        // Car info is looked up for the current user and the sending car. It feeds
                        // the checks below, and its ownerId is passed to the car screen.
                        final CarInfo carInfo = AppHelper.getInstance().
                                getCarData().getCarInfo(userId, bean.senderId);
                        // There are three outcomes. In a group "6" chat, a car that is no longer
                        // in the group and is not the user's own only shows a toast. In a group
                        // "1" chat, a car the user does not own does nothing. Every other case
                        // opens the car info screen.
                        if ("6".equals(bean.groupType) && //车圈群聊
                                !AppHelper.getInstance().getGroupData().isCarInGroup(
                                        userId, bean.senderId, bean.groupId)
                                && !carInfo.isMyCar(userId)) {
                            ToastUtils.show(mContext, "该车已不在这个圈子里");
                        } else if ("1".equals(bean.groupType) && //群聊
                                !carInfo.isMyCar(userId)) {

                        } else {
                            ActivityNav.car().startCarInfo(mContext,
                                    userId,
                                    bean.senderId,
                                    bean.groupId,
                                    bean.senderNickname,
                                    carInfo.ownerId,
                                    bean.senderName,
                                    "come_from_chat",
                                    ((BaseActivity) mContext).getPageInfo());
                        }
                        break;
                    case "8":
                        ActivityNav.publicAccount().startPublicDetailActivity(
                                mContext, bean.senderId, bean.senderName,
                                ((BaseActivity) mContext).getPageInfo());
                        break;
                }
            }
        });
    }

    /**
     * 判断两个消息是否是同一个发送者
     */
    public boolean isSameSender(String senderId, String senderType) {
        // ChatItemFactory does the comparison, with this instance's stored sender as the first
        // pair.
        return ChatItemFactory.isSameSender(mSenderId, mSenderType, senderId, senderType);
    }
}
