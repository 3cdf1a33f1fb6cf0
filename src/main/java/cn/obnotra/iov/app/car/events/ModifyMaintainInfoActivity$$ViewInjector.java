/*
 * Binds the views of the maintenance-info screen onto the activity and wires its tap targets.
 * inject looks up each id through the finder against the given source. It casts and stores the
 * five layout and text fields, then attaches click listeners that pass taps on three rows and the
 * header's right text to the activity's handler methods. reset clears only the stored view fields;
 * listeners already set on the views stay attached.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class ModifyMaintainInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.events.ModifyMaintainInfoActivity target, Object source) {
    View view;
    // The third argument only names the target field or method in the finder's report when a
    // required view is missing. The cast on the next line assumes the layout has a LinearLayout at
    // this id.
    view = finder.findRequiredView(source, R.id.events_maintain_info_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.events_maintain_info_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.events_maintain_info_total_mileage_tv, "field 'mTotalMileageText'");
    target.mTotalMileageText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.events_maintain_info_last_maintain_tv, "field 'mLastMileageText'");
    target.mLastMileageText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.events_maintain_info_maintain_interval_tv, "field 'mMaintainIntervalText'");
    target.mMaintainIntervalText = (android.widget.TextView) view;
    // Views bound only for clicks are not kept in fields, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.events_maintain_info_maintain_interval_layout, "method 'setIntervalMileage'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.setIntervalMileage();
        }
      });
    view = finder.findRequiredView(source, R.id.events_maintain_info_total_mileage_layout, "method 'setTotalMileage'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.setTotalMileage();
        }
      });
    view = finder.findRequiredView(source, R.id.events_maintain_info_last_maintain_layout, "method 'setLastMileage'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.setLastMileage();
        }
      });
    // The header's right text is the submit button, so each tap runs the full validation and save
    // in doSave.
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'doSave'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.doSave();
        }
      });
  }

  /**
   * Nulls the same five fields inject assigned, so the activity no longer holds those views.
   */
  public static void reset(cn.obnotra.iov.app.car.events.ModifyMaintainInfoActivity target) {
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mTotalMileageText = null;
    target.mLastMileageText = null;
    target.mMaintainIntervalText = null;
  }
}
