/*
 * Binds the track list screen's views by id from source into target's fields, casting each to its
 * widget type, and routes clicks on the date button and on the header right text to target's
 * setDatePickerBtn and rightTxvClick. reset clears the four stored field references.
 */
package cn.obnotra.iov.app.car.track;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TrackListActivity$$ViewInjector {
  /**
   * Each required lookup fails with its quoted description if the id is absent. The header right
   * text is looked up only to attach its click listener and is never stored in a field.
   */
  public static void inject(ButterKnife.Finder finder, final TrackListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.track_rule_list, "field 'mListView'");
    target.mListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.date_picker_btn, "field 'mDatePickerBtn' and method 'setDatePickerBtn'");
    target.mDatePickerBtn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.setDatePickerBtn();
        }
      });
    target.mMainLayout = (FrameLayout) finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'rightTxvClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.rightTxvClick();
        }
      });
  }

  /**
   * Only the references are dropped; the click listeners set in inject stay attached to their
   * views.
   */
  public static void reset(TrackListActivity target) {
    target.mListView = null;
    target.mDatePickerBtn = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
  }
}
