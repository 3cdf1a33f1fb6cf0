/*
 * Shows the ranking details for one category, passed in the intent, through a RankDetailFragment
 * declared in the layout. onCreate reads the intent, sets up the header and then pushes the result
 * to the fragment. That order matters, because tranksmitData uses mFragment, which init assigns,
 * and init uses the rank type and user id that getParams_2 reads. The friend and second-rank
 * buttons switch the fragment's list, and sharing sends a SendRankMsg tagged with the rank type.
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
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.cstonline.kartor3.R;

/**
 * 排名快照详情
 */
public class SnapshootRankDetailActivity extends BaseActivity {
	private String mRankType;
	RankDetailFragment mFragment;
	GetRankingDetailTask.ResJO.RankingDetailResult result;
	private String mUserId,carId;
	private String mShareId,mShareUrl;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rankings);
		ButterKnife.inject(this);
		getParams_2();
		init();
		tranksmitData();
	}

	void getParams_2() {
		Intent intent = getIntent();
		mRankType = IntentExtra.getRankType(intent);
		result = IntentExtra.getRankDetailResult(intent);
		carId = IntentExtra.getCarId(intent);
		mShareId = IntentExtra.getShareId(intent);
		mShareUrl = IntentExtra.getShareUrl(intent);
		if (result != null){
			// result.friend is read without a check, so any non-null result must carry a friend
			// entry; its uid decides whether the share button appears.
			mUserId = result.friend.uid;
		}
	}

	private void init(){
		setHeaderLeftTextBtn();
		// Share is offered only on the current user's own ranking; a null result leaves mUserId
		// null, so the button is not added.
		if (mUserId != null && mUserId.equals(AppHelper.getInstance().getUserId())){
			setHeaderRightImageBtn(R.drawable.head_share_btn);
		}
		mFragment = (RankDetailFragment) getFragmentManager().findFragmentById(R.id.ranking_fragment);
		// Rank types "1" to "5" pick the header title; any other value, or null, leaves the title
		// unset.
		if (mRankType != null) {
			switch (mRankType) {
				case "1":
					setHeaderTitle("平均油耗");
					break;
				case "2":
					setHeaderTitle("行驶里程");
					break;
				case "3":
					setHeaderTitle("行驶时间");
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

	void tranksmitData() {
		if (result != null) {
			// The friend list is selected first, before the data is passed in; with a null result
			// the fragment is not touched.
			mFragment.setListView(true);
			mFragment.updateView(result, mRankType);
		}
	}
	
	@OnClick(R.id.friend_rank) public void lookFriendRanking() {
		mFragment.setListView(true);
	}

	@OnClick(R.id.kator_rank) public void lookKatorRanking() {
		mFragment.setListView(false);
	}


	@OnClick(R.id.header_right_btn)public void share() {
		// The message carries this screen's rank type, where RankingShareActivity sends "0".
		BaseSendMessage baseSendMessage = new SendRankMsg(carId,mShareId,mShareUrl,mRankType);
		ActivityNav.common().startSelectSharingPlatfrom(mActivity, baseSendMessage, false, mPageInfo);
	}

}
