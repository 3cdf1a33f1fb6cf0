/*
 * Shows a vehicle's traffic-violation records in a pull-to-refresh list, configured by a BreakType
 * and arguments passed in. onActivityCreated reads the arguments, builds the adapter, then picks
 * per type whether to load pages from AppServerCarService or show a list supplied by the caller.
 * getBreakRuleData turns each server record into a BreakRuleEntity, appends it to the list shared
 * with the adapter, and advances mPage. When nothing is loaded it chooses between an empty-state
 * and an incomplete-info prompt. Completing that info reports back through onActivityResult, which
 * reloads from page one.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.QueryCarBreakRuleTask;
import cn.obnotra.iov.app.car.condition.CarConditionBreakRulesNoticeActivity;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BreakRuleListFragment extends BaseFragment {
    /**
     * Argument keys read in onActivityCreated; callers must put values under these exact strings.
     */
    public static final String PARAM_CAR_ID = "carId";
    public static final String PARAM_TYPE_KEY = "type";
    public static final String PARAM_OTHER_BREAK_LIST = "otherBreakRuleList";
    public static final String PARAM_NEW_BREAK_RULE_MAP = "newBreakRuleMaps";
    public static final String PARAM_DETECT_DEAL_SUB_TITLE = "detectDealSubTitle";

    /**
     * Chooses which header tip, bottom button and data source are used; OTHER is the only type
     * that never queries the server.
     */
    public enum BreakType {
        HOME,
        OTHER,
        DETECT_NORMAL,//体检-全部
        DETECT_DEAL,  //体检-可处理的
        DETECT_NOTICE //体检-通知列表
    };

    @InjectView(R.id.car_break_rule_list)
    PullToRefreshListView mCarBreakRuleListView;

    @InjectView(R.id.common_list_empty_layout)
    RelativeLayout mEmptyLayout;

    @InjectView(R.id.break_rule_tip)
    TextView mTip;

    @InjectView(R.id.break_rule_list_not_complete_layout)
    RelativeLayout mNotCompleteLayout;

    @InjectView(R.id.none_data_prompt_logo)
    ImageView mNoneBreakRuleLogo;

    @InjectView(R.id.none_data_prompt_tv)
    TextView mNoneDataPrompt;

    @InjectView(R.id.edit_car_main_layout)
    RelativeLayout mMainLayout;

    @InjectView(R.id.edit_car_data_layout)
    RelativeLayout mDataLayout;

    @InjectView(R.id.bottom_ll)
    LinearLayout ButtonView;

    private ViewTipModule mViewTipModule;
    private PageInfo mPageInfo;
    /**
     * Backing list handed to the adapter, so it must be mutated in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<BreakRuleEntity> mBreakRuleEntityList =new ArrayList<BreakRuleEntity>();
    private ArrayList<BreakRuleEntity> mOtherBreakRuleEntityList =new ArrayList<BreakRuleEntity>();
    private CarConditionBreakRulesNoticeActivity.SerializableMap mNewBreakRuleMap =new CarConditionBreakRulesNoticeActivity.SerializableMap();
    BreakRuleListAdapter breakRuleAdapter;
    private String mCarId;
    /**
     * Next page to request; it moves forward only after a non-empty page and goes back to 1 after
     * the info-completion result.
     */
    private int mPage=1;
    private BreakType mType;
    private TextView txt_title,txt_check_tip,txt_tip;
    private String mSubTitle;
    private View headerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.break_rule_list_fragment, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    /**
     * getArguments() must be set, and mType must be present, since the switch and initData
     * dereference it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCarId = getArguments().getString(PARAM_CAR_ID);
        mPageInfo = ((BaseActivity) getActivity()).getPageInfo();
        mType = (BreakType) getArguments().getSerializable(PARAM_TYPE_KEY);
        mOtherBreakRuleEntityList = (ArrayList<BreakRuleEntity>) getArguments().getSerializable(PARAM_OTHER_BREAK_LIST);
        mNewBreakRuleMap = (CarConditionBreakRulesNoticeActivity.SerializableMap) getArguments().getSerializable(PARAM_NEW_BREAK_RULE_MAP);
        mSubTitle = (String) getArguments().getString(PARAM_DETECT_DEAL_SUB_TITLE);

        /**体检添加头部view*/
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.breaklist_headview, null, false);
        // These header views must be found before the switch, which toggles them per type.
        txt_title = (TextView) headerView.findViewById(R.id.check_break_rule_sub_tittles);
        txt_check_tip = (TextView) headerView.findViewById(R.id.break_rule_check_tip);
        txt_tip = (TextView) headerView.findViewById(R.id.break_rule_tip);

        // initData runs first because the OTHER branch notifies the adapter it creates.
        initData();
        // The tip module must exist before any getBreakRuleData call, whose callbacks use it;
        // OTHER never fetches, so it skips it.
        if(mType!=BreakType.OTHER) {
            setViewTipModule();
        }
        switch (mType){
            case HOME:
            case DETECT_NORMAL:
                /**体检显示头部view*/
                setCommonTip();
                getBreakRuleData(mPage);
                break;
            case OTHER:
                /**体检显示头部view*/
                setCommonTip();
                // For OTHER, the caller's list is copied into the adapter's own list, so later
                // changes to either list stay separate.
                ViewUtils.gone(ButtonView);
                mBreakRuleEntityList.clear();
                mBreakRuleEntityList.addAll(mOtherBreakRuleEntityList);
                breakRuleAdapter.notifyDataSetChanged();
                break;
            case DETECT_DEAL:
                /**体检显示头部view*/
                ViewUtils.gone(ButtonView);
                // DETECT_DEAL shows the sub-title header when mSubTitle is non-empty, otherwise
                // the same tip layout as setCommonTip.
                mCarBreakRuleListView.getRefreshListView().addHeaderView(headerView);
                ViewUtils.visible(txt_title);
                getBreakRuleData(mPage);
                if(MyTextUtils.isNotEmpty(mSubTitle)){
                    txt_title.setText(mSubTitle);
                    ViewUtils.gone(txt_tip);
                    ViewUtils.visible(txt_check_tip);
                }else{
                    ViewUtils.visible(txt_tip);
                    ViewUtils.gone(txt_check_tip);
                    ViewUtils.gone(txt_title);
                }
              break;
            case DETECT_NOTICE:
                /**体检显示头部view*/
                setCommonTip();
                getBreakRuleData(mPage);
                //隐藏底部按钮
                ViewUtils.gone(ButtonView);
                break;
            default:
                /**体检显示头部view*/
                setCommonTip();
                break;
        }

        // Replacing the params with MATCH_PARENT in both directions and zero margins lets the list
        // fill the space the hidden buttons leave; the new params carry no RelativeLayout rules.
        if(ButtonView.getVisibility() == View.GONE){//底部按钮隐藏时列表占满整个布局
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0,0,0,0);
            mCarBreakRuleListView.setLayoutParams(lp);
        }
    }

    /**
     * Adds the shared header and shows only the plain tip, hiding the check tip and sub-title.
     */
    private void setCommonTip(){
        mCarBreakRuleListView.getRefreshListView().addHeaderView(headerView);
        ViewUtils.visible(txt_tip);
        ViewUtils.gone(txt_check_tip);
        ViewUtils.gone(txt_title);
    }

    /**
     * Item taps open the map view for that record with the current car id and page info.
     */
    private void initData() {
        breakRuleAdapter = new BreakRuleListAdapter(mActivity, mBreakRuleEntityList,mNewBreakRuleMap);
        mCarBreakRuleListView.setAdapter(breakRuleAdapter);
        breakRuleAdapter.addCallBack(new BreakRuleListAdapter.MyCallback() {
            @Override
            public void onItemClick(BreakRuleEntity item) {
                if(item!=null){
                    ActivityNav.car().startCarBreakRuleMap(mActivity,item,mCarId,mPageInfo);
                }
            }
        });
        // Each pull loads mPage, which is already the page after the last non-empty one, so
        // refreshing appends further pages rather than reloading.
        if(!mType.equals(BreakType.OTHER)) {
            mCarBreakRuleListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    getBreakRuleData(mPage);
                }
            });
        }
    }

    /**
     * Requests one page for mCarId and appends results to mBreakRuleEntityList. Each callback
     * first ends the refresh animation; failures only switch to the fail state while still on page
     * 1, so a failed later page keeps the rows already shown.
     */
    public void getBreakRuleData(int page) {
        AppServerCarService.getInstance().getBreakRuleList(true, mCarId,page, new BaseTaskCallback<QueryCarBreakRuleTask.ResJO.Result, QueryCarBreakRuleTask.ResJO>() {
            @Override
            public void onSuccess(QueryCarBreakRuleTask.ResJO.Result result) {
                //进入页面开始转圈  拿取到数据或失败时显示提示
                List<QueryCarBreakRuleTask.ResJO.Result.BreakBody> list = result.lists;
                mCarBreakRuleListView.onRefreshComplete();
                mViewTipModule.showSuccessState();

                // An empty or null page adds nothing and leaves mPage unchanged, so the next pull
                // asks for the same page.
                if(list!= null && list.size()>0){
                    for (QueryCarBreakRuleTask.ResJO.Result.BreakBody body : list) {
                        BreakRuleEntity bean = new BreakRuleEntity();
                        bean.setAddress(body.area);
                        bean.setContent(body.act);
                        bean.setMoney(body.money);
                        bean.setId(body.id);
                        bean.setScore(body.fen);
                        bean.setType(Integer.valueOf(body.handled));
                        // The server date is parsed with the given pattern and stored as epoch
                        // milliseconds in text; if parsing returns null the entity keeps no date.
                        Date d =TimeUtils.StringToDate(body.date, "yyyy-MM-dd HH:mm:ss");
                        if (d != null) {
                            String date = String.valueOf(d.getTime());
                            bean.setDate(date);
                        }
                        mBreakRuleEntityList.add(bean);
                    }
                    breakRuleAdapter.notifyDataSetChanged();
                    ViewUtils.visible(mCarBreakRuleListView);
                    // Counting up only after a page with rows means page 1 success makes the next
                    // request page 2.
                    mPage++;
                }

                // This checks the accumulated list, so an empty later page after earlier rows does
                // not trigger the empty states.
                if(mBreakRuleEntityList.size() == 0 ) {
                    ViewUtils.gone(mCarBreakRuleListView);

                    // fillwz 0 shows the incomplete-info prompt and 1 shows the no-violation
                    // prompt; any other value leaves both layouts as they were while the list is
                    // hidden.
                    if(result.fillwz == 0) {
                        ViewUtils.gone(mEmptyLayout);
                        ViewUtils.visible(mNotCompleteLayout);
                        setUnderline();
                    } else if (result.fillwz == 1) {
                        ViewUtils.gone(mNotCompleteLayout);
                        ViewUtils.visible(mEmptyLayout);
                        ViewUtils.visible(mTip);
                        mNoneBreakRuleLogo.setImageResource(R.drawable.no_break_rule_icon);
                        mNoneDataPrompt.setText("暂无违章\n请继续保持");
                    }
                }
            }

            @Override
            public void onFailure(QueryCarBreakRuleTask.ResJO resJO) {
                mCarBreakRuleListView.onRefreshComplete();
                ToastUtils.showFailure(mActivity,resJO);
                // Beyond page 1, only the toast reports the failure and the list stays in place.
                if (mPage ==1) {
                    mViewTipModule.showFailState();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                mCarBreakRuleListView.onRefreshComplete();
                ToastUtils.showError(mActivity);
                if (mPage ==1) {
                    mViewTipModule.showFailState();
                }
            }
        });
    }


    @OnClick(R.id.not_complete_go_tv)
    void goCompleteInfo() {
        // Request code 2030 is the same value matched in onActivityResult to reload after the info
        // is completed.
        ActivityNav.car().starCompleteBreakRuleInfoActivityFromFragment(this,mCarId,2030,mPageInfo);
    }

    @OnClick(R.id.query_others_break_rule_btn)
    void setBtnClick() {
        StatisticsUtils.onEvent(mActivity, "main_violation_query_others");
        ActivityNav.car().startCarBreakRulesCustomQuery(mActivity, mPageInfo);
    }

    private void setViewTipModule() {
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getBreakRuleData(mPage);
            }
        });
    }

    /**
     * Sets the flags on the link text's paint to 8 and turns on anti-aliasing; it reads from
     * getView(), so the view must already be created.
     */
    private void setUnderline(){
        TextView textView = (TextView)getView().findViewById(R.id.not_complete_go_tv);
        TextPaint textPaint = textView.getPaint();
        textPaint.setFlags(8);
        textPaint.setAntiAlias(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 2030:
                // Only an OK result reloads, starting again from page 1; cancelling leaves the
                // current state.
                if(resultCode == Activity.RESULT_OK){
                    //分页初始值是1
                    mPage = 1;
                    getBreakRuleData(mPage);
                }
                break;
        }
    }
}
