package cn.obnotra.iov.app.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.home.card.CardsAdapter;
import cn.obnotra.iov.app.home.card.CardsController;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.publichelper.HomePublicHelperItemFragment;
import cn.obnotra.iov.app.service.UpdateGroupInfoService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.AddFriendsMsgBaseEvent;
import cn.obnotra.iov.app.sys.eventbus.events.HomeAddFriendsUnreadRefreshEvent;
import cn.obnotra.iov.app.sys.eventbus.events.HomeCardsUnreadRefreshEvent;
import cn.obnotra.iov.app.sys.eventbus.subscribers.HomeCardsSubscriber;
import cn.obnotra.iov.app.ui.AsyncProcessListener;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import java.util.HashSet;

/**
 * 首页第一个标签：会话卡片列表（车、公众号、聊天），上方是新朋友入口和公众号助手。
 * 列表数据来自本地会话表，会话或消息变化时重新加载；未读数通过粘性事件告诉 MainActivity 显示角标。
 */
public class KartorMenuFragment extends BaseFragment implements HomeCardsSubscriber.EventsListener,
        AsyncProcessListener {

    private CardsAdapter mAdapter;
    private View mNewFriendsLayout;
    private TextView mNewFriendsCountTv;
    private BlockDialog mBlockDialog;
    private final HomeCardsSubscriber mCardsSubscriber = new HomeCardsSubscriber(this);
    /**
     * Groups already handed to UpdateGroupInfoService, so a group the server cannot complete is not
     * requested again on every reload.
     */
    private final HashSet<String> mSyncRequestedGroupIds = new HashSet<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_kartor_fragment, container, false);
        mBlockDialog = new BlockDialog(mActivity);

        RecyclerView cardsList = (RecyclerView) view.findViewById(R.id.home_cards_list);
        cardsList.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new CardsAdapter((BaseActivity) mActivity, this);
        cardsList.setAdapter(mAdapter);

        mNewFriendsLayout = view.findViewById(R.id.home_new_friends_layout);
        mNewFriendsCountTv = (TextView) view.findViewById(R.id.home_new_friends_count_tv);
        mNewFriendsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNav.user().startFriendRequest(mActivity, ((BaseActivity) mActivity).getPageInfo());
            }
        });

        view.findViewById(R.id.home_contacts_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNav.home().startContactActivity(mActivity, ((BaseActivity) mActivity).getPageInfo());
            }
        });

        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.home_public_helper_container, new HomePublicHelperItemFragment())
                    .commit();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHeaderTitle(R.string.main_tab_kartor_title);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusManager.global().register(mCardsSubscriber);
        EventBusManager.global().register(this);
        refreshCards();
        refreshAddFriendsUnreadCount();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusManager.global().unregister(mCardsSubscriber);
        EventBusManager.global().unregister(this);
    }

    @Override
    public void onCardsChanged() {
        refreshCards();
    }

    /**
     * 新朋友消息增删改后刷新未读数
     */
    public void onEventMainThread(AddFriendsMsgBaseEvent event) {
        refreshAddFriendsUnreadCount();
    }

    private void refreshCards() {
        String userId = getUserId();
        CardsData data = DbHelperGroupChat.getGroupChats(userId, null);
        CardsController.getInstance().resetAllData(data,
                SharedPreferencesUtils.getPublicConfigureInfoList(mActivity));
        mAdapter.notifyDataSetChanged();

        // 本地缺少群资料或会话对方资料的会话，向服务器补齐；补齐后会话变化事件会再次刷新列表
        HashSet<String> needSync = new HashSet<>(data.groupIdsForNeedSync);
        needSync.removeAll(mSyncRequestedGroupIds);
        if (!needSync.isEmpty()) {
            mSyncRequestedGroupIds.addAll(needSync);
            UpdateGroupInfoService.putGroupIds(mActivity, userId, needSync);
        }

        EventBusManager.global().postSticky(new HomeCardsUnreadRefreshEvent(data.cardsTotalUnreadCount));
    }

    private void refreshAddFriendsUnreadCount() {
        int count = getAppHelper().addFriendsMsgData().getTotalUnreadCount(getUserId());
        if (count > 0) {
            mNewFriendsCountTv.setText(String.valueOf(count));
            ViewUtils.visible(mNewFriendsLayout);
        } else {
            ViewUtils.gone(mNewFriendsLayout);
        }
        EventBusManager.global().postSticky(new HomeAddFriendsUnreadRefreshEvent(count));
    }

    @Override
    public void onProcessStart() {
        mBlockDialog.show();
    }

    @Override
    public void onProcessEnd() {
        mBlockDialog.dismiss();
    }
}
