/*
 * Edits one car's event record: total mileage, last maintenance mileage, maintenance interval,
 * registration date and first insurance date. onCreate sets up the header, dialogs and tip module,
 * then loads the car's details into both the labels and one CarEntity, mCarInfo. Every editor
 * updates mCarInfo, and doSave sends it. Mileages come back from an edit screen through
 * onActivityResult or from an action sheet. Both dates share one date sheet, and mTimeType records
 * which field the chosen date goes to. Dates are kept in mCarInfo as strings of epoch seconds,
 * while the labels show a formatted day.
 */
package cn.obnotra.iov.app.car.events;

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
import cn.obnotra.iov.app.car.CarInfoTipsActivity;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.MileageActionSheetDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.cstonline.kartor3.R;

import java.util.Calendar;

public class SetCarEventsActivity extends BaseActivity {

    @InjectView(R.id.events_set_main_layout)
    FrameLayout mMainLayout;

    @InjectView(R.id.events_set_data_layout)
    ScrollView mDataLayout;

	@InjectView(R.id.events_set_total_mileage_tv)
	TextView mTotalMileageText;

	@InjectView(R.id.events_set_last_maintain_tv)
	TextView mLastMaintainMileageText;

	@InjectView(R.id.events_set_maintain_interval_tv)
	TextView mMaintainMileageText;

	@InjectView(R.id.events_set_register_time_tv)
	TextView mRegisterTimeTv;

	@InjectView(R.id.events_set_first_insure_tv)
	TextView mFirstTimeInsureTimeTv;

	/**
	 * Holds the car id and every value loaded or edited; the save request sends this object as it
	 * stands.
	 */
	private CarEntity mCarInfo;
	private String carId;
	private MileageActionSheetDialog mileageSelectActionSheet;
	private DateActionSheetDialog mDateActionSheet;
	private ViewTipModule mViewTipModule;
	/**
	 * 1 while the registration date is being picked, 2 for the insurance date. The tap handler
	 * sets it before the sheet opens, and any other value makes onDone update nothing.
	 */
	private int mTimeType;
	/**
	 * Last picked date in epoch seconds.
	 */
	private long mChooseTime;

	private String km = "公里";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_car_events);
		ButterKnife.inject(this);
		initComponent();
        requestData();
	}

	void initComponent() {
		setHeaderTitle("设置大事记");
		setPageInfoStatic();
		setHeaderLeftTextBtn();
		setHeaderRightTextBtn("保存");
		// mCarInfo is created before initDatePicker and the mileage listener, which both write
		// into it.
		mCarInfo = new CarEntity();
		Intent i = getIntent();
		carId = IntentExtra.getCarId(i);
		mCarInfo.setCarId(carId);
		mBlockDialog = new BlockDialog(mActivity);
		mBlockDialog.setCancelable(false);

		initDatePicker();

		mileageSelectActionSheet = new MileageActionSheetDialog(mActivity);
		mileageSelectActionSheet
				.setOnDoneListener(new MileageActionSheetDialog.OnDoneListener() {
					@Override
					public void onDone(String carMileage) {
						mMaintainMileageText.setText(carMileage + km);
						mCarInfo.setMmile(carMileage);
					}
				});

        mViewTipModule = new ViewTipModule(mActivity, mMainLayout,
                mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
	}

    void requestData() {
        AppServerCarService.getInstance().getUserCarDetail(true, carId,
                new BaseTaskCallback<CarEntity, Integer>() {
                    @Override
                    public void onSuccess(CarEntity carEntity) {
                        // A null entity is handled like a failed request, so the retry state
                        // shows.
                        if (carEntity == null) {
                            mViewTipModule.showFailState();
                        } else {
                            mViewTipModule.showSuccessState();
                            String totalMile = carEntity.getTotalMile();
                            if (TextUtils.isEmpty(totalMile)) {
                                // 暂无
                            } else {
                                mTotalMileageText.setText(totalMile
                                        + km);
                                // Loaded values go into mCarInfo as well as the labels, so a save
                                // with no edits sends them back unchanged.
                                mCarInfo.setTotalMile(totalMile);
                            }


                            String mMile = carEntity.getMmile();
                            if (TextUtils.isEmpty(mMile)) {
                                // 暂无
                            } else {
                                mMaintainMileageText.setText(mMile
                                        + km);
                                mCarInfo.setMmile(mMile);
                            }

                            String maintainMile = carEntity.getMaintainMile();
                            // An empty last maintenance mileage leaves both the label and mCarInfo
                            // untouched, as with the other fields.
                            if (!MyTextUtils.isEmpty(maintainMile)) {
                                mLastMaintainMileageText.setText(maintainMile
                                        + km);
                                mCarInfo.setMaintainMile(maintainMile);
                            }

                            String insure = carEntity.getInsure();
                            if (TextUtils.isEmpty(insure)) {
                                // 暂无
                            } else {
                                // The server sends the date as "yyyy-MM-dd". It is parsed, divided
                                // by 1000 to get epoch seconds and stored as a string, and the
                                // label multiplies by 1000 again to format it. Example: a parsed
                                // time of 1,433,116,800,000 ms is stored as "1433116800".
                                long insureTime = TimeUtils
                                        .StringToDate(insure, "yyyy-MM-dd")
                                        .getTime() / 1000;
                                mCarInfo.setInsure("" + insureTime);
                                mFirstTimeInsureTimeTv.setText(TimeUtils.getDate(
                                        insureTime * 1000, "yyyy年MM月dd日"));
                            }

                            String register = carEntity.getRegister();
                            if (TextUtils.isEmpty(register)) {
                                // 暂无
                            } else {
                                // Registration uses the same conversion as insurance, so both
                                // dates share the storage format that toRegisterTime and
                                // toInsureTime read back.
                                long lRegisterTime = TimeUtils
                                        .StringToDate(register, "yyyy-MM-dd")
                                        .getTime() / 1000;
                                mCarInfo.setRegister("" + lRegisterTime);
                                mRegisterTimeTv.setText(TimeUtils.getDate(
                                        lRegisterTime * 1000, "yyyy年MM月dd日"));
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

    private void initDatePicker() {

        // Calendar months are 0-based, so nowMonth is 1-based. Example: in March Calendar.MONTH is
        // 2 and nowMonth is 3. The constructor is given 2, alongside Calendar.JANUARY, and
        // setNowDate is given 3.
        final Calendar c = Calendar.getInstance();
        int nowYear = c.get(Calendar.YEAR);
        int nowMonth = c.get(Calendar.MONTH) + 1;
        int nowDay = c.get(Calendar.DAY_OF_MONTH);

        mDateActionSheet = new DateActionSheetDialog(mActivity, 1970, Calendar.JANUARY,
                2, nowYear, nowMonth - 1, nowDay);
        mDateActionSheet.setNowDate(nowYear, nowMonth, nowDay);
        mDateActionSheet
                .setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
                    @Override
                    public void onDone(int year, int month, int day) {
                        // The picked day is formatted, parsed back and turned into epoch seconds,
                        // so it matches the format stored for loaded dates.
                        String date = MyDateUtils.carDateFormat(year, month, day);
                        mChooseTime = TimeUtils.StringToDate(date, "yyyy-MM-dd").getTime() / 1000;
                        // The two checks are exclusive on mTimeType, so a pick updates exactly one
                        // date field, or none if no date row set the type.
                        if (mTimeType == 1) {
                            mRegisterTimeTv.setText(TimeUtils.getDate(mChooseTime * 1000,
                                    "yyyy年MM月dd日"));
                            // 更新录入的数据
                            mCarInfo.setRegister("" + mChooseTime);
                        }
                        if (mTimeType == 2) {
                            mFirstTimeInsureTimeTv.setText(TimeUtils.getDate(mChooseTime * 1000,
                                    "yyyy年MM月dd日"));
                            // 更新录入的数据
                            mCarInfo.setInsure("" + mChooseTime);
                        }
                    }
                });
    }

    @OnClick(R.id.events_set_maintain_interval_layout)
    void setIntervalMileage() {
        // Presets the sheet only when an interval exists; otherwise it is shown without calling
        // setCarMileage.
        if (!TextUtils.isEmpty(mCarInfo.getMmile())) {
            mileageSelectActionSheet.setCarMileage(mCarInfo.getMmile());
        }
        mileageSelectActionSheet.show();
    }

    @OnClick(R.id.events_set_total_mileage_layout)
    void setTotalMileage() {
        // Passes mCarInfo's current total, possibly null, as the starting value. Request code 2012
        // is matched in onActivityResult.
        ActivityNav
                .car()
                .starCommonItemEditForResultActivity(mActivity,
                        2012,
                        mCarInfo.getTotalMile(), mPageInfo);
    }

    @OnClick(R.id.events_set_last_maintain_layout)
    void setLastMileage() {
        // Request code 2013 routes the returned value to the last-maintenance branch.
        ActivityNav
                .car()
                .starCommonItemEditForResultActivity(mActivity,
                        2013,
                        mCarInfo.getMaintainMile(), mPageInfo);
    }

    @OnClick(R.id.events_set_register_time_layout)
    void toRegisterTime() {
        // Set before the sheet opens, so the shared onDone writes the registration date.
        mTimeType = 1;
        //设置上次的时间
        String registerInt = mCarInfo.getRegister();
        // Empty and "0" both mean no stored date, so the sheet keeps its current date. Otherwise
        // the epoch-second string is turned into a dash-separated date and split. Parts 0 to 2 are
        // read as year, month and day, which needs at least three numeric parts.
        if (MyTextUtils.isNotEmpty(registerInt)
                && !"0".equals(registerInt)) {
            String oldRegisterTime = MyDateUtils
                    .timestampToCarDateString(Long.valueOf(registerInt));
            String[] oldTimeArr = oldRegisterTime.split("-");
            int oldYear = Integer.parseInt(oldTimeArr[0]);
            int oldMonth = Integer.parseInt(oldTimeArr[1]);
            int oldDay = Integer.parseInt(oldTimeArr[2]);
            mDateActionSheet.setNowDate(oldYear, oldMonth, oldDay);
        }

        mDateActionSheet.show();
    }

    @OnClick(R.id.events_set_insure_time_layout)
    void toInsureTime() {
        // Same flow as registration, with type 2 so the pick lands in the insurance date.
        mTimeType = 2;
        // 设置上次的时间
        String insureInt = mCarInfo.getInsure();
        if (MyTextUtils.isNotEmpty(insureInt)
                && !"0".equals(insureInt)) {
            String oldInsureTime = MyDateUtils
                    .timestampToCarDateString(Long.valueOf(insureInt));
            String[] oldTimeArr = oldInsureTime.split("-");
            int oldYear = Integer.parseInt(oldTimeArr[0]);
            int oldMonth = Integer.parseInt(oldTimeArr[1]);
            int oldDay = Integer.parseInt(oldTimeArr[2]);
            mDateActionSheet.setNowDate(oldYear, oldMonth, oldDay);
        }
        mDateActionSheet.show();
    }

    @OnClick(R.id.setcar_cartips_iv)
    public void goToTips() {
        // Opens the tips screen with the SET_CAR_EVENT type.
        ActivityNav
                .car()
                .starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.SET_CAR_EVENT, mPageInfo);
    }

    @OnClick(R.id.header_right_text)
	void doSave() {
		// The mileage comparison runs only when both values are non-blank; if either is missing,
		// the save goes ahead without it. Example: total "12000" with last "" saves, while total
		// "12000" with last "15000" shows a toast. When present, both must parse as integers.
		if (!MyTextUtils.isNotBlank(mCarInfo.getTotalMile())
                || !MyTextUtils.isNotBlank(mCarInfo.getMaintainMile())) {
			requestUpdateData();
		} else if (Integer.valueOf(mCarInfo.getTotalMile()) < Integer
				.valueOf(mCarInfo.getMaintainMile())) {
			ToastUtils.show(mActivity, "上次保养里程不能大于总里程");
		} else {
			requestUpdateData();
		}
	}

	void requestUpdateData() {
		// The blocking dialog, made non-cancelable in initComponent, stays up until one of the
		// callbacks dismisses it.
		mBlockDialog.show();
		AppServerCarService.getInstance().updateCar(true, mCarInfo,
				new BaseTaskCallback<Void, AppServerResJO>() {

					@Override
					public void onSuccess(Void aVoid) {
						mBlockDialog.dismiss();
						SharedPreferencesUtils.setEventRefresh(mActivity, true);
						ToastUtils.show(mActivity, "保存成功");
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
				String totalMileage = IntentExtra.getTotalMile(data);
				// An empty result is ignored, so the existing value stays in both the label and
				// mCarInfo.
				if (!TextUtils.isEmpty(totalMileage)) {
					mTotalMileageText.setText(totalMileage + km);
					mCarInfo.setTotalMile(totalMileage);
				}
			}
			break;

		case 2013:
			if (resultCode == RESULT_OK) {
				String lastMileage = IntentExtra.getLastMile(data);
				// Same rule for the last maintenance mileage: only a non-empty result replaces it.
				if (MyTextUtils.isNotEmpty(lastMileage)) {
					mLastMaintainMileageText.setText(lastMileage + km);
					mCarInfo.setMaintainMile(lastMileage);
				}
			}
			break;
		}
	}
}
