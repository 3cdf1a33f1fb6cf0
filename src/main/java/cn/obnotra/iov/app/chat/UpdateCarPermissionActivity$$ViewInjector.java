package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class UpdateCarPermissionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UpdateCarPermissionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_permission_model_name, "field 'carModelName'");
    target.carModelName = (EditText) view;
    view = finder.findRequiredView(source, R.id.car_permission_gps_check, "field 'mGPSBtn'");
    target.mGPSBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.car_permission_status_check, "field 'mStatusBtn'");
    target.mStatusBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.car_permission_fuel_check, "field 'mFuelBtn'");
    target.mFuelBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.car_permission_mile_check, "field 'mMileBtn'");
    target.mMileBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.car_permission_fire_check, "field 'mFireBtn'");
    target.mFireBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.car_permission_hit_check, "field 'mHitBtn'");
    target.mHitBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.car_permission_violation_check, "field 'mViolationBtn'");
    target.mViolationBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.car_permission_maintain_check, "field 'mMaintainBtn'");
    target.mMaintainBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.car_permission_review_check, "field 'mReviewBtn'");
    target.mReviewBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.header_right_text_btn, "method 'onUpdatePermission'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onUpdatePermission();
        }
      });
  }

  public static void reset(UpdateCarPermissionActivity target) {
    target.carModelName = null;
    target.mGPSBtn = null;
    target.mStatusBtn = null;
    target.mFuelBtn = null;
    target.mMileBtn = null;
    target.mFireBtn = null;
    target.mHitBtn = null;
    target.mViolationBtn = null;
    target.mMaintainBtn = null;
    target.mReviewBtn = null;
  }
}
