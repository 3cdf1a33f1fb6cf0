/*
 * Runs a keyword search for public accounts near the last saved location, filtered by the
 * distance, type and sort choices of an embedded condition fragment, and pages results in with
 * pull-up. Text passed in the intent is shown and searched at once; otherwise the keyboard opens
 * and the confirm button starts a search. loadDatas resets paging to the first page and calls
 * requestDatas, whose callbacks append each non-empty page to one shared list and advance the page
 * counter. Two tip modules cover the whole data area and the list area, and each retries by
 * requesting the first page.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.bean.PublicItem;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPublicSearchTask;
import cn.cstonline.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class PublicAccountSearchListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Number of the first page the server is asked for; mPages restarts from it on every new
	 * search.
	 */
	private static final int REQUEST_PAGE_INDEX = 1;

	@InjectView(R.id.activity_main_layout)
	RelativeLayout mMainLayout;
	@InjectView(R.id.activity_data_layout)
	RelativeLayout mDataLayout;
	@InjectView(R.id.activity_list_main_layout)
	RelativeLayout mListMainLayout;
	@InjectView(R.id.activity_list_layout)
	RelativeLayout mListLayout;
	@InjectView(R.id.public_account_listview)
	PullToRefreshListView mListView;
	@InjectView(R.id.search_input)
	EditText mEditText;
	@InjectView(R.id.common_list_empty_layout)
	RelativeLayout mEmptyLayout;
	@InjectView(R.id.none_data_prompt_tv)
	TextView mNoneDataPrompt;
	@InjectView(R.id.header_right_text)
	TextView mConfirmBtn;
	@InjectView(R.id.edit_clear_btn)
	ImageButton mClearBtn;

	ViewTipModule mViewTipModule1;
	ViewTipModule mViewTipModule2;

	/**
	 * Next page to request: loadDatas sets it to 1 and each non-empty success adds one, so after
	 * page 1 loads a pull-up asks for page 2.
	 */
	private int mPages = REQUEST_PAGE_INDEX;
	private PublicAccountSearchListAdapter mAdapter;
	private ArrayList<PublicItem> mPublicList;
	private PublicConditionListFragment mPublicConditionListFragment;
	private HttpTaskHandle mGetPublicSearchListTaskHandle;

	private String mSearchContent;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_account_search_list_activity);
		ButterKnife.inject(mActivity);
		getIntentData();
		initView();
		// With preset text the keyboard stays hidden and the search starts right away; the text is
		// put in the box on a later pass of the view's message queue.
		if (MyTextUtils.isNotEmpty(mSearchContent)) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			mEditText.post(new Runnable() {
				@Override
				public void run() {
					mEditText.setText(mSearchContent);
					mEditText.setSelection(mSearchContent.length());
				}
			});
			loadDatas(mViewTipModule1);
		} else {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
	}
	
	private void getIntentData(){
		Intent intent = getIntent();
		mSearchContent = IntentExtra.getSearchContent(intent);
	}

	private void initView() {
		setHeaderLeftTextBtn();
		ViewUtils.gone(mDataLayout);
		mPublicList = new ArrayList<PublicItem>();
		mAdapter = new PublicAccountSearchListAdapter(mActivity, mPublicList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		// Found in this activity's layout; requests read its distance, type and sort indexes, so
		// it has to exist before any request is made.
		mPublicConditionListFragment = (PublicConditionListFragment)getFragmentManager().findFragmentById(R.id.public_condition_fragment);
        mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Confirm is enabled only for text that is not blank after trimming, so whitespace
				// alone cannot be confirmed.
				if(MyTextUtils.isEmpty(s.toString().trim())){
					ViewUtils.gone(mClearBtn);
					mConfirmBtn.setEnabled(false);
				}else{
					ViewUtils.visible(mClearBtn);
					mConfirmBtn.setEnabled(true);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
        
        mViewTipModule1 = new ViewTipModule(mActivity, mMainLayout, mDataLayout, false, new ViewTipModule.Callback() {
			@Override
			public void getData() {
				requestDatas(mViewTipModule1, mPublicConditionListFragment.getDistanceIndex(), mPublicConditionListFragment.getTypeIndex(), mPublicConditionListFragment.getSortIndex(), REQUEST_PAGE_INDEX);
			}
		});

		mViewTipModule2 = new ViewTipModule(mActivity, mListMainLayout, mListLayout, false, new ViewTipModule.Callback() {
			@Override
			public void getData() {
				requestDatas(mViewTipModule2, mPublicConditionListFragment.getDistanceIndex(), mPublicConditionListFragment.getTypeIndex(), mPublicConditionListFragment.getSortIndex(), REQUEST_PAGE_INDEX);
			}
		});

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With nothing loaded there is no next page to fetch, so the refresh indicator is
				// just stopped.
				if (mPublicList == null || mPublicList.size() < 1) {
					mListView.onRefreshComplete();
					return;
				}
				requestDatas(mViewTipModule2, mPublicConditionListFragment.getDistanceIndex(), mPublicConditionListFragment.getTypeIndex(), mPublicConditionListFragment.getSortIndex(), mPages);
			}
		});
		
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideInput();
				// Returning false lets the list still scroll and take item clicks.
				return false;
			}
		});
	}
	
	public void hideInput() {
		ViewUtils.hideSoftInput(mActivity, mEditText.getWindowToken());
	}
	
	@OnClick(R.id.edit_clear_btn)
	void setClearBtnOnClick(){
		mEditText.setText("");
	}
	
	@OnClick(R.id.header_right_text)
	void setConfirmOnClick(){
        /* 公众号搜索确认 */
		StatisticsUtils.onEvent(mActivity, "friend_public_search");
		mSearchContent = mEditText.getText().toString().trim();
		// The list is cleared first because each successful page is appended to it, so old results
		// would otherwise stay at the top.
		removeListData();
		loadDatas(mViewTipModule1);
        hideInput();
	}

	public void loadDatas(ViewTipModule viewTipModule) {
		// Cancels the previous request, if any, before starting a new first-page search.
		if (mGetPublicSearchListTaskHandle != null) {
			mGetPublicSearchListTaskHandle.cancel(true);
		}
		mPages = REQUEST_PAGE_INDEX;
		requestDatas(viewTipModule, mPublicConditionListFragment.getDistanceIndex(), mPublicConditionListFragment.getTypeIndex(), mPublicConditionListFragment.getSortIndex(), mPages);
		viewTipModule.showLodingState();
	}

	private void requestDatas(final ViewTipModule viewTipModule, String scope, String type, String sorttype, int pageIndex) {
		// Writes the current search text back into the box and puts the cursor at its end on every
		// request, which also fires the text watcher and updates the clear and confirm buttons.
		mEditText.setText(mSearchContent);
		mEditText.setSelection(mSearchContent.length());
		double mLat = 0.0;
		double mLng = 0.0;
		KartorMapLatLng latLng = SharedPreferencesUtils.getLastLoc(mActivity);
		// Zero or negative coordinates count as no location; the search is still sent with 0.0 for
		// both.
		if (latLng == null || latLng.lat <= 0 || latLng.lng <= 0) {
			ToastUtils.show(mActivity, "经纬度获取失败");
		} else {
			mLat = latLng.lat;
			mLng = latLng.lng;
		}
		
		mGetPublicSearchListTaskHandle = PublicWebService.getInstance().getPublicSearch(true, mSearchContent, mLat, mLng, scope, type, sorttype, pageIndex,
				new MyAppServerGetTaskCallback<GetPublicSearchTask.QueryParams, GetPublicSearchTask.ResJO>() {
					@Override
					public void onSuccess(GetPublicSearchTask.QueryParams queryParams, Void error, GetPublicSearchTask.ResJO resObj) {
						viewTipModule.showSuccessState();
						mListView.onRefreshComplete();
						ArrayList<PublicItem> publicList = resObj.result;
						if (null != publicList && publicList.size() > 0) {
							ViewUtils.gone(mEmptyLayout);
							ViewUtils.visible(mListView);
							// Pages are appended in arrival order and the adapter gets the whole
							// list again.
							mPublicList.addAll(publicList);
							mAdapter.setData(mPublicList);
							mPages++;
						} else {
							// An empty page after earlier pages keeps the shown list and does not
							// advance mPages, so the next pull-up asks for the same page.
							if (mPublicList.size() < 1) {
								ViewUtils.gone(mListView);
								ViewUtils.visible(mEmptyLayout);
								mNoneDataPrompt.setText("没有符合条件的公众号");
							}
						}
					}

					@Override
					public void onFailure(GetPublicSearchTask.QueryParams queryParams, Void error, GetPublicSearchTask.ResJO resObj) {
						mListView.onRefreshComplete();
						// The fail state replaces the screen only when nothing is loaded; a failed
						// pull-up keeps the list and the page number.
						if (mPublicList.size() == 0) {
							viewTipModule.showFailState();
						}
					}

					@Override
					public void onError(Throwable e) {
						mListView.onRefreshComplete();
						if (mPublicList.size() == 0) {
							viewTipModule.showFailState();
						}
					}
				});
	}

	public void removeListData() {
		if (mPublicList.size() > 0) {
			mPublicList.clear();
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /* 公众号结果选项 */
		StatisticsUtils.onEvent(mActivity, "friend_public_result");
		PublicItem publicItem = (PublicItem) parent.getItemAtPosition(position);
		ActivityNav.publicAccount().startPublicDetailActivity(mActivity, publicItem.merchantid, publicItem.publicname, mPageInfo);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first collapses an expanded condition list and consumes the key; otherwise it
			// is handled as usual.
			if (mPublicConditionListFragment != null && mPublicConditionListFragment.isExpended()) {
				mPublicConditionListFragment.setHideView();
				isKeyDown = true;
			}
		}
		return isKeyDown ? isKeyDown : super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a request still running when the screen is destroyed.
		if (mGetPublicSearchListTaskHandle != null) {
			mGetPublicSearchListTaskHandle.cancel(true);
		}
	}
}
