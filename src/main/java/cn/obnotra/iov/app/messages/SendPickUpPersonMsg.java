/*
 * Shares a car's live track for a limited window. The in-app path computes the window at send
 * time, from now in seconds to now plus mIntervalTime, and sends a real-time trace instruct
 * message with the car id and share id. SMS and WeiXin only forward the content, URL and share
 * settings given to the constructor.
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

public class SendPickUpPersonMsg extends BaseSendMessage {
    private String mCarId;
    private String mRealTimeTrackShareId;
    private long mIntervalTime;

    private String mSmsContent;
    private String mShareUrl;

    /**
     * Public, non-final fields that other code may change before shareByWeiXin reads them.
     */
    public String mWeixinTitle;
    public String mWeixinContent;
    public ShareWXFriendsUtils.WeiXinShareType mWeixinShareType;

    public SendPickUpPersonMsg(String carId, String realTimeTrackShareId, long intervalTime,
                               String smsContent,
                               String shareUrl,
                               String weixinTitle, String weixinContent, ShareWXFriendsUtils.WeiXinShareType weixinShareType) {
        mCarId = carId;
        mRealTimeTrackShareId = realTimeTrackShareId;
        mIntervalTime = intervalTime;

        mSmsContent = smsContent;
        mShareUrl = shareUrl;

        mWeixinTitle = weixinTitle;
        mWeixinContent = weixinContent;
        mWeixinShareType = weixinShareType;
    }

    @Override
    public boolean shareByMessage(Context context, String targetId, String targetType) {
        AppHelper appHelper = AppHelper.getInstance();
        String text = getSendText(targetType);
        // Despite its name this holds seconds since the epoch, so mIntervalTime must be in seconds
        // too; for example now 1,700,000,000 and an interval of 3600 give an end of 1,700,003,600.
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        long endTime = currentTimeMillis + mIntervalTime;

        Message message = new OutgoingMessageFactory(appHelper.getUserId(), targetId, targetType)
                .createInstructRealtimeTraceShare(text, mCarId, mRealTimeTrackShareId, currentTimeMillis, endTime);

        boolean sendResult = appHelper.getMessageController().sendMessage(appHelper.getUserId(), message);
        return sendResult;
    }

    @Override
    public void shareBySMS(Context context) {
        // SMS text and URL are joined with no separator.
        AppUtils.shareBySMS(context, mSmsContent + mShareUrl);
    }

    @Override
    public void shareByWeiXin(Context context, boolean isFriendCircle) {
        AppUtils.shareToWeiXin(context, mWeixinTitle, mWeixinContent, mShareUrl, isFriendCircle, mWeixinShareType);
    }

    private String getSendText(String targetType) {
        // Display name comes from Tools.getCarDisplayNameById; circle targets get a different
        // wording from one-to-one ones.
        String carDisplayName = Tools.getCarDisplayNameById(mCarId);
        String text;

        // "6" is the circle (group) target type
        if ("6".equals(targetType)) {
            text = MessageStrFactory.getP2CCarRealTimeTrackMyMsg(carDisplayName);
        } else {
            text = MessageStrFactory.getP2PCarRealTimeTrackMyMsg(carDisplayName);
        }

        return text;
    }
}
