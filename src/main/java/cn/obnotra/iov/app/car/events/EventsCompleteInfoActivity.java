/*
 * Shows a car's mileage and date details, lets the user fill them in, saves them and then switches
 * on the car's event feature. initComponent reads the car passed in the intent and copies its
 * non-empty values into mCarInfo and onto the screen. Taps edit single values through a mileage
 * sheet, a shared date sheet or a separate edit screen whose result comes back in
 * onActivityResult. doSave checks the mileages, then requestUpdateData saves mCarInfo, and only on
 * success startEvent enables events and navigates away. A blocking dialog covers the screen during
 * each request.
 */
package cn.obnotra.iov.app.car.events;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.http.util.TextUtils;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.MileageActionSheetDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.SetOpenEventsTask;
import cn.cstonline.kartor3.R;

import java.util.Calendar;

public class EventsCompleteInfoActivity extends BaseActivity {
    @InjectView(R.id.events_complete_info_main_layout)
    FrameLayout mMaimLayout;
    @InjectView(R.id.events_complete_info_data_layout)
    ScrollView  mDataLayout;

    @InjectView(R.id.events_complete_first_insure_tv)
    TextView    mFirstTimeInsureTimeTv;

    @InjectView(R.id.events_complete_total_mileage_tv)
    TextView    mTotalMileageText;

    @InjectView(R.id.events_complete_last_maintain_tv)
    TextView    mLastMileageText;

    @InjectView(R.id.events_complete_maintain_interval_tv)
    TextView    mMaintainMileageText;

    @InjectView(R.id.events_complete_register_time_tv)
    TextView    mRegisterTimeTv;

    /**
     * Unit suffix appended to every mileage value shown on screen; the stored values in mCarInfo
     * never include it.
     */
    private String                   km     = "公里";

    /**
     * Selects which field the shared date sheet fills: 1 for register time, 2 for first insure
     * time. Its initial value of 0 makes a date pick change neither field.
     */
    private int                      mTimeType;

    private MileageActionSheetDialog mileageSelectActionSheet;
    private DateActionSheetDialog    mDateActionSheet;
    /**
     * Last picked date as whole seconds since the epoch.
     */
    private long                     mChooseTime;

    private CarEntity                mCarEntity;
    /**
     * Car id kept separately because startEvent sends it without mCarInfo.
     */
    private String                   carId;
    // 只有几个属性会赋值
    // 车id
    // 时间戳
    // 总里程
    // 上次的保养里程
    // 保养间隔里程
    private CarEntity                mCarInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_complete_info);
        // Injection must follow setContentView so the ids can be found, and must precede
        // initComponent because writeData writes into the injected views.
        ButterKnife.inject(this);
        initComponent();
    }

    void initComponent() {
        setHeaderLeftTextBtn();
        setHeaderTitle("完善信息");
        setPageInfoStatic();

        // mCarInfo must exist before writeData runs, since writeData fills it as well as the
        // views. It starts with only the car id and gains the other values as they are read or
        // edited.
        mCarInfo = new CarEntity();
        mCarEntity = IntentExtra.getEventCarinfo(getIntent());
        carId = mCarEntity.getCarId();
        mCarInfo.setCarId(carId);
        writeData(mCarEntity);

        mBlockDialog = new BlockDialog(mActivity);
        // Not cancelable, so the user cannot dismiss it while a request is still running.
        mBlockDialog.setCancelable(false);

        initDatePicker();

        mileageSelectActionSheet = new MileageActionSheetDialog(mActivity);
        mileageSelectActionSheet.setOnDoneListener(new MileageActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(String carMileage) {
                // The picked string is shown with the unit and stored without it, in the same form
                // writeData uses for this value.
                mMaintainMileageText.setText(carMileage + km);
                mCarInfo.setMmile(carMileage);
            }
        });
    }

    private void initDatePicker() {
        Calendar now = Calendar.getInstance();
        int nowYear = now.get(Calendar.YEAR);
        // Calendar months are zero-based, so nowMonth is one-based: a Calendar.MONTH of 2 gives
        // nowMonth 3. The constructor is given the zero-based month (nowMonth - 1), while
        // setNowDate gets the one-based one.
        int nowMonth = now.get(Calendar.MONTH) + 1;
        int nowDayOfMonth = now.get(Calendar.DAY_OF_MONTH);

        mDateActionSheet = new DateActionSheetDialog(mActivity, 1970, 0, 2, nowYear, nowMonth - 1, nowDayOfMonth);
        mDateActionSheet.setNowDate(nowYear, nowMonth, nowDayOfMonth);
        mDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                String dateStr = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                // The date string is parsed at local midnight and the milliseconds are divided by
                // 1000, so register and insure are stored as second timestamps, the same form
                // writeData produces.
                mChooseTime = TimeUtils.StringToDate(dateStr, "yyyy-MM-dd").getTime() / 1000;

                // The two checks are independent; mTimeType is set by toRegisterTime or
                // toInsureTime just before the sheet opens, so only the tapped field changes.
                if (mTimeType == 1) {
                    mRegisterTimeTv.setText(TimeUtils.getDate(mChooseTime * 1000, "yyyy年MM月dd日"));
                    mCarInfo.setRegister(mChooseTime + "");
                }

                if (mTimeType == 2) {
                    mFirstTimeInsureTimeTv.setText(TimeUtils.getDate(mChooseTime * 1000, "yyyy年MM月dd日"));
                    mCarInfo.setInsure(mChooseTime + "");
                }
            }
        });
    }

    /**
     * Copies each value only when it is non-empty, leaving the text view and mCarInfo unset
     * otherwise. Mileages are copied as strings. Register and insure dates come in as yyyy-MM-dd
     * and are turned into second timestamps for mCarInfo and into yyyy年MM月dd日 for display. A null
     * result changes nothing.
     */
    void writeData(CarEntity result) {
        if (result != null) {
            String totalMile = result.getTotalMile();
            if (!MyTextUtils.isEmpty(totalMile)) {
                mTotalMileageText.setText(totalMile + km);
                mCarInfo.setTotalMile(totalMile);
            }

            String maintainMile = result.getMaintainMile();
            if (!MyTextUtils.isEmpty(maintainMile)) {
                mLastMileageText.setText(maintainMile + km);
                mCarInfo.setMaintainMile(maintainMile);
            }

            String mmile = result.getMmile();
            if (!MyTextUtils.isEmpty(mmile)) {
                mMaintainMileageText.setText(mmile + km);
                mCarInfo.setMmile(mmile);
            }

            String register = result.getRegister();
            if (!TextUtils.isEmpty(register)) {
                long date = TimeUtils.StringToDate(register, "yyyy-MM-dd").getTime() / 1000;
                mCarInfo.setRegister(date + "");
                mRegisterTimeTv.setText(TimeUtils.getDate(date * 1000, "yyyy年MM月dd日"));
            }

            String insure = result.getInsure();
            if (!TextUtils.isEmpty(insure)) {
                long date = TimeUtils.StringToDate(insure, "yyyy-MM-dd").getTime() / 1000;
                mCarInfo.setInsure(date + "");
                mFirstTimeInsureTimeTv.setText(TimeUtils.getDate(date * 1000, "yyyy年MM月dd日"));
            }
        }
    }

    @OnClick(R.id.events_complete_maintain_interval_layout)
    void setIntervalMileage() {
        // Presets the sheet with the current interval only when one is known; otherwise the sheet
        // keeps its previous or default value.
        if (!TextUtils.isEmpty(mCarInfo.getMmile())) {
            mileageSelectActionSheet.setCarMileage(mCarInfo.getMmile());
        }
        mileageSelectActionSheet.show();
    }

    @OnClick(R.id.events_complete_total_mileage_layout)
    void setTotalMileage() {
        // Request code 2012 must match the case in onActivityResult that writes the returned total
        // mileage back. The current value is passed so the edit screen can start from it.
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity,
                2012, mCarInfo.getTotalMile(), mPageInfo);
    }

    @OnClick(R.id.events_complete_last_maintain_layout)
    void setLastMileage() {
        // Request code 2013 pairs with the onActivityResult case for last maintenance mileage.
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity,
                2013, mCarInfo.getMaintainMile(), mPageInfo);
    }

    @OnClick(R.id.events_complete_register_time_layout)
    void toRegisterTime() {
        // Must be set before show so the shared date sheet's onDone writes to the register field.
        mTimeType = 1;
        String dateInt = mCarInfo.getRegister();
        // An empty value or "0" counts as unset, and the sheet then stays on its current date.
        // Otherwise the stored seconds are turned back into a date string split on '-' into year,
        // month and day to preset the picker.
        if (MyTextUtils.isNotEmpty(dateInt) && !"0".equals(dateInt)) {
            String[] timeArray = MyDateUtils.timestampToCarDateString(Long.valueOf(dateInt)).split("-");
            mDateActionSheet.setNowDate(Integer.parseInt(timeArray[0]),
                    Integer.parseInt(timeArray[1]),
                    Integer.parseInt(timeArray[2]));
        }
        mDateActionSheet.show();
    }

    @OnClick(R.id.events_complete_first_insure_layout)
    void toInsureTime() {
        // Same steps as toRegisterTime, but value 2 makes the date sheet write to the insure
        // field.
        mTimeType = 2;
        String dateInt = mCarInfo.getInsure();
        if (MyTextUtils.isNotEmpty(dateInt) && !"0".equals(dateInt)) {
            String[] timeArray = MyDateUtils.timestampToCarDateString(Long.valueOf(dateInt)).split("-");
            mDateActionSheet.setNowDate(Integer.parseInt(timeArray[0]),
                    Integer.parseInt(timeArray[1]),
                    Integer.parseInt(timeArray[2]));
        }
        mDateActionSheet.show();
    }

    @OnClick(R.id.events_complete_enter_btn)
    void doSave() {
        // The statistics event is logged on every tap, even when the check below stops the save.
        StatisticsUtils.onEvent(mActivity, "main_event_open");
        // The check runs only when both mileages are present. For example, a total of 5000 and a
        // last maintenance of 6000 gives 5000 < 6000, so a toast is shown and nothing is sent.
        // Equal values pass.
        if (MyTextUtils.isNotBlank(mCarInfo.getTotalMile()) &&
                MyTextUtils.isNotBlank(mCarInfo.getMaintainMile()) &&
                Integer.valueOf(mCarInfo.getTotalMile()) < Integer.valueOf(mCarInfo.getMaintainMile())) {
            ToastUtils.show(mActivity, "上次保养里程不能大于总里程");
            return;
        }

        requestUpdateData();
    }

    /**
     * Sends the whole mCarInfo. Each callback branch first dismisses the block dialog. Only
     * success moves on to startEvent; failure and error just show a toast, so the user can fix the
     * values and tap save again.
     */
    void requestUpdateData() {
        mBlockDialog.show();
        AppServerCarService.getInstance().updateCar(true, mCarInfo, new BaseTaskCallback<Void, AppServerResJO>() {
            @Override
            public void onSuccess(Void v) {
                mBlockDialog.dismiss();
                startEvent();
            }

            @Override
            public void onFailure(AppServerResJO failResult) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, "完善车辆信息失败");
            }

            @Override
            public void onError(Throwable e) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, "完善车辆信息失败");
            }
        });
    }

    private void startEvent() {
        // Shown again because requestUpdateData's success branch has already dismissed it.
        mBlockDialog.show();
        // Events are enabled by car id only, and this runs only after the car update has
        // succeeded.
        CarWebService.getInstance().setOpenGreatEvent(
                true, carId, new MyAppServerTaskCallback<SetOpenEventsTask.QueryParams,
                        SetOpenEventsTask.BodyJO, cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO>() {
                    @Override
                    public void onSuccess(SetOpenEventsTask.QueryParams requestInfo, SetOpenEventsTask.BodyJO bodyEntity,
                                          cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO responseInfo) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, "大事记开启成功");
                        // Records in preferences that event data needs refreshing before opening
                        // the event screen for this car, which clears the screens above it.
                        SharedPreferencesUtils.setEventRefresh(mActivity, true);
                        ActivityNav.car().startCarEventClearTop(mActivity, carId, mPageInfo);
                    }

                    @Override
                    public void onFailure(SetOpenEventsTask.QueryParams requestInfo, SetOpenEventsTask.BodyJO bodyEntity,
                                          cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO responseInfo) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, "大事记开启失败");
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, "大事记开启失败");
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a non-empty value updates the view and mCarInfo. A cancelled or
        // empty result keeps the previous value. Other request codes are ignored.
        switch (requestCode) {
            case 2012:
                if (resultCode == Activity.RESULT_OK) {
                    String totalMileage = IntentExtra.getTotalMile(data);
                    if (!TextUtils.isEmpty(totalMileage)) {
                        mTotalMileageText.setText(totalMileage + km);
                        mCarInfo.setTotalMile(totalMileage);
                    }
                }
                break;

            case 2013:
                if (resultCode == Activity.RESULT_OK) {
                    String lastMileage = IntentExtra.getLastMile(data);
                    if (!TextUtils.isEmpty(lastMileage)) {
                        mLastMileageText.setText(lastMileage + km);
                        mCarInfo.setMaintainMile(lastMileage);
                    }
                }
                break;
        }
    }

}
