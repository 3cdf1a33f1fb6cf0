/*
 * Shows a paged list of users that match a search text passed in through the launching Intent.
 * Each page fetched from the user web service is appended to one shared list behind a single
 * adapter. onCreate binds the views, reads the search text, and then initView wires the listeners
 * and requests the first page. Pulling up requests the next page, and ViewTipModule's retry
 * reloads the current page. Tapping a row opens that user's friend home for a result, and the
 * friend flag it returns is written back into the tapped row.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetFriendSearchListTask;
import cn.obnotra.iov.app.webapi.task.GetFriendSearchListTask.ResJO.ResultItem;
import cn.cstonline.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class FriendSearchListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Request code that matches the friend-home result in onActivityResult.
     */
    private static final int FRIEND_HOME_REQUESTCODE = 1;
    /**
     * Position of the last tapped row, read back in onActivityResult to find the item to update.
     */
    private int mPosition;

    private String mSearchContent;
    @InjectView(R.id.friend_search_list)
    PullToRefreshListView mListView;
    @InjectView(R.id.friend_search_main_layout)
    RelativeLayout mMainLayout;
    
    @InjectView(R.id.common_list_empty_layout)
    RelativeLayout mEmptyLayout;
    @InjectView(R.id.none_data_prompt_tv)
    TextView mNoneDataPrompt;

    /**
     * Next page to request. It starts at 1 and grows by one only after a non-empty page, so an
     * empty or failed load retries the same page.
     */
    private int mPages = 1;
    private FriendSearchListAdapter mAdapter;
    /**
     * Holds every item loaded so far across pages. Its size decides between the empty or fail
     * views and a toast.
     */
    private ArrayList<ResultItem> friendList;
    ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_search_list_activity);
        // Views must be bound before initView touches the injected fields.
        ButterKnife.inject(mActivity);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mSearchContent = IntentExtra.getSearchContent(intent);
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("搜索结果");
        setPageInfoStatic();
        mListView.setOnItemClickListener(this);
        friendList = new ArrayList<ResultItem>();
        // The adapter starts with no data and gets friendList after the first non-empty page.
        mAdapter = new FriendSearchListAdapter(mActivity, null, mSearchContent);
        mListView.setAdapter(mAdapter);
        loadFriendList(mPages);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Further pages are requested only after at least one result has loaded; otherwise
                // the refresh indicator is just closed.
                if (friendList != null && friendList.size() >= 1) {
                    loadFriendList(mPages);
                } else {
                    mListView.onRefreshComplete();
                }
            }
        });
        
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mListView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadFriendList(mPages);
            }
        });
    }

    private void loadFriendList(int page) {
        UserWebService.getInstance().getFriendSearchList(true, mSearchContent,
                page, new MyAppServerGetTaskCallback<GetFriendSearchListTask.QueryParams, GetFriendSearchListTask.ResJO>() {
            @Override
            public void onSuccess(GetFriendSearchListTask.QueryParams requestParams,
                                  Void ioParams, GetFriendSearchListTask.ResJO responseJO) {
                mViewTipModule.showSuccessState();
                mListView.onRefreshComplete();
                ArrayList<GetFriendSearchListTask.ResJO.ResultItem> resultList = responseJO.result;
                // On a non-empty page the list is shown, the items are appended, and the adapter
                // is given the whole list. For example, if page 1 returns 10 items, friendList
                // holds 10 and mPages becomes 2.
                if (resultList != null && resultList.size() > 0) {
                    ViewUtils.visible(mListView);
                    ViewUtils.gone(mEmptyLayout);
                    friendList.addAll(resultList);
                    mAdapter.setData(friendList);
                    mPages++;
                } else {
                    // An empty page with nothing loaded means no user matched, so the empty layout
                    // with its prompt replaces the list. An empty page after earlier results only
                    // shows a no-more-data toast.
                    if (friendList.size() == 0) {
                        ViewUtils.gone(mListView);
                        ViewUtils.visible(mEmptyLayout);
                        mNoneDataPrompt.setText("未搜索到用户");
                    } else {
                        ToastUtils.show(mActivity, "没有更多数据");
                    }
                }
            }

            @Override
            public void onFailure(GetFriendSearchListTask.QueryParams requestParams,
                                  Void ioParams, GetFriendSearchListTask.ResJO responseJO) {
                mListView.onRefreshComplete();
                // Rows that are already loaded stay visible on failure; the fail state replaces
                // the content only when nothing has loaded yet.
                if (friendList.size() == 0) {
                    mViewTipModule.showFailState();
                }
            }

            @Override
            public void onError(Throwable e) {
                mListView.onRefreshComplete();
                if (friendList.size() == 0) {
                    mViewTipModule.showFailState();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the list view that received the click, not by indexing
        // friendList.
        ResultItem item = (ResultItem) parent.getItemAtPosition(position);
        mPosition = position;
        ActivityNav.user().startFriendHomeForResult(mActivity, item.uid, item.nickname, 
                FRIEND_HOME_REQUESTCODE, mPageInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FRIEND_HOME_REQUESTCODE:
                if (resultCode == RESULT_OK) {
                    // The stored position is resolved again on the inner list of the
                    // pull-to-refresh view.
                    ResultItem item = (ResultItem) mListView.getRefreshListView().getItemAtPosition(mPosition);
                    boolean isFriend = IntentExtra.getIsFriend(data);
                    if (item != null) {
                        // The friend flag is set to 1 when the friend home reports a friendship
                        // and to 2 otherwise, and the adapter then redraws the rows.
                        item.friend = isFriend ? 1 : 2;
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

}
