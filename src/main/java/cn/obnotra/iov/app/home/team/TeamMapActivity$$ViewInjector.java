/*
 * Binds the activity's four view fields by resource id from the given source, and makes the two
 * navigation buttons call the activity's head-car and person centering methods when clicked; reset
 * sets the same four fields back to null. Each lookup passes a description naming the field (and
 * method), which the finder uses to report a required view that is absent.
 */
package cn.obnotra.iov.app.home.team;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.chat.ui.CountdownChronometer;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.cstonline.kartor3.R;

public class TeamMapActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.team.TeamMapActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chronometer, "field 'mChronometer'");
    // The casts assume the layout declares these ids with these view types; a different widget
    // type fails here with a ClassCastException.
    target.mChronometer = (CountdownChronometer) view;
    view = finder.findRequiredView(source, R.id.car_nav_btn, "field 'mHeadCarNavBtn' and method 'setHeadCarPositionInMapCenter'");
    target.mHeadCarNavBtn = (ImageButton) view;
    // The target parameter is final so the anonymous listeners can capture it.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.setHeadCarPositionInMapCenter();
        }
      });
    view = finder.findRequiredView(source, R.id.person_nav_btn, "field 'mPersonNavBtn' and method 'setPersonPositionInMapCenter'");
    target.mPersonNavBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.setPersonPositionInMapCenter();
        }
      });
    view = finder.findRequiredView(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'");
    target.mMapTrafficSwitchButton = (MapTrafficSwitchButton) view;
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  public static void reset(cn.obnotra.iov.app.home.team.TeamMapActivity target) {
    target.mChronometer = null;
    target.mHeadCarNavBtn = null;
    target.mPersonNavBtn = null;
    target.mMapTrafficSwitchButton = null;
  }
}
