/*
 * Binds the views of a TrackDetailActivity layout to that activity's fields, wires three click
 * handlers, and clears the fields again. inject looks up each view by resource ID through the
 * finder, casts it to the field's type and stores it. reset nulls the same twelve fields. If a
 * view is missing, findRequiredView fails, and the description string names the field or method
 * that needed it.
 */
package cn.obnotra.iov.app.car.track;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.cstonline.kartor3.R;

import com.edmodo.rangebar.RangeBar;

public class TrackDetailActivity$$ViewInjector {
  /**
   * source is what the finder searches, such as the activity itself when ButterKnife.inject(this)
   * is called. target is final so the anonymous listeners below can call its methods.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.track.TrackDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.track_range_bar, "field 'mRangeBar'");
    target.mRangeBar = (RangeBar) view;
    view = finder.findRequiredView(source, R.id.begin_place_tv, "field 'mBeginPlaceTv'");
    target.mBeginPlaceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.begin_time_tv, "field 'mBeginTimeTv'");
    target.mBeginTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.end_place_tv, "field 'mEndPlaceTv'");
    target.mEndPlaceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.end_time_tv, "field 'mEndTimeTv'");
    target.mEndTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.track_mile_tv, "field 'mTrackMileTv'");
    target.mTrackMileTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.track_oil_tv, "field 'mTrackOilTv'");
    target.mTrackOilTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.track_time_tv, "field 'mTrackTimeTv'");
    target.mTrackTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.track_range_bar_ll, "field 'mRangeBarLayout'");
    target.mRangeBarLayout = (RelativeLayout) view;
    // This view fills a field and also gets a click listener. Because of that, the description
    // names both the field and the method.
    view = finder.findRequiredView(source, R.id.circle_chat_map_btn, "field 'mHeadShareBtn' and method 'setShareBtn'");
    target.mHeadShareBtn = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.setShareBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.head_detail_btn, "field 'mHeadConfirmBtn' and method 'setShareConfirmBtn'");
    target.mHeadConfirmBtn = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.setShareConfirmBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'");
    target.mMapTrafficSwitchButton = (MapTrafficSwitchButton) view;
    // The person-nav button is bound only to a method, so no field is set here and reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.person_nav_btn, "method 'setPersonCenter'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.setPersonCenter();
        }
      });
  }

  /**
   * Clears fields only. The click listeners set in inject stay on their views.
   */
  public static void reset(cn.obnotra.iov.app.car.track.TrackDetailActivity target) {
    target.mRangeBar = null;
    target.mBeginPlaceTv = null;
    target.mBeginTimeTv = null;
    target.mEndPlaceTv = null;
    target.mEndTimeTv = null;
    target.mTrackMileTv = null;
    target.mTrackOilTv = null;
    target.mTrackTimeTv = null;
    target.mRangeBarLayout = null;
    target.mHeadShareBtn = null;
    target.mHeadConfirmBtn = null;
    target.mMapTrafficSwitchButton = null;
  }
}
