/*
 * Holds three filter bars for the public-account search list: distance, account type and sort
 * order. Each button toggles a drop-down panel of options behind a shared backdrop. Picking an
 * option writes its label onto the button, closes the panels, and has the host activity clear its
 * list and reload. The button labels are the only record of the current choice; the get...Index
 * methods turn them back into request parameters, with null for each bar's unfiltered entry.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

public class PublicConditionListFragment extends Fragment {
    @InjectView(R.id.search_type_left_btn) Button mSwitchDistanceBtn;
    @InjectView(R.id.search_type_center_btn) Button mSwitchTypeBtn;
    @InjectView(R.id.search_type_right_btn) Button mSwitchSortBtn;

    @InjectView(R.id.distance_list_layout) LinearLayout mDistanceLayout;
    @InjectView(R.id.type_list_layout) LinearLayout mTypeLayout;
    @InjectView(R.id.sort_list_layout) LinearLayout mSortLayout;

    @InjectView(R.id.distance_listView) ListView mDistanceList;
    @InjectView(R.id.type_listView) ListView mTypeList;
    @InjectView(R.id.sort_listView) ListView mSortList;

    /**
     * Backdrop shown behind whichever panel is open. Tapping it closes the panels, and its
     * visibility is what isExpended reports.
     */
    @InjectView(R.id.list_bg_empty_layout) View mEmptyBgLayout;

    /**
     * These labels double as parameter keys: getIndex matches these exact strings, so renaming one
     * here needs the matching case changed there, or that choice yields null.
     */
    private String[] mDistanceItems = {"距离不限", "3公里", "5公里", "15公里"};
    private String[] mTypeItems = {"全部", "企业", "个人"};
    private String[] mSortItems = {"默认排序", "距离最近", "人气最高"};

    private Animation animPushTopIn;
    private PublicConditionListAdapter mDistanceAdapter;
    private PublicConditionListAdapter mTypeAdapter;
    private PublicConditionListAdapter mSortAdapter;
    private PublicAccountSearchListActivity mPublicAccountSearchListActivity;
    private Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The cast throws ClassCastException if another activity hosts this fragment. Every reload
        // and hideInput call below goes through this reference.
        mPublicAccountSearchListActivity = (PublicAccountSearchListActivity) mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.public_condition_fragment, container, false);
        ButterKnife.inject(this, view);

        // Index 0 of each array is the unfiltered choice, which getIndex maps to null.
        mSwitchDistanceBtn.setText(mDistanceItems[0]);//默认显示距离不限
        mSwitchTypeBtn.setText(mTypeItems[0]);//默认显示全部
        mSwitchSortBtn.setText(mSortItems[0]);//默认显示默认排序

        // All panels and the backdrop start hidden, so nothing is expanded until a button is
        // tapped.
        ViewUtils.gone(mDistanceLayout, mTypeLayout, mSortLayout, mEmptyBgLayout);//默认关闭
        animPushTopIn = AnimationUtils.loadAnimation(mActivity, R.anim.push_top_in);

        mDistanceAdapter = new PublicConditionListAdapter(mActivity, mDistanceItems);
        mDistanceList.setAdapter(mDistanceAdapter);
        mDistanceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label is written before the reload, so any get...Index call made during
                // loadDatas already sees the new choice. For example, picking position 2 sets
                // "5公里", which getDistanceIndex returns as "5".
                mSwitchDistanceBtn.setText(mDistanceItems[position]);// 设置距离条件
                setHideView();
                mPublicAccountSearchListActivity.removeListData();
                mPublicAccountSearchListActivity.loadDatas(mPublicAccountSearchListActivity.mViewTipModule2);
            }
        });

        mTypeAdapter = new PublicConditionListAdapter(mActivity, mTypeItems);
        mTypeList.setAdapter(mTypeAdapter);
        mTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSwitchTypeBtn.setText(mTypeItems[position]);// 设置账户类型
                setHideView();
                mPublicAccountSearchListActivity.removeListData();
                mPublicAccountSearchListActivity.loadDatas(mPublicAccountSearchListActivity.mViewTipModule2);
            }
        });

        mSortAdapter = new PublicConditionListAdapter(mActivity, mSortItems);
        mSortList.setAdapter(mSortAdapter);
        mSortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSwitchSortBtn.setText(mSortItems[position]);// 设置排序方式
                setHideView();
                mPublicAccountSearchListActivity.removeListData();
                mPublicAccountSearchListActivity.loadDatas(mPublicAccountSearchListActivity.mViewTipModule2);
            }
        });
        return view;
    }

    /**
     * Hides every panel and the backdrop and clears the selected state of all three buttons.
     * Because setShowView calls this first, at most one panel is open at a time.
     */
    public void setHideView() {
        ViewUtils.gone(mDistanceLayout, mTypeLayout, mSortLayout, mEmptyBgLayout);
        mSwitchDistanceBtn.setSelected(false);
        mSwitchTypeBtn.setSelected(false);
        mSwitchSortBtn.setSelected(false);
    }

    /**
     * Resets everything, then shows the backdrop and the chosen panel, slides the panel in with
     * push_top_in, and marks its button selected.
     */
    private void setShowView(LinearLayout mLayout, View bgView, Button mSwitchBtn) {
        setHideView();
        ViewUtils.visible(bgView, mLayout);
        mLayout.startAnimation(animPushTopIn);
        mSwitchBtn.setSelected(true);
    }

    /**
     * Toggles the distance panel and asks the host activity to hide input. The center and right
     * buttons do the same for type and sort.
     */
    @OnClick(R.id.search_type_left_btn) void setLeftBtnOnClick() {
        changeView(mDistanceLayout, mEmptyBgLayout, mSwitchDistanceBtn);
        mPublicAccountSearchListActivity.hideInput();
    }

    @OnClick(R.id.search_type_center_btn) void setCenterBtnOnClick() {
        changeView(mTypeLayout, mEmptyBgLayout, mSwitchTypeBtn);
        mPublicAccountSearchListActivity.hideInput();
    }

    @OnClick(R.id.search_type_right_btn) void setRightBtnOnClick() {
        changeView(mSortLayout, mEmptyBgLayout, mSwitchSortBtn);
        mPublicAccountSearchListActivity.hideInput();
    }

    @OnClick(R.id.list_bg_empty_layout) void setEmptyViewOnClick() {
        setHideView();
    }

    /**
     * If this panel is already visible, a second tap on its button closes all panels. Otherwise
     * any open panel is closed and this one is opened.
     */
    private void changeView(LinearLayout mLayout, View bgView, Button mSwitchBtn) {
        if (mLayout.getVisibility() == View.VISIBLE) {
            setHideView();
        } else {
            setShowView(mLayout, bgView, mSwitchBtn);
        }
    }

    /**
     * True while any panel is open, since the backdrop is visible exactly when setShowView has run
     * and setHideView has not run since.
     */
    public boolean isExpended() {
        return mEmptyBgLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Reads the choice back from the button label; for example, "15公里" gives "15" and "距离不限" gives
     * null.
     */
    public String getDistanceIndex() {
        String distance = mSwitchDistanceBtn.getText().toString();
        return getIndex(distance);
    }

    public String getTypeIndex() {
        String type = mSwitchTypeBtn.getText().toString();
        return getIndex(type);
    }

    public String getSortIndex() {
        String sort = mSwitchSortBtn.getText().toString();
        return getIndex(sort);
    }

    //筛选条件对应的参数，不限或默认时为null
    private String getIndex(String mSwitchBtn) {
        // One switch serves all three bars because their labels do not overlap. The same value can
        // come from different bars ("2" is both 个人 and 距离最近), so the caller must know which bar it
        // asked. Any unlisted label, including each bar's first entry, leaves index null.
        String index = null;
        if (mSwitchBtn != null) {
            switch (mSwitchBtn) {
                //距离条件参数
                case "3公里":
                    index = "3";
                    break;
                case "5公里":
                    index = "5";
                    break;
                case "15公里":
                    index = "15";
                    break;
                //账户类型参数
                case "企业":
                    index = "1";
                    break;
                case "个人":
                    index = "2";
                    break;
                //排序方式参数
                case "距离最近":
                    index = "2";
                    break;
                case "人气最高":
                    index = "3";
                    break;
                case "认证优先":
                    index = "4";
                    break;
                default:
                    break;
            }
        }
        return index;
    }
}
