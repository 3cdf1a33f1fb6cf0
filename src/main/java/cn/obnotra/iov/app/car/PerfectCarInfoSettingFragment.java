/*
 * Shows an editable form over a car entity held by the hosting AddNewCarActivity, where four
 * checkboxes switch sections of the form on and off. The entity, mCarEntity, is fetched in
 * onActivityCreated. The date and mileage dialogs write straight into it, while the other rows
 * open separate screens through ActivityNav. initView redraws everything from the entity after
 * creation, on resume and when the fragment is shown again, relying on Android calling onCreate,
 * onCreateView and onActivityCreated in that order. On confirm, each section is validated, then a
 * clone has its unchecked sections nulled and goes to the activity's onSubmit.
 */
package cn.obnotra.iov.app.car;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.appserverlib.http.util.TextUtils;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.MileageActionSheetDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import java.util.Calendar;

public class PerfectCarInfoSettingFragment extends BaseFragment {

    @InjectView(R.id.check_btn_breakRule)
    CheckBox mBreakRuleCheckBtn;
    @InjectView(R.id.check_btn_insurance)
    CheckBox mInsuranceCheckBtn;
    @InjectView(R.id.check_btn_review)
    CheckBox mReviewCheckBtn;
    @InjectView(R.id.check_btn_maintain)
    CheckBox mMaintainCheckBtn;
    @InjectView(R.id.break_rule_notice_layout)
    LinearLayout mBreakRuleLayout;
    @InjectView(R.id.insurance_notice_layout)
    LinearLayout mInsuranceLayout;
    @InjectView(R.id.car_plate_text)
    TextView mCarPlateTv;
    @InjectView(R.id.car_attribution_label)
    TextView mCarAttributionLabel;
    @InjectView(R.id.car_attribution_text)
    TextView mCarAttributionTv;
    @InjectView(R.id.car_frame_no_layout)
    RelativeLayout mCarFrameNoLayout;
    @InjectView(R.id.car_frame_no_text)
    TextView mCarFrameNoTv;
    @InjectView(R.id.car_engines_layout)
    RelativeLayout mCarEnginesLayout;
    @InjectView(R.id.car_engines_text)
    TextView mCarEnginesTv;
    @InjectView(R.id.car_driving_no_layout)
    RelativeLayout mCarDrivingNoLayout;
    @InjectView(R.id.car_driving_no_text)
    TextView mCarDrivingNoTv;
    @InjectView(R.id.car_insurance_company_text)
    TextView mCarInsuranceCompanyTv;
    @InjectView(R.id.car_first_insure_time_text)
    TextView mCarInsuranceTimeTv;
    @InjectView(R.id.review_notice_layout)
    LinearLayout mReviewLayout;
    @InjectView(R.id.review_notice_layout_line)
    View mReviewLayoutLine;
    @InjectView(R.id.car_registered_time_text)
    TextView mCarRegisteredTimeTv;

    @InjectView(R.id.maintain_layout)
    LinearLayout mMaintainLayout;
    @InjectView(R.id.maintain_layout_short_line)
    View mMaintainLayoutShortLine;
    @InjectView(R.id.maintain_layout_long_line)
    View mMaintainLayoutLongLine;
    @InjectView(R.id.maintain_notice_layout)
    LinearLayout mMaintainNoticeLayout;
    @InjectView(R.id.car_total_mileage_text)
    TextView mCarTotalMileageTv;
    @InjectView(R.id.car_maintain_interval_text)
    TextView mCarMaintainIntervalTv;
    @InjectView(R.id.car_last_maintain_text)
    TextView mCarLastMaintainTv;

    /**
     * Set in onCreate by casting mActivity; a host of any other type throws ClassCastException
     * there.
     */
    private AddNewCarActivity mAddNewCarActivity;

    /**
     * Null until onActivityCreated, so initView and every handler that reads the entity depend on
     * that callback having run.
     */
    private CarEntity mCarEntity;
    /**
     * Read only by initView and setReviewLayout, so a change made through showAllView takes effect
     * on the next redraw, not at once.
     */
    private boolean isShowAllView;
    private DateActionSheetDialog mDateActionSheet;
    private MileageActionSheetDialog mileageSelectActionSheet;
    /**
     * Unit suffix appended to each mileage shown, e.g. "12000" becomes "12000公里".
     */
    private String km = "公里";
    // 1: registration date is being picked, 2: first insurance date is being picked
    private int mTimeType;
    /**
     * Holds the last date chosen in the date dialog, in seconds since the epoch.
     */
    private long mChooseTime;

    public void showAllView(boolean isShowAllView) {
        this.isShowAllView = isShowAllView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAddNewCarActivity = (AddNewCarActivity) mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.perfect_car_info_setting_activity, container, false);
        // Injection must come before the setChecked calls below, which can fire the checkbox
        // handlers, and those handlers need the bound views.
        ButterKnife.inject(this, rootView);

        // All four sections start unchecked each time the view is created. A box that changes
        // fires its handler, which hides its section; an unchanged box fires nothing.
        mBreakRuleCheckBtn.setChecked(false);
        mInsuranceCheckBtn.setChecked(false);
        mReviewCheckBtn.setChecked(false);
        mMaintainCheckBtn.setChecked(false);

        initDatePicker();
        // Single dialog for the maintenance interval. Its done callback shows the value with the
        // unit suffix and stores the raw string on the entity.
        mileageSelectActionSheet = new MileageActionSheetDialog(mActivity);
        mileageSelectActionSheet.setOnDoneListener(new MileageActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(String carMileage) {
                mCarMaintainIntervalTv.setText(carMileage + km);
                mCarEntity.setMmile(carMileage);
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The entity is fetched here rather than in onCreate, and initView runs at once so the
        // first render does not wait for onResume.
        mCarEntity = mAddNewCarActivity.getTempCarEntity();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws on every resume, picking up entity changes made while another screen was in
        // front.
        initView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Redraws only when becoming visible; while the fragment is hidden, its views are left as
        // they were.
        if (!hidden) {
            initView();
        }
    }

    /**
     * Derives all visibility from the checkboxes and isShowAllView, then copies entity values into
     * the text views. An optional value that is empty leaves its text view unchanged rather than
     * clearing it.
     */
    private void initView() {
        mBreakRuleLayout.setVisibility(mBreakRuleCheckBtn.isChecked() ? View.VISIBLE : View.GONE);
        mInsuranceLayout.setVisibility(mInsuranceCheckBtn.isChecked() ? View.VISIBLE : View.GONE);
        mMaintainLayout.setVisibility(isShowAllView ? View.VISIBLE : View.GONE);
        setReviewLayout();
        mMaintainNoticeLayout.setVisibility(!mMaintainCheckBtn.isChecked() ? View.GONE : View.VISIBLE);

        mCarPlateTv.setText(mCarEntity.getPlate());
        setCarCity(mCarEntity.getWzname());
        updateNoView(mCarFrameNoLayout, mCarEntity.isNeedVin());
        updateNoView(mCarEnginesLayout, mCarEntity.isNeedEngineNo());
        updateNoView(mCarDrivingNoLayout, mCarEntity.isNeedVfn());
        mCarFrameNoTv.setText(mCarEntity.getCarFrameNo());
        mCarEnginesTv.setText(mCarEntity.getEngine());
        mCarDrivingNoTv.setText(mCarEntity.getDrivingFileNum());
        setCarInsuranceCompany(mCarEntity.getInsurance());
        String insure = mCarEntity.getInsure();
        if (!TextUtils.isEmpty(insure)) {
            // Dates are stored as a string of seconds and multiplied by 1000 to get milliseconds,
            // e.g. "1500000000" becomes 1500000000000. A non-numeric string throws
            // NumberFormatException.
            mCarInsuranceTimeTv.setText(TimeUtils.getDate(Long.parseLong(insure) * 1000, "yyyy年MM月dd日"));
        }

        String register = mCarEntity.getRegister();
        if (!TextUtils.isEmpty(register)) {
            mCarRegisteredTimeTv.setText(TimeUtils.getDate(Long.parseLong(register) * 1000, "yyyy年MM月dd日"));
        }

        setCarTotalMileage(mCarEntity.getTotalMile());
        String mmile = mCarEntity.getMmile();
        if (!TextUtils.isEmpty(mmile)) {
            mCarMaintainIntervalTv.setText(mmile + km);
            mCarEntity.setMmile(mmile);
        }
        setCarLastMaintain(mCarEntity.getMaintainMile());
    }

    private void setCarCity(String cityStr) {
        mCarAttributionTv.setText(cityStr);
    }

    private void setCarInsuranceCompany(String insuranceCompany) {
        mCarInsuranceCompanyTv.setText(insuranceCompany);
    }

    private void setCarTotalMileage(String totalMileage) {
        if (!MyTextUtils.isEmpty(totalMileage)) {
            mCarTotalMileageTv.setText(totalMileage + km);
        }
    }

    private void setCarLastMaintain(String lastMileage) {
        if (!MyTextUtils.isEmpty(lastMileage)) {
            mCarLastMaintainTv.setText(lastMileage + km);
        }
    }

    /**
     * Picks which line views show around the review section. With the maintenance section shown,
     * the review line is hidden, and the maintenance section uses its long line when review is
     * checked and its short line otherwise. Without it, the review line shows only while review is
     * unchecked. In both cases the review section itself follows its checkbox.
     */
    private void setReviewLayout() {
        if (isShowAllView) {
            ViewUtils.gone(mReviewLayoutLine);
            if (mReviewCheckBtn.isChecked()) {
                ViewUtils.gone(mMaintainLayoutShortLine);
                ViewUtils.visible(mMaintainLayoutLongLine);
            } else {
                ViewUtils.gone(mMaintainLayoutLongLine);
                ViewUtils.visible(mMaintainLayoutShortLine);
            }
        } else {
            if (mReviewCheckBtn.isChecked()) {
                ViewUtils.gone(mReviewLayoutLine);
            } else {
                ViewUtils.visible(mReviewLayoutLine);
            }
        }
        mReviewLayout.setVisibility(!mReviewCheckBtn.isChecked() ? View.GONE : View.VISIBLE);
    }

    private void initDatePicker(){
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH) + 1;//月份从0开始
        int nowDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // The month goes in here as Calendar's zero-based value (nowMonth - 1), while setNowDate
        // below receives the one-based nowMonth.
        mDateActionSheet = new DateActionSheetDialog(mActivity, 1970, 0, 2
                , nowYear, nowMonth - 1, nowDayOfMonth);
        mDateActionSheet.setNowDate(nowYear, nowMonth, nowDayOfMonth);
        // Both date rows share this dialog. mTimeType, set by the row's click handler before
        // show(), decides which field receives the chosen date; any value other than 1 or 2 stores
        // nothing.
        mDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                String date = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                // Divides the millisecond time by 1000 to get whole seconds, the same unit that
                // initView multiplies back by 1000 for display.
                mChooseTime = TimeUtils.StringToDate(date, "yyyy-MM-dd").getTime()/1000;
                if(mTimeType == 1 ) {
                    mCarRegisteredTimeTv.setText(TimeUtils.getDate(mChooseTime*1000, "yyyy年MM月dd日"));
                    mCarEntity.setRegister(mChooseTime + "");
                }

                if (mTimeType == 2) {
                    mCarInsuranceTimeTv.setText(TimeUtils.getDate(mChooseTime * 1000, "yyyy年MM月dd日"));
                    mCarEntity.setInsure(mChooseTime + "");
                }
            }
        });
    }

    @OnClick(R.id.car_insurance_company_layout)
    void toInsuranceCompany() {
        ActivityNav.car().starInsuranceCompanyActivityForResult(mActivity, mCarEntity.getCarId(),
                2011, mAddNewCarActivity.getPageInfo());
    }

    @OnClick(R.id.car_first_insure_time_layout)
    void toInsureTime() {
        mTimeType = 2;
        String insureInt = mCarEntity.getInsure();
        // An empty or "0" value skips the preset, so the dialog opens on the date it was last set
        // to: today at first, or the other date row's preset. Otherwise the stored seconds become
        // a date string split on dashes, which must hold year, month and day as three numeric
        // parts.
        if (MyTextUtils.isNotEmpty(insureInt) && !"0".equals(insureInt)) {
            String[] s = MyDateUtils.timestampToCarDateString(Long.valueOf(insureInt)).split("-");
            mDateActionSheet.setNowDate(Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2]));
        }

        mDateActionSheet.show();
    }

    @OnClick(R.id.car_registered_time_layout)
    void toRegisterTime() {
        // Same flow as toInsureTime, but aimed at the registration date.
        mTimeType = 1;
        String registerInt = mCarEntity.getRegister();
        if (MyTextUtils.isNotEmpty(registerInt) && !"0".equals(registerInt)) {
            String[] s = MyDateUtils.timestampToCarDateString(Long.valueOf(registerInt)).split("-");
            mDateActionSheet.setNowDate(Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2]));
        }

        mDateActionSheet.show();
    }

    @OnClick(R.id.car_total_mileage_layout)
    void setTotalMileage() {
        // Opens an edit screen with the current total mileage and the constant 2012. The edited
        // value is not read back here; initView shows whatever the entity holds on the next
        // redraw.
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity, 2012,
                mCarEntity.getTotalMile(), mAddNewCarActivity.getPageInfo());
    }

    @OnClick(R.id.car_maintain_interval_layout)
    void setIntervalMileage() {
        // Presets the dialog with the stored interval only when one exists; otherwise the dialog
        // is shown without a preset.
        if (!TextUtils.isEmpty(mCarEntity.getMmile())) {
            mileageSelectActionSheet.setCarMileage(mCarEntity.getMmile());
        }
        mileageSelectActionSheet.show();
    }

    @OnClick(R.id.car_last_maintain_layout)
    void setLastMileage() {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity, 2013,
                mCarEntity.getMaintainMile(), mAddNewCarActivity.getPageInfo());
    }

    /**
     * Shows the row when the entity marks the number as needed and hides it otherwise.
     * checkoutBreakRule clears the values of rows that aren't needed.
     */
    private void updateNoView(View layout, boolean isNeed) {
        if (isNeed) {
            ViewUtils.visible(layout);
        } else {
            ViewUtils.gone(layout);
        }
    }

    @OnCheckedChanged(R.id.check_btn_breakRule)
    void onBreakRuleCheckBtn(CompoundButton view, boolean isChecked) {
        mBreakRuleLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @OnCheckedChanged(R.id.check_btn_insurance)
    void onInsuranceCheckBtn(CompoundButton view, boolean isChecked) {
        mInsuranceLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @OnCheckedChanged(R.id.check_btn_review)
    void onReviewCheckBtn(CompoundButton view, boolean isChecked) {
        // isChecked goes unused because setReviewLayout reads the checkbox itself, which already
        // holds the new state. That call also adjusts the maintenance lines.
        setReviewLayout();
    }

    @OnCheckedChanged(R.id.check_btn_maintain)
    void onMaintainCheckBtn(CompoundButton view, boolean isChecked) {
        mMaintainNoticeLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.car_attribution_layout)
    void onChooseCity() {
        // Passes the text of the label view, not the chosen city, along with the constant 1006.
        ActivityNav.car().startBreakRulesChooseCity(mActivity, 1006,
                mAddNewCarActivity.getPageInfo(), mCarAttributionLabel.getText().toString());
    }

    @OnClick(R.id.car_frame_no_layout)
    void onCarFramNoClick() {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity, 2002,
                mCarEntity.getCarFrameNo(), mAddNewCarActivity.getPageInfo());
    }

    @OnClick(R.id.car_engines_layout)
    void onCarEnginesClick() {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity, 2004,
                mCarEntity.getEngine(), mAddNewCarActivity.getPageInfo());
    }

    @OnClick(R.id.car_driving_no_layout)
    void onCarDrivingNoClick() {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity, 2005,
                mCarEntity.getDrivingFileNum(), mAddNewCarActivity.getPageInfo());
    }

    @OnClick(R.id.relative_tips1)
    public void goToTips1() {
        ActivityNav.car().starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.ADD_CAR_SETTING,
                mAddNewCarActivity.getPageInfo());
    }

    @OnClick(R.id.relative_tips2)
    public void goToTips2(){
        ActivityNav.car().starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.SET_CAR_EVENT,
                mAddNewCarActivity.getPageInfo());
    }

    @OnClick(R.id.confirm_btn)
    void onConfirmBtnClick() {
        // The && chain stops at the first failing section, so each tap shows at most one alert and
        // the later sections go unchecked.
        if (checkoutBreakRule() && checkoutInsurance() && checkoutReview() && checkoutMaintain()) {
            // The clean steps run on the object returned by clone rather than on mCarEntity. They
            // touch disjoint fields, so their order does not matter.
            CarEntity carEntity = (CarEntity) mCarEntity.clone();
            cleanBreakRule(carEntity);
            cleanInsurance(carEntity);
            cleanMaintain(carEntity);
            cleanReview(carEntity);
            mAddNewCarActivity.onSubmit(carEntity);
        }
    }

    /**
     * Returns false when mCarEntity is null or when a required value is missing, the latter after
     * showing an alert. With the checkbox unchecked it returns true without checking anything.
     */
    private boolean checkoutBreakRule() {
        boolean result = false;
        if (mCarEntity != null) {
            if (mBreakRuleCheckBtn.isChecked()) {
                // The city is tested with isEmpty, while the numbers below use isBlank.
                if (MyTextUtils.isEmpty(mCarEntity.getWzname())) {
                    DialogUtils.showOkAlertDialog(mActivity, "查询城市不能为空。");
                    return result;
                }
                if (mCarEntity.isNeedVin()) {
                    String carFrameNo = mCarEntity.getCarFrameNo();
                    if (MyTextUtils.isBlank(carFrameNo)) {
                        DialogUtils.showOkAlertDialog(mActivity, "车辆识别代号不能为空。");
                        return result;
                    }
                } else {
                    // A number that isn't needed is wiped from mCarEntity and from the screen at
                    // once, even if a later check in this or another section then fails.
                    mCarEntity.setCarFrameNo("");
                    mCarFrameNoTv.setText("");
                }

                if (mCarEntity.isNeedEngineNo()) {
                    String engineNo = mCarEntity.getEngine();
                    if (MyTextUtils.isBlank(engineNo)) {
                        DialogUtils.showOkAlertDialog(mActivity, "发动机号不能为空。");
                        return result;
                    }
                } else {
                    mCarEntity.setEngine("");
                    mCarEnginesTv.setText("");
                }

                if (mCarEntity.isNeedVfn()) {
                    String carDrivingNo = mCarEntity.getDrivingFileNum();
                    if (MyTextUtils.isBlank(carDrivingNo)) {
                        DialogUtils.showOkAlertDialog(mActivity, "行驶证档案编号不能为空。");
                        return result;
                    }
                } else {
                    mCarEntity.setDrivingFileNum("");
                    mCarDrivingNoTv.setText("");
                }
            }
            result = true;
        }
        return result;
    }

    private void cleanBreakRule(CarEntity carEntity) {
        if (carEntity != null && !mBreakRuleCheckBtn.isChecked()) {
            // Also nulls the city code, which no check looks at.
            carEntity.setWzcode(null);
            carEntity.setWzname(null);
            carEntity.setCarFrameNo(null);
            carEntity.setEngine(null);
            carEntity.setDrivingFileNum(null);
        }
    }

    private boolean checkoutInsurance() {
        boolean result = false;
        if (mCarEntity != null) {
            if (mInsuranceCheckBtn.isChecked()) {
                // Only the two insurance fields are required, and only while the insurance box is
                // checked.
                if (MyTextUtils.isBlank(mCarEntity.getInsurance())) {
                    DialogUtils.showOkAlertDialog(mActivity, "保险公司不能为空。");
                    return result;
                }

                if (MyTextUtils.isBlank(mCarEntity.getInsure())) {
                    DialogUtils.showOkAlertDialog(mActivity, "首次投保时间不能为空。");
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    private void cleanInsurance(CarEntity carEntity) {
        if (carEntity != null && !mInsuranceCheckBtn.isChecked()) {
            carEntity.setInsurance(null);
            carEntity.setInsure(null);
        }
    }

    private boolean checkoutReview() {
        boolean result = false;
        if (mCarEntity != null) {
            if (mReviewCheckBtn.isChecked()) {
                // The registration date is required only while the review box is checked.
                if (MyTextUtils.isBlank(mCarEntity.getRegister())) {
                    DialogUtils.showOkAlertDialog(mActivity, "车辆注册时间不能为空。");
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    private void cleanReview(CarEntity carEntity) {
        if (carEntity != null && !mReviewCheckBtn.isChecked()) {
            carEntity.setRegister(null);
        }
    }

    private boolean checkoutMaintain() {
        boolean result = false;
        if (mCarEntity != null) {
            // Mileage is required only when the maintenance section is on screen, which initView
            // ties to isShowAllView, and its checkbox is checked.
            if (ViewUtils.isVisible(mMaintainLayout) && mMaintainCheckBtn.isChecked()) {
                if (MyTextUtils.isBlank(mCarEntity.getTotalMile())) {
                    DialogUtils.showOkAlertDialog(mActivity, "车辆总里程不能为空。");
                    return result;
                }

                if (MyTextUtils.isBlank(mCarEntity.getMmile())) {
                    DialogUtils.showOkAlertDialog(mActivity, "保养间隔不能为空。");
                    return result;
                }

                if (MyTextUtils.isBlank(mCarEntity.getMaintainMile())) {
                    DialogUtils.showOkAlertDialog(mActivity, "上次保养里程不能为空。");
                    return result;
                }

                // Both mileages must parse as int, or Integer.valueOf throws
                // NumberFormatException. Equal values pass, while e.g. a total of 10000 with a
                // last maintenance of 12000 shows the alert.
                if (Integer.valueOf(mCarEntity.getTotalMile())
                        < Integer.valueOf(mCarEntity.getMaintainMile())) {
                    DialogUtils.showOkAlertDialog(mActivity, "上次保养里程不能大于总里程。");
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    private void cleanMaintain(CarEntity carEntity) {
        // The condition is the negation of the one checkoutMaintain tests, so mileage is kept
        // exactly when it was validated.
        if (carEntity != null && (!ViewUtils.isVisible(mMaintainLayout) || !mMaintainCheckBtn.isChecked())) {
            carEntity.setTotalMile(null);
            carEntity.setMmile(null);
            carEntity.setMaintainMile(null);
        }
    }
}
