/*
 * Lets the user pick a duration on a circular selector and asks the server to make one car
 * invisible until now plus that duration. onCreate reads the car id from the launching intent and
 * sets up the header, buttons and block dialog. It then registers the selector listener before
 * setting the initial 45 minutes, so any progress the selector reports for that value already
 * reaches updateTime. updateTime keeps the shared intervalTime field and both labels in step with
 * the selector. The start button turns intervalTime into one absolute end time and sends it
 * through CarWebService.
 */
package cn.obnotra.iov.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.CircularTimeSelector;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarInvisibilityTask;
import cn.cstonline.kartor3.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class InvisibilitySelectTimeActivity extends BaseActivity {

    @InjectView(R.id.track_share_time_star_btn)
    Button mStarBtn;
    @InjectView(R.id.track_share_time_send_btn)
    Button ensureButton;

    @InjectView(R.id.time_selector)
    CircularTimeSelector mTimeSelector;
    @InjectView(R.id.time_value)
    TextView mTimeValue;
    @InjectView(R.id.time_unit_min)
    TextView mTimeUnitMin;
    @InjectView(R.id.time_unit_hour)
    TextView mTimeUnitHour;
    @InjectView(R.id.time_stop_share)
    TextView mTimeStopShare;

    /**
     * Request entries for the invisibility call, rebuilt on each start click so it holds exactly
     * one entry when sent.
     */
    private ArrayList<CarInvisibilityTask.BodyJO.Set> mSet;

    private String mCarId;
    /**
     * Selected duration in seconds, written only by updateTime; it stays 0 if the selector never
     * reports progress, which makes the end time equal to the moment of the click.
     */
    private int intervalTime;

    /**
     * Shared formatter for the end-time label: prints the 24-hour hour and minute of the end
     * moment followed by fixed text.
     */
    private final static SimpleDateFormat DATA_FORMAT_TIME_STOP_SHARE =
            new SimpleDateFormat("HH时mm分  结束", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_share_time_select);
        ButterKnife.inject(this);

        getParameter();
        init();

        mTimeSelector.setSeekBarChangeListener(new CircularTimeSelector.OnSeekChangeListener() {
            @Override
            public void onProgressChange(CircularTimeSelector view, int newProgress) {
                updateTime();
            }
        });
        mTimeSelector.setInitMinute(45);
    }

    void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
    }

    void init() {
        setHeaderLeftTextBtn();
        mSet = new ArrayList<>();
        setHeaderTitle("隐身时间");
        setPageInfoStatic();
        // Only the start button is shown on this screen; the send button from the shared layout
        // stays hidden.
        ViewUtils.gone(ensureButton);
        ViewUtils.visible(mStarBtn);
        mBlockDialog = new BlockDialog(mActivity);

    }

    private void updateTime() {

        // Reads the duration in seconds, shows it formatted and hides both unit labels, so any
        // unit the user sees comes from the formatted string.
        intervalTime = mTimeSelector.getNowSeconds();
        String showTimeStr = TimeUtils.formatTimeToStr(intervalTime);
        mTimeValue.setText(showTimeStr);
        mTimeUnitHour.setVisibility(View.GONE);
        mTimeUnitMin.setVisibility(View.GONE);
        updateStopShareTime();

    }

    private void updateStopShareTime() {
        // End moment is the current wall-clock time plus intervalTime converted to milliseconds;
        // for example 2700 seconds picked at 10:00 shows 10:45.
        mTimeStopShare.setText(DATA_FORMAT_TIME_STOP_SHARE.format(new Date(new Date().getTime() + intervalTime * 1000)));
    }

    @OnClick(R.id.track_share_time_star_btn)
    void starInvisibility() {
        // The dialog blocks input while the request runs; every callback in getShareLink dismisses
        // it.
        mBlockDialog.show();
        // Cleared first so a repeated tap does not send stale entries from an earlier attempt.
        mSet.clear();
        CarInvisibilityTask.BodyJO.Set set1 = new CarInvisibilityTask.BodyJO.Set();
        set1.cid = mCarId;
        // Arithmetic runs left to right before the string append, so this is Unix seconds plus the
        // interval as text, e.g. 1700000000 + 2700 gives "1700002700".
        set1.end = System.currentTimeMillis() / 1000L + intervalTime + "";
        mSet.add(set1);
        getShareLink();
    }

    private void getShareLink() {

        CarInvisibilityTask.BodyJO bodyJO = new CarInvisibilityTask.BodyJO();
        bodyJO.set = mSet;
        CarWebService.getInstance().carInvisibility(true, bodyJO, new MyAppServerTaskCallback<CarInvisibilityTask.QueryParams, CarInvisibilityTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(CarInvisibilityTask.QueryParams queryParams, CarInvisibilityTask.BodyJO bodyJO, AppServerResJO result) {

                mBlockDialog.dismiss();
                ToastUtils.show(mActivity,"隐身成功");
                // On success the user lands on the privacy screen through ActivityNav, passing the
                // current page info.
                ActivityNav.user().starPrivacyClearTop(mActivity,mPageInfo);
            }

            @Override
            public void onFailure(CarInvisibilityTask.QueryParams queryParams, CarInvisibilityTask.BodyJO bodyJO, AppServerResJO result) {

                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity,result);
            }

            @Override
            public void onError(Throwable t) {

                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }
}
