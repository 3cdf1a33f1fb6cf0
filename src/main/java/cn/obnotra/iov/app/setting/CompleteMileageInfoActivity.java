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
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.MileageActionSheetDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.cstonline.kartor3.R;

/**
 * 完善里程信息：总里程、上次保养里程和保养间隔，提交后返回 RESULT_OK。
 */
public class CompleteMileageInfoActivity extends BaseActivity {

    private static final String KM = "公里";

    private TextView mTotalMileageText;
    private TextView mLastMileageText;
    private TextView mMaintainIntervalText;

    private String mTotalMiles, mLastMiles, mMiles;
    private final CarEntity mCarInfo = new CarEntity();
    private String mCarId;
    private MileageActionSheetDialog mMileageSelectActionSheet;
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_maintain_info);
        mCarId = IntentExtra.getCarId(getIntent());
        mCarInfo.setCarId(mCarId);

        setHeaderLeftTextBtn();
        setHeaderTitle("完善信息");
        setPageInfoStatic();
        setHeaderRightTextBtn("提交");
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);

        mTotalMileageText = (TextView) findViewById(R.id.events_maintain_info_total_mileage_tv);
        mLastMileageText = (TextView) findViewById(R.id.events_maintain_info_last_maintain_tv);
        mMaintainIntervalText = (TextView) findViewById(R.id.events_maintain_info_maintain_interval_tv);

        mMileageSelectActionSheet = new MileageActionSheetDialog(mActivity);
        mMileageSelectActionSheet.setOnDoneListener(new MileageActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(String carMileage) {
                mMiles = carMileage;
                mMaintainIntervalText.setText(carMileage + KM);
            }
        });

        findViewById(R.id.events_maintain_info_total_mileage_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNav.car().starCommonItemEditForResultActivity(mActivity, 2012, mTotalMiles, mPageInfo);
            }
        });
        findViewById(R.id.events_maintain_info_last_maintain_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNav.car().starCommonItemEditForResultActivity(mActivity, 2013, mLastMiles, mPageInfo);
            }
        });
        findViewById(R.id.events_maintain_info_maintain_interval_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMileageSelectActionSheet.setCarMileage(mMiles);
                mMileageSelectActionSheet.show();
            }
        });
        findViewById(R.id.header_right_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave();
            }
        });

        mViewTipModule = new ViewTipModule(mActivity,
                (ViewGroup) findViewById(R.id.events_maintain_info_main_layout),
                findViewById(R.id.events_maintain_info_data_layout), new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
        requestData();
    }

    void requestData() {
        AppServerCarService.getInstance().getUserMileageInfo(true, mCarId, new BaseTaskCallback<CarEntity, Integer>() {
            @Override
            public void onSuccess(CarEntity result) {
                mViewTipModule.showSuccessState();
                if (MyTextUtils.isNotEmpty(result.getTotalMile())) {
                    mTotalMiles = result.getTotalMile();
                    mTotalMileageText.setText(mTotalMiles + KM);
                }
                if (MyTextUtils.isNotEmpty(result.getMaintainMile())) {
                    mLastMiles = result.getMaintainMile();
                    mLastMileageText.setText(mLastMiles + KM);
                }
                if (MyTextUtils.isNotEmpty(result.getMmile())) {
                    mMiles = result.getMmile();
                    mMaintainIntervalText.setText(mMiles + KM);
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
        if (MyTextUtils.isEmpty(mTotalMiles)) {
            ToastUtils.show(mActivity, "总里程不能为空");
        } else if (MyTextUtils.isEmpty(mMiles)) {
            ToastUtils.show(mActivity, "保养间隔不能为空");
        } else if (MyTextUtils.isEmpty(mLastMiles)) {
            ToastUtils.show(mActivity, "上次保养里程不能为空");
        } else if (Integer.valueOf(mTotalMiles) < Integer.valueOf(mLastMiles)) {
            ToastUtils.show(mActivity, "上次保养里程不能大于总里程");
        } else {
            mCarInfo.setTotalMile(mTotalMiles);
            mCarInfo.setMaintainMile(mLastMiles);
            mCarInfo.setMmile(mMiles);
            mBlockDialog.show();
            AppServerCarService.getInstance().UpdateCarMileage(true, mCarInfo, new BaseTaskCallback<Void, AppServerResJO>() {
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
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 2012) {
            mTotalMiles = IntentExtra.getTotalMile(data);
            mTotalMileageText.setText(mTotalMiles + KM);
        } else if (requestCode == 2013) {
            mLastMiles = IntentExtra.getLastMile(data);
            mLastMileageText.setText(mLastMiles + KM);
        }
    }
}
