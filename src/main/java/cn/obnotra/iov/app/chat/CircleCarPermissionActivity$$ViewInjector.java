/*
 * Binds the car-permission screen's views to the activity's fields and wires two click handlers,
 * and reset clears those fields again. inject looks up each view by id in source through the
 * finder, casts it to the field's widget type and stores it on target. The quit row and the
 * header's right text get listeners that call quitCircle and setConfirmBtn on that same target.
 * reset nulls only the view fields that inject assigned, and the listeners stay attached to their
 * views.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class CircleCarPermissionActivity$$ViewInjector {
  /**
   * Every lookup is required: findRequiredView fails when the id is absent from source, and the
   * quoted text names the field or method that needed it, so a layout that drops an id fails here.
   * Each cast assumes the layout declares that id with the matching widget type; a different type
   * throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.chat.CircleCarPermissionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_permission_model_btn, "field 'mAuthorityModelBtn'");
    target.mAuthorityModelBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.car_permission_status_tv, "field 'mStatusTv'");
    target.mStatusTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_permission_status_check, "field 'mStatusBtn'");
    target.mStatusBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.car_permission_gps_tv, "field 'mGPSTv'");
    target.mGPSTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_permission_gps_check, "field 'mGPSBtn'");
    target.mGPSBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.car_permission_fuel_tv, "field 'mFuelTv'");
    target.mFuelTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_permission_fuel_check, "field 'mFuelBtn'");
    target.mFuelBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.car_permission_mile_tv, "field 'mMileTv'");
    target.mMileTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_permission_mile_check, "field 'mMileBtn'");
    target.mMileBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.car_permission_at_violation_tv, "field 'mAtViolationTv'");
    target.mAtViolationTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_permission_at_violation_check, "field 'mAtViolationBtn'");
    target.mAtViolationBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.car_permission_fire_check, "field 'mFireBtn'");
    target.mFireBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.car_permission_state_check, "field 'mStateBtn'");
    target.mStateBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.car_permission_hit_check, "field 'mHitBtn'");
    target.mHitBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.car_permission_violation_check, "field 'mViolationBtn'");
    target.mViolationBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.car_permission_maintain_check, "field 'mMaintainBtn'");
    target.mMaintainBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.car_permission_review_check, "field 'mReviewBtn'");
    target.mReviewBtn = (CheckBox) view;
    // One view serves both as the mQuitBtn field and as the click target for quitCircle, so the
    // listener goes on the object just stored.
    view = finder.findRequiredView(source, R.id.circle_car_quit_layout, "field 'mQuitBtn' and method 'quitCircle'");
    target.mQuitBtn = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.quitCircle();
        }
      });
    view = finder.findRequiredView(source, R.id.car_permission_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.car_permission_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (ScrollView) view;
    // The header's right text is looked up only to attach the confirm listener; no field keeps it,
    // so reset has no entry for it.
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'setConfirmBtn'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.setConfirmBtn();
        }
      });
  }

  /**
   * Nulls all twenty view fields that inject set; the header text view has no field, and no
   * listener is removed here.
   */
  public static void reset(cn.obnotra.iov.app.chat.CircleCarPermissionActivity target) {
    target.mAuthorityModelBtn = null;
    target.mStatusTv = null;
    target.mStatusBtn = null;
    target.mGPSTv = null;
    target.mGPSBtn = null;
    target.mFuelTv = null;
    target.mFuelBtn = null;
    target.mMileTv = null;
    target.mMileBtn = null;
    target.mAtViolationTv = null;
    target.mAtViolationBtn = null;
    target.mFireBtn = null;
    target.mStateBtn = null;
    target.mHitBtn = null;
    target.mViolationBtn = null;
    target.mMaintainBtn = null;
    target.mReviewBtn = null;
    target.mQuitBtn = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
  }
}
