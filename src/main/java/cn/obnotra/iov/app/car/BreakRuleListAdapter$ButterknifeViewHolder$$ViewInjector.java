/*
 * Binds the twelve views of one violation row to the fields of
 * BreakRuleListAdapter.ButterknifeViewHolder. inject finds each id in the row view through the
 * finder, casts it to the field's type and stores it. Unlike the fragment's binding, no listeners
 * are attached here; the adapter sets the row's click handler itself on each bind in getView. The
 * holder constructor runs this once per inflated row, and the holder then rides in the view's tag,
 * so recycled rows reuse these references instead of searching again. reset nulls the same twelve
 * fields.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class BreakRuleListAdapter$ButterknifeViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.BreakRuleListAdapter.ButterknifeViewHolder target, Object source) {
        View view;
        // Every lookup is required, so a row layout lacking any of these ids stops binding here
        // with the quoted field name.
        view = finder.findRequiredView(source, R.id.breakRule_list_item_processed_header, "field 'mBreakRuleListItemProcessedHeader'");
        target.mBreakRuleListItemProcessedHeader = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.break_rule_item_bar_bg, "field 'mBreakRuleLsitItemBar'");
        target.mBreakRuleLsitItemBar = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.breakRule_list_item_time, "field 'mBreakRuleListItemTimer'");
        target.mBreakRuleListItemTimer = (TextView) view;
        view = finder.findRequiredView(source, R.id.breakRule_list_item_score_tv, "field 'mBreakRuleListItemScoreTv'");
        target.mBreakRuleListItemScoreTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.breakRule_list_item_money_tv, "field 'mBreakRuleListItemMoneyTv'");
        target.mBreakRuleListItemMoneyTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.breakRule_list_item_address_tv, "field 'mBreakRuleListItemAddressTv'");
        target.mBreakRuleListItemAddressTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.breakRule_list_item_content_tv, "field 'mBreakRuleListItemContentTv'");
        target.mBreakRuleListItemContentTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.break_rule_txt_true, "field 'mBreakRule_list_check_true'");
        target.mBreakRule_list_check_true = (TextView) view;
        view = finder.findRequiredView(source, R.id.break_rule_txt_false, "field 'mBreakRule_list_check_false'");
        target.mBreakRule_list_check_false = (TextView) view;
        view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
        target.mContentLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.break_rule_new, "field 'mNewMarker'");
        target.mNewMarker = (ImageView) view;
        // Stored as a plain View with no cast, since the adapter only switches its visibility.
        view = finder.findRequiredView(source, R.id.bottom_gap, "field 'mBottomGap'");
        target.mBottomGap = view;
    }

    /**
     * Clears the holder's references only; the row views and their current content are left as
     * they are.
     */
    public static void reset(cn.obnotra.iov.app.car.BreakRuleListAdapter.ButterknifeViewHolder target) {
        target.mBreakRuleListItemProcessedHeader = null;
        target.mBreakRuleLsitItemBar = null;
        target.mBreakRuleListItemTimer = null;
        target.mBreakRuleListItemScoreTv = null;
        target.mBreakRuleListItemMoneyTv = null;
        target.mBreakRuleListItemAddressTv = null;
        target.mBreakRuleListItemContentTv = null;
        target.mBreakRule_list_check_true = null;
        target.mBreakRule_list_check_false = null;
        target.mContentLayout = null;
        target.mNewMarker = null;
        target.mBottomGap = null;
    }
}
