/*
 * Binds a PerfectCarInfoSettingFragment to the views of an inflated layout. inject looks up each
 * view by resource id in source through the ButterKnife Finder, stores it in the matching fragment
 * field, and attaches listeners that forward checkbox and click events to the fragment's handler
 * methods. reset later clears the stored fields. The fragment calls inject from onCreateView right
 * after inflating, so every field is set before its following setChecked calls can fire the
 * checkbox listeners.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

/**
 * Holds only static methods. The fragment's fields and most handlers have no access modifier, so
 * this class must sit in the same package to reach them.
 */
public class PerfectCarInfoSettingFragment$$ViewInjector {
  /**
   * source is the root view passed in by the fragment, and the single local view is reused for
   * every lookup. target is final because the anonymous listeners capture it and call back into it
   * after inject returns.
   */
  public static void inject(ButterKnife.Finder finder, final PerfectCarInfoSettingFragment target, Object source) {
    View view;
    // findRequiredView throws with this description in its message when the id is absent from
    // source. A layout missing any of these ids therefore fails at inject time instead of leaving
    // a null field.
    view = finder.findRequiredView(source, R.id.check_btn_breakRule, "field 'mBreakRuleCheckBtn' and method 'onBreakRuleCheckBtn'");
    // The cast throws ClassCastException if the layout declares a different widget type for this
    // id. The listener below is set through CompoundButton, the superclass that owns
    // setOnCheckedChangeListener.
    target.mBreakRuleCheckBtn = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // Forwards the button and its new state unchanged. Android updates the checked state
          // before calling this listener, so isChecked() in the fragment already matches p1.
          target.onBreakRuleCheckBtn(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.check_btn_insurance, "field 'mInsuranceCheckBtn' and method 'onInsuranceCheckBtn'");
    target.mInsuranceCheckBtn = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onInsuranceCheckBtn(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.check_btn_review, "field 'mReviewCheckBtn' and method 'onReviewCheckBtn'");
    target.mReviewCheckBtn = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onReviewCheckBtn(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.check_btn_maintain, "field 'mMaintainCheckBtn' and method 'onMaintainCheckBtn'");
    target.mMaintainCheckBtn = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onMaintainCheckBtn(p0, p1);
        }
      });
    // From here, ids bound only to a field get no listener; the fragment reads these views or
    // shows and hides them itself.
    view = finder.findRequiredView(source, R.id.break_rule_notice_layout, "field 'mBreakRuleLayout'");
    target.mBreakRuleLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.insurance_notice_layout, "field 'mInsuranceLayout'");
    target.mInsuranceLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.car_plate_text, "field 'mCarPlateTv'");
    target.mCarPlateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_attribution_label, "field 'mCarAttributionLabel'");
    target.mCarAttributionLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_attribution_text, "field 'mCarAttributionTv'");
    target.mCarAttributionTv = (TextView) view;
    // This row is bound both to a field, which the fragment uses to hide the row when the number
    // isn't needed, and to a click handler. car_engines_layout and car_driving_no_layout below
    // follow the same pattern.
    view = finder.findRequiredView(source, R.id.car_frame_no_layout, "field 'mCarFrameNoLayout' and method 'onCarFramNoClick'");
    target.mCarFrameNoLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // The clicked view p0 is dropped, because the handler takes no arguments and reads its
          // data from the fragment's entity.
          target.onCarFramNoClick();
        }
      });
    view = finder.findRequiredView(source, R.id.car_frame_no_text, "field 'mCarFrameNoTv'");
    target.mCarFrameNoTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_engines_layout, "field 'mCarEnginesLayout' and method 'onCarEnginesClick'");
    target.mCarEnginesLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onCarEnginesClick();
        }
      });
    view = finder.findRequiredView(source, R.id.car_engines_text, "field 'mCarEnginesTv'");
    target.mCarEnginesTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_driving_no_layout, "field 'mCarDrivingNoLayout' and method 'onCarDrivingNoClick'");
    target.mCarDrivingNoLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onCarDrivingNoClick();
        }
      });
    view = finder.findRequiredView(source, R.id.car_driving_no_text, "field 'mCarDrivingNoTv'");
    target.mCarDrivingNoTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_insurance_company_text, "field 'mCarInsuranceCompanyTv'");
    target.mCarInsuranceCompanyTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_first_insure_time_text, "field 'mCarInsuranceTimeTv'");
    target.mCarInsuranceTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.review_notice_layout, "field 'mReviewLayout'");
    target.mReviewLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.review_notice_layout_line, "field 'mReviewLayoutLine'");
    // Kept as a plain View with no cast, since the fragment only toggles its visibility. The two
    // maintain line views below are handled the same way.
    target.mReviewLayoutLine = view;
    view = finder.findRequiredView(source, R.id.car_registered_time_text, "field 'mCarRegisteredTimeTv'");
    target.mCarRegisteredTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.maintain_layout, "field 'mMaintainLayout'");
    target.mMaintainLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.maintain_layout_short_line, "field 'mMaintainLayoutShortLine'");
    target.mMaintainLayoutShortLine = view;
    view = finder.findRequiredView(source, R.id.maintain_layout_long_line, "field 'mMaintainLayoutLongLine'");
    target.mMaintainLayoutLongLine = view;
    view = finder.findRequiredView(source, R.id.maintain_notice_layout, "field 'mMaintainNoticeLayout'");
    target.mMaintainNoticeLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.car_total_mileage_text, "field 'mCarTotalMileageTv'");
    target.mCarTotalMileageTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_maintain_interval_text, "field 'mCarMaintainIntervalTv'");
    target.mCarMaintainIntervalTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_last_maintain_text, "field 'mCarLastMaintainTv'");
    target.mCarLastMaintainTv = (TextView) view;
    // From here on, each id is bound only to a click handler and to no field, which is why reset
    // has no line for these views.
    view = finder.findRequiredView(source, R.id.car_insurance_company_layout, "method 'toInsuranceCompany'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.toInsuranceCompany();
        }
      });
    view = finder.findRequiredView(source, R.id.car_first_insure_time_layout, "method 'toInsureTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.toInsureTime();
        }
      });
    view = finder.findRequiredView(source, R.id.car_registered_time_layout, "method 'toRegisterTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.toRegisterTime();
        }
      });
    view = finder.findRequiredView(source, R.id.car_total_mileage_layout, "method 'setTotalMileage'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setTotalMileage();
        }
      });
    view = finder.findRequiredView(source, R.id.car_maintain_interval_layout, "method 'setIntervalMileage'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setIntervalMileage();
        }
      });
    view = finder.findRequiredView(source, R.id.car_last_maintain_layout, "method 'setLastMileage'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setLastMileage();
        }
      });
    view = finder.findRequiredView(source, R.id.car_attribution_layout, "method 'onChooseCity'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onChooseCity();
        }
      });
    view = finder.findRequiredView(source, R.id.relative_tips1, "method 'goToTips1'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.goToTips1();
        }
      });
    view = finder.findRequiredView(source, R.id.relative_tips2, "method 'goToTips2'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.goToTips2();
        }
      });
    // The last binding wires the confirm button, whose handler validates the form and submits it.
    view = finder.findRequiredView(source, R.id.confirm_btn, "method 'onConfirmBtnClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onConfirmBtnClick();
        }
      });
  }

  /**
   * Nulls every field that inject assigned, in the same order, so the fragment stops holding the
   * views. The listeners on the views stay attached and still reference target.
   */
  public static void reset(PerfectCarInfoSettingFragment target) {
    target.mBreakRuleCheckBtn = null;
    target.mInsuranceCheckBtn = null;
    target.mReviewCheckBtn = null;
    target.mMaintainCheckBtn = null;
    target.mBreakRuleLayout = null;
    target.mInsuranceLayout = null;
    target.mCarPlateTv = null;
    target.mCarAttributionLabel = null;
    target.mCarAttributionTv = null;
    target.mCarFrameNoLayout = null;
    target.mCarFrameNoTv = null;
    target.mCarEnginesLayout = null;
    target.mCarEnginesTv = null;
    target.mCarDrivingNoLayout = null;
    target.mCarDrivingNoTv = null;
    target.mCarInsuranceCompanyTv = null;
    target.mCarInsuranceTimeTv = null;
    target.mReviewLayout = null;
    target.mReviewLayoutLine = null;
    target.mCarRegisteredTimeTv = null;
    target.mMaintainLayout = null;
    target.mMaintainLayoutShortLine = null;
    target.mMaintainLayoutLongLine = null;
    target.mMaintainNoticeLayout = null;
    target.mCarTotalMileageTv = null;
    target.mCarMaintainIntervalTv = null;
    target.mCarLastMaintainTv = null;
  }
}
