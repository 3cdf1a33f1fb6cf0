/*
 * Shows the detail ranking for one category, chosen by a rank type string from "1" to "5" read
 * from the Intent along with the car id. onCreate reads the params, starts requestData, then init
 * finds the RankDetailFragment and sets the title for the type, and a ViewTipModule retry callback
 * repeats requestData. A successful detail response switches the fragment to the friend list,
 * fills it, stores the result date in mRankTime, and shows the share button only when the user has
 * a positive friend rank and a non-negative value. The two tabs toggle the fragment's list, and
 * share logs a per-type event, asks for share data for this car, date and type, and then opens the
 * sharing-platform picker.
 */
package cn.obnotra.iov.app.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.messages.BaseSendMessage;
import cn.obnotra.iov.app.messages.SendRankMsg;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.RankWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.obnotra.iov.app.webapi.task.UserRankShareTask;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

public class RankDetailActivity extends BaseActivity {

    /**
     * Obtained from the layout in init; the tab handlers and the detail callback all drive the
     * list through it.
     */
    RankDetailFragment mFragment;

    @InjectView(R.id.rank_mileage_main_layout)
    FrameLayout mMainLayout;

    @InjectView(R.id.rank_mileage_data_layout)
    LinearLayout mDataLayout;

    private String carId;
    private String mRankType;
    /**
     * Stays 0 until a successful detail response sets it from result.date; the share request sends
     * whatever value it holds.
     */
    private long mRankTime;
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rankings);
        ButterKnife.inject(this);

        getParams_2();
        requestData();
        init();

        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        requestData();
                    }
                });
    }

    /**
     * Reads only the rank type and car id; both may be null if the Intent lacks them, and each
     * later use passes them on unchanged.
     */
    void getParams_2() {
        Intent intent = getIntent();
        mRankType = IntentExtra.getRankType(intent);
        carId = IntentExtra.getCarId(intent);
    }

    private void init() {
        setHeaderLeftTextBtn();
        mBlockDialog = new BlockDialog(mActivity);
        mFragment = (RankDetailFragment) getFragmentManager().findFragmentById(R.id.ranking_fragment);
        // The null check guards the string switch, which would throw on null; a type outside "1"
        // to "5" leaves the title unset.
        if (mRankType != null) {
            switch (mRankType) {
                case "1":
                    setHeaderTitle("平均油耗");
                    break;
                case "2":
                    setHeaderTitle("行驶里程");
                    break;
                case "3":
                    setHeaderTitle("行驶时间 ");
                    break;
                case "4":
                    setHeaderTitle("平均速度");
                    break;
                case "5":
                    setHeaderTitle("舒适驾驶");
                    break;
            }
        }
    }

    @OnClick(R.id.rank_friend_tv)
    public void lookFriendRanking() {
        // The friend tab passes true and the other tab false, matching the true the detail
        // callback uses to show the friend list first.
        mFragment.setListView(true);
    }

    @OnClick(R.id.rank_kartor_tv)
    public void lookKatorRanking() {
        mFragment.setListView(false);
    }

    @OnClick(R.id.head_right_img_btn)
    public void share() {
        // The event id depends only on the type; an unknown or null type logs nothing but sharing
        // still proceeds.
        if (mRankType != null) {
            switch (mRankType) {
                case "1":
                    KartorStatsAgent.onEvent(mActivity, "230404");
                    break;
                case "2":
                    KartorStatsAgent.onEvent(mActivity, "230604");
                    break;
                case "3":
                    KartorStatsAgent.onEvent(mActivity, "230804");
                    break;
                case "4":
                    KartorStatsAgent.onEvent(mActivity, "231004");
                    break;
                case "5":
                    KartorStatsAgent.onEvent(mActivity, "231204");
                    break;
            }
        }

        // The blocking dialog stays up until one of the three callbacks dismisses it.
        mBlockDialog.show();
        RankWebService.getInstance()
                .getRankShareData(true, carId, mRankTime, mRankType,
                        new MyAppServerTaskCallback<UserRankShareTask.QueryParams, UserRankShareTask.BodyJO, UserRankShareTask.ResJO>() {

                            @Override
                            public void onSuccess(UserRankShareTask.QueryParams queryParams,
                                    UserRankShareTask.BodyJO bodyJO,
                                    UserRankShareTask.ResJO response) {

                                mBlockDialog.dismiss();
                                if (response.result != null) {
                                    // The share message is built from the server-issued id and URL
                                    // plus this screen's car id and rank type.
                                    BaseSendMessage msg = new SendRankMsg(carId, response.result.id,
                                            response.result.url, mRankType);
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

                                // Failure and error end the same way: dialog dismissed and a
                                // retry-later toast, with no navigation.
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


    void requestData() {
        RankWebService.getInstance()
                .getRankDetail(true, carId, mRankType,
                        new MyAppServerGetTaskCallback<GetRankingDetailTask.QueryParams, GetRankingDetailTask.ResJO>() {

                            @Override
                            public void onSuccess(GetRankingDetailTask.QueryParams queryParams, Void ignored,
                                    GetRankingDetailTask.ResJO response) {

                                // Marked successful before the null check, so a response with no
                                // result shows an empty data layout instead of the fail state.
                                mViewTipModule.showSuccessState();
                                GetRankingDetailTask.ResJO.RankingDetailResult result = response.result;
                                if (result != null) {
                                    // Resets the fragment to the friend list before filling it, so
                                    // a reload always lands on the friend tab.
                                    mFragment.setListView(true);
                                    mFragment.updateView(result, mRankType);
                                    mRankTime = result.date;
                                    // Share needs a real friend rank and a usable first value; for
                                    // example rank 3 with value1 -1 shows no button, nor does rank
                                    // 0 with any value.
                                    if (result.friend.rank > 0 && !(result.friend.values.value1 < 0)) {
                                        setHeaderRightImageBtn(R.drawable.head_share_btn);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(GetRankingDetailTask.QueryParams queryParams, Void ignored,
                                    GetRankingDetailTask.ResJO errorResponse) {

                                // Failure and error both switch to the fail state, whose retry
                                // calls requestData again.
                                mViewTipModule.showFailState();
                            }

                            @Override
                            public void onError(Throwable error) {

                                mViewTipModule.showFailState();
                            }
                        });
    }
}
