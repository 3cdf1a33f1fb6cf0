/*
 * Lets the user pick a sharing duration on a circular selector, then requests a share link and
 * opens a platform picker. The share type from the intent decides the path: a car-dynamic share or
 * a real-time track ("pick up a person") share. Each path has its own statistics events, web call
 * and message type. intervalTime, in seconds, is refreshed from the selector by updateTime. Both
 * link requests and the "stop sharing at" label use it. A time-tick receiver registered in
 * onResume keeps that label current while the screen is visible.
 */
package cn.obnotra.iov.app.car.dynamic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.messages.BaseSendMessage;
import cn.obnotra.iov.app.messages.SendCarDynamicMsg;
import cn.obnotra.iov.app.messages.SendPickUpPersonMsg;
import cn.obnotra.iov.app.sys.ActivityJump;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.CircularTimeSelector;
import cn.obnotra.iov.app.util.ShareWXFriendsUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarDynamicShareId;
import cn.obnotra.iov.app.webapi.task.GetRealTimeTraceShareToWeiXinUrlTask;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SelectTimeForShareActivity extends BaseActivity {

    /**
     * Formats a clock time as hours and minutes followed by the literal stop-sharing text. For
     * example, 14:05 becomes "14时05分  停止分享".
     */
    private static final SimpleDateFormat DATA_FORMAT_TIME_STOP_SHARE = new SimpleDateFormat("HH时mm分  停止分享", Locale.getDefault());
    @InjectView(R.id.time_selector)
    CircularTimeSelector mTimeSelector;
    @InjectView(R.id.time_stop_share)
    TextView mTimeStopShare;
    @InjectView(R.id.time_value)
    TextView mTimeValue;
    @InjectView(R.id.time_unit_min)
    TextView mTimeUnitMin;
    @InjectView(R.id.time_unit_hour)
    TextView mTimeUnitHour;
    @InjectView(R.id.pick_up_person_prompt)
    TextView mPickUpPersonPrompt;
    /**
     * The handler is created with the activity on the main thread. The receiver posts label
     * updates to it.
     */
    private final Handler mHandler = new Handler();
    private String mCarId;

    public enum ShareType {
        CAR_DYNAMIC, REAL_TIME_TRACK
    }

    private ShareType mShareType;

    private static int sTimescaleColorNormal;
    private static int sTimescaleColorSelected;

    /**
     * The chosen sharing duration in seconds. It is set only by updateTime, which runs on selector
     * changes and in onResume.
     */
    private int intervalTime;

    private String mCarDynamicShareId;

    private String mRealTimeTrackShareId;

    private String mShareUrl;

    /**
     * Stored in fields only for the car-dynamic path, because its message carries the start and
     * end in epoch seconds. The real-time path keeps them local.
     */
    private long mStartTime;
    private long mEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_share_time_select);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setHeaderTitle("设定分享时间");
        setPageInfoStatic();
        getIntentExtra();
        initData();
    }

    /**
     * Reads the car id and share type. The pick-up prompt is shown only for REAL_TIME_TRACK and
     * hidden for every other type.
     */
    private void getIntentExtra() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mShareType = IntentExtra.getShareType(intent);
        if (ShareType.REAL_TIME_TRACK == mShareType) {
            ViewUtils.visible(mPickUpPersonPrompt);
        } else {
            ViewUtils.gone(mPickUpPersonPrompt);
        }
    }

    /**
     * Every selector change logs an event and recalculates the interval and both time labels.
     */
    private void initData() {
        mTimeSelector.setSeekBarChangeListener(new CircularTimeSelector.OnSeekChangeListener() {

            @Override
            public void onProgressChange(CircularTimeSelector view, int newProgress) {
                StatisticsUtils.onEvent(mActivity, "main_pick_time");
                updateTime();
            }
        });
        // The selector starts at 45 minutes. onResume then calls updateTime to display that value.
        mTimeSelector.setInitMinute(45);
        Resources res = getResources();
        sTimescaleColorNormal = res.getColor(R.color.circular_timescale_normal);
        sTimescaleColorSelected = res.getColor(R.color.circular_timescale_selected);
        // The blocking dialog covers the car-dynamic request only. The real-time request shows no
        // dialog.
        mBlockDialog = new BlockDialog(this);
    }

    @OnClick(R.id.track_share_time_send_btn)
    void onBtnSendClick() {
        switch (mShareType) {
            case CAR_DYNAMIC:
                KartorStatsAgent.onEvent(mActivity, "150304");
                getCarDynamicShareLink();
                break;
            case REAL_TIME_TRACK:
                StatisticsUtils.onEvent(mActivity, "main_pick_time_btn");
                KartorStatsAgent.onEvent(mActivity, "110204");
                getRealTimeTrackShareLink();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is shown before the call and dismissed in every callback: success, failure and
     * error. The share opens only when both resJO and its result are non-null. Otherwise the user
     * sees a retry toast.
     */
    private void getCarDynamicShareLink() {
        mBlockDialog.show();

        mStartTime = System.currentTimeMillis() / 1000;
        // The end time is the current epoch second plus the interval. For example, with a start of
        // 1,000,000 and intervalTime 2700 (45 minutes), the end is 1,002,700.
        mEndTime = intervalTime + mStartTime;
        ChatWebService.getInstance().getCarDynamicShareId(true, mCarId, mStartTime, mEndTime,
                new MyAppServerTaskCallback<GetCarDynamicShareId.QueryParams, GetCarDynamicShareId.BodyJO, GetCarDynamicShareId.ResJO>() {
                    @Override
                    public void onSuccess(GetCarDynamicShareId.QueryParams queryParams, GetCarDynamicShareId.BodyJO bodyJO, GetCarDynamicShareId.ResJO resJO) {
                        mBlockDialog.dismiss();
                        if ((resJO != null) && (resJO.result != null)) {
                            mCarDynamicShareId = resJO.result.id;
                            mShareUrl = resJO.result.url;
                            startSharePlaform();
                        } else {
                            ToastUtils.show(mActivity, "发送失败，请稍后重试...");
                        }
                    }

                    @Override
                    public void onFailure(GetCarDynamicShareId.QueryParams queryParams, GetCarDynamicShareId.BodyJO bodyJO, GetCarDynamicShareId.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, "发送失败，请稍后重试...");
                    }

                    @Override
                    public void onError(Throwable tr) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    /**
     * Uses the same start and end arithmetic as the car-dynamic path but keeps both in locals. On
     * success it stores the returned id and url and opens the share. A missing result, a failure
     * or an error only shows a toast.
     */
    private void getRealTimeTrackShareLink() {
        long startTime = System.currentTimeMillis() / 1000;
        long endTime = intervalTime + startTime;
        ChatWebService.getInstance().getShareToWeiXinUrl(true, mCarId, startTime, endTime,
                new MyAppServerTaskCallback<GetRealTimeTraceShareToWeiXinUrlTask.QueryParams, GetRealTimeTraceShareToWeiXinUrlTask.BodyJO, GetRealTimeTraceShareToWeiXinUrlTask.ResJO>() {
                    @Override
                    public void onSuccess(GetRealTimeTraceShareToWeiXinUrlTask.QueryParams queryParams, GetRealTimeTraceShareToWeiXinUrlTask.BodyJO bodyJO, GetRealTimeTraceShareToWeiXinUrlTask.ResJO resJO) {
                        if ((resJO != null) && (resJO.result != null)) {
                            mRealTimeTrackShareId = resJO.result.id;
                            mShareUrl = resJO.result.url;
                            startSharePlaform();
                        } else {
                            ToastUtils.show(mActivity, "发送失败，请稍后重试...");
                        }
                    }

                    @Override
                    public void onFailure(GetRealTimeTraceShareToWeiXinUrlTask.QueryParams queryParams, GetRealTimeTraceShareToWeiXinUrlTask.BodyJO bodyJO, GetRealTimeTraceShareToWeiXinUrlTask.ResJO resJO) {
                        ToastUtils.show(mActivity, "发送失败，请稍后重试...");
                    }

                    @Override
                    public void onError(Throwable tr) {
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    /**
     * The receiver is registered here and unregistered in onPause, so each registration has
     * exactly one matching unregister.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        // TIME_TICK arrives each minute and TIME_CHANGED arrives when the clock is set. Either one
        // recomputes "now plus interval" for the stop label.
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(mIntentReceiver, filter);

        // Refreshes the interval and labels after the receiver is registered, including on the
        // first resume after onCreate.
        updateTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mIntentReceiver);
    }

    private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Posting to mHandler runs the label update on the main thread's queue after onReceive
            // returns.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateStopShareTime();
                }
            });
        }
    };

    /**
     * Reads the selector's seconds into intervalTime and shows them as a formatted string. Both
     * unit labels are hidden, so that string alone shows the duration. Finally it refreshes the
     * stop-sharing clock time.
     */
    void updateTime() {
        mShareType.ordinal();
        intervalTime = mTimeSelector.getNowSeconds();
        String showTimeStr = TimeUtils.formatTimeToStr(intervalTime);
        mTimeValue.setText(showTimeStr);
        mTimeUnitMin.setVisibility(View.GONE);
        mTimeUnitHour.setVisibility(View.GONE);
        updateStopShareTime();
    }

    private void updateStopShareTime() {
        // Adds the interval, converted to milliseconds, to the current time and formats the
        // result. For example, at 14:00 with intervalTime 2700, the label reads 14:45.
        mTimeStopShare.setText(DATA_FORMAT_TIME_STOP_SHARE.format(new Date((new Date()).getTime() + intervalTime * 1000)));
    }

    /**
     * Builds the message for the current type and hands it to the platform picker with a jump
     * object. The car-dynamic message carries the stored start and end seconds, while the pick-up
     * message carries only intervalTime. The share id and url used here are the ones the matching
     * success callback has just stored.
     */
    private void startSharePlaform() {
        BaseSendMessage message;
        if (mShareType == ShareType.CAR_DYNAMIC) {
            message = new SendCarDynamicMsg(
                    mCarId, mCarDynamicShareId, mStartTime, mEndTime,
                    "这是我接下来的车动态，请查看。", mShareUrl, "驾图车动态分享", "这是我的车辆动态，请查看。",
                    ShareWXFriendsUtils.WeiXinShareType.CAR_DYNAMIC);
        } else {
            message = new SendPickUpPersonMsg(mCarId, mRealTimeTrackShareId, intervalTime,
                    "这是我接下来的实时轨迹，请查看。", mShareUrl,
                    "驾图接人", "我现在过来接你，这是我接下来的行驶轨迹，请查看。",
                    ShareWXFriendsUtils.WeiXinShareType.PICK_UP_PERSON);
        }
        // The jump object decides where the app navigates after sharing: the car-dynamic page for
        // this car, or the home page.
        if (mShareType == ShareType.CAR_DYNAMIC) {
            ActivityNav.common().startSelectSharingPlatfrom(
                    mActivity, message, new MyAcitivityJumpCarDynamic(mCarId, mPageInfo), false, mPageInfo);
        } else {
            ActivityNav.common().startSelectSharingPlatfrom(
                    mActivity, message, new MyAcitivityJumpPickUpPerson(mPageInfo), false, mPageInfo);
        }
    }

    /**
     * Navigation after a pick-up share: back to the home page, clearing the activities above it.
     */
    public static final class MyAcitivityJumpPickUpPerson extends ActivityJump {
        private PageInfo mPageInfo;

        public MyAcitivityJumpPickUpPerson(PageInfo pageInfo) {
            mPageInfo = pageInfo;
        }

        @Override
        public void jump(Activity activity) {
            ActivityNav.home().startHomeFlagIsClearTop(activity, mPageInfo);
        }
    }

    /**
     * Navigation after a car-dynamic share: to the car-dynamic page for the stored car id,
     * clearing the activities above it.
     */
    public static final class MyAcitivityJumpCarDynamic extends ActivityJump {
        private String mCarId;
        private PageInfo mPageInfo;

        public MyAcitivityJumpCarDynamic(String carId, PageInfo pageInfo) {
            mCarId = carId;
            mPageInfo = pageInfo;
        }

        @Override
        public void jump(Activity activity) {
            ActivityNav.car().starCarDynamicActivityClearTop(activity, mCarId, mPageInfo);
        }
    }
}
