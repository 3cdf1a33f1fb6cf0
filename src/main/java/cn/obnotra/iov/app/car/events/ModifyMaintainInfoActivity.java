/*
 * Lets the user view and edit one car's total mileage, last maintenance mileage and maintenance
 * interval, then submit them. onCreate reads the car id from the launching intent, sets up the
 * header, dialogs and tip module, and fetches the current mileage values. The three mileage
 * strings live in fields that both the labels and the save step read. Total and last mileage are
 * edited in a separate screen whose result arrives through onActivityResult, and the interval is
 * picked in an action sheet. Saving validates the three values, sends them to the car service,
 * raises the event-refresh flag and closes on success.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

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
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.cstonline.kartor3.R;

/**
 * 保养信息
 */
public class ModifyMaintainInfoActivity extends BaseActivity {
    @InjectView(R.id.events_maintain_info_main_layout)
    LinearLayout mMainLayout;

    @InjectView(R.id.events_maintain_info_data_layout)
    LinearLayout mDataLayout;

	@InjectView(R.id.events_maintain_info_total_mileage_tv)
	TextView mTotalMileageText;

	@InjectView(R.id.events_maintain_info_last_maintain_tv)
	TextView mLastMileageText;

	@InjectView(R.id.events_maintain_info_maintain_interval_tv)
	TextView mMaintainIntervalText;

	/**
	 * Current edit values as bare strings: total mileage, last maintenance mileage and interval.
	 * They stay null until loaded or entered, and doSave rejects empty ones.
	 */
	private String mTotalMiles, mLastMiles, mMiles;
	private CarEntity mCarInfo = new CarEntity();
	String carId;
	MileageActionSheetDialog mileageSelectActionSheet;
    ViewTipModule mViewTipModule;

	/**
	 * Unit suffix added to every mileage label; the fields above hold only the numbers.
	 */
	String km = "公里";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.events_maintain_info);
		// Views must be injected before init, because the tip module is built from mMainLayout and
		// mDataLayout. getParameter must set carId before requestData uses it.
		ButterKnife.inject(this);
		getParameter();
		init();
        requestData();
	}

	void getParameter() {
		Intent i = getIntent();
		carId = IntentExtra.getCarId(i);
		mCarInfo.setCarId(carId);
	}

	void init() {
		setHeaderLeftTextBtn();
		setHeaderTitle("保养信息");
		setPageInfoStatic();
		setHeaderRightTextBtn("提交");
		mBlockDialog = new BlockDialog(mActivity);
		mBlockDialog.setCancelable(false);

		mileageSelectActionSheet = new MileageActionSheetDialog(mActivity);
		mileageSelectActionSheet
				.setOnDoneListener(new MileageActionSheetDialog.OnDoneListener() {
					@Override
					public void onDone(String carMileage) {
						// Keeps the field, the label and mCarInfo in step with the chosen
						// interval; doSave copies mMiles into mCarInfo again.
						mMiles = carMileage;
						mMaintainIntervalText.setText(carMileage + km);
						mCarInfo.setMmile(carMileage);
					}
				});

        // The tip module switches between the data layout and a failure state; its retry callback
        // calls requestData again.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout,
                mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
	}

    /**
     * Each mileage from the server replaces its field and label only when non-empty. An empty
     * value leaves both unchanged, so a value shown before a retry is kept.
     */
    void requestData() {
        AppServerCarService.getInstance().getUserMileageInfo(true, carId,
                new BaseTaskCallback<CarEntity, Integer>() {
                    @Override
                    public void onSuccess(CarEntity result) {
                        // 显示成功界面
                        mViewTipModule.showSuccessState();

                        String totalMile = result.getTotalMile();
                        if (MyTextUtils.isEmpty(totalMile)) {
                            // 暂无
                        } else {
                            mTotalMiles = totalMile;
                            mTotalMileageText.setText(mTotalMiles + km);
                        }

                        String maintainMile = result.getMaintainMile();
                        if (MyTextUtils.isEmpty(maintainMile)) {
                            // 暂无
                        } else {
                            mLastMiles = maintainMile;
                            mLastMileageText.setText(mLastMiles + km);
                        }

                        String mmile = result.getMmile();
                        if (MyTextUtils.isEmpty(mmile)) {
                            // 暂无
                        } else {
                            mMiles = mmile;
                            mMaintainIntervalText.setText(mMiles
                                    + km);
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode) {
                        mViewTipModule.showFailState();
                    }

                    @Override
                    public void onError(Throwable error) {
                        mViewTipModule.showFailState();
                        ToastUtils.showError(mActivity);
                    }
                }
        );
    }

    @OnClick(R.id.events_maintain_info_maintain_interval_layout)
    void setIntervalMileage() {
        // Presets the sheet with the current interval, which is still null if nothing has loaded
        // or been picked.
        mileageSelectActionSheet.setCarMileage(mMiles);
        mileageSelectActionSheet.show();
    }

    @OnClick(R.id.events_maintain_info_total_mileage_layout)
    void setTotalMileage() {
        // Request code 2012 routes the edit screen's result to the total-mileage branch of
        // onActivityResult.
        ActivityNav
                .car()
                .starCommonItemEditForResultActivity(mActivity,
                        2012, mTotalMiles,
                        mPageInfo);
    }

    @OnClick(R.id.events_maintain_info_last_maintain_layout)
    void setLastMileage() {
        // Request code 2013 routes the result to the last-maintenance branch.
        ActivityNav
                .car()
                .starCommonItemEditForResultActivity(mActivity,
                        2013, mLastMiles,
                        mPageInfo);
    }

	@OnClick(R.id.header_right_text)
	void doSave() {
		// Checks run in order and stop at the first failure, so only one toast shows. Both
		// mileages are parsed as integers, so they must be numeric, and equal values pass.
		// Example: total "5000" and last "8000" gives 5000 < 8000, a toast, and no request.
		if (MyTextUtils.isEmpty(mTotalMiles)) {
			ToastUtils.show(mActivity, "总里程不能为空");
		} else if (MyTextUtils.isEmpty(mMiles)) {
			ToastUtils.show(mActivity, "保养间隔不能为空");
		} else if (MyTextUtils.isEmpty(mLastMiles)) {
			ToastUtils.show(mActivity, "上次保养里程不能为空");
		} else if (Integer.valueOf(mTotalMiles) < Integer.valueOf(mLastMiles)) {
			ToastUtils.show(mActivity, "上次保养里程不能大于总里程");
		} else {
			// Values go into mCarInfo here, after validation, so the entity sent matches what the
			// labels show.
			mCarInfo.setMmile(mMiles);
			mCarInfo.setMaintainMile(mLastMiles);
			mCarInfo.setTotalMile(mTotalMiles);
			requestUpdateData(mCarInfo);
		}
	}

	void requestUpdateData(CarEntity mCarInfo) {
		AppServerCarService.getInstance().updateCar(true, mCarInfo,
				new BaseTaskCallback<Void, AppServerResJO>() {
					@Override
					public void onSuccess(Void aVoid) {
						// Success raises the stored event-refresh flag, confirms with a toast and
						// closes the screen. On failure the screen stays open for another try.
						SharedPreferencesUtils.setEventRefresh(mActivity, true);
						ToastUtils.show(mActivity, "修改成功");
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2012:
			if (resultCode == RESULT_OK) {
				// The returned value is stored without an empty check; an empty value makes doSave
				// stop at its first check.
				String totalMileage = IntentExtra.getTotalMile(data);
				mTotalMiles = totalMileage;
				mTotalMileageText.setText(mTotalMiles + km);
			}
			break;

		case 2013:
			if (resultCode == RESULT_OK) {
				String lastMileage = IntentExtra.getLastMile(data);
				mLastMiles = lastMileage;
				mLastMileageText.setText(mLastMiles + km);
			}
			break;
		}
	}
}
