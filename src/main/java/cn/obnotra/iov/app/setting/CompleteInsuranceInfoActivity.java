package cn.obnotra.iov.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.cstonline.kartor3.R;

import java.util.Calendar;

/**
 * 完善保险信息：保险公司和首次投保日期（秒），提交后返回 RESULT_OK。
 */
public class CompleteInsuranceInfoActivity extends BaseActivity {

    private static final int REQUEST_INSURANCE_COMPANY = 2011;

    private TextView mFirstInsureTv;
    private TextView mInsuranceTv;
    private DateActionSheetDialog mInsureDateActionSheet;
    private ViewTipModule mViewTipModule;
    private final CarEntity mCarInfo = new CarEntity();
    private String mCarId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_insure_info);
        mCarId = IntentExtra.getCarId(getIntent());
        mCarInfo.setCarId(mCarId);

        setHeaderLeftTextBtn();
        setHeaderTitle("完善信息");
        setPageInfoStatic();
        setHeaderRightTextBtn("提交");
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);

        mFirstInsureTv = (TextView) findViewById(R.id.events_insure_info_first_insure_tv);
        mInsuranceTv = (TextView) findViewById(R.id.events_insure_info_insurance);

        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        mInsureDateActionSheet = new DateActionSheetDialog(mActivity, 1970, Calendar.JANUARY, 2,
                nowYear, nowMonth - 1, nowDay);
        mInsureDateActionSheet.setNowDate(nowYear, nowMonth, nowDay);
        mInsureDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                String date = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                setInsureTime(TimeUtils.StringToDate(date, "yyyy-MM-dd").getTime() / 1000);
            }
        });

        findViewById(R.id.events_insure_info_insurance_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNav.car().starInsuranceCompanyActivityForResult(mActivity, mCarId,
                        REQUEST_INSURANCE_COMPANY, mPageInfo);
            }
        });
        findViewById(R.id.events_insure_info_first_insure_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String insure = mCarInfo.getInsure();
                if (MyTextUtils.isNotEmpty(insure) && !"0".equals(insure)) {
                    String[] split = MyDateUtils.timestampToCarDateString(Long.valueOf(insure)).split("-");
                    mInsureDateActionSheet.setNowDate(Integer.parseInt(split[0]), Integer.parseInt(split[1]),
                            Integer.parseInt(split[2]));
                }
                mInsureDateActionSheet.show();
            }
        });
        findViewById(R.id.header_right_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave();
            }
        });

        mViewTipModule = new ViewTipModule(mActivity,
                (ViewGroup) findViewById(R.id.events_first_insure_main_layout),
                findViewById(R.id.events_first_insure_data_layout), new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
        requestData();
    }

    private void setInsureTime(long timeSecs) {
        mCarInfo.setInsure("" + timeSecs);
        mFirstInsureTv.setText(TimeUtils.getDate(timeSecs * 1000L, "yyyy年MM月dd日"));
    }

    void requestData() {
        AppServerCarService.getInstance().getUserInsuranceAndAnnualExamination(true, mCarId,
                new BaseTaskCallback<CarEntity, Integer>() {
                    @Override
                    public void onSuccess(CarEntity carEntity) {
                        if (carEntity == null) {
                            mViewTipModule.showFailState();
                            return;
                        }
                        mViewTipModule.showSuccessState();
                        // 日期为 yyyy-MM-dd，提交时用秒
                        if (MyTextUtils.isNotEmpty(carEntity.getInsure())) {
                            setInsureTime(TimeUtils.StringToDate(carEntity.getInsure(), "yyyy-MM-dd").getTime() / 1000);
                        }
                        if (MyTextUtils.isNotEmpty(carEntity.getInsurance())) {
                            mCarInfo.setInsurance(carEntity.getInsurance());
                            mInsuranceTv.setText(carEntity.getInsurance());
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

    void doSave() {
        if (MyTextUtils.isEmpty(mCarInfo.getInsurance())) {
            ToastUtils.show(mActivity, "保险公司不能为空");
        } else if (MyTextUtils.isEmpty(mCarInfo.getInsure())) {
            ToastUtils.show(mActivity, "首次投保日期不能为空");
        } else {
            mBlockDialog.show();
            AppServerCarService.getInstance().UpdateInsuranAndAnnualExamination(true, mCarInfo,
                    new BaseTaskCallback<Void, AppServerResJO>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            mBlockDialog.dismiss();
                            ToastUtils.show(mActivity, "保存成功");
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFailure(AppServerResJO resJO) {
                            mBlockDialog.dismiss();
                            ToastUtils.showFailure(mActivity, resJO);
                        }

                        @Override
                        public void onError(Throwable error) {
                            mBlockDialog.dismiss();
                            ToastUtils.showError(mActivity);
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_INSURANCE_COMPANY && resultCode == RESULT_OK) {
            String insurance = IntentExtra.getCarInsuranceCompany(data);
            mCarInfo.setInsurance(insurance);
            mInsuranceTv.setText(insurance);
        }
    }
}
