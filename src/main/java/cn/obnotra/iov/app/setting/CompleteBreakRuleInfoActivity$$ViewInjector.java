package cn.obnotra.iov.app.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class CompleteBreakRuleInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CompleteBreakRuleInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.activity_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.car_attribution_label, "field 'mCarAttributionLabel'");
    target.mCarAttributionLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_attribution_text, "field 'mCarAttributionTv'");
    target.mCarAttributionTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_plate_text, "field 'mCarPlateTv'");
    target.mCarPlateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_frame_no_layout, "field 'mCarFrameNoLayout' and method 'onCarFramNoClick'");
    target.mCarFrameNoLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onCarFramNoClick();
        }
      });
    view = finder.findRequiredView(source, R.id.car_frame_no_text, "field 'mCarFrameNoTv'");
    target.mCarFrameNoTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_engines_layout, "field 'mCarEnginesLayout' and method 'onCarEnginesClick'");
    target.mCarEnginesLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onCarEnginesClick();
        }
      });
    view = finder.findRequiredView(source, R.id.car_engines_text, "field 'mCarEnginesTv'");
    target.mCarEnginesTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_driving_no_layout, "field 'mCarDrivingNoLayout' and method 'onCarDrivingNoClick'");
    target.mCarDrivingNoLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onCarDrivingNoClick();
        }
      });
    view = finder.findRequiredView(source, R.id.car_driving_no_text, "field 'mCarDrivingNoTv'");
    target.mCarDrivingNoTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_attribution_layout, "method 'onChooseCity'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onChooseCity();
        }
      });
    view = finder.findRequiredView(source, R.id.car_info_tips, "method 'goToTips1'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.goToTips1();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_layout, "method 'doSave'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.doSave();
        }
      });
  }

  public static void reset(CompleteBreakRuleInfoActivity target) {
    target.mDataLayout = null;
    target.mMainLayout = null;
    target.mCarAttributionLabel = null;
    target.mCarAttributionTv = null;
    target.mCarPlateTv = null;
    target.mCarFrameNoLayout = null;
    target.mCarFrameNoTv = null;
    target.mCarEnginesLayout = null;
    target.mCarEnginesTv = null;
    target.mCarDrivingNoLayout = null;
    target.mCarDrivingNoTv = null;
  }
}
