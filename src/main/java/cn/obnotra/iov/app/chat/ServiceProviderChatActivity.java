/*
 * Runs a group chat screen with a service merchant. onCreate reads the group id, group type,
 * merchant name and merchant id from the intent, sets up the header, hands these values to the
 * input fragment, requests the merchant's service types and attaches a ChatAdapter over
 * mChatBeanList. onResume refreshes group members, reloads messages scrolled to the bottom and
 * registers a message listener. onPause unregisters it, so the list updates only while the screen
 * is in the foreground. The listener reloads the list only for events that concern this group, and
 * the header button opens the merchant's home page in a web view.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.controller.manager.MessageNotificationManager;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetServiceTypeTask;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ServiceProviderChatActivity extends BaseActivity {

    /**
     * Bound by ButterKnife.inject in onCreate; it is null until then.
     */
    @InjectView(R.id.service_provider_chat_lv)
            ListView mListView;
    private ChatAdapter mChatAdapter;

    private ServiceProviderChatInputFragment mChatInputFragment;

    private String mGroupId;
    private String mGroupType;
    private String mMerchantName;
    private String mMerchantId;
    private String[] mServiceItem;
    /**
     * Backing list shared with mChatAdapter. updateMsg clears and refills this same instance so
     * the adapter keeps seeing it.
     */
    private List<Message> mChatBeanList = new ArrayList<>();
    /**
     * Replaced by the server's category list when the service-type request succeeds.
     */
    private ArrayList<GetServiceTypeTask.ResJO.Result.ResultItem> serviceItemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_provider_chat);
        // Must run before any use of mListView below.
        ButterKnife. inject(this);

        // Intent values are read first because the header title and the fragment setters below
        // depend on them.
        getIntentData();

        setHeaderLeftTextBtn();
        setHeaderTitle(mMerchantName);
        setHeaderRightImageBtn(R.drawable.service_provider_chat_head_detail_btn);
        mListView.setVerticalScrollBarEnabled(false);

        // The fragment is found before getServieType runs, because that request's success callback
        // writes the service items into it.
        mChatInputFragment = (ServiceProviderChatInputFragment) getFragmentManager().findFragmentById(
                R.id.service_provider_input_fragment);
        mChatInputFragment.setGroupId(mGroupId);
        mChatInputFragment.setGroupType(mGroupType);
        mChatInputFragment.setServiceProviderId(mMerchantId);
        mChatInputFragment.setMerchantName(mMerchantName);

        getServieType();
        addViewListener();

        mChatAdapter = new ChatAdapter(mChatBeanList, mActivity, getUserId_2(),"1");
        mListView.setAdapter(mChatAdapter);
    }
    //获取服务类型
    public void getServieType(){
        UserWebService.getInstance().getServiceType(true,mMerchantId,mGroupType, new MyAppServerGetTaskCallback<GetServiceTypeTask.QueryParams, GetServiceTypeTask.ResJO>() {
            @Override
            public void onSuccess(GetServiceTypeTask.QueryParams queryParams, Void aVoid, GetServiceTypeTask.ResJO resJO) {
                // A null response only shows a toast. Otherwise the names are copied in order, so
                // mServiceItem[i] always matches serviceItemList.get(i); for example, two
                // categories give a two-name array. Both are then passed to the fragment.
                if(resJO==null){
                    ToastUtils.show(mActivity,"返回服务列表为空");
                }else{
                    GetServiceTypeTask.ResJO.Result serviceType = resJO.result;
                    serviceItemList = serviceType.category;
                    int serviceSize = serviceItemList.size();
                    mServiceItem = new String[serviceSize];

                    for (int i=0;i<serviceSize;i++){
                        mServiceItem[i] = serviceItemList.get(i).name;
                    }
                    mChatInputFragment.setServieItem(mServiceItem);
                    mChatInputFragment.setServiceItemList(serviceItemList);
                }
            }

            // Failures and errors only show a toast.
            @Override
            public void onFailure(GetServiceTypeTask.QueryParams queryParams, Void aVoid, GetServiceTypeTask.ResJO resJO) {
                ToastUtils.show(mActivity,"获取服务类型失败");
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.show(mActivity,"获取服务类型失败");
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every resume; the default callback's result is not used by this screen.
        getGroupMembers();
        // true scrolls to the newest message after the reload.
        updateMsg(true);
        startGetMsg();
    }

    private void getGroupMembers() {
        GroupWebService.getInstance().getGroupInfoAndMember(true, mGroupId, new GetGroupInfoAndMemberTaskCallback());
    }

    @Override
    protected void onPause() {
        super.onPause();
        endGetMsg();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        mMerchantName = IntentExtra.getMerchantName(intent);
        mMerchantId = IntentExtra.getMerchantId(intent);
    }

    private void addViewListener() {
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the input panel; returning false lets the list still
                // scroll and handle the touch.
                mChatInputFragment.hidePanle();
                return false;
            }
        });

        mChatInputFragment.addCallback(new ServiceProviderChatInputFragment.MyCallback() {

            @Override
            public void onPanleShow() {
                // Scrolls to the last row 300 ms after the input panel is shown.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mListView.setSelection(mListView.getCount() - 1);
                    }
                }, 300);
            }

        });
    }

    /**
     * Reloads the whole group message list for this user, refreshes the adapter, optionally jumps
     * to the end, and marks the group read, so every reload also clears the unread state.
     */
    private void updateMsg(boolean needBottom){
        mChatBeanList.clear();
        List<Message> list = getAppHelper().getMessageData().getGroupMessageList(
                getUserId_2(), mGroupId);
        mChatBeanList.addAll(list);
        mChatAdapter.notifyDataSetChanged();
        if (needBottom) {
            // The empty-list check avoids selecting position -1.
            if (mChatBeanList.size() > 0) {
                mListView.setSelection(mChatBeanList.size() - 1);
            }
        }
        getAppHelper().getMessageController().setGroupMessageRead(getUserId_2(), mGroupId);
    }

    private void startGetMsg() {
        MessageNotificationManager.getInstance(this).registerMessageChangeListener(mMessageChangeListener);
    }

    private void endGetMsg() {
        MessageNotificationManager.getInstance(this).unregisterMessageChangeListener(mMessageChangeListener);
    }

    private MessageNotificationManager.MessageChangeListener mMessageChangeListener = new MessageNotificationManager.MessageChangeListener() {

        @Override
        public void onGroupMessageRead(String groupId) {

        }

        @Override
        public void onFriendValidationMessageRead() {

        }

        @Override
        public void onChange(Message message) {
            // Only changes to a message of this group trigger a reload, and the reload keeps the
            // current scroll position.
            if (message != null && message.groupId != null) {
                if (message.groupId.equals(mGroupId)) {
                    updateMsg(false);
                }
            }
        }

        @Override
        public void onGroupMessageNew(Set<String> groupId, LinkedHashMap<String, String> message) {
            boolean needBottom = false;
            if (groupId != null && groupId.contains(mGroupId)) {
                // Follows new messages only if the last row was visible before the reload. With 10
                // messages and last visible position 9, the list jumps to the new end; if the user
                // is reading position 5, it stays put.
                if (mListView.getLastVisiblePosition() == mChatBeanList.size() - 1) {
                    needBottom = true;
                }
                updateMsg(needBottom);
            }
        }

        @Override
        public void onGroupMessageDelete(String groupId) {
            // A deletion in this group reloads the list without moving the scroll position.
            if (groupId != null && groupId.equals(mGroupId)) {
                updateMsg(false);
            }
        }

        @Override
        public void onFriendValidationMessageNew() {
        }
    };

    @OnClick(R.id.header_right_btn)
    public void setHeaderRightBtn() {
        // Opens a web view on the merchant home URL built from the merchant id and group type.
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.getMerchantHomeUrl(mMerchantId, mGroupType), mPageInfo);
    }
}
