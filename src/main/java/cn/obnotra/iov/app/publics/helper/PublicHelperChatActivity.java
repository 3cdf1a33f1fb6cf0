/*
 * Shows one public-helper chat group as a pull-to-refresh message list with an input fragment
 * below it. The list's contents are only ever refilled from the shared message store: whenever the
 * notification manager reports a change, updateMsg reloads mChatBeanList in place and tells the
 * adapter. While the screen is resumed, a loop executor with a 3000 ms interval requests messages
 * newer than the last one shown. Pulling the list down requests messages older than the first one.
 * Listener registration and polling start in onResume and stop in onPause.
 */
package cn.obnotra.iov.app.publics.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ChatAdapter;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.messages.controller.manager.PublicHelperMessageNotificationManager;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.execute.HandlerLoopExecutor;
import cn.obnotra.iov.app.util.execute.LoopExecutor;
import cn.obnotra.iov.app.util.execute.LoopRunnable;
import cn.obnotra.iov.app.webapi.PublicHelperWebService;
import cn.obnotra.iov.app.webapi.callback.ReceivePublicHelperMessageTaskCallback;
import cn.obnotra.iov.app.webapi.task.ReceivePublicHelperMessageTask;
import cn.cstonline.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PublicHelperChatActivity extends BaseActivity {

    @InjectView(R.id.chat_lv)
    PullToRefreshListView mListView;

    /**
     * Bound to the main looper so the delayed refresh-complete call in onMoreloadFinish runs on
     * the UI thread, whichever thread the callback came from.
     */
    private final Handler mMainHandler;
    private String mGroupId;
    private String mPublicId;
    private PublicHeplerChatInputFragment mChatInputFragment;
    private ChatAdapter mChatAdapter;
    /**
     * Created once in the constructor and never reassigned; initListView passes this object to the
     * adapter, and updateMsg clears and refills it before notifying rather than assigning a new
     * list.
     */
    private List<Message> mChatBeanList;
    private String mMerchantName;

    public PublicHelperChatActivity() {
        mMainHandler = new Handler(Looper.getMainLooper());
        mChatBeanList = new ArrayList<Message>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_helper_chat_activity);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();

        mPublicId = IntentExtra.getMerchantId(getIntent());
        mGroupId = IntentExtra.getGroupId(getIntent());
        String displayName = IntentExtra.getDisplayName(getIntent());
        setHeaderTitle(displayName);

        // The input fragment comes from the layout, so it can only be looked up after
        // setContentView; it gets the group and sender ids before initExpression, and
        // addViewListener later registers callbacks on it.
        mChatInputFragment = (PublicHeplerChatInputFragment) getFragmentManager().findFragmentById(
                R.id.input_fragment);
        mChatInputFragment.setGroupId(mGroupId);
        mChatInputFragment.setSenderId(mPublicId);
        mChatInputFragment.initExpression();
        getAppHelper().getPublicHelperMessageController().setMessageLocalStatusHidden(getUserId_2(), mGroupId);

        initListView();
        addViewListener();
    }

    /**
     * Stays true until the first polling response arrives, so only that first failure or error
     * shows a toast; later rounds fail silently.
     */
    private boolean isFirstLoadMsg = true;

    private void initListView() {
        mChatAdapter = new ChatAdapter(mChatBeanList, mActivity, mPublicId, "8");
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setAdapter(mChatAdapter);
        // Normal transcript mode scrolls to the bottom on data changes only when the list was
        // already at the bottom.
        mListView.getRefreshListView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Older messages are requested relative to the oldest loaded send time; with an
                // empty list this is 0, so the latest page is requested instead. Both paths finish
                // through moreCallback.
                final long msgTime = getFirstMsgTime();
                if (msgTime > 0) {
                    PublicHelperWebService.getInstance()
                            .GetPublicHelperMessagesForOld(
                                    true,
                                    mPublicId,
                                    mGroupId,
                                    msgTime, moreCallback);
                } else {
                    PublicHelperWebService.getInstance()
                            .GetPublicHelperMessagesForLatest(
                                    true,
                                    mPublicId,
                                    mGroupId,
                                    moreCallback);
                }
            }
        });
    }

    private void addViewListener() {
        mListView.getRefreshListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 当列表被拉动的时候让键盘和面板都消失
                mChatInputFragment.hidePanle();
                // Returning false leaves the touch unconsumed, so the list still scrolls and can
                // still be pulled to refresh.
                return false;
            }
        });
        mChatInputFragment.addCallback(new PublicHeplerChatInputFragment.MyCallback() {
            @Override
            public void onPanleShow() {

                // Jumps to the last message 300 ms after the panel shows; with 12 messages the
                // selection becomes index 11.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ListView lv = mListView.getRefreshListView();
                        lv.setSelection(mChatBeanList.size() - 1);
                    }
                }, 300);


            }
        });

    }

    @OnClick(R.id.header_right_btn)
    public void setHeaderRightBtn() {
    }


    private final static long GET_MESSAGE_INTERVAL = 3000L;

    /**
     * Each round asks for messages after the newest loaded send time, or for the latest page when
     * nothing is loaded; the handle is kept so cancel can abort the request in flight.
     */
    private final LoopExecutor mGetMessageLoopExecutor = new HandlerLoopExecutor(new LoopRunnable() {
        private HttpTaskHandle mHttpTaskHandle;

        @Override
        public void run(LoopExecutor loopExecutor) {
            final long msgTime = getLastMsgTime();

            if (msgTime > 0) {
                mHttpTaskHandle = PublicHelperWebService.getInstance()
                        .GetPublicHelperMessagesForNew(
                                true,
                                mPublicId,
                                mGroupId,
                                msgTime,
                                mLoopGetMessageCallback);
            } else {
                mHttpTaskHandle = PublicHelperWebService.getInstance()
                        .GetPublicHelperMessagesForLatest(
                                true,
                                mPublicId,
                                mGroupId,
                                mLoopGetMessageCallback);
            }
        }

        // Aborts only the most recent request; the handle is null until the first round has run.
        @Override
        public void cancel(LoopExecutor loopExecutor) {
            if (mHttpTaskHandle != null) {
                mHttpTaskHandle.cancel(true);
            }
        }
    }, GET_MESSAGE_INTERVAL);

    public void startLoopGetMessage() {
        mGetMessageLoopExecutor.start();
    }

    /**
     * Every outcome calls next() on the executor, handing control back for the following round, so
     * a failed or erroring request does not end polling.
     */
    private final ReceivePublicHelperMessageTaskCallback mLoopGetMessageCallback = new ReceivePublicHelperMessageTaskCallback() {

        @Override
        public void onSuccess(ReceivePublicHelperMessageTask.QueryParams queryParams, Void bodyJO, ReceivePublicHelperMessageTask.ResJO resJO) {
            super.onSuccess(queryParams, bodyJO, resJO);
            isFirstLoadMsg = false;
            mGetMessageLoopExecutor.next();
        }

        @Override
        public void onFailure(ReceivePublicHelperMessageTask.QueryParams queryParams, Void bodyJO, ReceivePublicHelperMessageTask.ResJO resJO) {
            super.onFailure(queryParams, bodyJO, resJO);
            if (isFirstLoadMsg) {
                ToastUtils.showFailure(mActivity, resJO);
            }
            isFirstLoadMsg = false;
            mGetMessageLoopExecutor.next();
        }

        @Override
        public void onError(Throwable error) {
            super.onError(error);
            if (isFirstLoadMsg) {
                ToastUtils.showError(mActivity);
            }
            isFirstLoadMsg = false;
            mGetMessageLoopExecutor.next();
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // The change listener is registered before polling starts, and onPause stops polling
        // before unregistering, so the listener is in place whenever requests run.
        startGetMsg();
        mGetMessageLoopExecutor.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGetMessageLoopExecutor.stop();
        endGetMsg();
    }

    /**
     * onNew and onLatest scroll to the end only when the last visible row is the last message. For
     * example, with 20 messages and last visible position 19 the list jumps to the new end, but at
     * 15 it stays put. onChange and onOld never scroll.
     */
    private PublicHelperMessageNotificationManager.PublicHelperMessageChangeListener mMessageChangeListener = new PublicHelperMessageNotificationManager.PublicHelperMessageChangeListener() {

        @Override
        public void onChange(Message msg) {
            updateMsg(false, mGroupId);
        }

        @Override
        public void onNew() {
            boolean shouldSetSelection = false;

            if (mListView.getRefreshableView().getLastVisiblePosition() == mChatBeanList.size() - 1) {
                shouldSetSelection = true;
            }
            updateMsg(shouldSetSelection, mGroupId);
        }

        @Override
        public void onOld() {
            updateMsg(false, mGroupId);
        }

        @Override
        public void onLatest() {
            boolean shouldSetSelection = false;

            if (mListView.getRefreshableView().getLastVisiblePosition() == mChatBeanList.size() - 1) {
                shouldSetSelection = true;
            }
            updateMsg(shouldSetSelection, mGroupId);
        }
    };

    /**
     * Replaces the whole list with the store's messages for this user and group rather than
     * merging them; the size check avoids setSelection(-1) when the group has no messages.
     */
    private void updateMsg(boolean shouldSetSelection, String groupId) {
        mChatBeanList.clear();
        List<Message> msgList = AppHelper.getInstance().getPublicHelperMessageData().getMessageList(getUserId_2(), groupId);
        mChatBeanList.addAll(msgList);
        mChatAdapter.notifyDataSetChanged();
        if (shouldSetSelection && mChatBeanList.size() > 0) {
            mListView.getRefreshListView().setSelection(mChatBeanList.size() - 1);
        }
    }

    private void startGetMsg() {
        PublicHelperMessageNotificationManager instance = PublicHelperMessageNotificationManager.getInstance(this);
        instance.registerPublicHelperMessageChangeListener(mMessageChangeListener);
    }

    private void endGetMsg() {
        PublicHelperMessageNotificationManager.getInstance(this)
                .unregisterPublicHelperMessageChangeListener(mMessageChangeListener);
    }

    /**
     * Used only by pull-to-refresh: unlike polling, every failure or error shows a toast, and all
     * three outcomes close the refresh indicator through onMoreloadFinish.
     */
    ReceivePublicHelperMessageTaskCallback moreCallback = new ReceivePublicHelperMessageTaskCallback() {

        @Override
        public void onSuccess(ReceivePublicHelperMessageTask.QueryParams queryParams, Void bodyJO, ReceivePublicHelperMessageTask.ResJO resJO) {
            super.onSuccess(queryParams, bodyJO, resJO);
            onMoreloadFinish();
        }

        @Override
        public void onFailure(ReceivePublicHelperMessageTask.QueryParams queryParams, Void bodyJO, ReceivePublicHelperMessageTask.ResJO resJO) {
            super.onFailure(queryParams, bodyJO, resJO);
            onMoreloadFinish();
            ToastUtils.showFailure(mActivity, resJO);
        }

        @Override
        public void onError(Throwable error) {
            super.onError(error);
            onMoreloadFinish();
            ToastUtils.showError(mActivity);
        }
    };


    // 刷新UI

    private void onMoreloadFinish() {
        // Closes the refresh indicator 400 ms later on the main thread rather than immediately.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        }, 400);
    }

    /**
     * Returns 0 for an empty list, which onRefresh treats as nothing loaded and answers with a
     * latest-messages request.
     */
    private long getFirstMsgTime() {
        return mChatBeanList != null && mChatBeanList.size() >= 1 ? mChatBeanList.get(0).msgSendTime : 0;
    }

    /**
     * Follows the same zero rule but reads the newest, last element, which polling uses as its
     * lower bound.
     */
    private long getLastMsgTime() {
        return mChatBeanList != null && mChatBeanList.size() >= 1 ? mChatBeanList.get(mChatBeanList.size() - 1).msgSendTime : 0;
    }
}
