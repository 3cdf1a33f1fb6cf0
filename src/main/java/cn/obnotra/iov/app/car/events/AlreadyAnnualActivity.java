/*
 * Lets the user pick an annual-examination date and send it to the server. onCreate reads the car
 * id and a stored time in seconds from the launching intent, then init builds one date picker and
 * shows that time as a formatted date. The picker's done callback and the save button share
 * mExaminationTime. doSave posts it once through CarWebService, blocking repeats with isRequst
 * until a callback answers, and on success flags an event refresh and closes the screen.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateGreatEventsInfoTask;
import cn.cstonline.kartor3.R;

import java.util.Calendar;
import java.util.Date;

public class AlreadyAnnualActivity extends BaseActivity {

    @InjectView(R.id.events_examination_time_tv)
    TextView mExaminationTv;

    private DateActionSheetDialog examinationDateActionSheet;

    private Calendar mMinCalendar;
    private Calendar mCurrentCalendar;

    private String mCid;
    /**
     * Held in seconds since the epoch; each display multiplies by 1000 to get milliseconds, e.g.
     * 1600000000 becomes 1600000000000. Zero is treated as no date chosen.
     */
    private long mExaminationTime;
    /**
     * Each of the three request callbacks sets this back to true so a later save can send again.
     */
    private boolean isRequst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_examination_time);
        // Injection must run before init, which writes to mExaminationTv.
        ButterKnife.inject(this);

        getIntentData();
        init();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        mExaminationTime = IntentExtra.getExaminationTime(intent);
    }

    void init() {
        setHeaderLeftTextBtn();
        setHeaderTitle("已年审");
        setPageInfoStatic();
        setHeaderRightTextBtn("确定");

        initDatePicker();

        mExaminationTv.setText(TimeUtils.getDate(mExaminationTime * 1000, "yyyy年MM月dd日"));
    }

    private void initDatePicker() {
        mMinCalendar = Calendar.getInstance();
        // Lower bound of the picker range: midnight on 1 January 1970 in the device's default time
        // zone; the milliseconds field is left as getInstance set it.
        mMinCalendar.set(1970, 0, 1, 0, 0, 0);

        mCurrentCalendar = Calendar.getInstance();
        mCurrentCalendar.setTime(new Date());

        examinationDateActionSheet = new DateActionSheetDialog(mActivity, mMinCalendar.get(Calendar.YEAR),
                mMinCalendar.get(Calendar.MONTH), mMinCalendar.get(Calendar.DATE), 2038, 1, 1);
        // Preselects today; Calendar months start at 0, so one is added here.
        examinationDateActionSheet.setNowDate(mCurrentCalendar.get(Calendar.YEAR), mCurrentCalendar.get(Calendar.MONTH) + 1,
                mCurrentCalendar.get(Calendar.DAY_OF_MONTH));
        //年月日格式转换
        examinationDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                String date = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                // The chosen date string is parsed back to a Date and divided by 1000 so the field
                // stays in seconds.
                mExaminationTime = TimeUtils.StringToDate(date, "yyyy-MM-dd").getTime() / 1000;
                mExaminationTv.setText(TimeUtils.getDate(mExaminationTime * 1000, "yyyy年MM月dd日"));
            }
        });

    }

    @OnClick(R.id.events_examination_time_layout)
    void setStartInsureTime() {
        String dateInt = String.valueOf(mExaminationTime);
        // String.valueOf on a long is never empty, so only the zero check matters: with no date
        // the picker keeps today from initDatePicker, otherwise it opens on the stored date.
        if (MyTextUtils.isNotEmpty(dateInt) && !"0".equals(dateInt)) {
            // Relies on the formatted string splitting into year, month and day parts in that
            // order.
            String[] date = MyDateUtils.timestampToCarDateString(Long.valueOf(dateInt)).split("-");
            examinationDateActionSheet.setNowDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));
        }
        examinationDateActionSheet.show();
    }

    @OnClick(R.id.header_right_text)
    void doSave() {
        // Stops with a message and sends nothing when no date is set.
        if (mExaminationTime == 0) {
            ToastUtils.show(mActivity, "年审时间不能为空");
            return;
        }
        if (isRequst) {
            requestUpdateData(mExaminationTime + "");
        }
    }

    void requestUpdateData(String annualTime) {
        // Cleared before sending, so further taps on save are ignored by doSave until a callback
        // answers.
        isRequst = false;
        UpdateGreatEventsInfoTask.BodyJO bodyJO = new UpdateGreatEventsInfoTask.BodyJO();
        bodyJO.cid = mCid;
        bodyJO.type = Constant.TYPE_ANNUAL_2;
        bodyJO.rtime = annualTime;
        CarWebService.getInstance().updateGreatEventsInfo(true, bodyJO, new MyAppServerTaskCallback<UpdateGreatEventsInfoTask.QueryParams,
                UpdateGreatEventsInfoTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(UpdateGreatEventsInfoTask.QueryParams queryParams, UpdateGreatEventsInfoTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                isRequst = true;
                ToastUtils.show(mActivity, "修改成功");
                SharedPreferencesUtils.setEventRefresh(mActivity, true);
                finish();
            }

            @Override
            public void onFailure(UpdateGreatEventsInfoTask.QueryParams queryParams, UpdateGreatEventsInfoTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                isRequst = true;
                ToastUtils.showFailure(mActivity, appServerResJO);
            }

            @Override
            public void onError(Throwable error) {
                isRequst = true;
                ToastUtils.showError(mActivity);
            }
        });
    }
}
