/*
 * Shares the result of a comparison between the user's car and friends, in one of five categories
 * held in mPkShareType. That code picks the in-app wording (with a circle or one-to-one variant),
 * the WeiXin share type and the SMS/WeiXin content sentence, so the three switches must stay in
 * step when a category is added. In-app sends an instruct message with the car id, share id and a
 * fixed instruct code.
 */
package cn.obnotra.iov.app.messages;

import android.content.Context;

import cn.obnotra.iov.app.chat.util.MessageStrFactory;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.util.ShareWXFriendsUtils;
import cn.obnotra.iov.app.util.Tools;

public class SendPKMsg extends BaseSendMessage {
    private String mCarId;

    private String mShareId;
    private String mShareUrl;
    private String mPkShareType;

    /**
     * pkShareType is expected as a string code "1" to "5"; other values are accepted but produce
     * generic or empty output depending on the channel.
     */
    public SendPKMsg(String carId, String shareId, String shareUrl, String pkShareType) {
        mCarId = carId;

        mShareId = shareId;
        mShareUrl = shareUrl;
        mPkShareType = pkShareType;
    }

    @Override
    public boolean shareByMessage(Context context, String targetId, String targetType) {

        // Starts empty: a null or unrecognised mPkShareType leaves it empty, and the message is
        // still built and sent with that text.
        String text = "";
        AppHelper appHelper = AppHelper.getInstance();
        // Resolved once and reused by whichever message variant the switch picks.
        String carDisplayName = Tools.getCarDisplayNameById(mCarId);

        // PK types: "1" fuel, "2" mileage, "3" driving time, "4" speed, "5" comfort; target type "6" is a circle
        if (mPkShareType != null) {
            // Switching on a String needs the null check above, since a null switch value throws
            // NullPointerException.
            switch (mPkShareType) {
                case "1":
                    if ("6".equals(targetType)) {
                        text = MessageStrFactory.getP2CirclePkFuelMsg(carDisplayName);
                    } else {
                        text = MessageStrFactory.getP2PPkFuelMsg(carDisplayName);
                    }
                    break;
                case "2":
                    if ("6".equals(targetType)) {
                        text = MessageStrFactory.getP2CirclePkMileageMsg(carDisplayName);
                    } else {
                        text = MessageStrFactory.getP2PPkMileageMsg(carDisplayName);
                    }
                    break;
                case "3":
                    if ("6".equals(targetType)) {
                        text = MessageStrFactory.getP2CirclePkDrivingTimeMsg(carDisplayName);
                    } else {
                        text = MessageStrFactory.getP2PPkDrivingTimeMsg(carDisplayName);
                    }
                    break;
                case "4":
                    if ("6".equals(targetType)) {
                        text = MessageStrFactory.getP2CirclePkSpeedMsg(carDisplayName);
                    } else {
                        text = MessageStrFactory.getP2PPkSpeedMsg(carDisplayName);
                    }
                    break;
                case "5":
                    if ("6".equals(targetType)) {
                        text = MessageStrFactory.getP2CirclePkDriveActionMsg(carDisplayName);
                    } else {
                        text = MessageStrFactory.getP2PPkDriveActionMsg(carDisplayName);
                    }
                    break;
            }

        }

        Message message = new OutgoingMessageFactory(appHelper.getUserId(), targetId, targetType)
                .createInstructPkShare(text, mCarId, mShareId, "10020157");

        // The ternary returns the same value as sendMessage.
        return appHelper.getMessageController().sendMessage(appHelper.getUserId(), message) ? true : false;
    }

    @Override
    public void shareBySMS(Context context) {
        // Content sentence and URL are concatenated directly; for an unknown category the generic
        // sentence is used, so SMS still sends where WeiXin does nothing.
        AppUtils.shareBySMS(context, getShareContent() + mShareUrl);
    }

    @Override
    public void shareByWeiXin(Context context, boolean isFriendCircle) {
        // Stays null when there is no matching category; then nothing is shared and no error is
        // reported.
        ShareWXFriendsUtils.WeiXinShareType type = null;
        if (mPkShareType != null) {
            switch (mPkShareType) {
                case "1":
                    type = ShareWXFriendsUtils.WeiXinShareType.PK_FUEL;
                    break;
                case "2":
                    type = ShareWXFriendsUtils.WeiXinShareType.PK_MILLEAGE;
                    break;
                case "3":
                    type = ShareWXFriendsUtils.WeiXinShareType.PK_DRIVE_TIME;
                    break;
                case "4":
                    type = ShareWXFriendsUtils.WeiXinShareType.PK_AVER_SPEED;
                    break;
                case "5":
                    type = ShareWXFriendsUtils.WeiXinShareType.PK_COMFORT;
                    break;
            }
        }
        if (type != null) {
            // The title is fixed for every category; only the content and share type vary.
            AppUtils.shareToWeiXin(context, "驾图PK分享", getShareContent(), mShareUrl, isFriendCircle, type);
        }
    }

    /**
     * Builds the description used by both SMS and WeiXin; a null or unknown category keeps the
     * generic default sentence.
     */
    private String getShareContent() {
        String text = "驾图排名分享";

        if (mPkShareType != null) {
            switch (mPkShareType) {
                case "1":
                    text = "这是我和好友的平均油耗PK结果,请查看。";
                    break;
                case "2":
                    text = "这是我和好友的行驶里程PK结果,请查看。";
                    break;
                case "3":
                    text = "这是我和好友的行驶时间PK结果,请查看。";
                    break;
                case "4":
                    text = "这是我和好友的平均速度PK结果,请查看。";
                    break;
                case "5":
                    text = "这是我和好友的舒适驾驶PK结果,请查看。";
                    break;
            }
        }

        return text;
    }
}
