/*
 * Binds each view of a report list row into the matching field of the adapter's view holder by
 * resource id, and clears those fields again on reset.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class UserCarInformListAdapter$ButterknifeViewHolder$$ViewInjector {
  /**
   * Each findRequiredView call carries a field description that is used in the error if the id is
   * absent from the row layout. The cast to the field's widget type fails if the layout uses a
   * different class.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.UserCarInformListAdapter.ButterknifeViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.inform_list_item_date_tv, "field 'mInformListItemDateTv'");
    target.mInformListItemDateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.inform_list_item_share_btn, "field 'mInformListItemShareBtn'");
    target.mInformListItemShareBtn = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.inform_list_item_money_tv, "field 'mInformListItemMoneyTv'");
    target.mInformListItemMoneyTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.inform_list_item_average_speed_tv, "field 'mInformListItemAverageSpeedTv'");
    target.mInformListItemAverageSpeedTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.inform_list_item_fuelc_tv, "field 'mInformListItemFuelcTv'");
    target.mInformListItemFuelcTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.inform_list_item_time_tv, "field 'mInformListItemTimeTv'");
    target.mInformListItemTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.inform_list_item_total_mileage_tv, "field 'mInformListItemTotalMileageTv'");
    target.mInformListItemTotalMileageTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.cast_date, "field 'mCastDateTv'");
    target.mCastDateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_total, "field 'mTimeTotalTv'");
    target.mTimeTotalTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.inform_list_item_average_fuelc100_tv, "field 'mInformListItemAverageFuelc100Tv'");
    target.mInformListItemAverageFuelc100Tv = (TextView) view;
    // The share container is a LinearLayout because the adapter captures this whole block as the
    // image to share.
    view = finder.findRequiredView(source, R.id.share_view, "field 'mShareView'");
    target.mShareView = (LinearLayout) view;
  }

  /**
   * Nulls the same eleven fields that inject() assigns, so the holder drops its view references.
   */
  public static void reset(cn.obnotra.iov.app.car.UserCarInformListAdapter.ButterknifeViewHolder target) {
    target.mInformListItemDateTv = null;
    target.mInformListItemShareBtn = null;
    target.mInformListItemMoneyTv = null;
    target.mInformListItemAverageSpeedTv = null;
    target.mInformListItemFuelcTv = null;
    target.mInformListItemTimeTv = null;
    target.mInformListItemTotalMileageTv = null;
    target.mCastDateTv = null;
    target.mTimeTotalTv = null;
    target.mInformListItemAverageFuelc100Tv = null;
    target.mShareView = null;
  }
}
