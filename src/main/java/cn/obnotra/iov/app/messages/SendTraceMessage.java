/*
 * Shares a recorded trip track through chat, SMS or WeiXin. The chat path sends an instruct
 * message built from the car, the edited start and end times and the trace id, and needs no link.
 * The SMS and WeiXin paths first ask the app server, through ShareTrackByLink, to create a share
 * link from the trip's places, mileage, fuel and duration; only the success callback stores
 * mShareUrl and then calls shareToWeiXin or shareTrackBySMS. mShareUrl therefore stays null until
 * a link request succeeds, and the start type decides whether WeiXin shows a way-finding share or
 * a history track.
 */
package cn.obnotra.iov.app.messages;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.ShareTrackTask;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.chat.util.MessageStrFactory;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.service.AppServerChatService;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ShareWXFriendsUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.Tools;

import java.io.Serializable;

public class SendTraceMessage extends BaseSendMessage {

    /**
     * These three codes only tell the link callback which target to open once the URL arrives.
     */
    private static final int SHARE_TO_WEIXIN_FRIEND = 1;
    private static final int SHARE_TO_WEIXIN_FRIEND_CIRCLE = 2;
    private static final int SHARE_TO_SMS = 3;

    /**
     * DIRECTING_WAY switches the WeiXin title and share type to the way-finding variant.
     */
    private TrackListActivity.StartType mStartType;
    private long mStartTimeEdit; //开始点时间
    private long mEndTimeEdit;// 结束点时间
    private String mTraceId;
    private String mCarId;
    /**
     * Supplies mileage, fuel and duration for the link request, so it must be non-null before SMS
     * or WeiXin sharing.
     */
    private TraceStatics mTrackInfo;
    /**
     * Set only by a successful link request and read by both link-based share methods.
     */
    private String mShareUrl;
    /**
     * getShareContent replaces a null or "--" value here with a placeholder, so later reads,
     * including the SMS text, see the replacement.
     */
    private String mStartPlace;
    private String mEndPlace;

    public SendTraceMessage(TrackListActivity.StartType startType, long startTimeEdit, long endTimeEdit,
                            String traceId, String carId, TraceStatics tracks,
                            String startPlace, String endPlace) {
        super();
        this.mStartType = startType;
        this.mStartTimeEdit = startTimeEdit;// 开始点时间
        this.mEndTimeEdit = endTimeEdit;// 结束点时间
        this.mTraceId = traceId;
        this.mCarId = carId;
        this.mTrackInfo = tracks;
        this.mStartPlace = startPlace;
        this.mEndPlace = endPlace;
    }

    @Override
    public boolean shareByMessage(Context context, String groupId, String groupType) {
        // Chat sharing needs no link, so it goes straight to send.
        return send(context, groupId, groupType);
    }

    @Override
    public void shareBySMS(Context context) {
        ShareTrackByLink(SHARE_TO_SMS,context);
    }

    @Override
    public void shareByWeiXin(Context context, boolean isCircle) {
        // isCircle picks the circle code, otherwise the friend code; both go through the link
        // request first.
        ShareTrackByLink(isCircle ? SHARE_TO_WEIXIN_FRIEND_CIRCLE : SHARE_TO_WEIXIN_FRIEND,context);
    }

    /**
     * Builds chat text naming the car, with groupType "6" selecting the circle wording, and
     * returns true only when the message controller accepts the message.
     */
    public boolean send(Context context, String groupId, String groupType) {
        boolean result = false;
        AppHelper appHelper = AppHelper.getInstance();
        String mCarDisplayName = Tools.getCarDisplayNameById(mCarId);
        String msgText = "";
        if ("6".equals(groupType)) {
            msgText = MessageStrFactory.getP2CCarHistoryPositionMyMsg(mCarDisplayName);
        } else {
            msgText = MessageStrFactory.getP2PCarHistoryPositionMyMsg(mCarDisplayName);
        }
        OutgoingMessageFactory factory = new OutgoingMessageFactory(
                appHelper.getUserId(), groupId, groupType);
        Message message = factory.createInstructHistoryTrace(msgText, mCarId, mStartTimeEdit,
                mEndTimeEdit, mTraceId);
        if (AppHelper.getInstance().getMessageController()
                .sendMessage(appHelper.getUserId(), message)) {
            result = true;
            if (mStartType == TrackListActivity.StartType.DIRECTING_WAY) {
            }
        }
        return result;
    }

    /**
     * 一键分享
     */
    private void ShareTrackByLink(final int type, final Context context) {
        // Duration is divided by 60 as a float, e.g. 150 becomes 2.5; a negative result is clamped
        // to 0 before being sent.
        float mTime = (float) mTrackInfo.duration / 60;
        if (mTime < 0) {
            mTime = 0;
        }
        // The request completes through the callback, so sharing happens inside onSuccess and not
        // when this method returns.
        AppServerChatService.getInstance().shareCarTrack(true, mCarId, mStartTimeEdit,
                mEndTimeEdit, mStartPlace, mEndPlace,
                mTrackInfo.mile, mTrackInfo.fuel,
                mTime, new BaseTaskCallback<ShareTrackTask.ResJO.Result,
                        ShareTrackTask.ResJO>() {

                    @Override
                    public void onFailure(ShareTrackTask.ResJO resJO) {
                        ToastUtils.showFailure(context, resJO);
                    }

                    @Override
                    public void onSuccess(ShareTrackTask.ResJO.Result result) {
                        // A null result or an empty URL counts as failure and only shows a retry
                        // toast, leaving the stored URL unchanged.
                        if (result != null && !TextUtils.isEmpty(result.url)) {
                            // The URL is stored before dispatch because shareToWeiXin and
                            // shareTrackBySMS read the field, not the callback value.
                            mShareUrl = result.url;
                            switch (type) {
                                case SHARE_TO_WEIXIN_FRIEND:

                                    shareToWeiXin(context, false);
                                    break;
                                case SHARE_TO_WEIXIN_FRIEND_CIRCLE:

                                    shareToWeiXin(context, true);
                                    break;
                                case SHARE_TO_SMS:

                                    shareTrackBySMS(context);
                                    break;

                                default:
                                    break;
                            }
                        } else {
                            ToastUtils.show(context, "生成分享链接失败，请稍后重试...");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showError(context);
                    }
                });
    }


    private void shareToWeiXin(Context context, boolean isCircle) {
        // Registration with WeiXin runs before every share request made here.
        ShareWXFriendsUtils.regToWx(context);
        // Circle shares pass an empty description, while friend shares pass the from-to sentence
        // from getShareContent.
        if (isCircle) {
            if (mStartType == TrackListActivity.StartType.DIRECTING_WAY) {
                ShareWXFriendsUtils.handShareContent(context, "驾图指路", mShareUrl, "",
                        true, ShareWXFriendsUtils.WeiXinShareType.SHOW_WAY);
            } else {
                ShareWXFriendsUtils.handShareContent(context, "驾图历史轨迹分享", mShareUrl, "",
                        true, ShareWXFriendsUtils.WeiXinShareType.HISTORY_TRACE);
            }

        } else {
            if (mStartType == TrackListActivity.StartType.DIRECTING_WAY) {
                ShareWXFriendsUtils.handShareContent(context, "驾图指路", mShareUrl,
                        getShareContent(), false, ShareWXFriendsUtils.WeiXinShareType.SHOW_WAY);
            } else {
                ShareWXFriendsUtils.handShareContent(context, "驾图历史轨迹分享", mShareUrl,
                        getShareContent(), false, ShareWXFriendsUtils.WeiXinShareType.HISTORY_TRACE);
            }
        }


    }

    /**
     * Builds the from-to sentence, e.g. start "--" and end "B" puts the placeholder in the start
     * slot and B in the end slot.
     */
    private String getShareContent() {
        if (mStartPlace == null || mStartPlace.equals("--")) {
            mStartPlace = "未知";
        }
        if (mEndPlace == null || mEndPlace.equals("--")) {
            mEndPlace = "未知";
        }
        String shareContent = "这是从" + mStartPlace + "到" + mEndPlace + "的行驶轨迹,请查看。";
        return shareContent;

    }

    /**
     * 短信分享轨迹
     */
    private void shareTrackBySMS(Context context) {
        // The stored times are scaled by 1000 before TimeUtils.getDate formats them.
        String name = TimeUtils.getDate(mStartTimeEdit * 1000, "yyyy-MM-dd HH:mm")
                + "——" + TimeUtils.getDate(mEndTimeEdit * 1000, "yyyy-MM-dd HH:mm")
                + "\n" + "从" + mStartPlace + "到" + mEndPlace;
        // The smsto: URI has no recipient, so the user picks one in the SMS composer, and sms_body
        // pre-fills the from-to sentence followed directly by the share URL.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", getShareContent() + mShareUrl);
        context.startActivity(intent);

    }

    /**
     * Serializable trip totals; mile and fuel are passed to the link request as given, while
     * duration is divided by 60 first.
     */
    public static final class TraceStatics implements Serializable {
        public double mile;
        public double fuel;
        public int duration;

    }
}
