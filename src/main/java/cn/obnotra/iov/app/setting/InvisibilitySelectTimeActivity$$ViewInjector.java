package cn.obnotra.iov.app.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.ui.CircularTimeSelector;
import cn.cstonline.kartor3.R;

public class InvisibilitySelectTimeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InvisibilitySelectTimeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.track_share_time_star_btn, "field 'mStarBtn' and method 'starInvisibility'");
    target.mStarBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.starInvisibility();
        }
      });
    view = finder.findRequiredView(source, R.id.track_share_time_send_btn, "field 'ensureButton'");
    target.ensureButton = (Button) view;
    view = finder.findRequiredView(source, R.id.time_selector, "field 'mTimeSelector'");
    target.mTimeSelector = (CircularTimeSelector) view;
    view = finder.findRequiredView(source, R.id.time_value, "field 'mTimeValue'");
    target.mTimeValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_unit_min, "field 'mTimeUnitMin'");
    target.mTimeUnitMin = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_unit_hour, "field 'mTimeUnitHour'");
    target.mTimeUnitHour = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_stop_share, "field 'mTimeStopShare'");
    target.mTimeStopShare = (TextView) view;
  }

  public static void reset(InvisibilitySelectTimeActivity target) {
    target.mStarBtn = null;
    target.ensureButton = null;
    target.mTimeSelector = null;
    target.mTimeValue = null;
    target.mTimeUnitMin = null;
    target.mTimeUnitHour = null;
    target.mTimeStopShare = null;
  }
}
