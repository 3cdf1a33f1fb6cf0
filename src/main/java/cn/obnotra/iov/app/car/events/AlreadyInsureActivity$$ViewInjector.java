/*
 * Binds AlreadyInsureActivity to its layout: inject looks up each required view in source by id,
 * stores the start-time, insurer and buying-time TextViews in the activity's fields, and routes
 * clicks on the insurer row, both date rows and the header's right text to the matching activity
 * methods; reset sets the three fields back to null.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class AlreadyInsureActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AlreadyInsureActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from source, so every
    // id here must exist in the layout.
    view = finder.findRequiredView(source, R.id.events_insure_start_time_tv, "field 'mInsureStartTime'");
    target.mInsureStartTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.events_insure_insurance_tv, "field 'mInsuranceTv'");
    target.mInsuranceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.events_insure_buying_time_tv, "field 'mBuyingTimeTv'");
    target.mBuyingTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.events_insure_insurance_layout, "method 'toInsuranceCompany'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.toInsuranceCompany();
        }
      });
    // Both date rows open the same picker in the activity; which field it fills depends on the
    // method called here.
    view = finder.findRequiredView(source, R.id.events_insure_start_time_layout, "method 'setStartInsureTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.setStartInsureTime();
        }
      });
    view = finder.findRequiredView(source, R.id.events_insure_buying_time_layout, "method 'setBuyingInsureTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.setBuyingInsureTime();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'doSave'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.doSave();
        }
      });
  }

  public static void reset(AlreadyInsureActivity target) {
    target.mInsureStartTime = null;
    target.mInsuranceTv = null;
    target.mBuyingTimeTv = null;
  }
}
