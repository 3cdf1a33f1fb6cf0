/*
 * Shares a driving-ranking result for one car through three channels: an in-app chat message, SMS
 * and WeiXin. The rank share type string, "0" through "5", picks the chat text and instruct code
 * in shareByMessage, the WeiXin share type in shareByWeiXin, and the title and body text used by
 * the WeiXin and SMS paths. The four fields are set once in the constructor and only read
 * afterwards, so one instance can be shared through any channel in any order.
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

public class SendRankMsg extends BaseSendMessage {

    private String mCarId;
    private String mShareUrl;
    /**
     * Selects the ranking category; only "0" to "5" are matched, and any other value or null falls
     * through to the defaults in every switch below.
     */
    private String mRankShareType;
    private String mShareId;

    /**
     * The parameter order is car id, share id, URL, type, which differs from the field order, so
     * callers must pass the share id before the URL.
     */
    public SendRankMsg(String mCarId, String mShareId, String mShareUrl, String mRankShareType) {
        super();
        this.mCarId = mCarId;
        this.mShareId = mShareId;
        this.mShareUrl = mShareUrl;
        this.mRankShareType = mRankShareType;
    }

    /**
     * Builds the chat text and instruct code from mRankShareType and groupType, wraps them with
     * the car and share ids into one outgoing message, and returns false only when the message
     * controller refuses it.
     */
    @Override
    public boolean shareByMessage(Context context, String groupId, String groupType) {
        boolean result = true;
        String msgText = "";
        String msgInstruct = "";
        AppHelper appHelper = AppHelper.getInstance();
        // The display name is looked up from the car id and is the only value inserted into every
        // text variant below.
        String mCarDisplayName = Tools.getCarDisplayNameById(mCarId);
        // A null or unmatched type skips the switch, leaving msgText and msgInstruct empty; the
        // message is still built and sent with those empty values.
        if (mRankShareType != null) {
            switch (mRankShareType) {
                case "0":
                    // Type "0" is the only case using this instruct code; types "1" to "5" all
                    // share the other one.
                    msgInstruct = "10020101";
                    // groupType "6" picks the circle wording from MessageStrFactory and any other
                    // group type picks the person-to-person wording; each case below repeats this
                    // choice.
                    if ("6".equals(groupType)) {
                        msgText = MessageStrFactory.getP2CircleRankingListMsg(mCarDisplayName);
                    } else {
                        msgText = MessageStrFactory.getP2PRankingListMsg(mCarDisplayName);
                    }
                    break;
                case "1":
                    msgInstruct = "10020102";
                    if ("6".equals(groupType)) {
                        msgText = MessageStrFactory.getP2CircleRankingFuelMsg(mCarDisplayName);
                    } else {
                        msgText = MessageStrFactory.getP2PRankingFuelMsg(mCarDisplayName);
                    }
                    break;
                case "2":
                    msgInstruct = "10020102";
                    if ("6".equals(groupType)) {
                        msgText = MessageStrFactory.getP2CircleRankingMileageMsg(mCarDisplayName);
                    } else {
                        msgText = MessageStrFactory.getP2PRankingMileageMsg(mCarDisplayName);
                    }
                    break;
                case "3":
                    msgInstruct = "10020102";
                    if ("6".equals(groupType)) {
                        msgText = MessageStrFactory.getP2CircleRankingDrivingTimeMsg(mCarDisplayName);
                    } else {
                        msgText = MessageStrFactory.getP2PRankingDrivingTimeMsg(mCarDisplayName);
                    }
                    break;
                case "4":
                    msgInstruct = "10020102";
                    if ("6".equals(groupType)) {
                        msgText = MessageStrFactory.getP2CircleRankingSpeedMsg(mCarDisplayName);
                    } else {
                        msgText = MessageStrFactory.getP2PRankingSpeedMsg(mCarDisplayName);
                    }
                    break;
                case "5":
                    msgInstruct = "10020102";
                    if ("6".equals(groupType)) {
                        msgText = MessageStrFactory.getP2CircleRankingDriveActionMsg(mCarDisplayName);
                    } else {
                        msgText = MessageStrFactory.getP2PRankingDriveActionMsg(mCarDisplayName);
                    }
                    break;
                default:

                    break;
            }
        }
        // The factory is keyed by the current user, the target group and its type, so the message
        // it builds is addressed to groupId.
        OutgoingMessageFactory factory = new OutgoingMessageFactory(
                appHelper.getUserId(), groupId, groupType);
        Message message = factory.createInstructRankShare(msgText, mCarId, mShareId, msgInstruct);

        // result starts true and is cleared only by a false return here.
        if (!appHelper.getMessageController().sendMessage(appHelper.getUserId(), message)) {
            result = false;
        }
        return result;
    }

    @Override
    public void shareBySMS(Context context) {
        // The SMS body is the type-specific sentence with the URL appended directly, e.g. type "2"
        // gives the mileage sentence followed by mShareUrl with no separator.
        AppUtils.shareBySMS(context, getShareContent() + mShareUrl);
    }

    @Override
    public void shareByWeiXin(Context context, boolean isCircle) {
        // type stays null for a null or unmatched share type, and in that case nothing is shared
        // and nothing reports it.
        ShareWXFriendsUtils.WeiXinShareType type = null;
        if (mRankShareType != null) {
            switch (mRankShareType) {
                case "0":
                    type = ShareWXFriendsUtils.WeiXinShareType.RANK_ALL;
                    break;
                case "1":
                    type = ShareWXFriendsUtils.WeiXinShareType.RANK_FUEL;
                    break;
                case "2":
                    type = ShareWXFriendsUtils.WeiXinShareType.RANK_MILLEAGE;
                    break;
                case "3":
                    type = ShareWXFriendsUtils.WeiXinShareType.RANK_DRIVE_TIME;
                    break;
                case "4":
                    type = ShareWXFriendsUtils.WeiXinShareType.RANK_AVER_SPEED;
                    break;
                case "5":
                    type = ShareWXFriendsUtils.WeiXinShareType.RANK_COMFORT;
                    break;
                default:

                    break;
            }

        }
        if (type != null) {
            // Only the title depends on isCircle; the content and URL are the same for friend and
            // circle targets.
            AppUtils.shareToWeiXin(context, getShareTitle(isCircle), getShareContent(), mShareUrl, isCircle, type);
        }
    }

    private String getShareTitle(boolean isCircle) {
        // Outside the circle target, or with a null or unmatched type, this generic title is
        // returned; case "0" sets the same value, so only types "1" to "5" change it.
        String title = "驾图排名分享";
        if (isCircle && mRankShareType != null) {
            switch (mRankShareType) {
                case "0":
                    title = "驾图排名分享";
                    break;
                case "1":
                    title = "驾图平均油耗排名分享";
                    break;
                case "2":
                    title = "驾图行驶里程排名分享";
                    break;
                case "3":
                    title = "驾图驾驶时长排名分享";
                    break;
                case "4":
                    title = "驾图平均速度排名分享";
                    break;
                case "5":
                    title = "驾图舒适驾驶排名分享";
                    break;
                default:

                    break;
            }

        }
        return title;
    }

    private String getShareContent() {
        // With a null or unmatched type the generic title text doubles as content; each matched
        // type yields a sentence naming that ranking over the last seven days.
        String content = "驾图排名分享";
        if (mRankShareType != null) {
            switch (mRankShareType) {
                case "0":
                    content = "这是我近7天驾图各项的排名情况，请查看。";
                    break;
                case "1":
                    content = "这是我近7天驾图平均油耗排名情况，请查看。";
                    break;
                case "2":
                    content = "这是我近7天驾图行驶里程排名情况，请查看。";
                    break;
                case "3":
                    content = "这是我近7天驾图行驶时间排名情况，请查看。";
                    break;
                case "4":
                    content = "这是我近7天驾图平均速度排名情况，请查看。";
                    break;
                case "5":
                    content = "这是我近7天驾图舒适驾驶排名情况，请查看。";
                    break;
                default:

                    break;
            }
        }
        return content;
    }
}
