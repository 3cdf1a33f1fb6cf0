/*
 * Filters the followed public accounts as the user types and shows the matches in a list that
 * replaces the hosting activity's own list. onCreateView binds the views and wraps the list in a
 * tip module for no-data and success states, then creates the adapter and attaches the touch and
 * text listeners. Each text change asks the shared public data for followed accounts matching the
 * trimmed key, sorts them with the activity's pinyin comparator and tells the activity whether to
 * show its list. onResume reloads the adapter from the current key, and setText lets the activity
 * start a filter from outside.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.data.content.PublicListItemData;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

public class PublicAccountListSearchFragment extends Fragment implements AdapterView.OnItemClickListener {

	@InjectView(R.id.search_input)
	EditText mEditText;

	@InjectView(R.id.edit_clear_btn)
	ImageButton mClearBtn;

	@InjectView(R.id.public_account_list_layout)
	RelativeLayout mListLayout;
	@InjectView(R.id.public_account_listview)
	ListView mListView;

	private ViewTipModule mViewTipModule;
	private PublicAccountListSearchAdapter mListAdapter;
	private ArrayList<PublicListItemData> mSearchlist;

	private PublicAccountListActivity mPublicListActivity;
	private Activity mActivity;
	private AppHelper mAppHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		// The cast requires the hosting activity to be a PublicAccountListActivity; any other host
		// throws ClassCastException here.
		mPublicListActivity = (PublicAccountListActivity)mActivity;
		mAppHelper = AppHelper.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.public_account_list_search_fragment, container, false);
		ButterKnife.inject(this, view);
		// Must follow ButterKnife.inject, since it needs the bound layout and list; tapping the
		// empty view only hides the keyboard.
		mViewTipModule = new ViewTipModule(mActivity, mListLayout, mListView, false, true,
				new ViewTipModule.EmptyViewClickCallback() {
					@Override
					public void setEmptyViewClick() {
						hideInputMethod();
					}
				});
		// initView runs before addListener because the text watcher uses the adapter that initView
		// creates.
		initView();
		addListener();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		String id = mAppHelper.getUserId();
		String key = mEditText.getText().toString().trim();
		ArrayList<PublicListItemData> list = mAppHelper.getPublicData().getPublicListFollowed(id, key);
		mListAdapter.setData(list);
	}

	@OnClick(R.id.edit_clear_btn)
	void setClearBtnOnClick() {
		mEditText.setText("");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PublicListItemData itemData = (PublicListItemData) parent.getItemAtPosition(position);
		/* 公众号朋友列表 */
		StatisticsUtils.onEvent(mActivity, "friend_public_list");
		mPublicListActivity.onListItemClick(mActivity, itemData);
	}

	private void initView() {
		// The result area starts hidden until the first non-blank text arrives.
		ViewUtils.gone(mListLayout);
		mSearchlist = new ArrayList<>();
		mListAdapter = new PublicAccountListSearchAdapter(mActivity, mSearchlist);
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(this);
	}

	private void addListener() {
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideInputMethod();
				// Returning false leaves the touch to the list, so scrolling and item clicks still
				// work after the keyboard is hidden.
				return false;
			}
		});
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				/* 公众号我已关注搜索 */
				StatisticsUtils.onEvent(mActivity, "friend_public_already");
				String str = s.toString().trim();
				// A blank or whitespace-only key, such as "  ", hides the results and hands the
				// screen back to the activity's list.
				if (MyTextUtils.isEmpty(str)) {
					ViewUtils.gone(mClearBtn);
					ViewUtils.gone(mListLayout);
					mPublicListActivity.isShowListView(true);
				} else {
					ViewUtils.visible(mClearBtn);
					ViewUtils.visible(mListLayout);
					String id = mAppHelper.getUserId();
					ArrayList<PublicListItemData> list = mAppHelper.getPublicData().getPublicListFollowed(id, str);
					if(list == null || list.size() <= 0) {
						mViewTipModule.showNoDataStateWithImgAndText(R.drawable.home_list_no_data_ico, "没有符合条件的公众号");
					} else {
						mViewTipModule.showSuccessState();
						// Only this path sorts the matches, using the comparator shared by the
						// activity.
						ListSortUtils.sort(list, PublicAccountListActivity.sPinyinComparator);
						mListAdapter.setData(list);
						mPublicListActivity.isShowListView(false);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void setText(String text) {
		// Empty text is ignored; otherwise setting it fires the watcher, which runs the filter,
		// and the cursor goes to the end, e.g. position 3 for "abc".
		if (MyTextUtils.isNotEmpty(text)) {
			mEditText.setText(text);
			mEditText.setSelection(text.length());
		}
	}

	public void hideInputMethod() {
		ViewUtils.hideSoftInput(mActivity, mEditText.getWindowToken());
	}

}
