/*
 * Lets the user view and edit a car's registration date, then submit it. onCreate builds an empty
 * CarEntity holding only the car id from the intent, sets up the header, a blocking dialog, the
 * date picker and a ViewTipModule, then loads the car's data. Both the load and each picker choice
 * store the date on mCarInfo as a seconds count in text form, which doSave sends through
 * updateCar. The ViewTipModule switches between fail and success states and calls requestData
 * again on retry. A successful save sets the event-refresh flag and finishes.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.CarInfoTipsActivity;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.cstonline.kartor3.R;

import java.util.Calendar;

public class ModifyAnnualInfoActivity extends BaseActivity {

    @InjectView(R.id.events_examination_main_layout)
    FrameLayout mMainLayout;
    @InjectView(R.id.events_examination_data_layout)
    LinearLayout mDataLayout;
    @InjectView(R.id.events_examination_register_time_tv)
    TextView mRegisterTv;

    DateActionSheetDialog registerDateActionSheet;
    ViewTipModule mViewTipModule;

    String carId;
    /**
     * Seconds since the epoch of the last picked date; mCarInfo holds the same value as text.
     */
    private long mRegisterTime;

    /**
     * Payload for updateCar, built locally: it carries the car id and whatever register value the
     * load or picker set, not the full server record.
     */
    CarEntity mCarInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_annual_examination);
        // Injection must come before init because ViewTipModule takes mMainLayout and mDataLayout.
        // mCarInfo must exist before getIntentData writes the car id into it, and requestData
        // needs both carId and mViewTipModule.
        ButterKnife.inject(this);
        mCarInfo = new CarEntity();
        getIntentData();
        init();
        requestData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
        mCarInfo.setCarId(carId);
    }

    void init() {
        setHeaderLeftTextBtn();
        setHeaderTitle("年审信息");
        setPageInfoStatic();
        setHeaderRightTextBtn("提交");
        // mBlockDialog and mActivity are inherited. A non-cancelable dialog cannot be dismissed
        // with the back key while a save runs.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);
        initDatePicker();
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout,mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
    }

    private void initDatePicker() {
        // 获取当前时间
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        int nowDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        // The range runs from 2 January 1970 to today. The constructor takes Calendar's zero-based
        // month (nowMonth - 1), while setNowDate gets the one-based month, so in March they
        // receive 2 and 3.
        registerDateActionSheet = new DateActionSheetDialog(mActivity, 1970, Calendar.JANUARY, 2,
                nowYear, nowMonth - 1, nowDayOfMonth);
        registerDateActionSheet.setNowDate(nowYear, nowMonth, nowDayOfMonth);
        registerDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int selectedYear, int selectedMonth, int selectedDayOfMonth) {
                String date = MyDateUtils.carDateFormat(selectedYear, selectedMonth, selectedDayOfMonth);
                // The formatted date is parsed with yyyy-MM-dd and its milliseconds are divided by
                // 1000, so 1,500,000,000,000 ms is stored as "1500000000". The label multiplies by
                // 1000 again.
                mRegisterTime = TimeUtils.StringToDate(date, "yyyy-MM-dd").getTime() / 1000;
                mCarInfo.setRegister("" + mRegisterTime);
                mRegisterTv.setText(TimeUtils.getDate(mRegisterTime * 1000, "yyyy年MM月dd日"));
            }
        });
    }

    void requestData() {
        AppServerCarService.getInstance().getUserInsuranceAndAnnualExamination(true, carId, new BaseTaskCallback<CarEntity, Integer>() {
            @Override
            public void onSuccess(CarEntity carEntity) {
                // A null entity shows the same fail state as onFailure and onError.
                if (carEntity == null) {
                    mViewTipModule.showFailState();
                } else {
                    mViewTipModule.showSuccessState();
                    //注册时间
                    String register = carEntity.getRegister();
                    // The server's yyyy-MM-dd text is converted to seconds so mCarInfo holds the
                    // same unit the picker writes. An empty value leaves both the label and
                    // mCarInfo unchanged.
                    if (MyTextUtils.isNotEmpty(register)) {
                        long time = TimeUtils.StringToDate(register, "yyyy-MM-dd").getTime() / 1000;
                        mCarInfo.setRegister("" + time);
                        mRegisterTv.setText(TimeUtils.getDate(time * 1000, "yyyy年MM月dd日"));
                    }
                }
            }

            @Override
            public void onFailure(Integer result) {
                mViewTipModule.showFailState();
            }

            @Override
            public void onError(Throwable error) {
                mViewTipModule.showFailState();
            }
        });
    }

    //UI点击事件
    @OnClick(R.id.events_examination_register_time_layout)
    void toRegisterTime() {
        String dateInt = mCarInfo.getRegister();
        // Empty or "0" leaves the picker on today. Otherwise the stored seconds become a
        // dash-separated date whose parts are parsed as year, month and day, so "2015-03-08" gives
        // 2015, 3, 8.
        if (MyTextUtils.isNotEmpty(dateInt) && !"0".equals(dateInt)) {
            String timeString = MyDateUtils.timestampToCarDateString(Long.valueOf(dateInt));
            String[] split = timeString.split("-");
            registerDateActionSheet.setNowDate(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
        }
        registerDateActionSheet.show();
    }

    @OnClick(R.id.header_right_text)
    void doSave() {
        // Submission is refused until a register value exists, whether it came from the load or
        // from the picker.
        if (TextUtils.isEmpty(mCarInfo.getRegister())) {
            ToastUtils.show(mActivity, "车辆注册时间不能为空");
        } else {
            requestUpdateData();
        }
    }

    @OnClick(R.id.relative_tips2)
    void doCheckInfo() {
        ActivityNav.car().starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.SET_CAR_EVENT, mPageInfo);
    }

    // 提交事件信息
    void requestUpdateData() {
        // The dialog shown here is dismissed in each of the three callbacks.
        mBlockDialog.show();
        AppServerCarService.getInstance().updateCar(true, mCarInfo, new BaseTaskCallback<Void, AppServerResJO>() {
            @Override
            public void onSuccess(Void aVoid) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, "保存成功");
                // Sets the event-refresh flag in shared preferences before finishing. The failure
                // paths only toast, leaving the screen open for another try.
                SharedPreferencesUtils.setEventRefresh(mActivity, true);
                finish();
            }

            @Override
            public void onFailure(AppServerResJO result) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, "保存失败，请稍后再试");
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, "保存失败，请稍后再试");
            }
        });
    }
}
