/*
 * Lets the user view and edit a car's first insurance date and insurance company, then submit
 * them. onCreate fills an empty CarEntity with the car id from the intent, sets up the header,
 * blocking dialog, date picker and ViewTipModule, and loads the current values. Loaded and picked
 * dates are kept on mCarInfo as seconds counts in text form. The company is chosen in another
 * activity started with request code 2011 and comes back through onActivityResult. doSave sends
 * mCarInfo through updateCar; success sets the event-refresh flag and finishes.
 */
package cn.obnotra.iov.app.car.events;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.cstonline.kartor3.R;

import java.util.Calendar;

public class ModifyInsureInfoActivity extends BaseActivity {

    @InjectView(R.id.events_insure_info_first_insure_tv)
    TextView mFirstInsureTv;
    @InjectView(R.id.events_insure_info_insurance)
    TextView minsuranceTv;
    @InjectView(R.id.events_first_insure_main_layout)
    FrameLayout mMainLayout;
    @InjectView(R.id.events_first_insure_data_layout)
    LinearLayout mDataLayout;

    String carId;
    /**
     * Seconds since the epoch of the last picked date, mirrored as text in mCarInfo.
     */
    private long firstInsurenceTime;


    DateActionSheetDialog insureDateActionSheet;

    ViewTipModule mViewTipModule;

    /**
     * Payload for updateCar, built locally: it holds the car id plus only the insure date and
     * company set on this screen.
     */
    CarEntity mCarInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_insure_info);
        // Injection must come before init so ViewTipModule gets the layouts. carId is read before
        // requestData uses it, and mCarInfo must exist before getIntentData stores the id.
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

    void init(){
        setHeaderLeftTextBtn();
        setHeaderTitle("保险信息");
        setPageInfoStatic();
        setHeaderRightTextBtn("提交");
        mBlockDialog = new BlockDialog(mActivity);
        // mBlockDialog is an inherited field. Being non-cancelable, it cannot be dismissed with
        // the back key while a save runs.
        mBlockDialog.setCancelable(false);
        initDatePicker();
        // The retry callback reruns requestData, so a failed load can be repeated from the tip
        // view.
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

        // Allowed dates run from 2 January 1970 to today. The constructor gets Calendar's
        // zero-based month while setNowDate gets the one-based one, so in March they receive 2 and
        // 3.
        insureDateActionSheet = new DateActionSheetDialog(mActivity, 1970, Calendar.JANUARY, 2,
                nowYear, nowMonth - 1, nowDayOfMonth);
        insureDateActionSheet.setNowDate(nowYear, nowMonth, nowDayOfMonth);
        insureDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int selectedYear, int selectedMonth, int selectedDayOfMonth) {
                String date = MyDateUtils.carDateFormat(selectedYear, selectedMonth, selectedDayOfMonth);
                // The yyyy-MM-dd text is parsed and its milliseconds are divided by 1000, so
                // 1,500,000,000,000 ms is stored as "1500000000". The label multiplies back by
                // 1000.
                firstInsurenceTime = TimeUtils.StringToDate(date, "yyyy-MM-dd").getTime() / 1000;
                mCarInfo.setInsure("" + firstInsurenceTime);
                mFirstInsureTv.setText(TimeUtils.getDate(firstInsurenceTime * 1000, "yyyy年MM月dd日"));
            }
        });
    }

    void requestData(){
        AppServerCarService.getInstance().getUserInsuranceAndAnnualExamination(true, carId,
                new BaseTaskCallback<CarEntity, Integer>() {
                    @Override
                    public void onSuccess(CarEntity carEntity) {
                        // A null result shows the same fail state as onFailure and onError, which
                        // offers the retry.
                        if (carEntity == null) {
                            mViewTipModule.showFailState();
                        } else {
                            mViewTipModule.showSuccessState();
                            //首次保险时间
                            String insure = carEntity.getInsure();
                            // Converting the server's yyyy-MM-dd text to seconds keeps mCarInfo in
                            // the picker's unit. An empty value leaves the label and mCarInfo
                            // unchanged.
                            if (!TextUtils.isEmpty(insure)) {
                                long time = TimeUtils.StringToDate(insure, "yyyy-MM-dd").getTime() / 1000;
                                mCarInfo.setInsure("" + time);
                                mFirstInsureTv.setText(TimeUtils.getDate(time * 1000L, "yyyy年MM月dd日"));
                            }

                            // The loaded company is only displayed. Only onActivityResult copies a
                            // company into mCarInfo.
                            if (!TextUtils.isEmpty(carEntity.getInsurance())) {
                                minsuranceTv.setText(carEntity.getInsurance());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode) {
                        mViewTipModule.showFailState();
                    }

                    @Override
                    public void onError(Throwable error) {
                        mViewTipModule.showFailState();
                    }
                });
    }

    //点击事件
    @OnClick(R.id.events_insure_info_insurance_layout)
    void toInsurance(){
        // 2011 must match the request code checked in onActivityResult.
        ActivityNav.car().starInsuranceCompanyActivityForResult(mActivity, carId, 2011, mPageInfo);
    }

    @OnClick(R.id.events_insure_info_first_insure_layout)
    void toInsureTime() {
        String insureInt = mCarInfo.getInsure();
        // Empty or "0" leaves the picker on today. Otherwise the stored seconds become a
        // dash-separated date whose parts are parsed as year, month and day, so "2015-03-08" gives
        // 2015, 3, 8.
        if (MyTextUtils.isNotEmpty(insureInt) && !"0".equals(insureInt)) {
            String timeString = MyDateUtils.timestampToCarDateString(Long.valueOf(insureInt));
            String[] split = timeString.split("-");
            insureDateActionSheet.setNowDate(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
        }
        insureDateActionSheet.show();
    }

    @OnClick(R.id.header_right_text)
    void doSave() {
        requestUpdateData();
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
                SharedPreferencesUtils.setEventRefresh(mActivity, true);
                finish();
            }

            @Override
            public void onFailure(AppServerResJO result) {
                mBlockDialog.dismiss();
                // Failure and error both keep the screen open; the failure toast is built from the
                // server response.
                ToastUtils.showFailure(mActivity, result);
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 2011 updates the company. A cancelled pick leaves both the
        // label and mCarInfo unchanged.
        if (requestCode == 2011 && resultCode == Activity.RESULT_OK) {
            String insurance = IntentExtra.getCarInsuranceCompany(data);
            minsuranceTv.setText(insurance);
            mCarInfo.setInsurance(insurance);
        }
    }
}
