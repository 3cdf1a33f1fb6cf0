/*
 * Binds ModifyInsureInfoActivity's views for ButterKnife. inject finds each required view in
 * source and casts four of them into the target's text and layout fields. It also sets click
 * listeners that call toInsurance, toInsureTime and doSave. reset nulls those four fields.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class ModifyInsureInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.events.ModifyInsureInfoActivity target, Object source) {
    View view;
    // Each lookup fails instead of returning null when the id is missing, and the quoted text
    // names the member in the error.
    view = finder.findRequiredView(source, R.id.events_insure_info_first_insure_tv, "field 'mFirstInsureTv'");
    target.mFirstInsureTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.events_insure_info_insurance, "field 'minsuranceTv'");
    target.minsuranceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.events_first_insure_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.events_first_insure_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (LinearLayout) view;
    // The two row layouts are looked up only to attach listeners and are not stored on the target.
    view = finder.findRequiredView(source, R.id.events_insure_info_insurance_layout, "method 'toInsurance'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.toInsurance();
        }
      });
    view = finder.findRequiredView(source, R.id.events_insure_info_first_insure_layout, "method 'toInsureTime'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.toInsureTime();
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
  }

  /**
   * Listeners set by inject stay on their views; only the field references are dropped.
   */
  public static void reset(cn.obnotra.iov.app.car.events.ModifyInsureInfoActivity target) {
    target.mFirstInsureTv = null;
    target.minsuranceTv = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
  }
}
