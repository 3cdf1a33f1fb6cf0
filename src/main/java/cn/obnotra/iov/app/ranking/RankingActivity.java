/*
 * Shows the user's overall ranking for one car and lets the user share it or open a category
 * detail. The car id comes from the Intent; initView finds the RankingFragment, starts
 * loadRankData, and sets up a ViewTipModule whose retry repeats the load. A successful load ends
 * loading, posts the runnable that shows the share button and stores the ranking date when a
 * result exists, and passes the result, even null, to the fragment. Share requests server share
 * data with rank type "0" and the stored date, then opens the sharing-platform picker. The
 * fragment reports a selected item through onArticleSelected, which opens the detail screen for
 * that position.
 */
package cn.obnotra.iov.app.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.messages.BaseSendMessage;
import cn.obnotra.iov.app.messages.SendRankMsg;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.RankWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;
import cn.obnotra.iov.app.webapi.task.UserRankShareTask;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

public class RankingActivity extends BaseActivity implements
        RankingFragment.OnSelectedListener {

    @InjectView(R.id.activity_main_layout)
    RelativeLayout mMainlayout;
    @InjectView(R.id.activity_data_layout)
    LinearLayout mDatalayout;

    /**
     * Found in the layout rather than created here; it renders the ranking and calls back through
     * OnSelectedListener.
     */
    private RankingFragment mRankingFragment;
    private String mCarId;
    /**
     * Remains 0 until a load succeeds with a non-null result; the share request sends whatever
     * value it holds.
     */
    private long mRankTime;
    private ViewTipModule mViewTipModule;

    /**
     * A no-argument Handler binds to the looper of the thread constructing the activity, so posted
     * runnables run on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Shows the share button only after a load with a non-null result, so sharing is offered only
     * when there is a ranking date.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            setHeaderRightImageBtn(R.drawable.head_share_btn);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking_activity);
        ButterKnife.inject(mActivity);

        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
    }


    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("排名");
        setPageInfoStatic();

        mBlockDialog = new BlockDialog(mActivity);
        mRankingFragment = (RankingFragment) getFragmentManager()
                .findFragmentById(R.id.ranking_fragment);
        loadRankData();
        mViewTipModule = new ViewTipModule(mActivity, mMainlayout, mDatalayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        loadRankData();
                    }
                });
    }

    private void loadRankData() {
        RankWebService.getInstance()
                .getUserRank(true, mCarId,
                        new MyAppServerGetTaskCallback<GetUserRankingTask.QueryParams, GetUserRankingTask.ResJO>() {

                            @Override
                            public void onSuccess(GetUserRankingTask.QueryParams queryParams, Void ignored,
                                    GetUserRankingTask.ResJO response) {

                                // Success state is shown even when result is null; the fragment
                                // receives that null and decides how to render it.
                                mViewTipModule.showSuccessState();
                                if (response.result != null) {
                                    mHandler.post(mRunnable);
                                    mRankTime = response.result.date;
                                }
                                mRankingFragment.setRanKingView(response.result);
                            }

                            @Override
                            public void onFailure(GetUserRankingTask.QueryParams queryParams, Void ignored,
                                    GetUserRankingTask.ResJO errorResponse) {

                                mViewTipModule.showFailState();
                                // Unlike the share path, load failures use ToastUtils helpers,
                                // with the error response on failure and a generic message on
                                // error.
                                ToastUtils.showFailure(mActivity, errorResponse);
                            }

                            @Override
                            public void onError(Throwable error) {

                                mViewTipModule.showFailState();
                                ToastUtils.showError(mActivity);
                            }
                        });
    }

    @OnClick(R.id.head_right_img_btn)
    void onShareClick() {
        // 排名分享统计
        StatisticsUtils.onEvent(mActivity, "main_ranking_share");
        // Logged before the request, so the event counts taps whether or not sharing succeeds.
        KartorStatsAgent.onEvent(mActivity, "230204");

        mBlockDialog.show();
        RankWebService.getInstance()
                .getRankShareData(true, mCarId, mRankTime, "0",
                        new MyAppServerTaskCallback<UserRankShareTask.QueryParams, UserRankShareTask.BodyJO, UserRankShareTask.ResJO>() {

                            @Override
                            public void onSuccess(UserRankShareTask.QueryParams queryParams,
                                    UserRankShareTask.BodyJO bodyJO,
                                    UserRankShareTask.ResJO response) {

                                mBlockDialog.dismiss();
                                if (response.result != null) {
                                    BaseSendMessage msg = new SendRankMsg(mCarId, response.result.id,
                                            response.result.url, "0");
                                    ActivityNav.common()
                                            .startSelectSharingPlatfrom(mActivity, msg, false, mPageInfo);
                                } else {
                                    ToastUtils.show(mActivity, "发送失败，请稍后重试！");
                                }
                            }

                            @Override
                            public void onFailure(UserRankShareTask.QueryParams queryParams,
                                    UserRankShareTask.BodyJO bodyJO,
                                    UserRankShareTask.ResJO errorResponse) {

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

    @Override
    public void onArticleSelected(String position) {
        // Passes the fragment's selected position string on as the detail screen's rank type,
        // together with the car id and page info.
        ActivityNav.chat()
                .startRankMileageActivity(mActivity, mCarId, position, mPageInfo);
    }

}
