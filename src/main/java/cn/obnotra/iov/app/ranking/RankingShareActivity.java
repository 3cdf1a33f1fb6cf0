/*
 * Separate screen that shows a ranking result passed in the intent, using the RankingFragment
 * declared in its layout. onCreate reads the car id, user id, share id, share URL and result from
 * the intent. If any of those four strings is empty, it shows an error toast and finishes. The
 * result itself may be null, which the fragment tolerates. The share button appears only for the
 * user who owns the ranking, and sharing sends a SendRankMsg with type "0".
 */
package cn.obnotra.iov.app.ranking;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.messages.BaseSendMessage;
import cn.obnotra.iov.app.messages.SendRankMsg;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;
import cn.cstonline.kartor3.R;

public class RankingShareActivity extends BaseActivity implements RankingFragment.OnSelectedListener{

    private RankingFragment mRankingFragment;
    private String mShareUrl,mShareId;
    private String mCarId;//车辆ID
    private String mUserId;
    private GetUserRankingTask.ResJO.RankingResult mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking_share_activity);
        ButterKnife.inject(mActivity);
        getIntentData();
        // The result is not checked here; a null result makes setRanKingView leave the views as
        // laid out.
        if (MyTextUtils.isEmpty(mCarId) || MyTextUtils.isEmpty(mUserId) || MyTextUtils.isEmpty(mShareId)
                || MyTextUtils.isEmpty(mShareUrl)) {
            ToastUtils.show(mActivity,"发生错误");
            finish();
            // Returning skips initView, which would otherwise look up the fragment and fill it
            // after finish().
            return;
        }

        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mUserId = IntentExtra.getUserId(intent);
        mResult = IntentExtra.getRankResult(intent);
        mShareId = IntentExtra.getShareId(intent);
        mShareUrl = IntentExtra.getShareUrl(intent);
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("排名");
        setPageInfoStatic();

        // getUserId_2() is the receiver of equals, so it must not return null; mUserId is already
        // known to be non-empty at this point.
        if (getUserId_2().equals(mUserId)) {
            setHeaderRightImageBtn(R.drawable.head_share_btn);
        }
        // The fragment comes from the layout set in onCreate, so its view already exists and
        // setRanKingView can fill it at once.
        mRankingFragment = (RankingFragment)getFragmentManager().findFragmentById(R.id.ranking_fragment);
        mRankingFragment.setRanKingView(mResult);
    }

    @OnClick(R.id.header_right_btn)
    void onShareClick() {
        BaseSendMessage baseSendMessage = new SendRankMsg(mCarId,mShareId,mShareUrl,"0");
        ActivityNav.common().startSelectSharingPlatfrom(mActivity, baseSendMessage, false, mPageInfo);
    }

    /**
     * Category clicks from the fragment are ignored on this screen; the method only satisfies the
     * cast in RankingFragment.onAttach.
     */
    @Override
    public void onArticleSelected(String articleType) {
        //此处空实现
    }

}
