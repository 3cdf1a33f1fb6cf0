/*
 * Shares a car's activity over a time range, with every piece of content fixed by the constructor.
 * The in-app path builds a car-dynamic share message whose text names the car and whose fields
 * carry the car id, share id and start/end times, then sends it as the current user. The SMS path
 * joins the SMS text and URL, and the WeiXin path passes title, content, URL and share type
 * straight through.
 */
package cn.obnotra.iov.app.messages;

import android.content.Context;

import cn.obnotra.iov.app.chat.util.MessageStrFactory;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ShareWXFriendsUtils;

public class SendCarDynamicMsg extends BaseSendMessage {
    private String mCarId;
    private String mCarDynamicShareId;
    private long mStartTime;
    private long mEndTime;

    private String mSmsContent;
    private String mShareUrl;

    /**
     * These three fields are public and not final, so other code may change them before
     * shareByWeiXin reads them.
     */
    public String mWeixinTitle;
    public String mWeixinContent;
    public ShareWXFriendsUtils.WeiXinShareType mWeixinShareType;

    public SendCarDynamicMsg(String carId, String carDynamicShareId, long startTime, long endTime,
                             String smsContent,
                             String shareUrl,
                             String weixinTitle, String weixinContent, ShareWXFriendsUtils.WeiXinShareType weixinShareType) {
        mCarId = carId;
        mCarDynamicShareId = carDynamicShareId;
        mStartTime = startTime;
        mEndTime = endTime;

        mSmsContent = smsContent;
        mShareUrl = shareUrl;

        mWeixinTitle = weixinTitle;
        mWeixinContent = weixinContent;
        mWeixinShareType = weixinShareType;
    }

    @Override
    public boolean shareByMessage(Context context, String targetId, String targetType) {

        // Text is built first because it depends on the target type: circle targets get a
        // different wording than one-to-one chats.
        String text = getSendText(targetType);

        AppHelper appHelper = AppHelper.getInstance();
        String userId = appHelper.getUserId();

        Message message =
                new OutgoingMessageFactory(userId, targetId, targetType).
                        createCarDynamicShare(text, mCarId, mCarDynamicShareId, mStartTime, mEndTime);

        return appHelper.getMessageController().sendMessage(userId, message);
    }

    @Override
    public void shareBySMS(Context context) {
        // Content and URL are concatenated with no separator, so any spacing must already be in
        // mSmsContent.
        AppUtils.shareBySMS(context, mSmsContent + mShareUrl);
    }

    @Override
    public void shareByWeiXin(Context context, boolean isFriendCircle) {
        AppUtils.shareToWeiXin(context, mWeixinTitle, mWeixinContent, mShareUrl, isFriendCircle, mWeixinShareType);
    }

    private String getSendText(String targetType) {
        AppHelper helper = AppHelper.getInstance();
        CarInfo carInfo = helper.getCarData().getCarInfo(helper.getUserId(), mCarId);

        // Nickname wins when present; a nickname judged empty by MyTextUtils.isEmpty falls back to
        // the plate number.
        String carName = MyTextUtils.isEmpty(carInfo.nickname) ? carInfo.plateNum : carInfo.nickname;

        String text;
        // "6" is the circle (group) target type
        if ("6".equals(targetType)) {
            text = MessageStrFactory.getP2CCarDynamicMyMsg(carName);
        } else {
            text = MessageStrFactory.getP2PCarDynamicMyMsg(carName);
        }

        return text;
    }
}
