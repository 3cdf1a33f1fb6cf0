package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class SetCarEventsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SetCarEventsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.events_set_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.events_set_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.events_set_total_mileage_tv, "field 'mTotalMileageText'");
    target.mTotalMileageText = (TextView) view;
    view = finder.findRequiredView(source, R.id.events_set_last_maintain_tv, "field 'mLastMaintainMileageText'");
    target.mLastMaintainMileageText = (TextView) view;
    view = finder.findRequiredView(source, R.id.events_set_maintain_interval_tv, "field 'mMaintainMileageText'");
    target.mMaintainMileageText = (TextView) view;
    view = finder.findRequiredView(source, R.id.events_set_register_time_tv, "field 'mRegisterTimeTv'");
    target.mRegisterTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.events_set_first_insure_tv, "field 'mFirstTimeInsureTimeTv'");
    target.mFirstTimeInsureTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.events_set_maintain_interval_layout, "method 'setIntervalMileage'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setIntervalMileage();
        }
      });
    view = finder.findRequiredView(source, R.id.events_set_total_mileage_layout, "method 'setTotalMileage'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setTotalMileage();
        }
      });
    view = finder.findRequiredView(source, R.id.events_set_last_maintain_layout, "method 'setLastMileage'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setLastMileage();
        }
      });
    view = finder.findRequiredView(source, R.id.events_set_register_time_layout, "method 'toRegisterTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.toRegisterTime();
        }
      });
    view = finder.findRequiredView(source, R.id.events_set_insure_time_layout, "method 'toInsureTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.toInsureTime();
        }
      });
    view = finder.findRequiredView(source, R.id.setcar_cartips_iv, "method 'goToTips'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.goToTips();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'doSave'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.doSave();
        }
      });
  }

  public static void reset(SetCarEventsActivity target) {
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mTotalMileageText = null;
    target.mLastMaintainMileageText = null;
    target.mMaintainMileageText = null;
    target.mRegisterTimeTv = null;
    target.mFirstTimeInsureTimeTv = null;
  }
}
