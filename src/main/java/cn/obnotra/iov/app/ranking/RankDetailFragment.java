package cn.obnotra.iov.app.ranking;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask.ResJO.RankingDetailResult;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 排名详情：好友排名（我的名次和好友排行列表）或全体驾图用户里我的名次。
 * 排名类型：1 平均油耗，2 行驶里程，3 行驶时间（小时），4 平均速度，5 舒适驾驶。
 */
public class RankDetailFragment extends Fragment {

    private final DecimalFormat mDecimalFormat1 = new DecimalFormat("#0.0");
    private final DecimalFormat mDecimalFormat2 = new DecimalFormat("#0.00");

    private TextView mScopeTv;
    private TextView mMyRankTv;
    private TextView mMyValueTv;
    private TextView mRankDiffTv;
    private ListView mListView;

    private RankingDetailResult mResult;
    private String mRankType;
    private boolean mIsFriend = true;
    private final ArrayList<RankingDetailResult.Rank> mFriendRanks = new ArrayList<>();
    private final RankAdapter mAdapter = new RankAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rank_detail_fragment, container, false);
        mScopeTv = (TextView) view.findViewById(R.id.rank_detail_scope_tv);
        mMyRankTv = (TextView) view.findViewById(R.id.rank_detail_my_rank_tv);
        mMyValueTv = (TextView) view.findViewById(R.id.rank_detail_my_value_tv);
        mRankDiffTv = (TextView) view.findViewById(R.id.rank_detail_rank_diff_tv);
        mListView = (ListView) view.findViewById(R.id.rank_detail_list);
        mListView.setAdapter(mAdapter);
        showView();
        return view;
    }

    /**
     * @param friend true 好友排名，false 全体驾图用户排名
     */
    public void setListView(boolean friend) {
        mIsFriend = friend;
        showView();
    }

    public void updateView(RankingDetailResult result, String rankType) {
        mResult = result;
        mRankType = rankType;
        mFriendRanks.clear();
        if (result.list != null) {
            mFriendRanks.addAll(result.list);
        }
        mAdapter.notifyDataSetChanged();
        showView();
    }

    private void showView() {
        if (mListView == null) {
            return;
        }
        mScopeTv.setText(mIsFriend ? "好友排名" : "驾图排名");
        if (mIsFriend) {
            ViewUtils.visible(mListView);
        } else {
            ViewUtils.gone(mListView);
        }
        RankingDetailResult.Rank myRank = mResult == null ? null : (mIsFriend ? mResult.friend : mResult.kartor);
        if (myRank == null || myRank.rank <= 0) {
            mMyRankTv.setText("暂无排名");
            mMyValueTv.setText("");
            mRankDiffTv.setText("");
        } else {
            mMyRankTv.setText("第" + myRank.rank + "名");
            mMyValueTv.setText(formatValue(myRank.values));
            mRankDiffTv.setText(formatRankDiff(myRank.rankdiff));
        }
    }

    private String formatValue(RankingDetailResult.Values values) {
        if (values == null) {
            return "";
        }
        switch (mRankType == null ? "" : mRankType) {
            case "1":
                return mDecimalFormat2.format(values.value1) + "L/100km";
            case "2":
                return mDecimalFormat1.format(values.value1) + "km";
            case "3":
                return mDecimalFormat1.format(values.value1) + "小时";
            case "4":
                return mDecimalFormat1.format(values.value1) + "km/h";
            default:
                return mDecimalFormat1.format(values.value1);
        }
    }

    /**
     * 正数为名次上升
     */
    private static String formatRankDiff(int rankDiff) {
        if (rankDiff > 0) {
            return "↑" + rankDiff;
        } else if (rankDiff < 0) {
            return "↓" + (-rankDiff);
        }
        return "—";
    }

    private class RankAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFriendRanks.size();
        }

        @Override
        public RankingDetailResult.Rank getItem(int position) {
            return mFriendRanks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.rank_detail_list_item, parent, false);
            }
            TextView rankTv = ViewHolder.get(convertView, R.id.rank_detail_item_rank);
            ImageView avatar = ViewHolder.get(convertView, R.id.rank_detail_item_avatar);
            TextView nameTv = ViewHolder.get(convertView, R.id.rank_detail_item_name);
            TextView valueTv = ViewHolder.get(convertView, R.id.rank_detail_item_value);

            RankingDetailResult.Rank rank = getItem(position);
            rankTv.setText(String.valueOf(rank.rank));
            ImageLoaderHelper.cancelDisplayTask(avatar);
            avatar.setImageResource(R.drawable.user_default_icon_dp_40);
            ImageLoaderHelper.displayAvatar(rank.path, avatar);
            nameTv.setText(rank.nickname);
            valueTv.setText(formatValue(rank.values));
            return convertView;
        }
    }
}
