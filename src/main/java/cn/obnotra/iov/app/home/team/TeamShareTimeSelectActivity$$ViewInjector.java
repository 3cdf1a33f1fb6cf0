/*
 * Binds the time-selection activity's view fields from its layout and routes the confirm button's
 * click to setConfirmBtn. The activity reads these fields only after inject has run, and reset
 * nulls them again.
 */
package cn.obnotra.iov.app.home.team;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.ui.CircularTimeSelector;
import cn.cstonline.kartor3.R;

public class TeamShareTimeSelectActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TeamShareTimeSelectActivity target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and the quoted description
    // names the member in that error message.
    view = finder.findRequiredView(source, R.id.time_selector, "field 'mTimeSelector'");
    target.mTimeSelector = (CircularTimeSelector) view;
    view = finder.findRequiredView(source, R.id.time_stop_share, "field 'mTimeStopShare'");
    target.mTimeStopShare = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_value, "field 'mTimeValue'");
    target.mTimeValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_unit_min, "field 'mTimeUnitMin'");
    target.mTimeUnitMin = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_unit_hour, "field 'mTimeUnitHour'");
    target.mTimeUnitHour = (TextView) view;
    // The confirm button only gets a click listener, so no field holds it and reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.team_time_select_confirm_btn, "method 'setConfirmBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setConfirmBtn();
        }
      });
  }

  /**
   * Only the five view fields are nulled here, and the confirm button's listener stays attached to
   * its view.
   */
  public static void reset(TeamShareTimeSelectActivity target) {
    target.mTimeSelector = null;
    target.mTimeStopShare = null;
    target.mTimeValue = null;
    target.mTimeUnitMin = null;
    target.mTimeUnitHour = null;
  }
}
