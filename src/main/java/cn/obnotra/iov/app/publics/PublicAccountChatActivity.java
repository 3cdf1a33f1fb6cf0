/*
 * Chat screen for a merchant's public account. It reads the group id, merchant id and name from
 * the intent, fixes the group type to "8", and passes these to the input fragment. The injected
 * list is then handed to the base class to load messages. Touching the list closes the input
 * panel, and opening the panel scrolls the list to its last row after 300 ms. The header's right
 * button opens the merchant detail page, and each resume refreshes the group info.
 */
package cn.obnotra.iov.app.publics;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.ChatBaseFragment;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PublicAccountChatActivity extends ChatBaseFragment {
	private String mMerchantId;
	private String mMerchantName;
	@InjectView(R.id.chat_lv)
	PullToRefreshListView mListView;
	private PublicAccountChatInputFragment mChatInputFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_account_chat_activity);
		// Must follow setContentView so the required chat_lv lookup finds the inflated list.
		ButterKnife.inject(this);
		mGroupId = IntentExtra.getGroupId(getIntent());
		mMerchantId = IntentExtra.getMerchantId(getIntent());
		mMerchantName = IntentExtra.getMerchantName(getIntent());
		mGroupType = "8";
		setHeaderTitle(mMerchantName);
		setHeaderLeftTextBtn();
		setHeaderRightImageBtn(R.drawable.public_chat_service_detail_btn);
		// The input fragment is looked up in the inflated layout and is fully configured before
		// initExpression runs and before listeners are attached to it.
		mChatInputFragment = (PublicAccountChatInputFragment) getFragmentManager()
				.findFragmentById(R.id.input_fragment);
		mChatInputFragment.setMerchantServices(mMerchantId, mGroupType);
		mChatInputFragment.setGroupId(mGroupId);
		mChatInputFragment.setGroupType(mGroupType);
		mChatInputFragment.setMerchantName(mMerchantName);
		mChatInputFragment.initExpression();
		addViewListener();
		initChatBaseFragmentAndGetMeg(mListView);
	}
	
	

	private void addViewListener(){
		mListView.getRefreshListView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				mChatInputFragment.hidePanle();
				// Returning false lets the list still handle the touch, so scrolling works while
				// the panel closes.
				return false;
			}
		});

		mChatInputFragment.addCallback(new PublicAccountChatInputFragment.MyCallback() {
			@Override
			public void onPanleShow() {        // 弹出面板后滚动到底部, 需要延时处理，否则不能除法滚动事件
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						ListView lv = mListView.getRefreshListView();
						// Selects the last row index: a list with 5 rows selects position 4.
						lv.setSelection(lv.getCount() - 1);
					}
				}, 300);
			}
		});
	}

	@OnClick(R.id.header_right_btn)
	public void setHeaderRightBtn() {
		ActivityNav.publicAccount().startPublicDetailActivity(mActivity, mMerchantId, mMerchantName,
				((BaseActivity) mActivity).getPageInfo());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		updateGroupInfoAndMember();
	}
	
	

	
}
