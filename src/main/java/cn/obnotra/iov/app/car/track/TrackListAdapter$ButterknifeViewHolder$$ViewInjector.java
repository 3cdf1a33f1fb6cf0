/*
 * Binds each view field of the track list row holder to its view in an inflated row, and clears
 * those fields again. inject looks up fourteen views by resource id through the ButterKnife
 * Finder, casts each to the field's type and stores it on the holder. reset nulls the same
 * fourteen fields, so the holder no longer keeps the row's views.
 */
package cn.obnotra.iov.app.car.track;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class TrackListAdapter$ButterknifeViewHolder$$ViewInjector {
  /**
   * findRequiredView takes a field description along with the id, which ButterKnife uses to name
   * the field when the view is absent from the row layout. Each cast fails with a
   * ClassCastException if the layout gives that id a different widget type. The single local is
   * reused for every lookup.
   */
  public static void inject(ButterKnife.Finder finder, final TrackListAdapter.ButterknifeViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_year_tv, "field 'mYearTv'");
    target.mYearTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_day_tv, "field 'mDayTv'");
    target.mDayTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.begin_place_tv, "field 'mBeginPlaceTv'");
    target.mBeginPlaceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.begin_time_tv, "field 'mBeginTimeTv'");
    target.mBeginTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.end_place_tv, "field 'mEndPlaceTv'");
    target.mEndPlaceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.end_time_tv, "field 'mEndTimeTv'");
    target.mEndTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.track_mile, "field 'mMileTv'");
    target.mMileTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.driving_time, "field 'mDrivingTimeTv'");
    target.mDrivingTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.track_img, "field 'mTrackImg'");
    target.mTrackImg = (ImageView) view;
    // The time line keeps the plain View type, so it is stored without a cast; the adapter only
    // changes its layout parameters.
    view = finder.findRequiredView(source, R.id.item_vertical_line_v, "field 'mTimeLineV'");
    target.mTimeLineV = view;
    view = finder.findRequiredView(source, R.id.del_btn, "field 'mDelBtn'");
    target.mDelBtn = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.left_normal_icon, "field 'mSmallDot'");
    target.mSmallDot = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.left_date_icon, "field 'mDateDot'");
    target.mDateDot = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.loading, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
  }

  /**
   * Clears exactly the fields that inject sets, in the same order.
   */
  public static void reset(TrackListAdapter.ButterknifeViewHolder target) {
    target.mYearTv = null;
    target.mDayTv = null;
    target.mBeginPlaceTv = null;
    target.mBeginTimeTv = null;
    target.mEndPlaceTv = null;
    target.mEndTimeTv = null;
    target.mMileTv = null;
    target.mDrivingTimeTv = null;
    target.mTrackImg = null;
    target.mTimeLineV = null;
    target.mDelBtn = null;
    target.mSmallDot = null;
    target.mDateDot = null;
    target.progressBar = null;
  }
}
