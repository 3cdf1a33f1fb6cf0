/*
 * Records a completed maintenance for one car. The car id and a starting mileage come from the
 * launching intent. The user picks a date from a date sheet and edits the mileage in a separate
 * editor screen. Saving sends time, mileage and free text to the server as a maintenance event.
 * The chosen date is kept in seconds in mMaintainTime, with zero meaning none picked, and isRequst
 * blocks a second save while a request is still pending.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateGreatEventsInfoTask;
import cn.cstonline.kartor3.R;

import java.util.Calendar;
import java.util.Date;

public class AlreadyMaintainActivity extends BaseActivity {
    public static final int EVENT_CONFIRM_YES = 3;
    private String mCarId;
    private Calendar mMinCalendar;
    private Calendar mCurrentCalendar;
    private DateActionSheetDialog insureDateActionSheet;
    @InjectView(R.id.events_maintain_time_tv)
    TextView mMaintainTimeTv;
    @InjectView(R.id.events_maintain_mileage_tv)
    TextView mMaintainMileageTv;
    /**
     * Seconds of the chosen day; stays 0 until onDone runs, and doSave treats 0 as no date picked.
     */
    private long mMaintainTime;
    private int mMileage;
    /**
     * Unit suffix appended to the mileage in both places the label is written.
     */
    private String km = "公里";
    /**
     * True while no update request is pending; requestUpdateData clears it and each of its three
     * callbacks sets it back.
     */
    private boolean isRequst = true;
    @InjectView(R.id.events_maintain_content)
    EditText mMaintainEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_maintain);
        // Injection must follow setContentView so the bound views exist, and must precede init,
        // which writes to mMaintainMileageTv.
        ButterKnife.inject(this);
        getIntentData();
        init();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mMileage = IntentExtra.getMaintainMileage(intent);
    }

    void init() {
        setHeaderLeftTextBtn();
        setHeaderTitle("保养");
        setPageInfoStatic();
        setHeaderRightTextBtn("确定");

        mMaintainMileageTv.setText(mMileage + km);
        initDatePicker();
    }

    private void initDatePicker() {
        mMinCalendar = Calendar.getInstance();
        // Calendar months are zero-based, so this is January 1 of 1970 at midnight; its year,
        // month and day are passed to the dialog below.
        mMinCalendar.set(1970, 0, 1, 0, 0, 0);

        mCurrentCalendar = Calendar.getInstance();
        mCurrentCalendar.setTime(new Date());

        insureDateActionSheet = new DateActionSheetDialog(mActivity,
                mMinCalendar.get(Calendar.YEAR), mMinCalendar.get(Calendar.MONTH),
                mMinCalendar.get(Calendar.DAY_OF_MONTH),
                2038, 1, 1);
        // The sheet starts on today's date, with the month shifted to one-based here.
        insureDateActionSheet.setNowDate(mCurrentCalendar.get(Calendar.YEAR),
                mCurrentCalendar.get(Calendar.MONTH) + 1,
                mCurrentCalendar.get(Calendar.DAY_OF_MONTH));
        insureDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                String date = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                // The picked date is formatted, parsed back with no time of day, and its
                // milliseconds divided by 1000, so 86400000 ms becomes 86400; the display line
                // multiplies by 1000 again.
                mMaintainTime = TimeUtils.StringToDate(date, "yyyy-MM-dd").getTime() / 1000;
                mMaintainTimeTv.setText(TimeUtils.getDate(mMaintainTime * 1000, "yyyy年MM月dd日"));
            }
        });
    }

    @OnClick(R.id.events_maintain_time_layout)
    void toInsureTime() {
        insureDateActionSheet.show();
    }

    @OnClick(R.id.events_maintain_mileage_layout)
    void setMaintainMileage() {
        // Opens the shared editor with the current mileage as text; the result returns to
        // onActivityResult under the same request code 2014.
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity, 2014, "" + mMileage, mPageInfo);
    }

    @OnClick(R.id.header_right_text)
    void doSave() {
        String maintainContent = mMaintainEdt.getText().toString();
        // Checks run in order: a missing date is reported first, then a mileage of zero or less.
        // The update is sent only when both pass and no request is pending, so a repeated tap
        // during a request does nothing.
        if (mMaintainTime == 0) {
            ToastUtils.show(mActivity, "保养时间不能为空");
        } else {
            if (mMileage <= 0) {
                ToastUtils.show(mActivity, "保养里程必须大于零");
                return;
            }
            if (isRequst) {
                requestUpdateData(String.valueOf(mMaintainTime), String.valueOf(mMileage), maintainContent);
            }

        }

    }


    /**
     * Builds the body from the car id, the maintenance type, the seconds timestamp and mileage as
     * strings, and the typed text, which may be empty.
     */
    void requestUpdateData(String maintainTime, String maintainMileage, String mainttainContent) {
        isRequst = false;
        UpdateGreatEventsInfoTask.BodyJO bodyJO = new UpdateGreatEventsInfoTask.BodyJO();
        bodyJO.cid = mCarId;
        bodyJO.type = Constant.TYPE_MAINTAIN_4;
        bodyJO.mtime = maintainTime;
        bodyJO.mmile = maintainMileage;
        bodyJO.mitem = mainttainContent;
        CarWebService.getInstance().updateGreatEventsInfo(true, bodyJO,
                new MyAppServerTaskCallback<UpdateGreatEventsInfoTask.QueryParams, UpdateGreatEventsInfoTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(UpdateGreatEventsInfoTask.QueryParams queryParams, UpdateGreatEventsInfoTask.BodyJO bodyJO,
                        AppServerResJO appServerResJO) {
                        isRequst = true;
                        ToastUtils.show(mActivity, "修改成功");
                        // Sets the shared refresh flag so the event list reloads from page 1 on
                        // its next resume, after this screen finishes.
                        SharedPreferencesUtils.setEventRefresh(mActivity, true);
                        finish();

                    }

                    @Override
                    public void onFailure(UpdateGreatEventsInfoTask.QueryParams queryParams, UpdateGreatEventsInfoTask.BodyJO bodyJO,
                        AppServerResJO appServerResJO) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2014:
                if (resultCode == RESULT_OK) {
                    int maintainMileage = IntentExtra.getMaintainMileage(data);
                    // A returned mileage of 0 keeps the previous value, but the label is rewritten
                    // either way.
                    if (maintainMileage != 0) {
                        mMileage = maintainMileage;
                    }
                    mMaintainMileageTv.setText(mMileage + km);
                }
                break;
        }
    }
}
