/*
 * Feeds a list view with violation rows from a list of BreakRuleEntity, reusing row views through
 * a holder kept in each view's tag. Each getCount call rescans the data for the first processed
 * item (type 1), so getView can show the processed-section header on that row alone. For each row
 * getView sets the new marker from the id map, the absolute penalty score, money, address, content
 * and formatted date. It also picks the handled or unhandled label and bar background, and shows a
 * bottom gap on the last row. Row taps go to the callback given to addCallBack.
 */
package cn.obnotra.iov.app.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.car.condition.CarConditionBreakRulesNoticeActivity;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

public class BreakRuleListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<BreakRuleEntity> mData;
    private MyCallback mMyCallback;
    /**
     * Maps a violation id to a Boolean; the marker shows only for ids present with true, and
     * values must be Boolean for the cast in getView.
     */
    private CarConditionBreakRulesNoticeActivity.SerializableMap mNewBreakRuleMap;
    /**
     * -1 matches no position, so the processed header stays hidden until getStatusOff finds a type
     * 1 item.
     */
    private int processedIndex = -1;

    public BreakRuleListAdapter(Context context,
                                ArrayList<BreakRuleEntity> data,
                                CarConditionBreakRulesNoticeActivity.SerializableMap newBreakRuleMap) {
        mContext = context;
        // Held by reference, so a caller changing this list affects the next getCount and getView
        // without any copy here.
        mData = data;
        mNewBreakRuleMap = newBreakRuleMap;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Rescanned on every call so processedIndex follows the current data; getView's last-row
        // check also lands here.
        getStatusOff();
        return mData == null ? 0 : mData.size();
    }

    // Finds the first processed (type 1) item, where the "processed" header is shown.
    void getStatusOff() {
        if (mData == null) {
            return;
        }
        int len = mData.size();
        // Stops at the first match. Example: types [0, 0, 1, 1] set processedIndex to 2, so only
        // the third row shows the header.
        for (int i = 0; i < len; i++) {
            BreakRuleEntity breakRule = mData.get(i);
            if (breakRule.getType() == 1) {
                processedIndex = i;
                break;
            }
        }
    }

    @Override
    public BreakRuleEntity getItem(int position) {
        // Returns null without data, but getCount is then 0, so getView is never asked for a row.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ButterknifeViewHolder h;
        // A new row is inflated and bound once, with its holder kept in the tag; a recycled row
        // reuses that holder. Every field below is therefore set on both branches, so nothing
        // stale carries over from the row's previous item.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.break_rule_list_item, parent, false);
            h = new ButterknifeViewHolder(convertView);
            convertView.setTag(h);
        } else {
            h = (ButterknifeViewHolder) convertView.getTag();
        }
        final BreakRuleEntity breakRule = getItem(position);

        if (position == processedIndex) {
            ViewUtils.visible(h.mBreakRuleListItemProcessedHeader);
        } else {
            ViewUtils.gone(h.mBreakRuleListItemProcessedHeader);
        }
        int tempScore = MyTextUtils.parseInt(breakRule.getScore());
        // Only the size of the penalty is shown. Example: a score of "-3" parses to -3 and
        // displays as "3".
        String score = "" + Math.abs(tempScore);
        String id = breakRule.getId();

        // The marker shows only when a map was given, it holds this id, and the value is true;
        // every other case hides it.
        if (mNewBreakRuleMap != null &&
                mNewBreakRuleMap.getMap().containsKey(id)) {
            h.mNewMarker.setVisibility(((Boolean) mNewBreakRuleMap.getMap().get(id)) ?
                    View.VISIBLE : View.GONE);
        } else {
            h.mNewMarker.setVisibility(View.GONE);
        }

        h.mBreakRuleListItemScoreTv.setText(score);
        h.mBreakRuleListItemMoneyTv.setText(breakRule.getMoney());
        h.mBreakRuleListItemAddressTv.setText(breakRule.getAddress());
        h.mBreakRuleListItemContentTv.setText(breakRule.getContent());
        // getDate must hold a decimal long; otherwise the time text is left blank.
        try {
            long time = Long.valueOf(breakRule.getDate());
            h.mBreakRuleListItemTimer.setText(TimeUtils.getMyBreakRuletimer(time));
        } catch (NumberFormatException e) {
            h.mBreakRuleListItemTimer.setText("");
        }
        // A fresh listener per bind captures this position's entity, so a recycled view reports
        // the item it now shows, not the one it was built for.
        h.mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyCallback != null) {
                    mMyCallback.onItemClick(breakRule);
                }
            }
        });

        // Exactly one of the two status labels is visible, and the bar background matches it:
        // handled rows use the "trued" bar, others the "falsed" one.
        if (breakRule.hasHandle() == true) {
            ViewUtils.visible(h.mBreakRule_list_check_true);
            ViewUtils.gone(h.mBreakRule_list_check_false);
            h.mBreakRuleLsitItemBar.setBackgroundResource(R.drawable.break_rule_item_title_bar_trued);
        } else {
            ViewUtils.visible(h.mBreakRule_list_check_false);
            ViewUtils.gone(h.mBreakRule_list_check_true);
            h.mBreakRuleLsitItemBar.setBackgroundResource(R.drawable.break_rule_item_title_bar_falsed);
        }

        // Example: with 5 items only position 4 shows the bottom gap; this getCount call also
        // repeats the processed-item scan.
        if (position == getCount() - 1) {
            ViewUtils.visible(h.mBottomGap);
        } else {
            ViewUtils.gone(h.mBottomGap);
        }

        return convertView;
    }

    /**
     * Holds a single callback; a later call replaces it, and with none set taps are ignored.
     */
    public void addCallBack(MyCallback callback) {
        mMyCallback = callback;
    }

    /**
     * The fields are package-visible so the $$ViewInjector class can assign them; the constructor
     * binds them from the row view once.
     */
    class ButterknifeViewHolder {
        @InjectView(R.id.breakRule_list_item_processed_header)
        LinearLayout mBreakRuleListItemProcessedHeader;
        @InjectView(R.id.break_rule_item_bar_bg)
        LinearLayout mBreakRuleLsitItemBar;
        @InjectView(R.id.breakRule_list_item_time)
        TextView mBreakRuleListItemTimer;
        @InjectView(R.id.breakRule_list_item_score_tv)
        TextView mBreakRuleListItemScoreTv;
        @InjectView(R.id.breakRule_list_item_money_tv)
        TextView mBreakRuleListItemMoneyTv;
        @InjectView(R.id.breakRule_list_item_address_tv)
        TextView mBreakRuleListItemAddressTv;
        @InjectView(R.id.breakRule_list_item_content_tv)
        TextView mBreakRuleListItemContentTv;
        @InjectView(R.id.break_rule_txt_true)
        TextView mBreakRule_list_check_true;
        @InjectView(R.id.break_rule_txt_false)
        TextView mBreakRule_list_check_false;
        @InjectView(R.id.content_layout)
        LinearLayout mContentLayout;
        @InjectView(R.id.break_rule_new)
        ImageView mNewMarker;
        @InjectView(R.id.bottom_gap)
        View mBottomGap;

        ButterknifeViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Receives the entity of the tapped row's content area.
     */
    public interface MyCallback {
        void onItemClick(BreakRuleEntity breakRule);
    }

}
