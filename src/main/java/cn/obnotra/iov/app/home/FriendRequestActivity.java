/*
 * Lists the current user's friend request and recommendation messages, and refreshes the list
 * whenever an add-friends event arrives while the screen is started. A tap opens the sender's
 * home, and a long press deletes a message after confirmation. Views are bound in onCreate, and
 * the shared message list and adapter are created in initView. updateMessageList refills that same
 * list from the add-friends message store and then marks everything read.
 */
package cn.obnotra.iov.app.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.AddFriendsMsgBaseEvent;
import cn.obnotra.iov.app.sys.eventbus.util.EventBusUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

public class FriendRequestActivity extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

    @InjectView(R.id.common_list_empty_layout)
    RelativeLayout mEmptyLayout;
    @InjectView(R.id.friend_request_list)
    ListView mListView;
    @InjectView(R.id.none_data_prompt_tv)
    TextView mNoneDataPrompt;

    private FriendRequestListAdapter mAdapter;
    private ArrayList<Message> msgList;
    private static final String TAG = FriendRequestActivity.class.getSimpleName();
    private View headLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_request_activity);
        // Views must be bound before initView, which uses mListView right away.
        ButterKnife.inject(mActivity);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so events are received only while started;
        // the list is also refilled on each start to pick up changes made while stopped.
        EventBusManager.global().register(this);
        updateMessageList();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusManager.global().unregister(this);
    }

    private void initView(){
        setHeaderLeftTextBtn();
        setHeaderTitle("新朋友");
        setPageInfoStatic();//静态
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        // The header is added before setAdapter, which older ListView versions require; it shifts
        // every message one position down, which the item handlers cope with by reading items
        // through the parent.
        headLayout = LayoutInflater.from(mActivity).inflate(R.layout.list_head_empty_view, null);
        mListView.addHeaderView(headLayout);
        msgList = new ArrayList<>();
        mAdapter = new FriendRequestListAdapter(mActivity, msgList);
        mListView.setAdapter(mAdapter);
    }

    private void updateMessageList() {
        // The adapter holds this same list instance, so it is refilled in place rather than
        // replaced.
        msgList.clear();
        msgList.addAll(getAppHelper().addFriendsMsgData().getMessageList(getUserId_2()));
        if (null != msgList && msgList.size()>0){
            ViewUtils.visible(mListView);
            ViewUtils.gone(mEmptyLayout);
            mAdapter.notifyDataSetChanged();
        }else {
            ViewUtils.gone(mListView);
            ViewUtils.visible(mEmptyLayout);
            mNoneDataPrompt.setText("暂无好友申请或好友推荐");
        }
        // Runs on every refresh, so each message loaded here counts as read once this screen has
        // shown it.
        getAppHelper().addFriendsMsgData().setAllMessageRead(getUserId_2());
    }

    /**
     * Invoked by the event bus on the main thread for add-friends events, so the list and views
     * can be updated directly.
     */
    public void onEventMainThread(AddFriendsMsgBaseEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        updateMessageList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition counts the header row, whose item is not a Message, so taps on it do
        // nothing.
        Object object = parent.getItemAtPosition(position);
        if(object instanceof Message) {
            Message message = (Message) object;
            ActivityNav.user().startFriendHomeFromNewFriend(mActivity, message.senderId, message.msgId, mPageInfo);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getItemAtPosition(position);
        // the header row carries no message
        if (!(object instanceof Message)) {
            return false;
        }
        final Message message = (Message) object;
        DialogUtils.showAlertDialogChoose(mActivity, "提示", "确认删除该消息?",
                "确定", "取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // -1 is DialogInterface.BUTTON_POSITIVE.
                        if (which == -1) {
                            boolean success = getAppHelper().addFriendsMsgData().deleteMessage(getUserId_2(),message.msgId);
                            if (!success){
                                ToastUtils.show(mActivity,"删除失败");
                            }
                        }
                        dialog.dismiss();
                    }
                });
        // Returning true consumes the long press, so the item click is not also fired.
        return true;
    }
}
