/*
 * Binds the fragment's layout views and click handlers to its fields and methods, and later drops
 * the view references. inject looks up each view by resource id from the given source and casts it
 * to its field type. It also wires two clicks, one to goCompleteInfo and one to setBtnClick. reset
 * is the counterpart that clears the same nine fields.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class BreakRuleListFragment$$ViewInjector {
  /**
   * findRequiredView fails if an id is absent, and the quoted text names the field or method
   * needing it. The casts assume each id maps to a view of the declared class.
   */
  public static void inject(ButterKnife.Finder finder, final BreakRuleListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_list_empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.break_rule_tip, "field 'mTip'");
    target.mTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.break_rule_list_not_complete_layout, "field 'mNotCompleteLayout'");
    target.mNotCompleteLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.none_data_prompt_logo, "field 'mNoneBreakRuleLogo'");
    target.mNoneBreakRuleLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.none_data_prompt_tv, "field 'mNoneDataPrompt'");
    target.mNoneDataPrompt = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_car_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.edit_car_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.bottom_ll, "field 'ButtonView'");
    target.ButtonView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.car_break_rule_list, "field 'mCarBreakRuleListView'");
    target.mCarBreakRuleListView = (PullToRefreshListView) view;
    // The anonymous listeners capture the final target and ignore the clicked view p0, so they
    // just forward to the fragment's methods.
    view = finder.findRequiredView(source, R.id.not_complete_go_tv, "method 'goCompleteInfo'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.goCompleteInfo();
        }
      });
    view = finder.findRequiredView(source, R.id.query_others_break_rule_btn, "method 'setBtnClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setBtnClick();
        }
      });
  }

  /**
   * Only fields are nulled; click listeners stay on their views, which go away with the layout.
   */
  public static void reset(BreakRuleListFragment target) {
    target.mEmptyLayout = null;
    target.mTip = null;
    target.mNotCompleteLayout = null;
    target.mNoneBreakRuleLogo = null;
    target.mNoneDataPrompt = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.ButtonView = null;
    target.mCarBreakRuleListView = null;
  }
}
