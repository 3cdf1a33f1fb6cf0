/*
 * Binds the share activity's layout views to its fields and attaches click listeners that call its
 * methods. inject looks up each view by resource id in the given source and casts it to the
 * field's widget type. Three views both fill a field and get a listener, two get only a listener,
 * and the other seventeen only fill a field. reset later clears the same twenty fields.
 */
package cn.obnotra.iov.app.car;

import android.view.View;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

/**
 * Holds no state. Both methods are static and act only on the target passed in.
 */
public class CarRealTimeDynamicShareActivity$$ViewInjector {
  /**
   * For each id, findRequiredView reports a missing view with an error that includes the quoted
   * field or method text. If the layout uses a different widget class than the field expects, the
   * cast that follows fails.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.CarRealTimeDynamicShareActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_right_btn, "field 'mHeaderRightBtn' and method 'toShare'");
    target.mHeaderRightBtn = (android.widget.ImageButton) view;
    // The listener ignores the clicked view and calls toShare, which is why the activity's click
    // methods take no arguments.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.toShare();
        }
      });
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.header_title_loading, "field 'mHeaderTitleLoading'");
    target.mHeaderTitleLoading = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.time_display_layout, "field 'mTimeDisplayLayout'");
    target.mTimeDisplayLayout = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.begin_place_tv, "field 'mBeginPlaceTv'");
    target.mBeginPlaceTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.begin_time_tv, "field 'mBeginTimeTv'");
    target.mBeginTimeTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.end_place_tv, "field 'mEndPlaceTv'");
    target.mEndPlaceTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.end_time_tv, "field 'mEndTimeTv'");
    target.mEndTimeTv = (android.widget.TextView) view;
    // A CheckBox toggles its checked state before its click listener runs, so followCar sees the
    // new state.
    view = finder.findRequiredView(source, R.id.car_nav_btn, "field 'mCarNavBtn' and method 'followCar'");
    target.mCarNavBtn = (android.widget.CheckBox) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.followCar();
        }
      });
    view = finder.findRequiredView(source, R.id.person_nav_btn, "field 'mPersonNavBtn' and method 'setPersonCenter'");
    target.mPersonNavBtn = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setPersonCenter();
        }
      });
    // The traffic switch is only bound here; the activity later hands it the map.
    view = finder.findRequiredView(source, R.id.road_condition_cb, "field 'mRoadConditionCb'");
    target.mRoadConditionCb = (cn.obnotra.iov.app.widget.MapTrafficSwitchButton) view;
    view = finder.findRequiredView(source, R.id.track_mile_tv, "field 'mTrackMileTv'");
    target.mTrackMileTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.track_mile_layout, "field 'mTrackMileLayout'");
    target.mTrackMileLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.track_time_main_layout, "field 'mTrackTimeMainLayout'");
    target.mTrackTimeMainLayout = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.track_time_tv, "field 'mTrackTimeTv'");
    target.mTrackTimeTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.track_oil_tv, "field 'mTrackOilTv'");
    target.mTrackOilTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.track_oil_layout, "field 'mTrackOilLayout'");
    target.mTrackOilLayout = (android.widget.LinearLayout) view;
    // The countdown circle and chronometer are read by the activity's setCountdownCircle once
    // dynamic mode starts.
    view = finder.findRequiredView(source, R.id.count_down_circle, "field 'mCountdownCircle'");
    target.mCountdownCircle = (cn.obnotra.iov.app.ui.TrackCountdownCircle) view;
    view = finder.findRequiredView(source, R.id.chronometer, "field 'mChronometer'");
    target.mChronometer = (cn.obnotra.iov.app.chat.ui.CountdownChronometer) view;
    // These two image views are bound only for clicks. No field keeps them, so reset has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.track_mile_image, "method 'toggleMile'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.toggleMile();
        }
      });
    view = finder.findRequiredView(source, R.id.track_oil_image, "method 'toggleOil'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.toggleOil();
        }
      });
  }

  /**
   * Sets back to null each field that inject filled. The click listeners stay on the views
   * themselves.
   */
  public static void reset(cn.obnotra.iov.app.car.CarRealTimeDynamicShareActivity target) {
    target.mHeaderRightBtn = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mHeaderTitleLoading = null;
    target.mTimeDisplayLayout = null;
    target.mBeginPlaceTv = null;
    target.mBeginTimeTv = null;
    target.mEndPlaceTv = null;
    target.mEndTimeTv = null;
    target.mCarNavBtn = null;
    target.mPersonNavBtn = null;
    target.mRoadConditionCb = null;
    target.mTrackMileTv = null;
    target.mTrackMileLayout = null;
    target.mTrackTimeMainLayout = null;
    target.mTrackTimeTv = null;
    target.mTrackOilTv = null;
    target.mTrackOilLayout = null;
    target.mCountdownCircle = null;
    target.mChronometer = null;
  }
}
