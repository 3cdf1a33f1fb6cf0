/*
 * Shows and edits four driving licence fields of a UserInfo: type, number, issue date and expiry
 * date. onCreate loads the UserInfo for getUserId_2(), builds a type chooser sheet and a single
 * date sheet in initView, then fills the rows in setViews. Tapping a row opens the chooser, the
 * shared date sheet, or a separate edit screen for the number. Each chosen value is shown at once
 * and sent to the server as a single-field update through UserWebService. mTimeType is the shared
 * state that tells the date sheet's callback which date is being edited.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoDynamicFieldTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;
import cn.cstonline.kartor3.R;

public class UpdateDriverLicenseActivity extends BaseActivity {
    @InjectView(R.id.update_driver_license_type_tv)
    TextView driverLicenseTypeTv;
    @InjectView(R.id.update_driver_license_num_tv)
    TextView driverLicenseNoTv;
    @InjectView(R.id.update_driver_license_time_tv)
    TextView driverLicenseTimeTv;
    @InjectView(R.id.update_driver_license_valid_period_tv)
    TextView driverLicenseExpireTimeTv;

    /**
     * May be null; setViews checks for null and then leaves every row as laid out.
     */
    private UserInfo mUserInfo;
    // 1: license issue date is being edited, 2: license expiry date is being edited
    private int mTimeType;
    /**
     * One picker serves both date rows, and updateDLTime and updateDLExpireTime reset its shown
     * date before each opening.
     */
    DateActionSheetDialog dateActionSheet;
    /**
     * Bottom sheet listing the licence types; all of its buttons share actionClick.
     */
    ActionSheetDialog chooseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_driver_license_activity);
        // Views must be injected before initView and setViews, because both write to the
        // TextViews.
        ButterKnife.inject(mActivity);
        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        initView();
        // Runs after initView because it calls setNowDate on dateActionSheet, which initView
        // creates.
        setViews();
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("驾驶执照");
        setPageInfoStatic();

        LayoutInflater inflater = mActivity.getLayoutInflater();
        chooseDialog = new ActionSheetDialog(mActivity);
        final View rootView = inflater.inflate(R.layout.my_car_dl_type_action_sheet, null);
        chooseDialog.setContentView(rootView);

        Button a1Btn = (Button) rootView.findViewById(R.id.dl_type_A1_btn);
        Button a2Btn = (Button) rootView.findViewById(R.id.dl_type_A2_btn);
        Button a3Btn = (Button) rootView.findViewById(R.id.dl_type_A3_btn);
        Button b1Btn = (Button) rootView.findViewById(R.id.dl_type_B1_btn);
        Button b2Btn = (Button) rootView.findViewById(R.id.dl_type_B2_btn);
        Button c1Btn = (Button) rootView.findViewById(R.id.dl_type_C1_btn);
        Button c2Btn = (Button) rootView.findViewById(R.id.dl_type_C2_btn);
        Button cancelBtn = (Button) rootView.findViewById(R.id.action_sheet_cancel_btn);
        a1Btn.setOnClickListener(actionClick);
        a2Btn.setOnClickListener(actionClick);
        a3Btn.setOnClickListener(actionClick);
        b1Btn.setOnClickListener(actionClick);
        b2Btn.setOnClickListener(actionClick);
        c1Btn.setOnClickListener(actionClick);
        c2Btn.setOnClickListener(actionClick);
        cancelBtn.setOnClickListener(actionClick);

        // Built once and reused for both dates. The listener reads mTimeType at the moment of the
        // pick, not when the sheet was built.
        dateActionSheet = new DateActionSheetDialog(mActivity, 1970, 2, 1);
        dateActionSheet
                .setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {

                    @Override
                    public void onDone(int year, int month, int dayOfMonth) {
                        // The picked date is first turned into display text. getUserTime then
                        // converts that text into the number that is stored as a string in
                        // mUserInfo and sent to the server. The row shows the text, not the
                        // number.
                        String nowDate = MyDateUtils.userBirthdayFormat(year, month, dayOfMonth);
                        if (mTimeType == 1) {
                            mUserInfo.carLicenseTime = String.valueOf(MyDateUtils.getUserTime(nowDate));
                            driverLicenseTimeTv.setText(nowDate);
                            UserWebService.getInstance().updateMyInfo(true,
                                    UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create().licenseTime(mUserInfo.carLicenseTime),
                                    new UpdateMyInfoDynamicFieldTaskCallback());
                        }
                        // If mTimeType is still 0 because no date row was tapped, neither branch
                        // runs and the pick is dropped.
                        if (mTimeType == 2) {
                            mUserInfo.carLicenseExpireTime = String.valueOf(MyDateUtils.getUserTime(nowDate));
                            driverLicenseExpireTimeTv.setText(nowDate);
                            UserWebService.getInstance().updateMyInfo(true,
                                    UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create().licenseExpireTime(mUserInfo.carLicenseExpireTime),
                                    new UpdateMyInfoDynamicFieldTaskCallback());
                        }
                    }
                });
    }

    private View.OnClickListener actionClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The sheet closes first, so every button, including cancel, dismisses it.
            chooseDialog.dismiss();
            String dlTypeStr = "";
            switch (v.getId()) {
                case R.id.dl_type_A1_btn:
                    dlTypeStr = getString(R.string.A1);
                    break;
                case R.id.dl_type_A2_btn:
                    dlTypeStr = getString(R.string.A2);
                    break;
                case R.id.dl_type_A3_btn:
                    dlTypeStr = getString(R.string.A3);
                    break;
                case R.id.dl_type_B1_btn:
                    dlTypeStr = getString(R.string.B1);
                    break;
                case R.id.dl_type_B2_btn:
                    dlTypeStr = getString(R.string.B2);
                    break;
                case R.id.dl_type_C1_btn:
                    dlTypeStr = getString(R.string.C1);
                    break;
                case R.id.dl_type_C2_btn:
                    dlTypeStr = getString(R.string.C2);
                    break;
                case R.id.action_sheet_cancel_btn:
                    // Cancel returns before anything is shown, stored or sent.
                    return;

            }
            // The row, the in-memory UserInfo and the server all get the same text, taken from the
            // chosen button's string resource.
            driverLicenseTypeTv.setText(dlTypeStr);
            mUserInfo.carLicenseType = dlTypeStr;
            syncCarLicenseType(mUserInfo.carLicenseType);
        }
    };

    /**
     * Sends only the licence type field; the server's answer is left to
     * UpdateMyInfoDynamicFieldTaskCallback.
     */
    private void syncCarLicenseType(String driverLicenseType) {
        UserWebService.getInstance().updateMyInfo(true,
                UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create().licenseType(driverLicenseType),
                new UpdateMyInfoDynamicFieldTaskCallback());
    }

    void setViews() {
        if (mUserInfo != null) {
            // An empty stored type keeps the layout's default text.
            if (!MyTextUtils.isEmpty(mUserInfo.carLicenseType)) {
                driverLicenseTypeTv.setText(mUserInfo.carLicenseType);
            }
            // Unlike the type and the dates, the number is set even when it is empty.
            driverLicenseNoTv.setText(mUserInfo.carLicenseSn);
            if (!MyTextUtils.isEmpty(mUserInfo.carLicenseTime)) {
                // Stored dates are numeric strings for Long.valueOf. The converted text must split
                // on '-' into year, month and day parts, each parsed as an int for the picker.
                String ltiDateStr = MyDateUtils.timestampToUserDateString(Long.valueOf(mUserInfo.carLicenseTime));
                // A result of "0" counts as no date, so the row keeps its default.
                if (!MyTextUtils.isEmpty(ltiDateStr) && !"0".equals(ltiDateStr)) {
                    String[] dateArr = ltiDateStr.split("-");
                    // The issue date is applied to the picker first, and the expiry block below
                    // overwrites it when both dates exist. Either way, the row tap handlers set
                    // the picker again before showing it.
                    dateActionSheet.setNowDate(Integer.parseInt(dateArr[0]),
                            Integer.parseInt(dateArr[1]),
                            Integer.parseInt(dateArr[2]));
                    driverLicenseTimeTv.setText(ltiDateStr);
                }
            }
            if (!MyTextUtils.isEmpty(mUserInfo.carLicenseExpireTime)) {
                String ltiDateStr = MyDateUtils.timestampToUserDateString(Long.valueOf(mUserInfo.carLicenseExpireTime));
                if (!MyTextUtils.isEmpty(ltiDateStr) && !"0".equals(ltiDateStr)) {
                    String[] dateArr = ltiDateStr.split("-");
                    dateActionSheet.setNowDate(Integer.parseInt(dateArr[0]),
                            Integer.parseInt(dateArr[1]),
                            Integer.parseInt(dateArr[2]));
                    driverLicenseExpireTimeTv.setText(ltiDateStr);
                }
            }
        }
    }

    @OnClick(R.id.update_driver_license_type)
    void updateDLType() {
        chooseDialog.show();
    }

    @OnClick(R.id.update_driver_license_num)
    void updateDLNum() {
        // Opens an edit screen seeded with the number currently shown; request code 2024 routes
        // its answer to onActivityResult.
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity,
                2024,
                driverLicenseNoTv.getText().toString(), mPageInfo);
    }

    @OnClick(R.id.update_driver_license_time)
    void updateDLTime() {
        // Must be set before show so the onDone listener knows which field to update.
        mTimeType = 1;
        // The start date comes from the row text, so a date picked earlier on this screen is
        // reused. Empty text or "0" leaves the picker where it was.
        String lti = driverLicenseTimeTv.getText().toString();
        if (!MyTextUtils.isEmpty(lti) && !"0".equals(lti)) {
            String[] dateArr = lti.split("-");
            dateActionSheet.setNowDate(Integer.parseInt(dateArr[0]),
                    Integer.parseInt(dateArr[1]),
                    Integer.parseInt(dateArr[2]));
        }
        dateActionSheet.show();
    }

    @OnClick(R.id.update_driver_license_valid_period)
    void updateDLExpireTime() {
        // Same flow as updateDLTime, with 2 selecting the expiry field.
        mTimeType = 2;
        String lti = driverLicenseExpireTimeTv.getText().toString();
        if (!MyTextUtils.isEmpty(lti) && !"0".equals(lti)) {
            String[] dateArr = lti.split("-");
            dateActionSheet.setNowDate(Integer.parseInt(dateArr[0]),
                    Integer.parseInt(dateArr[1]),
                    Integer.parseInt(dateArr[2]));
        }
        dateActionSheet.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2024:
                // Only an OK result is applied; a cancelled edit leaves the shown number
                // untouched.
                if (resultCode == RESULT_OK) {
                    // The new number is shown and sent to the server as the licenseSn field.
                    String carDrivingNo = IntentExtra.getCarDrivingNo(data);
                    driverLicenseNoTv.setText(carDrivingNo);
                    UserWebService.getInstance().updateMyInfo(true,
                            UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create().licenseSn(carDrivingNo),
                            new UpdateMyInfoDynamicFieldTaskCallback());
                }
                break;
        }
    }

}
