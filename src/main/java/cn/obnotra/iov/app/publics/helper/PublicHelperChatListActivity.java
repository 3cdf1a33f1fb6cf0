/*
 * Lists public-helper accounts in a vertical RecyclerView. initData, run from onCreate, builds the
 * adapter and a refresh controller that reports back through the Callback interface, and onSuccess
 * replaces the adapter's data with each result. Fetching starts in onStart and stops in onStop, so
 * it pauses while the screen is not visible.
 */
package cn.obnotra.iov.app.publics.helper;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

public class PublicHelperChatListActivity extends BaseActivity implements PublicHelperListRefreshController.Callback {

    @InjectView(R.id.list)
    RecyclerView mListView;

    private PublicHelperListRefreshController mRefreshController;
    private PublicHelperListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_helper_chat_list);
        ButterKnife.inject(this);
        setHeaderTitle("公众号列表");
        setPageInfoStatic();
        setHeaderLeftTextBtn();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        startRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopRefresh();
    }

    private void initData() {
        mListView.setHasFixedSize(true);
        mListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new PublicHelperListAdapter(this);
        mListView.setAdapter(mAdapter);
        // The activity, which implements the controller's Callback, is passed to it, so results
        // arrive in onSuccess.
        mRefreshController = new PublicHelperListRefreshController(this);
    }

    @Override
    public void onSuccess(ArrayList<GetPublicHelperMessageInfoListTask.ResJO.ResultItem> result) {
        mAdapter.resetData(result);
    }

    /**
     * The null check covers a call made before initData; in the normal lifecycle onCreate has
     * already created the controller.
     */
    private void startRefresh() {
        if (mRefreshController != null) {
            mRefreshController.startGetPublicHelperMessageInfo();
        }
    }

    private void stopRefresh() {
        if (mRefreshController != null) {
            mRefreshController.stopGetPublicHelperMessageInfo();
        }
    }

}
