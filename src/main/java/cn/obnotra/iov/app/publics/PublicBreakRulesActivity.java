/*
 * Shows a titled list of rule-break records passed in through the launching Intent. onCreate
 * inflates the layout and binds views with ButterKnife. initData then reads the records and the
 * title from the Intent and attaches an inner adapter, which renders each record's date, fine,
 * area, description and points.
 */
package cn.obnotra.iov.app.publics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.task.QueryCarBreakRuleTask;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.cstonline.kartor3.R;

import java.util.List;

public class PublicBreakRulesActivity extends BaseActivity {

    private String title;
    private List<QueryCarBreakRuleTask.ResJO.Result.BreakBody> mListData;
    private MyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_break_rules);
        // Injection must run before initData, because initData sets the adapter on mListView,
        // which only ButterKnife assigns here.
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        initData();
    }

    private void initData() {
        mListData = IntentExtra.getPublicBreak(getIntent());
        title = IntentExtra.getTitle(getIntent());
        setHeaderTitle(title);
        // If the Intent carries no records, no adapter is set and the list simply shows nothing.
        if (mListData !=null){
            mAdapter = new MyAdapter(mListData);
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * Filled by ButterKnife.inject in onCreate and null before that call.
     */
    @InjectView(R.id.list_break)
    ListView mListView;

    /**
     * Non-static inner class, so getView can reach the activity's mActivity field to build its
     * inflater.
     */
    public class MyAdapter extends BaseAdapter {

        private List<QueryCarBreakRuleTask.ResJO.Result.BreakBody> listData;

        public MyAdapter(List<QueryCarBreakRuleTask.ResJO.Result.BreakBody> listData) {
            this.listData = listData;
        }

        @Override
        public int getCount() {
            return listData == null ? 0 : listData.size();
        }

        @Override
        public QueryCarBreakRuleTask.ResJO.Result.BreakBody getItem(int position) {
            return listData.get(position) == null ? null : listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a fresh row is inflated; a recycled convertView is reused, and all five texts
            // are overwritten below, so no earlier row's values remain.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity.getApplication()).inflate(
                        R.layout.item_public_break_rules, parent, false);
            }

            TextView ruleTime = ViewHolder.get(convertView, R.id.rule_time);
            TextView ruleMoney = ViewHolder.get(convertView, R.id.rule_money);
            TextView ruleAddress = ViewHolder.get(convertView, R.id.rule_address);
            TextView ruleDesc = ViewHolder.get(convertView, R.id.rule_desc);
            TextView ruleScore = ViewHolder.get(convertView, R.id.rule_score);
            QueryCarBreakRuleTask.ResJO.Result.BreakBody breakBody = getItem(position);
            ruleTime.setText(breakBody.date);
            // The fine amount gets a 元 suffix; for example, money "200" becomes 200元.
            ruleMoney.setText(breakBody.money + "元");
            ruleAddress.setText(breakBody.area);
            ruleDesc.setText(breakBody.act);
            ruleScore.setText(breakBody.fen);
            return convertView;
        }
    }

}
