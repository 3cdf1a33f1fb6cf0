/*
 * Binds ModifyAnnualInfoActivity's views for ButterKnife. inject looks up each required view in
 * source and casts three of them into the target's layout and text fields. It also attaches click
 * listeners that forward taps to toRegisterTime, doSave and doCheckInfo. reset later nulls those
 * three fields.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class ModifyAnnualInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.events.ModifyAnnualInfoActivity target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted text
    // names the member in that error.
    view = finder.findRequiredView(source, R.id.events_examination_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.events_examination_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.events_examination_register_time_tv, "field 'mRegisterTv'");
    target.mRegisterTv = (TextView) view;
    // The register-time row is looked up only to hold a listener, so no field on the target keeps
    // it.
    view = finder.findRequiredView(source, R.id.events_examination_register_time_layout, "method 'toRegisterTime'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.toRegisterTime();
        }
      });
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
    view = finder.findRequiredView(source, R.id.relative_tips2, "method 'doCheckInfo'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.doCheckInfo();
        }
      });
  }

  /**
   * Only the three field references are dropped; views that were given listeners keep them.
   */
  public static void reset(cn.obnotra.iov.app.car.events.ModifyAnnualInfoActivity target) {
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mRegisterTv = null;
  }
}
