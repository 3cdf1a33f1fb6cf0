/*
 * Lets the user pick a team-sharing duration on a circular selector, showing that duration and the
 * clock time at which sharing would stop. On confirm it either goes on to circle selection or
 * creates the team on the server. onCreate reads the car id, group id and origin flag from the
 * intent and sets up the selector. onResume registers a clock receiver and refreshes the labels,
 * and onPause unregisters it. updateTime copies the selector's seconds into intervalTime, which
 * the stop-time label, the navigation call and the create request all read.
 */
package cn.obnotra.iov.app.home.team;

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
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.CircularTimeSelector;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.CreateTeamTaskCallback;
import cn.obnotra.iov.app.webapi.task.CreateTeamTask;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TeamShareTimeSelectActivity extends BaseActivity {
    /**
     * Static pointer to the live instance, set in onCreate. onDestroy clears it only if it still
     * points to this object, so a newer instance's reference survives an older one being
     * destroyed.
     */
    public static TeamShareTimeSelectActivity mTimeSelectActivity;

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

    private static int sTimescaleColorNormal;
    private static int sTimescaleColorSelected;
    /**
     * Formatter for the stop-time label: 24-hour hours and minutes followed by fixed text. It is
     * shared across instances and used only from updateStopShareTime.
     */
    private static final SimpleDateFormat DATA_FORMAT_TIME_STOP_SHARE = new SimpleDateFormat(
            "HH时mm分  停止组队", Locale.getDefault());

    private final Handler mHandler = new Handler();
    /**
     * When the clock ticks or is changed, only the stop-time label is redone, because the chosen
     * duration is unchanged but "now" has moved. The refresh is posted to mHandler instead of
     * running inline.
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

    private String mCarId;
    private String mCircleId;
    private boolean isFromHome;
    /**
     * Chosen duration in seconds, as returned by getNowSeconds. It holds its default of 0 until
     * updateTime runs, and onResume always calls updateTime.
     */
    private int intervalTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_share_time_select);
        ButterKnife.inject(this);

        mTimeSelectActivity = this;

        getIntentParams();
        initView();
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mCircleId = IntentExtra.getGroupId(intent);
        isFromHome = IntentExtra.getIsFromCarCard(intent);
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("设定组队时间");
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity);
        mTimeSelector.setSeekBarChangeListener(new CircularTimeSelector.OnSeekChangeListener() {
            @Override
            public void onProgressChange(CircularTimeSelector view, int newProgress) {
                updateTime();
            }
        });
        // The starting position is set after the change listener is attached, and onResume's
        // updateTime reads the selector either way.
        mTimeSelector.setInitMinute(45);

        Resources res = getResources();
        sTimescaleColorNormal = res.getColor(R.color.circular_timescale_normal);
        sTimescaleColorSelected = res.getColor(R.color.circular_timescale_selected);
    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        // Registering here and unregistering in onPause means ticks update the label only while
        // the screen is in the foreground. ACTION_TIME_TICK arrives once a minute.
        registerReceiver(mIntentReceiver, filter);

        // Re-reads the selector and recomputes the stop time against the current clock each time
        // the screen returns.
        updateTime();
    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterReceiver(mIntentReceiver);
    }

    @Override
    protected void onDestroy() {
        if (mTimeSelectActivity == this) {
            mTimeSelectActivity = null;
        }
        super.onDestroy();
    }

    void updateTime() {
        intervalTime = mTimeSelector.getNowSeconds();
        String showTimeStr = TimeUtils.formatTimeToStr(intervalTime);
        mTimeValue.setText(showTimeStr);
        // Both unit labels are hidden, so the string from TimeUtils is the only value text shown.
        mTimeUnitMin.setVisibility(View.GONE);
        mTimeUnitHour.setVisibility(View.GONE);
        updateStopShareTime();
    }

    private void updateStopShareTime() {
        // Stop time is the current time plus the duration. For example, with intervalTime 2700 at
        // 10:00 the Date is 2,700,000 ms later and the label shows 10:45.
        mTimeStopShare.setText(DATA_FORMAT_TIME_STOP_SHARE.format(
                new Date(new Date().getTime() + intervalTime * 1000)));
    }

    @OnClick(R.id.team_time_select_confirm_btn)
    void setConfirmBtn() {
        // From the car card, the car id and duration are passed on to circle selection instead of
        // creating the team here. Otherwise the team is created directly for mCircleId. Each path
        // logs its own statistics event.
        if (isFromHome) {
            KartorStatsAgent.onEvent(mActivity, "130204");
            ActivityNav.car().startSelectCircleForTeam(mActivity, mCarId, intervalTime, mPageInfo);
        } else {
            KartorStatsAgent.onEvent(mActivity, "130203");
            createTeamRequest();
        }

    }

    private void createTeamRequest() {
        // The blocking dialog stays up until a callback ends the request, and each of the three
        // callbacks dismisses it before doing anything else.
        mBlockDialog.show();
        UserWebService.getInstance().createTeam(true, mCircleId, mCarId, intervalTime, new CreateTeamTaskCallback() {
            @Override
            public void onSuccess(CreateTeamTask.QueryParams queryParams, CreateTeamTask.BodyJO bodyJO, CreateTeamTask.ResJO resJO) {
                super.onSuccess(queryParams, bodyJO, resJO);
                mBlockDialog.dismiss();
                // On success this opens the team map for the same group, forwarding the page info
                // from the launching intent, then closes this screen so back navigation skips it.
                ActivityNav.chat().startTeamMap(mActivity, mCircleId, IntentExtra.getPageInfo(getIntent()));
                finish();
            }

            @Override
            public void onFailure(CreateTeamTask.QueryParams queryParams, CreateTeamTask.BodyJO bodyJO, CreateTeamTask.ResJO resJO) {
                super.onFailure(queryParams, bodyJO, resJO);
                mBlockDialog.dismiss();
                // On a server-reported failure the response object goes to the toast. On a
                // transport error below, a generic error toast is shown and the screen stays open
                // for another try.
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

}
