/*
 * Renders received chat instruct messages as a card with an optional image and, for real-time
 * trace shares, a countdown. getView inflates the layout and stores a holder as the view's tag.
 * setValue reads that tag back, resets the holder through clearView and fills the shared instruct
 * fields. It then parses the message body and switches on the instruct code to pick the image
 * source and the tap target. Every image load goes through loadImage, which shows the progress bar
 * while loading and a broken-image drawable on failure. Button taps on the card are passed to a
 * separate processor built from the same context.
 */
package cn.obnotra.iov.app.chat.ui.instruct;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarRealTimeDynamicShareActivity;
import cn.obnotra.iov.app.car.track.TrackDetailActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.chat.ChatViewHelper;
import cn.obnotra.iov.app.chat.ui.CountdownChronometer;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.TrackCountdownCircle;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.AppImageUriHelper;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cylemex.android.util.location.CoordinateType;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 通用的接收指令视图类
 */
public class CommonReceivedInstructView extends BaseReceivedInstructView implements ChatViewHelper{
    private static final String TAG = CommonReceivedInstructView.class.getSimpleName();

    /** 处理按钮点击事件 */
    private final CommonReceivedInstructButtonClickProcesser mCommonReceivedInstructButtonClickProcesser;


    public CommonReceivedInstructView(Context context, String senderId, String senderType) {
        super(context, senderId, senderType);
        // Built once per view instance from the same context, so every card this view renders
        // shares one button processor.
        mCommonReceivedInstructButtonClickProcesser = new CommonReceivedInstructButtonClickProcesser(context);
    }

    /**
     * 创建通用指令的一个视图
     */
    @Override
    public View getView(Message message) {
        Log.i(TAG, "getView");
        // A fresh holder and layout are built on each call; the message argument is not read here,
        // and all message content is applied later by setValue.
        CommonViewHolderReceivedInstructView holder = new CommonViewHolderReceivedInstructView();
        View convertView = mInflater.inflate(R.layout.chat_received_instruct_view, null);
        // Fills the base holder fields shared by instruct views before this subclass adds its
        // progress, image, chronometer and countdown circle views.
        getBaseInstructView(holder, convertView);
        holder.progressBar = (ProgressBar) convertView.findViewById(R.id.loading);
        holder.mInstuctImageView = (ImageView) convertView.findViewById(R.id.chat_img);
        holder.mChronometer = (CountdownChronometer) convertView.findViewById(R.id.chronometer);
        holder.mCountdownCircle = (TrackCountdownCircle) convertView.findViewById(R.id.count_down_circle);
        // setValue gets the holder back from this tag, so a view passed to setValue must have come
        // from this getView.
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public void setValue(final Message bean, View view, boolean shouldDisplayTime) {
        Log.i("ReceivedInstructView", "setValue : " + bean.msgBody);

        // The cast assumes the view was produced by getView above; a view from another instruct
        // class would throw a ClassCastException here.
        final CommonViewHolderReceivedInstructView holder = (CommonViewHolderReceivedInstructView) view
                .getTag();
        // Clearing first matters because views are reused: without it, a previous message's image,
        // visibility, pending load or click handler would carry over to this one.
        clearView(holder);
        setInstructValue((CommonViewHolderReceivedInstructView) holder, bean, shouldDisplayTime);
        //chat_img 的长按事件
        holder.mInstuctImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, bean);
                // Returning true consumes the long press, so no normal click fires after the
                // dialog.
                return true;
            }
        });
        // A generic attached image is loaded first; several cases below cancel that load and
        // replace it with their own picture, so the switch result wins.
        MessageBody.ReceivedInstruct receivedInstruct = MessageBody.parseReceivedInstruct(bean.msgBody);
        if (receivedInstruct.img != null) {
            ViewUtils.visible(holder.mInstuctImageView);
            loadImage(receivedInstruct.img.path, holder);
        }

        // Without an instruct code, only the generic image, if there is one, is shown.
        if (TextUtils.isEmpty(receivedInstruct.instruct)) {
            return;
        }
        switch (receivedInstruct.instruct) {
            // 车点图
            case "10010001": {
                ViewUtils.visible(holder.mInstuctImageView);
                // Parsing may yield null, and both the click handler and the map load test for
                // that.
                final MessageBody.ReceivedCntCarPosition cntCarPosition = MessageBody.ReceivedCntCarPosition
                        .parse(receivedInstruct.cntString);

                holder.mInstuctImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Coordinates below 1 are treated as invalid, so lat 0, lng 0 shows the
                        // error toast instead of opening the map; valid positions open the map at
                        // zoom 17.
                        if (cntCarPosition == null || cntCarPosition.lat < 1 || cntCarPosition.lng < 1) {
                            ToastUtils.show(mContext, "参数错误");
                        }
                        else {
                            ActivityNav.chat().startMapLocation(mContext, "车的位置", cntCarPosition.lat, cntCarPosition.lng, 17,
                                    ((BaseActivity) mContext).getPageInfo());
                        }
                    }
                });
                if (cntCarPosition != null) {
                    // The car position is passed as WGS84 coordinates, unlike the person position
                    // case, which uses BD09.
                    loadPointMap(holder, cntCarPosition.lat, cntCarPosition.lng, CoordinateType.WGS84_LL);
                }
                break;
            }

            // 车轨迹缩略图
            case "10010006":
            case "10010012": {
                ViewUtils.visible(holder.mInstuctImageView);
                // Both trace codes share this handling: the thumbnail URI is built from the trace
                // point list, and a tap opens track detail with mileage, duration and fuel carried
                // in a statistics object.
                final MessageBody.ReceivedCntHistoryTrace historyTrace = MessageBody.ReceivedCntHistoryTrace
                        .parse(receivedInstruct.cntString);
                loadThumbnail(holder, historyTrace.trace);
                holder.mInstuctImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String groupType = bean.groupType;
                        // A stats event is sent only for group types 6 and 1; other group types
                        // open the detail screen without one.
                        if ("6".equals(groupType)) {
                            KartorStatsAgent.onEvent(mContext, "020403");
                        } else if ("1".equals(groupType)) {
                            KartorStatsAgent.onEvent(mContext, "020402");
                        }
                        TrackDetailActivity.TraceStaticsInfo info = new TrackDetailActivity.TraceStaticsInfo();
                        info.mil = historyTrace.mile;
                        info.duration = historyTrace.duration;
                        info.hfuel = historyTrace.hfuel;
                        // The sender id is passed with the trace start, end and trace id, plus the
                        // chat-car start type.
                        ActivityNav.car().startTackDetail(mContext,
                                bean.senderId,
                                historyTrace.start,
                                historyTrace.end,
                                historyTrace.traceid,
                                TrackListActivity.StartType.CHAT_CAR, info, ((BaseActivity) mContext).getPageInfo());
                    }
                });
                break;
            }

            //行车记录邮件列表
            case "10010007": {
                ViewUtils.visible(holder.mInstuctImageView);
                // The pending load is cancelled before the fixed icon is set; otherwise a generic
                // image still loading from above could overwrite the icon when it finishes.
                ImageLoaderHelper.cancelDisplayTask(holder.mInstuctImageView);
                ((ImageView) holder.mInstuctImageView).setImageDrawable(mContext.getResources().getDrawable(
                        R.drawable.car_chat_trace_list_icon));
                holder.mInstuctImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KartorStatsAgent.onEvent(mContext, "020601");
                        // Opens the track list for the sender together with the current user's id.
                        ActivityNav.car().startTrackListActivity(mContext, bean.senderId, AppHelper.getInstance().getUserId(),
                                TrackListActivity.StartType.CHAT_CAR_LIST, ((BaseActivity) mContext).getPageInfo());
                    }
                });
                break;
            }
            //实时轨迹分享
            case "10010021": {
                ViewUtils.visible(holder.mInstuctImageView);
                ImageLoaderHelper.cancelDisplayTask(holder.mInstuctImageView);
                holder.mInstuctImageView.setImageResource(R.drawable.chat_img_bg);
                // The same parsed share is used by the image tap, the circle tap and the countdown
                // timing below.
                final MessageBody.ReceivedRealtimeTraceShare realTimeTraceShare = MessageBody.ReceivedRealtimeTraceShare.parse(receivedInstruct.cntString);

                holder.mInstuctImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickRealtimeTraceShare(bean, realTimeTraceShare);
                    }
                });
                // Times are compared in seconds: once now is past the share's end, the countdown
                // stays hidden; otherwise it is shown and started. For start 1000 and end 1600,
                // the circle's total is 600, and a tick at second 1300 passes it 300.
                if (System.currentTimeMillis() / 1000 > realTimeTraceShare.end) {
                    ViewUtils.gone(holder.mChronometer, holder.mCountdownCircle);
                } else {
                    ViewUtils.visible(holder.mChronometer, holder.mCountdownCircle);
                    // The end is scaled from seconds to milliseconds for the chronometer base.
                    holder.mChronometer.setBase((long) realTimeTraceShare.end * 1000);
                    holder.mCountdownCircle.setTotalTime(realTimeTraceShare.end - realTimeTraceShare.start);
                    holder.mChronometer.start();

                    // When this listener fires, it stops the chronometer and hides both countdown
                    // views, leaving only the image.
                    holder.mChronometer.setOnCompleteListener(new Chronometer.OnChronometerTickListener() {
                        @Override
                        public void onChronometerTick(Chronometer chronometer) {
                            chronometer.stop();
                            ViewUtils.gone(holder.mCountdownCircle, chronometer);
                        }
                    });

                    holder.mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                        @Override
                        public void onChronometerTick(Chronometer chronometer) {
                            // Each tick recomputes the seconds elapsed since the share started
                            // from the clock rather than counting ticks.
                            holder.mCountdownCircle.setSurplusTime(System.currentTimeMillis() / 1000 - realTimeTraceShare.start);
                        }
                    });
                    // The circle gets the same tap and long-press handling as the image, so
                    // touching it acts like touching the card image.
                    holder.mCountdownCircle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickRealtimeTraceShare(bean, realTimeTraceShare);
                        }
                    });

                    holder.mCountdownCircle.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            DialogUtils.showChatLongClickDialog(mContext, bean);
                            return true;
                        }
                    });
                }
                break;
            }
            case "40010003": {
                ViewUtils.visible(holder.mInstuctImageView);
                // Here the image path comes from the instruct content instead of the generic image
                // field, and any earlier load is cancelled first.
                MessageBody.ReceivedCntNoCard cnt = MessageBody.ReceivedCntNoCard.parse(receivedInstruct.cntString);
                ImageLoaderHelper.cancelDisplayTask(holder.mInstuctImageView);
                loadImage(cnt.path, holder);
                break;
            }
            case "60010001": {
                ViewUtils.visible(holder.mInstuctImageView);
                // This case parses the whole message body instead of the content string, and it
                // uses BD09 coordinates and zoom 16.
                final MessageBody.InstructPersonPosition body = MessageBody.parseInstructPersonPosition(bean.msgBody);
                loadPointMap(holder, body.cnt.lat, body.cnt.lng, CoordinateType.BD09_LL);
                holder.mInstuctImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same below-1 check as in the car position case guards the map
                        // launch.
                        if (body.cnt.lat < 1 || body.cnt.lng < 1) {
                            ToastUtils.show(mContext, "参数错误");
                        }
                        else {
                            ActivityNav.chat().startMapLocation(mContext, "人的位置", body.cnt.lat, body.cnt.lng, 16, ((BaseActivity) mContext).getPageInfo());
                        }
                    }
                });
                break;
            }
            //实时动态分享
            case "10010022": {
                ViewUtils.visible(holder.mInstuctImageView);
                ImageLoaderHelper.cancelDisplayTask(holder.mInstuctImageView);
                holder.mInstuctImageView.setImageDrawable(mContext.getResources().getDrawable(
                        R.drawable.car_dynamic_img));
                final MessageBody.ReceivedCarDynamicShare carDynamicShare = MessageBody.ReceivedCarDynamicShare.parse(
                        receivedInstruct.cntString);

                holder.mInstuctImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dynamic shares open the journey screen with latitude and longitude fixed
                        // at 0 and the car-dynamic start type, while the trace-share path passes
                        // real coordinates.
                        ActivityNav.car().startCarJourney(mContext, bean, carDynamicShare.id, carDynamicShare.url,
                                carDynamicShare.start, carDynamicShare.end, 0d, 0d, CarRealTimeDynamicShareActivity.StartType.CAR_DYNAMIC, ((BaseActivity) mContext).getPageInfo());
                    }
                });
                break;
            }
        }
    }

    /**
     * 点击实时轨迹响应
     */
    private void onClickRealtimeTraceShare(Message bean, MessageBody.ReceivedRealtimeTraceShare realTimeTraceShare) {
        // Shared by the image tap and the countdown circle tap; it logs a stats event only for
        // group types 6 and 1, then opens the journey screen with the share's id, url, time span
        // and position in real-time trace mode.
        String groupType = bean.groupType;
        if ("6".equals(groupType)) {
            KartorStatsAgent.onEvent(mContext, "110303");
        } else if ("1".equals(groupType)) {
            KartorStatsAgent.onEvent(mContext, "110302");
        }
        ActivityNav.car().startCarJourney(mContext, bean, realTimeTraceShare.id, realTimeTraceShare.url,
                realTimeTraceShare.start, realTimeTraceShare.end, realTimeTraceShare.lat, realTimeTraceShare.lng,
                CarRealTimeDynamicShareActivity.StartType.REAL_TIME_TRACE, ((BaseActivity) mContext).getPageInfo());


    }

    private void clearView(CommonViewHolderReceivedInstructView holder) {
        // Hides every optional view, the image included, so each case in setValue must make the
        // image visible again itself.
        ViewUtils.gone(holder.mChronometer, holder.mCountdownCircle, holder.mInstuctImageView, holder.progressBar);
        ImageLoaderHelper.cancelDisplayTask(holder.mInstuctImageView);
        // Clearing the bitmap after cancelling keeps a reused view from briefly showing the last
        // message's picture.
        holder.mInstuctImageView.setImageBitmap(null);
        holder.mInstuctImageView.setOnClickListener(null);
    }

    @Override
    public boolean onInstructButtonClick(Message bean, MessageBody.ReceivedInstruct instruct, MessageBody.ReceivedInstructButton instructButton) {
        // Returns the processor's result, which tells the caller whether the button was handled.
        return mCommonReceivedInstructButtonClickProcesser.onInstructButtonClick(bean, instruct, instructButton);
    }

    /** 轨迹缩略图 */
    private void loadThumbnail(CommonViewHolderReceivedInstructView holder, ArrayList<MessageBody.ReceivedCntHistoryTrace.Point> list) {
        // The helper turns the trace point list into an image URI, which is then loaded like any
        // other image.
        String uri = AppImageUriHelper.createTraceThumbnailUri(list);
        loadImage(uri, holder);
    }

    /** 点图 */
    private void loadPointMap(CommonViewHolderReceivedInstructView holder, double lat, double lng, CoordinateType coordinateType) {
        // The coordinate type tells the URI helper which system the latitude and longitude are in.
        String uri = AppImageUriHelper.createPointThumbnailUriForChatPosition(lat, lng, coordinateType);
        loadImage(uri, holder);
    }

    private void loadImage(String uri, final CommonViewHolderReceivedInstructView holder) {
        // Every image here uses the trace-thumbnail display options and a listener that toggles
        // the progress bar; the null checks let a layout without the loading view still work.
        ImageLoaderHelper.displayImage(uri, holder.mInstuctImageView,
                ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (holder.progressBar != null) {
                            holder.progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (holder.progressBar != null) {
                            holder.progressBar.setVisibility(View.GONE);
                        }
                        // On failure, the broken-image drawable replaces whatever the loader
                        // showed.
                        holder.mInstuctImageView.setImageResource(R.drawable.instruct_break_img);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (holder.progressBar != null) {
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    }
                }, null);
    }

    /**
     * viewHolder
     */
    public static class CommonViewHolderReceivedInstructView extends BaseViewHolderReceivedInstructView {
        /**
         * Set by getView and read by setValue and clearView; the chronometer and circle are shown
         * only for unexpired real-time trace shares.
         */
        public ProgressBar progressBar;
        public ImageView mInstuctImageView; // 车图 点图 图标
        public CountdownChronometer mChronometer; // 实时轨迹计时器
        public TrackCountdownCircle mCountdownCircle;  // 实时轨迹计时圆圈
    }
}
