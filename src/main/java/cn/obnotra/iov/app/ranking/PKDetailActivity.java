/*
 * Shows the detail of one PK result and its PK history, and lets a participant share it. It reads
 * the car id, the PK result and an optional share id and URL from the launching Intent, and closes
 * with an error toast when the result or the car id is missing. The list view gets a header built
 * from the PK result and an adapter over an initially empty history list. loadPKHistoryData
 * fetches history by the result's pkbatch, and every outcome posts mRunnable, which ends the
 * loading state and shows the share button. Sharing reuses the cached share id and URL when both
 * are set; otherwise it fetches them by pkid under a blocking dialog before opening the
 * sharing-platform picker with a SendPKMsg.
 */
package cn.obnotra.iov.app.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.messages.BaseSendMessage;
import cn.obnotra.iov.app.messages.SendPKMsg;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.ranking.ui.ListHeaderView;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.RankWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPKHistoryTask;
import cn.obnotra.iov.app.webapi.task.PkResultTask;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

public class PKDetailActivity extends BaseActivity {

    @InjectView(R.id.activity_main_layout)
    RelativeLayout mMainlayout;
    @InjectView(R.id.activity_data_layout)
    LinearLayout mDatalayout;
    @InjectView(R.id.pk_history_list)
    ListView mListView;

    /**
     * Backing list handed to the adapter at construction; it stays empty until setData supplies
     * history rows.
     */
    private ArrayList<GetPKHistoryTask.ResJO.Result.ResultItem> mDataList;
    private PKHistoryListAdapter mListAdapter;
    /**
     * Required for the whole screen: the header, the history query (pkbatch), the share query
     * (pkid), the participant check and the share message type all read from it.
     */
    private MessageBody.CntCarReceivePkResult mPkResult;
    private ListHeaderView mListHeaderView;
    private String mCarId;
    /**
     * Either comes from the Intent or is filled by the first successful share request, so later
     * share clicks skip the network call.
     */
    private String mShareId, mShareUrl;

    private Handler mHandler = new Handler();
    /**
     * Posted on every history-load outcome, including failure and error, so the page always leaves
     * its loading state and shows the header even when no history arrived.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mViewTipModule.showSuccessState();
            // The share button appears only for a participant: the current user must match the
            // champion's or the defier's uid, so a spectator never gets a share action.
            if (getUserId_2().equals(mPkResult.champion.uid) || getUserId_2()
                    .equals(mPkResult.defier.uid)) {
                setHeaderRightImageBtn(R.drawable.head_share_btn);
            }
        }
    };
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking_pk_detail_activity);
        ButterKnife.inject(mActivity);

        getIntentData();
        // Both the PK result and a non-empty car id are preconditions; without them the screen has
        // nothing to query or share.
        if (mPkResult != null && !MyTextUtils.isEmpty(mCarId)) {
            initView();
        } else {
            ToastUtils.show(mActivity, "发生错误");
            // Finishes right after the toast so a half-initialised screen is never shown.
            finish();
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mPkResult = IntentExtra.getPkResult(intent);
        mShareId = IntentExtra.getShareId(intent);
        mShareUrl = IntentExtra.getShareUrl(intent);
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("PK详情");
        setPageInfoStatic();
        
        // Assigns the inherited dialog field that onShareClick shows while it waits for share
        // data.
        mBlockDialog = new BlockDialog(mActivity);
        mListHeaderView = new ListHeaderView(mActivity, mPkResult);
        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        mListView.addHeaderView(mListHeaderView);
        mDataList = new ArrayList<>();
        mListAdapter = new PKHistoryListAdapter(mActivity, mDataList);
        mListView.setAdapter(mListAdapter);

        loadPKHistoryData();
        // The tip module's retry callback reruns the same history request, so a retry follows the
        // same path as the first load.
        mViewTipModule = new ViewTipModule(mActivity, mMainlayout, mDatalayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        loadPKHistoryData();
                    }
                });
    }

    private void loadPKHistoryData() {
        RankWebService.getInstance()
                .getPKHistoryData(true, mPkResult.pkbatch,
                        new MyAppServerTaskCallback<GetPKHistoryTask.QueryParams, GetPKHistoryTask.BodyJO, GetPKHistoryTask.ResJO>() {

                            @Override
                            public void onSuccess(GetPKHistoryTask.QueryParams queryParams, GetPKHistoryTask.BodyJO bodyJO,
                                    GetPKHistoryTask.ResJO response) {

                                // Posted before the response is inspected, so success with a null
                                // result or an empty list still shows the screen with only the
                                // header.
                                mHandler.post(mRunnable);
                                if (response.result != null) {
                                    ArrayList<GetPKHistoryTask.ResJO.Result.ResultItem> list = response
                                            .result.pkhistory;
                                    // Only a non-empty list hides the header's no-history view and
                                    // replaces the adapter data; a null or empty list leaves the
                                    // no-history view showing.
                                    if (list != null && list.size() > 0) {
                                        mListHeaderView.hideNoneHistoryView();
                                        mListAdapter
                                                .setData(
                                                        response.result.pkhistory);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(GetPKHistoryTask.QueryParams queryParams, GetPKHistoryTask.BodyJO bodyJO,
                                    GetPKHistoryTask.ResJO errorResponse) {

                                // Failure ends loading in the same way as success; the header with
                                // its no-history view is what the user sees.
                                mHandler.post(mRunnable);
                            }

                            @Override
                            public void onError(Throwable error) {
                                mHandler.post(mRunnable);
                            }
                        });
    }

    @OnClick(R.id.head_right_img_btn)
    void onShareClick() {
        // PK详情分享统计
        KartorStatsAgent.onEvent(mActivity, "251003");
        // Both values must be non-empty to skip the request; if only one is set, the pair is
        // fetched again.
        if (MyTextUtils.isNotEmpty(mShareId) && MyTextUtils.isNotEmpty(mShareUrl)) {
            startNextAct();
        } else {
            mBlockDialog.show();
            RankWebService.getInstance()
                    .getPKShareData(true, mPkResult.pkid,
                            new MyAppServerTaskCallback<PkResultTask.QueryParams, PkResultTask.BodyJO, PkResultTask.ResJO>() {

                                @Override
                                public void onSuccess(PkResultTask.QueryParams queryParams,
                                        PkResultTask.BodyJO bodyJO,
                                        PkResultTask.ResJO response) {
                                    // The dialog is dismissed first on every outcome so the screen
                                    // is never left blocked.
                                    mBlockDialog.dismiss();
                                    if (response.result != null) {
                                        // Caching the pair here means a second tap goes straight
                                        // to startNextAct without another request.
                                        mShareId = response.result.id;
                                        mShareUrl = response.result.url;
                                        startNextAct();
                                    } else {
                                        ToastUtils.show(mActivity, "发送失败，请稍后重试！");
                                    }
                                }

                                @Override
                                public void onFailure(PkResultTask.QueryParams queryParams,
                                        PkResultTask.BodyJO bodyJO,
                                        PkResultTask.ResJO errorResponse) {
                                    mBlockDialog.dismiss();
                                    ToastUtils.show(mActivity, "发送失败，请稍后重试！");
                                }

                                @Override
                                public void onError(Throwable error) {
                                    mBlockDialog.dismiss();
                                    ToastUtils.show(mActivity, "发送失败，请稍后重试！");
                                }
                            });
        }
    }

    private void startNextAct() {
        // Combines the car id, the share id and URL now known to be set, and the PK result's type
        // into the message for the platform picker.
        BaseSendMessage mMsg = new SendPKMsg(mCarId, mShareId, mShareUrl, mPkResult.type);
        ActivityNav.common()
                .startSelectSharingPlatfrom(mActivity, mMsg, false, mPageInfo);
    }
}
