/*
 * Binds AlreadyAnnualActivity to its layout: inject looks up each required view in source by id,
 * stores the examination-date TextView in the activity's field, and routes clicks on the date row
 * and the header's right text to the activity's picker and save methods; reset clears the stored
 * view field again.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class AlreadyAnnualActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AlreadyAnnualActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.events_examination_time_tv, "field 'mExaminationTv'");
    target.mExaminationTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.events_examination_time_layout, "method 'setStartInsureTime'");
    // The listener ignores the clicked view and only forwards the tap to the target.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.setStartInsureTime();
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

  public static void reset(AlreadyAnnualActivity target) {
    target.mExaminationTv = null;
  }
}
