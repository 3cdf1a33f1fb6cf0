/*
 * Lets the user choose how long to share a car's live track in a chat group, then sends the share.
 * Moving the circular selector calls updateTime, which stores the chosen length in seconds in
 * intervalTime and refreshes the duration and stop-time labels. Between onResume and onPause, a
 * minute-tick and clock-change receiver keeps the stop time current. Pressing send logs a stats
 * event and asks ChatWebService for a share id covering now to now plus intervalTime. If that
 * succeeds, it posts a chat message carrying the id and closes the screen.
 */
package cn.obnotra.iov.app.car.track;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.util.MessageStrFactory;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.CircularTimeSelector;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetRealTimeTraceShareToWeiXinUrlTask;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TrackShareTimeSelectActivity extends BaseActivity {
    private static final int SEND_REAL_TRACK_BACK = 1;

    /**
     * Set from color resources in onCreate and read by computeTimescaleColor. Because these fields
     * are static, every instance shares the values loaded last.
     */
    private static int sTimescaleColorNormal, sTimescaleColorSelected;
    private static final SimpleDateFormat DATA_FORMAT_TIME_STOP_SHARE = new SimpleDateFormat("HH时mm分  停止分享", Locale.getDefault());
    private String mCarId;
    /**
     * Chosen share length in seconds, written by updateTime and read for the end times and the
     * stop label. It is 0 until updateTime first runs.
     */
    private int intervalTime;
    private String mGroupId;
    private String mGroupType;
    private final Handler mHandler = new Handler();
    @InjectView(R.id.time_selector)
    CircularTimeSelector mTimeSelector;
    @InjectView(R.id.timescale_5)
    TextView mTimescale5;
    @InjectView(R.id.timescale_15)
    TextView mTimescale15;
    @InjectView(R.id.timescale_30)
    TextView mTimescale30;
    @InjectView(R.id.timescale_45)
    TextView mTimescale45;
    @InjectView(R.id.timescale_60)
    TextView mTimescale60;
    @InjectView(R.id.timescale_120)
    TextView mTimescale120;
    @InjectView(R.id.timescale_180)
    TextView mTimescale180;
    @InjectView(R.id.timescale_240)
    TextView mTimescale240;
    @InjectView(R.id.time_stop_share)
    TextView mTimeStopShare;
    @InjectView(R.id.time_value)
    TextView mTimeValue;
    @InjectView(R.id.time_unit_min)
    TextView mTimeUnitMin;
    @InjectView(R.id.time_unit_hour)
    TextView mTimeUnitHour;
    @InjectView(R.id.check_btn)
    CheckBox mCheckBox;
    /**
     * Registered in onResume for ACTION_TIME_TICK and ACTION_TIME_CHANGED, so the stop time moves
     * forward each minute and after a clock change even when the selector is untouched.
     */
    private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateStopShareTime();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_share_time_select);
        // Injection has to come before anything below touches the widget fields. getParameter
        // fills the ids that the send path uses later.
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        getParameter();
        setHeaderTitle("设定分享时间");
        setPageInfoStatic();

        // mBlockDialog is not declared in this class. It is created here because getShareLink
        // shows it and each of its callbacks dismisses it.
        mBlockDialog = new BlockDialog(this);
        mTimeSelector.setSeekBarChangeListener(new CircularTimeSelector.OnSeekChangeListener() {
            @Override
            public void onProgressChange(CircularTimeSelector view, int newProgress) {
                updateTime();
            }
        });
        // Starts the selector at 45 minutes. When onResume calls updateTime, intervalTime and the
        // labels are brought in line with it.
        mTimeSelector.setInitMinute(45);


        Resources res = getResources();
        sTimescaleColorNormal = res.getColor(R.color.circular_timescale_normal);
        sTimescaleColorSelected = res.getColor(R.color.circular_timescale_selected);
    }

    void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
    }

    @OnClick(R.id.choose_weixin_ll)
    void onShareToWeiXinClick() {
        mCheckBox.setChecked(!mCheckBox.isChecked());
    }

    @OnClick(R.id.track_share_time_send_btn)
    void onBtnSendClick() {
        // The null check is needed because a switch on a null String throws NullPointerException.
        // Types "1" and "6" log different event ids and other types log nothing, but every path
        // goes on to getShareLink.
        if (mGroupType != null) {
            switch (mGroupType) {
                case "1":
                    KartorStatsAgent.onEvent(mActivity, "110202");
                    break;
                case "6":
                    KartorStatsAgent.onEvent(mActivity, "110203");
                    break;
                default:
                    break;
            }
        }
        getShareLink();
    }

    private void getShareLink() {
        mBlockDialog.show();
        // Times are Unix seconds. For example, a start of 1000 with intervalTime 2700 requests a
        // share ending at 3700.
        long startTime = System.currentTimeMillis() / 1000;
        long endTime = intervalTime + startTime;
        ChatWebService.getInstance().getShareToWeiXinUrl(true, mCarId, startTime, endTime, new MyAppServerTaskCallback<
                GetRealTimeTraceShareToWeiXinUrlTask.QueryParams,
                GetRealTimeTraceShareToWeiXinUrlTask.BodyJO,
                GetRealTimeTraceShareToWeiXinUrlTask.ResJO>() {
            @Override
            public void onSuccess(GetRealTimeTraceShareToWeiXinUrlTask.QueryParams queryParams,
                                  GetRealTimeTraceShareToWeiXinUrlTask.BodyJO bodyJO,
                                  GetRealTimeTraceShareToWeiXinUrlTask.ResJO resJO) {
                mBlockDialog.dismiss();
                // A reply without a result is treated as a failure and gets the same toast as
                // onFailure. Only a result id leads on to the chat message.
                if (resJO == null || resJO.result == null) {
                    ToastUtils.show(mActivity, "发送失败，请稍后重试...");
                } else {
                    String shareId = resJO.result.id;
                    sentChatMsg(shareId);
                }
            }

            @Override
            public void onFailure(GetRealTimeTraceShareToWeiXinUrlTask.QueryParams queryParams,
                                  GetRealTimeTraceShareToWeiXinUrlTask.BodyJO bodyJO,
                                  GetRealTimeTraceShareToWeiXinUrlTask.ResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, "发送失败，请稍后重试...");
            }

            @Override
            public void onError(Throwable e) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    private void sentChatMsg(String shareId) {
        // The car is looked up by user and car id. Its nickname is preferred, and the plate number
        // is used when the nickname is empty.
        CarInfo mCarInfo = getAppHelper().getCarData().getCarInfo(getUserId_2(), mCarId);
        String mCarDisplayName;
        if (MyTextUtils.isEmpty(mCarInfo.nickname)) {
            mCarDisplayName = mCarInfo.plateNum;
        } else {
            mCarDisplayName = mCarInfo.nickname;
        }
        String sendText;
        // Group type "6" gets the P2C wording, and any other type, including null, gets the P2P
        // wording.
        if ("6".equals(mGroupType)) {
            sendText = MessageStrFactory.getP2CCarRealTimeTrackMyMsg(mCarDisplayName);
        } else {
            sendText = MessageStrFactory.getP2PCarRealTimeTrackMyMsg(mCarDisplayName);
        }
        // Start and end are recomputed at send time, so they can be later than the window sent to
        // the share request by however long that request took.
        long startTime = System.currentTimeMillis() / 1000;
        long endTime = intervalTime + startTime;
        Message message = new OutgoingMessageFactory(getUserId_2(),mGroupId,mGroupType).createInstructRealtimeTraceShare(sendText, mCarId, shareId, startTime, endTime);
        // The screen closes only when sendMessage reports success. On failure it stays open so
        // send can be pressed again.
        if(getAppHelper().getMessageController().sendMessage(getUserId_2() , message)){
            ToastUtils.show(mActivity, "分享成功");
            finish();
        }else{
            ToastUtils.show(mActivity, "分享失败");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        // Paired with the unregister in onPause so ticks only arrive in the foreground. The
        // pairing must stay balanced, because unregistering a receiver that is not registered
        // throws.
        registerReceiver(mIntentReceiver, filter);
        // Re-reads the selector each time the screen returns, so intervalTime and the labels match
        // it.
        updateTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mIntentReceiver);
    }

    void updateTime() {
        int nowSeconds = mTimeSelector.getNowSeconds();
        String showTimeStr = TimeUtils.formatTimeToStr(nowSeconds);

        intervalTime = nowSeconds;
        mTimeValue.setText(showTimeStr);
        // Both unit labels are hidden because mTimeValue shows the formatted string on its own.
        mTimeUnitMin.setVisibility(View.GONE);
        mTimeUnitHour.setVisibility(View.GONE);
        updateStopShareTime();
    }

    private void updateStopShareTime() {
        // Adds intervalTime, converted to milliseconds, to the current time. For example, at 10:00
        // with intervalTime 2700, the label shows 10 and 45 in the pattern's hour and minute
        // slots.
        mTimeStopShare.setText(DATA_FORMAT_TIME_STOP_SHARE.format(new Date(new Date().getTime() + intervalTime * 1000)));
    }

    private int computeTimescaleColor(int curValue, int minValue) {
        // A mark is selected once the current value reaches it. With curValue 30, the 15 and 30
        // marks are selected and the 45 mark is not.
        return (curValue >= minValue) ? sTimescaleColorSelected : sTimescaleColorNormal;
    }
}
