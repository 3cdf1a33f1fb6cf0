/*
 * Binds the share-time activity's widgets and click handlers from a view source through
 * ButterKnife's finder. inject looks up each required view by resource id, casts it to the field's
 * widget type and stores it on the activity. It then attaches click listeners that forward to the
 * activity's share-toggle and send methods. reset later nulls the widget fields but leaves the
 * listeners on the views. inject has to run before the activity reads any of these fields.
 */
package cn.obnotra.iov.app.car.track;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.ui.CircularTimeSelector;
import cn.cstonline.kartor3.R;

public class TrackShareTimeSelectActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which fails with the given description when the id is
   * absent. A layout missing any of these ids therefore stops injection before the later fields
   * are set. Each cast fails if the view found is of another widget type.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.track.TrackShareTimeSelectActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_selector, "field 'mTimeSelector'");
    target.mTimeSelector = (CircularTimeSelector) view;
    view = finder.findRequiredView(source, R.id.timescale_5, "field 'mTimescale5'");
    target.mTimescale5 = (TextView) view;
    view = finder.findRequiredView(source, R.id.timescale_15, "field 'mTimescale15'");
    target.mTimescale15 = (TextView) view;
    view = finder.findRequiredView(source, R.id.timescale_30, "field 'mTimescale30'");
    target.mTimescale30 = (TextView) view;
    view = finder.findRequiredView(source, R.id.timescale_45, "field 'mTimescale45'");
    target.mTimescale45 = (TextView) view;
    view = finder.findRequiredView(source, R.id.timescale_60, "field 'mTimescale60'");
    target.mTimescale60 = (TextView) view;
    view = finder.findRequiredView(source, R.id.timescale_120, "field 'mTimescale120'");
    target.mTimescale120 = (TextView) view;
    view = finder.findRequiredView(source, R.id.timescale_180, "field 'mTimescale180'");
    target.mTimescale180 = (TextView) view;
    view = finder.findRequiredView(source, R.id.timescale_240, "field 'mTimescale240'");
    target.mTimescale240 = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_stop_share, "field 'mTimeStopShare'");
    target.mTimeStopShare = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_value, "field 'mTimeValue'");
    target.mTimeValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_unit_min, "field 'mTimeUnitMin'");
    target.mTimeUnitMin = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_unit_hour, "field 'mTimeUnitHour'");
    target.mTimeUnitHour = (TextView) view;
    view = finder.findRequiredView(source, R.id.check_btn, "field 'mCheckBox'");
    target.mCheckBox = (CheckBox) view;
    // The two clickable views only get listeners and are not stored in fields. Each click ignores
    // the clicked view and calls the activity method directly.
    view = finder.findRequiredView(source, R.id.choose_weixin_ll, "method 'onShareToWeiXinClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onShareToWeiXinClick();
        }
      });
    view = finder.findRequiredView(source, R.id.track_share_time_send_btn, "method 'onBtnSendClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onBtnSendClick();
        }
      });
  }

  /**
   * Clears only the fourteen stored widget references, so the activity no longer holds its views;
   * the click listeners set in inject stay on the views.
   */
  public static void reset(cn.obnotra.iov.app.car.track.TrackShareTimeSelectActivity target) {
    target.mTimeSelector = null;
    target.mTimescale5 = null;
    target.mTimescale15 = null;
    target.mTimescale30 = null;
    target.mTimescale45 = null;
    target.mTimescale60 = null;
    target.mTimescale120 = null;
    target.mTimescale180 = null;
    target.mTimescale240 = null;
    target.mTimeStopShare = null;
    target.mTimeValue = null;
    target.mTimeUnitMin = null;
    target.mTimeUnitHour = null;
    target.mCheckBox = null;
  }
}
