/*
 * Shares a daily, monthly or yearly driving report of one car. mType, set at construction, drives
 * both the date format from getShareTime and the WeiXin title, so all three channels describe the
 * same period. In-app sends an instruct message carrying the car id, type, share id and a fixed
 * instruct code; SMS and WeiXin reuse one content sentence plus the share URL.
 */
package cn.obnotra.iov.app.messages;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.util.ShareWXFriendsUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.Tools;

public class SendDriveReportMsg extends BaseSendMessage {
    private int mType;
    private String mCid;
    private long mShareTime;

    private String mShareUrl;
    private String mShareId;

    public SendDriveReportMsg(int type, String cid, long shareTime, String shareUrl, String shareId) {
        mType = type;
        mCid = cid;
        mShareTime = shareTime;

        mShareUrl = shareUrl;
        mShareId = shareId;
    }

    @Override
    public boolean shareByMessage(Context context, String targetId, String targetType) {
        AppHelper appHelper = AppHelper.getInstance();

        // The car's display name goes into the message text for both target kinds.
        String carDisplayName = Tools.getCarDisplayNameById(mCid);

        String text;
        // "6" is the circle (group) target type
        if ("6".equals(targetType)) {
            text = carDisplayName + "," + "把" + getShareTime() + "的用车报告分享一下。";
        } else {
            text = "我让" + carDisplayName + "把他" + getShareTime() + "的用车报告分享给你。";
        }
        Message message = new OutgoingMessageFactory(appHelper.getUserId(), targetId, targetType)
                .createInstructDriveReportShare(text, mCid, mType, mShareId, "C10030101");

        // Returns the message controller's send result unchanged.
        return appHelper.getMessageController().sendMessage(appHelper.getUserId(), message);
    }

    @Override
    public void shareBySMS(Context context) {
        // The share URL follows the content sentence directly, with nothing in between.
        AppUtils.shareBySMS(context, getShareContent() + mShareUrl);
    }

    @Override
    public void shareByWeiXin(Context context, boolean isFriendCircle) {
        AppUtils.shareToWeiXin(context, getWeiXinShareTitle(), getShareContent(), mShareUrl, isFriendCircle, ShareWXFriendsUtils.WeiXinShareType.DRIVE_REPORT);
    }

    private String getShareContent() {
        return "这是我" + getShareTime() + "的用车报告，请查看。";
    }

    /**
     * Type 1 formats year-month-day, 2 year-month and 3 year only; any other value falls back to
     * the full date, as type 1 does.
     */
    private String getShareTime(){
        String time;
        switch (mType) {
            case 1:
                time = TimeUtils.getYYYYMMDDCN(mShareTime);
                break;
            case 2:
                time = TimeUtils.getYYYYMMCN(mShareTime);
                break;
            case 3:
                time = TimeUtils.getYYYYCN(mShareTime);
                break;
            default:
                time = TimeUtils.getYYYYMMDDCN(mShareTime);
                break;
        }
        return time;
    }

    /**
     * Unknown types get a generic title without a period, unlike getShareTime, which falls back to
     * the daily date format.
     */
    private String getWeiXinShareTitle(){
        String title;
        switch (mType) {
            case 1:
                title = "驾图日用车报告分享";
                break;
            case 2:
                title = "驾图月用车报告分享";
                break;
            case 3:
                title = "驾图年用车报告分享";
                break;
            default:
                title = "驾图用车报告分享";
                break;
        }
        return title;
    }

}
