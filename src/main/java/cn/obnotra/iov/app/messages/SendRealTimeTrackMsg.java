/*
 * Shares a car's real-time track through chat, SMS or WeiXin. shareByMessage looks up the car,
 * builds a chat text naming it and sends an instruct message carrying the car id, share id and the
 * start and end times, while the SMS and WeiXin paths send fixed text followed by mShareUrl.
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

public class SendRealTimeTrackMsg extends BaseSendMessage {
    private String mCarId;
    private String mShareUrl;
    private String mShareId;
    //开始时间
    private long mStartTime;
    //结束时间
    private long mEndTime;

    public SendRealTimeTrackMsg(String carId, String shareUrl,  String shareId, long startTime,
                                long endTime) {
        super();
        this.mCarId = carId;
        this.mShareUrl = shareUrl;
        this.mShareId = shareId;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
    }

    @Override
    public boolean shareByMessage(Context context, String groupId, String groupType) {
        boolean result = false;
        AppHelper appHelper = AppHelper.getInstance();
        // The car is looked up under the current user; the name shown is its nickname when
        // non-empty, otherwise its plate number.
        CarInfo mCarInfo = appHelper.getCarData().getCarInfo(appHelper.getUserId(), mCarId);
        String mCarDisplayName = MyTextUtils.isEmpty(mCarInfo.nickname) ? mCarInfo.plateNum : mCarInfo.nickname;
        String msgText = "";
        // groupType "6" picks the circle wording and any other group type picks the
        // person-to-person wording.
        if ("6".equals(groupType)) {
            msgText = MessageStrFactory.getP2CCarRealTimeTrackMyMsg(mCarDisplayName);
        } else {
            msgText = MessageStrFactory.getP2PCarRealTimeTrackMyMsg(mCarDisplayName);
        }
        OutgoingMessageFactory factory = new OutgoingMessageFactory(
                appHelper.getUserId(), groupId, groupType);
        Message message = factory.createInstructRealtimeTraceShare(msgText, mCarId, mShareId, mStartTime, mEndTime);
        // Returns true only when the message controller accepts the message.
        if (appHelper.getMessageController().sendMessage(appHelper.getUserId(), message)) {
            result = true;
        }
        return result;
    }

    @Override
    public void shareBySMS(Context context) {
        AppUtils.shareBySMS(context, "这是我接下来的轨迹，请查看"+mShareUrl);
    }

    @Override
    public void shareByWeiXin(Context context, boolean isCircle) {
        // Friend and circle shares use the same title, text and URL; only isCircle differs.
        AppUtils.shareToWeiXin(context, "驾图实时轨迹分享", "这是我接下来的实时轨迹，请查看。",
                mShareUrl,isCircle,ShareWXFriendsUtils.WeiXinShareType.REAL_TIME_TRACE);
    }
}
