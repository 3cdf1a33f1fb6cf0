/*
 * Records an insurance purchase for a car: the insurer, the date the cover starts and the date it
 * was bought. The car id and a start time in seconds come from the launching intent, the buying
 * time defaults to now, and the insurer is filled from the result of a picker activity. One date
 * picker serves both dates, with timeType telling its done callback which field to update. doSave
 * checks all three values and sends them once through CarWebService, closing the screen on
 * success.
 */
package cn.obnotra.iov.app.car.events;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

public class AlreadyInsureActivity extends BaseActivity {
    public static final int EVENT_CONFIRM_YES = 3;

    @InjectView(R.id.events_insure_start_time_tv)
    TextView mInsureStartTime;

    @InjectView(R.id.events_insure_insurance_tv)
    TextView mInsuranceTv;

    @InjectView(R.id.events_insure_buying_time_tv)
    TextView mBuyingTimeTv;

    private String carId;
    /**
     * Seconds since the epoch like mStartTime; zero means unset and blocks saving.
     */
    private long mBuyingTime;
    private DateActionSheetDialog mDateActionSheet;
    private Calendar mMinCalendar;
    private Calendar mCurrentCalendar;
    private long mStartTime;
    /**
     * Set by setStartInsureTime or setBuyingInsureTime just before showing the shared picker;
     * while still 0, a done event changes nothing.
     */
    private int timeType;//1代表购买时间 2代表生效时间

    /**
     * False while an update is in flight, so doSave sends nothing more until a callback restores
     * it.
     */
    private boolean isRequst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_insure);
        ButterKnife.inject(this);

        getIntentData();
        init();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
        mStartTime = IntentExtra.getInsureStartTime(intent);//保险生效时间
    }

    void init() {
        setHeaderLeftTextBtn();
        setHeaderTitle("保险");
        setPageInfoStatic();
        setHeaderRightTextBtn("确定");
        initDatePicker();
        mInsureStartTime.setText(TimeUtils.getDate(mStartTime * 1000, "yyyy年MM月dd日"));
        // Buying time starts as the current moment in seconds, e.g. 1600000123456 ms becomes
        // 1600000123, while the label is formatted straight from the millisecond clock.
        mBuyingTime = System.currentTimeMillis() / 1000;
        mBuyingTimeTv.setText(TimeUtils.getDate(System.currentTimeMillis(), "yyyy年MM月dd日"));
    }

    private void initDatePicker() {
        mMinCalendar = Calendar.getInstance();
        mMinCalendar.set(1970, 0, 1, 0, 0, 0);
        mCurrentCalendar = Calendar.getInstance();
        mCurrentCalendar.setTime(new Date());
        mDateActionSheet = new DateActionSheetDialog(mActivity, mMinCalendar.get(Calendar.YEAR),
                mMinCalendar.get(Calendar.MONTH), mMinCalendar.get(Calendar.DATE), 2038, 1, 1);
        // Opens on today by default; one is added because Calendar months start at 0.
        mDateActionSheet.setNowDate(mCurrentCalendar.get(Calendar.YEAR), mCurrentCalendar.get(Calendar.MONTH) + 1,
                mCurrentCalendar.get(Calendar.DAY_OF_MONTH));
        //年月日格式转换
        mDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                String date = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                // Both branches parse the same yyyy-MM-dd string and divide by 1000 so the stored
                // values stay in seconds; the label is rebuilt by multiplying back.
                if (timeType == 1) {
                    mBuyingTime = TimeUtils.StringToDate(date, "yyyy-MM-dd").getTime() / 1000;
                    mBuyingTimeTv.setText(TimeUtils.getDate(mBuyingTime * 1000, "yyyy年MM月dd日"));
                }
                if (timeType == 2) {
                    mStartTime = TimeUtils.StringToDate(date, "yyyy-MM-dd").getTime() / 1000;
                    mInsureStartTime.setText(TimeUtils.getDate(mStartTime * 1000, "yyyy年MM月dd日"));
                }
            }
        });

    }

    @OnClick(R.id.events_insure_insurance_layout)
    void toInsuranceCompany() {//跳转保险公司选择页面
        // Request code 2011 must match the check in onActivityResult, which copies the chosen
        // insurer into mInsuranceTv.
        ActivityNav.car().starInsuranceCompanyActivityForResult(mActivity, carId,
                2011, mPageInfo);
    }

    @OnClick(R.id.events_insure_start_time_layout)
    void setStartInsureTime() {
        // Must be set before show so the done callback writes the start time, not the buying time.
        timeType = 2;
        String dateInt = String.valueOf(mStartTime);
        // A long never gives an empty string, so only zero skips presetting; the picker then opens
        // on whatever date it last held.
        if (MyTextUtils.isNotEmpty(dateInt) && !"0".equals(dateInt)) {
            String[] date = MyDateUtils.timestampToCarDateString(Long.valueOf(dateInt)).split("-");
            mDateActionSheet.setNowDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));
        }
        mDateActionSheet.show();
    }

    @OnClick(R.id.events_insure_buying_time_layout)
    void setBuyingInsureTime() {
        timeType = 1;
        String dateInt = String.valueOf(mBuyingTime);
        if (MyTextUtils.isNotEmpty(dateInt) && !"0".equals(dateInt)) {
            String[] date = MyDateUtils.timestampToCarDateString(Long.valueOf(dateInt)).split("-");
            mDateActionSheet.setNowDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));
        }
        mDateActionSheet.show();
    }

    @OnClick(R.id.header_right_text)
    void doSave() {
        // The insurer is read back from the label, which onActivityResult fills after a selection.
        String mInsurance = mInsuranceTv.getText().toString();
        // Checks run in order and only the first missing value is reported.
        if (MyTextUtils.isEmpty(mInsurance)) {
            ToastUtils.show(mActivity, "请选择您所投保的保险公司");
        } else if (mStartTime == 0) {
            ToastUtils.show(mActivity, "保险生效时间不能为空");
        } else if (mBuyingTime == 0) {
            ToastUtils.show(mActivity, "保险购买时间不能为空");
        } else {
            if (isRequst) {
                requestUpdateData(mStartTime + "", mInsurance, mBuyingTime + "");
            }
        }
    }

    void requestUpdateData(String starTime, String insure, String buyingTime) {
        // Cleared before the call; each callback, whether success, failure or error, resets it so
        // the user can save again.
        isRequst = false;
        UpdateGreatEventsInfoTask.BodyJO bodyJO = new UpdateGreatEventsInfoTask.BodyJO();
        bodyJO.cid = carId;
        bodyJO.type = Constant.TYPE_INSURE_3;
        bodyJO.itime = starTime;
        bodyJO.iltd = insure;
        bodyJO.ibuytime = buyingTime;
        CarWebService.getInstance().updateGreatEventsInfo(true, bodyJO, new MyAppServerTaskCallback<UpdateGreatEventsInfoTask.QueryParams,
                UpdateGreatEventsInfoTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(UpdateGreatEventsInfoTask.QueryParams queryParams, UpdateGreatEventsInfoTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                isRequst = true;
                ToastUtils.show(mActivity, "修改成功");
                // Marks events for refresh in shared preferences, then closes this screen.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results and other request codes; the returned insurer name is shown
        // as-is and later sent as iltd.
        if (requestCode == 2011 && resultCode == Activity.RESULT_OK) {
            String insurance = IntentExtra.getCarInsuranceCompany(data);
            mInsuranceTv.setText(insurance);
        }
    }
}
