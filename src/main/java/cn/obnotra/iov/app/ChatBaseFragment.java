/*
 * Chat-screen base activity that keeps mChatBeanList, the messages of group mGroupId, in step with
 * local storage and shows them in a pull-to-refresh list. Subclasses set mGroupId and call
 * initChatBaseFragmentAndGetMeg, which attaches the adapter and listeners and starts the first
 * load. Every reload goes through MoreTask. It reads up to limit messages and marks the group read
 * off the main thread, then replaces the list contents and positions the list. Pulling from the
 * top loads more. Message events, registered on resume and removed on destroy, trigger reloads for
 * the current group.
 */
package cn.obnotra.iov.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import cn.obnotra.iov.app.chat.ChatAdapter;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.controller.manager.MessageNotificationManager;
import cn.obnotra.iov.app.messages.controller.manager.MessageNotificationManager.MessageChangeListener;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 聊天页面基类
 */
public class ChatBaseFragment extends BaseActivity {

	// 根据groupId获取数据库的聊天数据
	protected List<Message> mChatBeanList = new ArrayList<Message>();
	/**
	 * Wraps mChatBeanList itself, so MoreTask refreshes it by changing that list in place and
	 * notifying.
	 */
	private ChatAdapter mChatAdapter;

	// 发送者ID
	protected String mUserId;
	// 接收者群Id
	protected String mGroupId;
	protected String mGroupType;

	

	// 获取聊天发送者类型
	private String getSenderType() {
		// Constant sender type handed to ChatAdapter together with the sender id.
		return "1";
	}

	// 发送者ID
	private String getSenderId() {
		return mUserId;
	}

	private PullToRefreshListView mListView;
	/**
	 * Last scroll state the list reported; onScroll starts a refresh only while this is not idle.
	 */
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached once and used as the adapter's sender id.
		mUserId = getUserId_2();
	}

	/**
	 * mGroupId must be set before this call, because the first load and every reload use it.
	 */
	protected void initChatBaseFragmentAndGetMeg(PullToRefreshListView listView) {
		mListView = listView;
		mChatAdapter = new ChatAdapter(mChatBeanList, mActivity, getSenderId(), getSenderType());
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setAdapter(mChatAdapter);
		mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mChatBeanList != null) {
                    // Asks for 40 more than the list holds: 40 shown gives a limit of 80.
                    updateMsg(mChatBeanList.size() + 40, false,mGroupId);
                }
            }
        });
		mListView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                ChatBaseFragment.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // While the user is scrolling and the list reaches its top with pull-from-start
                // enabled, a refresh starts without an explicit pull.
                if (ChatBaseFragment.this.scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
                    if (mListView.isReadyForPullStart() && mListView.getMode() == Mode.PULL_FROM_START) {
                    	mListView.setRefreshing();
                    }
                }
            }
        });
		// First load with isRefresh true, which jumps to the newest message; the limit is at least
		// 40.
		onMegChange(true, 0, mGroupId);
	}

	/**
	 * The limit is the current count plus newSize, but never below 40. With 10 held and 3 new, 13
	 * becomes 40; with 55 held and 3 new, the limit is 58.
	 */
	private void onMegChange(boolean isRefresh, int newSize, String groupId) {
		if (mChatBeanList != null) {
			int size = mChatBeanList.size() + newSize;
			long limit = size < 40L ? 40L : size;
			updateMsg(limit, isRefresh, groupId);
		}
	}
	
	private void updateMsg(long limit, boolean isRefresh, String groupId) {
		MoreTask task = new MoreTask(limit, isRefresh, groupId);
		task.execute();
	}

	private MessageChangeListener mMessageChangeListener = new MessageChangeListener() {
		@Override
		public void onChange(Message msg) {
			// Changes to other groups are ignored.
			if (msg != null && msg.groupId != null && msg.groupId.equals(mGroupId)) {
				onMegChange(false, 0, mGroupId);
			}
		}
		
		@Override
		public void onGroupMessageNew(Set<String> groupIds, LinkedHashMap<String, String> newMessages) {
			if (groupIds != null && groupIds.contains(mGroupId)) {
			    boolean isRefresh = false;
			    //判断滚动条是不是在底部
			    int lastShowItemPosition = ((ListView)mListView.getRefreshableView()).getLastVisiblePosition();
			    // Jumps to the newest message only when the last visible row is the last message,
			    // so a user reading older history stays in place.
			    if (lastShowItemPosition == (mChatBeanList.size()-1)) {
			        isRefresh = true;
			    }
				// The limit grows by the number of new messages so that already loaded older ones
				// stay in the list.
				onMegChange(isRefresh, newMessages.size(), mGroupId);
			}
		}

		@Override
		public void onGroupMessageDelete(String groupId) {
			if (groupId != null && groupId.equals(mGroupId)) {
				onMegChange(false, 0,mGroupId);
			}
		}
		
		@Override
		public void onGroupMessageRead(String groupId) {}
		
		@Override
		public void onFriendValidationMessageRead() {}
		
		@Override
		public void onFriendValidationMessageNew() {}
	};

	private void startGetMsg() {
		MessageNotificationManager.getInstance(this).registerMessageChangeListener(mMessageChangeListener);
	}

	private void endGetMsg() {
		MessageNotificationManager.getInstance(this).unregisterMessageChangeListener(mMessageChangeListener);
	}

	protected void updateGroupInfoAndMember() {
		GroupWebService.getInstance().getGroupInfoAndMember(true, mGroupId, new GetGroupInfoAndMemberTaskCallback());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered on each resume but removed only in onDestroy, so a paused chat still reloads
		// on message events.
		startGetMsg();
		if (mChatAdapter != null) {
			mChatAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		endGetMsg();
	}

	private class MoreTask extends AsyncTask<Void, Void, List<Message>> {

		private long limit;
		private boolean isRefresh;
		private String groupId;

		public MoreTask(long limit, boolean isRefresh, String groupId) {
			this.limit = limit;
			this.isRefresh = isRefresh;
			this.groupId = groupId;
		}

		@Override
		protected List<Message> doInBackground(Void... params) {
			// Runs off the main thread: loads up to limit messages of the group, then marks the
			// group read for the current user.
			List<Message> list = AppHelper.getInstance().getMessageData()
					.getGroupMessageList(getUserId_2(), groupId, limit);
			AppHelper.getInstance().getMessageController().setGroupMessageRead(getUserId_2(), groupId);
			return list;
		}

		@Override
		protected void onPostExecute(List<Message> list) {
			// This local holds the list's pull state and is separate from the field
			// this.isRefresh, which asks for a jump to the newest message.
			boolean isRefresh = mListView.isRefreshing();
			mListView.onRefreshComplete();
			// Count before the replacement, used to keep the reading position after older messages
			// are added on top.
			int size = mChatBeanList.size();
			mChatBeanList.clear();
			mChatBeanList.addAll(list);
			mChatAdapter.notifyDataSetChanged();
			// Fewer rows than limit means no older history is left, so pulling is turned off; a
			// full page keeps pull-from-start on.
			if (list.size() < limit) {
				mListView.setMode(Mode.DISABLED);
			} else {
				mListView.setMode(Mode.PULL_FROM_START);
			}
			// When the field is set, the list jumps to the last message. After a pull, it selects
			// the row that was on top before: 40 rows before and 80 after selects row 40.
			if (this.isRefresh) {
				if (mChatBeanList.size() > 0) {
					mListView.getRefreshListView().setSelection(mChatBeanList.size() - 1);
				}
			} else if (isRefresh) {
				if (mChatBeanList.size() > 0) {
					int index = mChatBeanList.size() - size;
					mListView.getRefreshListView().setSelection(index);
				}
			}
		}
	}
}
