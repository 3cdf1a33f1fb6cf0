/*
 * Screen for editing one car-permission template: it shows the template's name and nine permission
 * flags as a text field and checkboxes, then writes the edited values back and saves them.
 * onCreate() inflates the layout, binds the views, reads the template from the launching intent
 * and only then fills the views from it. Pressing the header's right button checks the name,
 * copies each checkbox into its matching flag as "1" or "0", and closes the screen once the save
 * reports success.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.kartor3.R;

public class UpdateCarPermissionActivity extends BaseActivity {

    @InjectView(R.id.car_permission_model_name)
    EditText carModelName;

    @InjectView(R.id.car_permission_gps_check)
    CheckBox mGPSBtn;

    @InjectView(R.id.car_permission_status_check)
    CheckBox mStatusBtn;

    @InjectView(R.id.car_permission_fuel_check)
    CheckBox mFuelBtn;

    @InjectView(R.id.car_permission_mile_check)
    CheckBox mMileBtn;

    @InjectView(R.id.car_permission_fire_check)
    CheckBox mFireBtn;

    @InjectView(R.id.car_permission_hit_check)
    CheckBox mHitBtn;

    @InjectView(R.id.car_permission_violation_check)
    CheckBox mViolationBtn;

    @InjectView(R.id.car_permission_maintain_check)
    CheckBox mMaintainBtn;

    @InjectView(R.id.car_permission_review_check)
    CheckBox mReviewBtn;

    /**
     * Template received through the intent; it is edited in place, so it holds the new values even
     * when saving fails.
     */
    private CircleCarPermissionTemplate mCarPermissonBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_car_permission_activity);
        // Binding must follow setContentView, since the annotated views are looked up in the
        // inflated layout.
        ButterKnife.inject(mActivity);

        // Must run before initView(), which reads every field of the template.
        getIntentData();

        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarPermissonBean = IntentExtra.getCarPermissionModel(intent);
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("编辑场景");
        setPageInfoStatic();
        setHeaderRightTextBtn("更新");

        carModelName.setText(mCarPermissonBean.templateName);
        // Each checkbox is paired with the same flag that onUpdatePermission() writes back, e.g.
        // mGPSBtn with permissionCarPosition.
        mStatusBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionCarStatus));
        mGPSBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionCarPosition));
        mFuelBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionFuel));
        mMileBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionMile));

        mFireBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionFire));
        mHitBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionHit));
        mViolationBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionViolation));

        mMaintainBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionMaintain));
        mReviewBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionReview));

    }

    @OnClick(R.id.header_right_text_btn)
    void onUpdatePermission() {

        String name = carModelName.getText().toString().trim();

        // A name of only spaces trims to empty and is rejected here without touching the template.
        if (MyTextUtils.isEmpty(name)) {
            ToastUtils.show(mActivity, "请输入场景名称");
        } else {
            // Flags are stored as strings: a checked box becomes "1", an unchecked one "0".
            String status_check = "1";
            String status_uncheck = "0";
            mCarPermissonBean.templateName = name;
            mCarPermissonBean.permissionCarStatus = mStatusBtn.isChecked() ? status_check : status_uncheck;
            mCarPermissonBean.permissionCarPosition = mGPSBtn.isChecked() ? status_check : status_uncheck;
            mCarPermissonBean.permissionFuel = mFuelBtn.isChecked() ? status_check : status_uncheck;
            mCarPermissonBean.permissionMile = mMileBtn.isChecked() ? status_check : status_uncheck;

            mCarPermissonBean.permissionFire = mFireBtn.isChecked() ? status_check : status_uncheck;
            mCarPermissonBean.permissionHit = mHitBtn.isChecked() ? status_check : status_uncheck;
            mCarPermissonBean.permissionViolation = mViolationBtn.isChecked() ? status_check : status_uncheck;

            mCarPermissonBean.permissionMaintain = mMaintainBtn.isChecked() ? status_check : status_uncheck;
            mCarPermissonBean.permissionReview = mReviewBtn.isChecked() ? status_check : status_uncheck;

            // The save returns its boolean on this thread; on false the screen stays open with the
            // edited values so the user can try again.
            if (getAppHelper().getGroupData().saveCircleCarPermissionTemplate(getUserId_2(), mCarPermissonBean)) {
                finish();
            } else {
                ToastUtils.show(mActivity, "更新失败");
            }

        }
    }
}
