/*
 * Searches the user's cars, friends and circles as the user types and shows matches in a sectioned
 * list; a tap opens the matching car, friend or chat page. Each text change stores the trimmed
 * query and calls updateContactList, which runs at most one GetDataTask at a time. The task's
 * result is stored, and a runnable posted to the main looper applies it to the adapters. A change
 * that arrives while a search runs only sets a pending flag, so any number of quick keystrokes
 * lead to one more search, with the latest query, after the current result is shown. onPause
 * cancels the task and the posted runnable, and onResume searches again once a query has been set.
 */
package cn.obnotra.iov.app.mainmenu;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.data.content.ContactsDataForSearch;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.mainmenu.search.SearchContactsResult;
import cn.obnotra.iov.app.mainmenu.search.SearchContactsUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;

public class ContactSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @InjectView(R.id.menu_right_search_edit)
    EditText inputText;
    @InjectView(R.id.menu_right_contact_search_list)
    ListView list;
    @InjectView(R.id.menu_right_edit_clean_btn)
    ImageButton cleanBtn;
    /**
     * Null until the text first changes; after that it holds the trimmed query, or an empty string
     * when the box is empty or blank.
     */
    private String mSearchString;
    private View footLayout;
    private SearchContactsResult mContactForSearch;
    private SearchContactsListAdapter mAdapter;
    private SimpleSectionedListAdapter mSimpleListAdapter;

    /**
     * True from the start of a task until mUpdateListRunnable applies its result or
     * cancelUpdateData runs; while it is true, updateContactList only sets
     * mNeedUpdateDataAfterThisUpdate.
     */
    private boolean mIsDataOnUpdating;
    private boolean mNeedUpdateDataAfterThisUpdate;
    private GetDataTask mGetDataTask;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final Runnable mUpdateListRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the main thread, so the adapters and flags are only changed there. If the
            // query changed during the search, the pending flag below triggers a rerun that brings
            // the list up to date.
            mAdapter.setData(mContactForSearch.data, mContactForSearch.sectionLastItemPositions,
                    mSearchString);
            mSimpleListAdapter.setSections(mContactForSearch.sections);

            // 更新 footview
            ViewUtils.visible(footLayout);
            // The footer shows only when the result holds at least one contact; a null or empty
            // result hides it.
            if (mContactForSearch.data == null || mContactForSearch.data.size() < 1) {
                ViewUtils.gone(footLayout);
            }

            // The busy flag is cleared before the rerun check, because otherwise updateContactList
            // would only mark another pending update and no task would start.
            mIsDataOnUpdating = false;
            if (mNeedUpdateDataAfterThisUpdate) {
                mNeedUpdateDataAfterThisUpdate = false;
                updateContactList();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_search_fragment, container, false);
        ButterKnife.inject(this, view);

        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank input such as "  " trims to empty and counts as no query.
                String search = s.toString().trim();
                StatisticsUtils.onEvent(mActivity, "friend_search");
                if (MyTextUtils.isEmpty(search)) {
                    ViewUtils.gone(cleanBtn, list);
                    mSearchString = "";
                } else {
                    ViewUtils.visible(cleanBtn, list);
                    mSearchString = search;
                }
                // Also runs for the empty query, so clearing the box refreshes the adapter with
                // the result for an empty string.
                updateContactList();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 设置view
        footLayout = LayoutInflater.from(mActivity).inflate(R.layout.contact_list_footview, null);
        // Added with no data object, so getItemAtPosition returns null for the footer and
        // onItemClick ignores taps on it.
        list.addFooterView(footLayout);
        mAdapter = new SearchContactsListAdapter(mActivity, null, null);
        // The sectioned adapter wraps mAdapter and inserts header rows, so list positions differ
        // from mAdapter's indexes; item lookups therefore go through the list.
        mSimpleListAdapter = new SimpleSectionedListAdapter(mActivity, mAdapter,
                R.layout.friend_list_item_header, R.id.menu_right_list_header_tv);
        // Starts with an empty section array, so no headers show until the first result arrives.
        mSimpleListAdapter.setSections(new ArrayList<SimpleSectionedListAdapter.Section>()
                .toArray(new SimpleSectionedListAdapter.Section[0]));
        list.setAdapter(mSimpleListAdapter);

        list.setOnItemClickListener(this);

        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeInputMethod();
                // Returning false lets the list still scroll and handle clicks after the keyboard
                // is hidden.
                return false;
            }
        });

        return view;
    }

    private void updateContactList() {
        // 排队防止此函数同时执行多次
        if (!mIsDataOnUpdating) {
            mIsDataOnUpdating = true;
            mGetDataTask = new GetDataTask();
            mGetDataTask.execute();
            // mIsDataOnUpdating 在 mUpdateListRunnable 里面置 false
        } else {
            mNeedUpdateDataAfterThisUpdate = true;
        }
    }

    /**
     * Both flags are cleared as well: once the runnable is removed, nothing else would reset
     * mIsDataOnUpdating, and every later update would be blocked.
     */
    private void cancelUpdateData() {
        if (mGetDataTask != null) {
            // A cancelled AsyncTask does not call onPostExecute, so its result is never posted.
            mGetDataTask.cancel(true);
        }
        mMainHandler.removeCallbacks(mUpdateListRunnable);
        mIsDataOnUpdating = false;
        mNeedUpdateDataAfterThisUpdate = false;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object dataObject = parent.getItemAtPosition(position);

        // Rows whose item is not a ContactForSearch, such as the footer, are ignored.
        if (dataObject instanceof ContactForSearch) {
            ContactForSearch contact = (ContactForSearch) dataObject;

            if (contact.isTypeCar()) {
                ActivityNav.car().startUserCarHome(mActivity, contact.getDataAsCar().carId,
                        "come_from_contacts",
                        ((BaseActivity) mActivity).getPageInfo());

            } else if (contact.isTypeFriend()) {
                UserInfo userInfo = contact.getDataAsFriend();
                ActivityNav.user().startFriendHomeNotFromPublic(mActivity,
                        userInfo.getUserId(),
                        displayName(userInfo.getFriendRemark(), userInfo.getNickname()),
                        ((BaseActivity) mActivity).getPageInfo()
                );
            } else if (contact.isTypeCircle()) {
                CircleInfoForSearch circleInfo = contact.getDataAsCircle();
                ActivityNav.chat().startManChat(mActivity, circleInfo.groupId,
                        circleInfo.groupType, ((BaseActivity) mActivity).getPageInfo());

            } else {
                // Any contact that is none of car, friend or circle throws here.
                throw new RuntimeException("未知的搜索类型");
            }
        }
    }

    private String displayName(String remark, String nickName) {
        // Returns the remark when it is non-empty, else the nickname; for example, remark "" and
        // nickname "nick" give "nick".
        return !MyTextUtils.isNotEmpty(remark) ? nickName : remark;
    }

    @OnClick(R.id.menu_right_edit_clean_btn)
    public void onCleanBtn() {
        // Setting empty text fires onTextChanged, which hides the button and list and reruns the
        // search with an empty query.
        inputText.setText("");
    }


    public void closeInputMethod() {
        ViewUtils.hideSoftInput(mActivity, inputText.getWindowToken());
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelUpdateData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null query means the text never changed, so there is nothing to refresh.
        if (mSearchString != null) {
            updateContactList();
        }
    }

    private class GetDataTask extends AsyncTask<Void, Void, SearchContactsResult> {

        @Override
        protected SearchContactsResult doInBackground(Void... params) {
            // Loads the contact data for the current user and filters it by the query, all off the
            // main thread.
            ContactsDataForSearch dataForSearch = getAppHelper().getContactData().
                    getContactsDataForSearch(getUserId());

            // mSearchString is read on this background thread. The result is stored on the main
            // thread before the post, so the runnable sees it.
            return SearchContactsUtils.searchContacts(mSearchString, dataForSearch);
        }

        @Override
        protected void onPostExecute(SearchContactsResult result) {
            mContactForSearch = result;
            // onPostExecute already runs on the main thread; posting defers the list update to a
            // later message on the same looper.
            mMainHandler.post(mUpdateListRunnable);
        }
    }
}
