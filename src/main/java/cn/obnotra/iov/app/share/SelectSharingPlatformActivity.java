/*
 * Lets the user choose where to send a message passed in through the intent: a recent group chat
 * read from the local database, the WeiXin or SMS share buttons, or a new chat built in a fragment
 * that slides up. onCreate sets the layout and injects views, then initData builds and sorts the
 * contact list, then initView gives that list to the adapter and wires the listeners. Choosing a
 * chat opens a yes/no dialog, and a yes calls shareMessageResolve, which sends the message and
 * then either jumps on or finishes. Paths that first need a group ID from the server keep
 * mBlockDialog showing until the web callbacks answer.
 */
package cn.obnotra.iov.app.share;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.messages.BaseSendMessage;
import cn.obnotra.iov.app.model.GroupChatItem;
import cn.obnotra.iov.app.sys.ActivityJump;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.callback.CreateCircleTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CreateCircleTask;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.Collection;

public class SelectSharingPlatformActivity extends BaseActivity {
    /**
     * Read from the intent in initData; all share paths send through it, but only
     * shareMessageResolve checks it for null.
     */
    private BaseSendMessage mBaseSendMessage;
    private SelectSharePlatformSearchListFragment mSearchListFragment;
    private NewChatFragment mNewChatFragment;
    /**
     * Holds the share targets built in initData, newest first; the adapter and
     * getRecentContactList both use this same list object.
     */
    private ArrayList<GroupChatItem> mRecentContactList;
    private SelectSharePlatformListAdapt mSelectSharePlatformListAdapt;
    /**
     * Compared with the page title to choose statistics event names; a title matching neither
     * constant logs no event.
     */
    private static final String SET_SHARE_TIME = "设定分享时间";
    private static final String HISTORY_TRACK = "历史轨迹";
    private PageInfo pageInfo;
    /**
     * Starts as an empty string so the String switch statements never see null, even when the page
     * info has no title.
     */
    private String startStyle = "";
    /**
     * When set, shareMessageResolve hands control to it instead of finishing the activity.
     */
    private ActivityJump mActivityJump;
    /**
     * Unboxed in initView, where true hides moreShareMenu and false shows it.
     */
    private Boolean mIsPicOrText;
    /**
     * Set when mNewChatFragment is added and cleared in removeFragment; it stops a second add and
     * tells onKeyDown whether Back should close the fragment.
     */
    private Boolean mIsShowFragment = false;

    @InjectView(R.id.recent_chat_person_list)
    ListView recentChatPersonListView;
    @InjectView(R.id.more_share_menu)
    View moreShareMenu;

    public ArrayList<GroupChatItem> getRecentContactList() {
        return mRecentContactList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_share_platform);
        ButterKnife.inject(this);
        // initData must run first, because initView passes mRecentContactList to the adapter.
        initData();
        initView();
    }

    private void initData() {

        Intent intent = getIntent();
        mBaseSendMessage = IntentExtra.getBaseSendMessage(intent);
        mActivityJump = IntentExtra.getActivityJump(intent);
        mIsPicOrText = IntentExtra.getIsPicText(intent);
        pageInfo = IntentExtra.getPageInfo(intent);
        mRecentContactList = new ArrayList<>();
        // pageInfo itself must be non-null here; only a missing title is allowed.
        if (pageInfo.getTitle() != null) {
            startStyle = pageInfo.getTitle();
        }

        CardsData data = DbHelperGroupChat.getGroupChats(getUserId_2(), null);
        Collection<GroupChatCard> groupChatCards = data.groupIdToGroupChatCard.values();

        // Cards that are null, or that have no group chat after update, are skipped rather than
        // shown as empty rows.
        for (GroupChatCard card : groupChatCards) {
            if (card == null) {
                continue;
            }
            card.update();
            GroupChat chat = card.getGroupChat();
            if (chat == null) {
                continue;
            }
            String groupType = chat.groupType;

            // only group types "1" and "6" are offered as share targets
            if (!"1".equals(groupType) && !"6".equals(groupType)) {
                continue;
            }

            GroupChatItem entity = new GroupChatItem();
            entity.groupId = card.getGroupId();
            entity.groupType = groupType;
            entity.name = card.getName();
            entity.avatarPath = card.getAvatarPath();
            entity.lastUpdateTime = chat.lastUpdateTime;
            mRecentContactList.add(entity);
        }
        // Sorted in place after all items are added, so the adapter receives an ordered list.
        ListSortUtils.sort(mRecentContactList, new GroupChatItem.LastUpdateTimeDescComparator());
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("选择");
        setPageInfoStatic();
        addListHeaderView();
        // Created before any web request can show it, since createCircleRequest and
        // onRequestGroupId both call show on it.
        mBlockDialog = new BlockDialog(mActivity);
        mSearchListFragment = (SelectSharePlatformSearchListFragment)
                getFragmentManager().findFragmentById(R.id.select_share_platform_search_area);


        mSelectSharePlatformListAdapt = new SelectSharePlatformListAdapt(this, mRecentContactList);
        recentChatPersonListView.setAdapter(mSelectSharePlatformListAdapt);
        recentChatPersonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object dataObject = parent.getItemAtPosition(position);
                // Positions count the header row from addListHeaderView, which carries no
                // GroupChatItem, so tapping it is ignored here. With one header, position 1
                // returns the first contact.
                if (!(dataObject instanceof GroupChatItem)) {
                    return;
                }

                switch (startStyle) {
                    case HISTORY_TRACK:
                        StatisticsUtils.onEvent(mActivity,"history_share_choose");
                        break;
                    case SET_SHARE_TIME:
                        StatisticsUtils.onEvent(mActivity,"main_pick_talk");
                        break;
                }

                GroupChatItem itemData = (GroupChatItem) dataObject;
                setDialogUtils(itemData.name, itemData.groupId, itemData.groupType);
            }
        });
        // Touching the list hides the keyboard; returning false lets scrolling and item clicks go
        // on as usual.
        recentChatPersonListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });

        if (mIsPicOrText) {
            ViewUtils.gone(moreShareMenu);
        } else {
            ViewUtils.visible(moreShareMenu);
        }
    }

    private void addListHeaderView() {
        // The header is added before the adapter is set in initView, and its create-new-chat row
        // opens the fragment.
        View listHeadView = LayoutInflater.from(mActivity).inflate(R.layout.
                select_share_platform_person_list_head, null);
        recentChatPersonListView.addHeaderView(listHeadView);
        final View createNewChatItem = listHeadView.findViewById(R.id.create_new_chat_item);
        createNewChatItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps while the fragment is showing do nothing until removeFragment
                // clears the flag.
                if (mIsShowFragment == false) {
                    ViewUtils.hideSoftInput(mActivity);
                    mNewChatFragment = new NewChatFragment();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    // Only an enter animation is given here; removeFragment supplies the matching
                    // exit animation.
                    transaction.setCustomAnimations(R.animator.fragment_slide_up, 0);
                    transaction.add(R.id.fragment_container, mNewChatFragment);
                    transaction.commit();
                    mIsShowFragment = true;
                }
            }
        });
    }

    @OnClick(R.id.share_weixin_friends_bt)
    void onShareWeixinFirendsClick() {
        switch (startStyle) {
            case HISTORY_TRACK:
                StatisticsUtils.onEvent(mActivity,"history_share_weixin");
                break;
            case SET_SHARE_TIME:
                StatisticsUtils.onEvent(mActivity,"main_pick_weixin");
                break;
        }
        // The two WeiXin buttons differ only in the boolean passed to shareByWeiXin: false here,
        // true in onShareWeixinGroupClick.
        mBaseSendMessage.shareByWeiXin(mActivity, false);
    }

    @OnClick(R.id.share_weixin_group_bt)
    void onShareWeixinGroupClick() {
        switch (startStyle) {
            case HISTORY_TRACK:
                StatisticsUtils.onEvent(mActivity,"history_share_friend");
                break;
            case SET_SHARE_TIME:
                StatisticsUtils.onEvent(mActivity,"main_pick_friend");
                break;
        }
        mBaseSendMessage.shareByWeiXin(mActivity, true);
    }

    @OnClick(R.id.share_sms_bt)
    void onShareSmsClick() {
        switch (startStyle) {
            case HISTORY_TRACK:
                StatisticsUtils.onEvent(mActivity,"history_share_message");
                break;
            case SET_SHARE_TIME:
                StatisticsUtils.onEvent(mActivity,"main_pick_message");
                break;
        }
        mBaseSendMessage.shareBySMS(mActivity);
    }

    /**
     * Sends to one group and shows a toast for success or failure, then leaves the page either
     * way. If mBaseSendMessage is null, no toast appears but the jump or finish still happens.
     */
    private void shareMessageResolve(String groupId, String groupType) {
        //分享消息
        if (mBaseSendMessage != null) {
            if (mBaseSendMessage.shareByMessage(mActivity, groupId, groupType)) {
                ToastUtils.show(mActivity, "分享成功");
            } else {
                ToastUtils.show(mActivity, "分享失败");
            }
        }

        if (mActivityJump != null) {
            mActivityJump.jump(mActivity);
        } else {
            finish();
        }
    }

    /**
     * mNewChatFragment must have been added; onKeyDown only calls this while mIsShowFragment is
     * true.
     */
    public void removeFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(0, R.animator.fragment_slide_down);
        transaction.remove(mNewChatFragment);
        transaction.commit();
        mIsShowFragment = false;
    }

    /**
     * Confirms a member selection. On yes, isCreateCircle true creates a circle from every member
     * in idList; false looks up a group for the first member's mid only, so idList must then hold
     * at least one entry. On no, the dialog just closes.
     */
    public void setDialogUtils(final ArrayList<RequestMembers> idList, String tip, String content, final boolean isCreateCircle) {
        DialogUtils.showAlertDialogChoose(mActivity, tip, content, "是", "否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (isCreateCircle) {
                        createCircleRequest(idList);
                    } else {
                        onRequestGroupId(idList.get(0).mid);
                    }
                }
            }
        });
    }

    /**
     * Shared by list taps and onActivityResult; content is the chat name shown in the "确定发送给"
     * prompt, and a yes sends the message to that group.
     */
    public void setDialogUtils(String content, final String groupId, final String groupType) {
        DialogUtils.showAlertDialogChoose(mActivity, "确定发送给", content, "是", "否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    shareMessageResolve(groupId, groupType);
                }
            }
        });
    }

    /**
     * Every outcome dismisses mBlockDialog. On success the message goes to the new circle's gid,
     * with its numeric gtype turned into the string form that shareMessageResolve expects.
     */
    private void createCircleRequest(ArrayList<RequestMembers> requestList) {
        mBlockDialog.show();
        GroupWebService.getInstance().createCircle(true, requestList, new CreateCircleTaskCallback() {
            @Override
            public void onSuccess(CreateCircleTask.QueryParams queryParams, CreateCircleTask.BodyJO bodyParams, CreateCircleTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                mBlockDialog.dismiss();
                shareMessageResolve(result.result.gid, String.valueOf(result.result.gtype));
            }

            @Override
            public void onFailure(CreateCircleTask.QueryParams queryParams, CreateCircleTask.BodyJO bodyParams, CreateCircleTask.ResJO result) {
                super.onFailure(queryParams, bodyParams, result);
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, result);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    /**
     * First of two chained requests: the success path keeps mBlockDialog showing and passes the
     * returned gid to requestGroupMembersInfo, which dismisses it. Failure and error dismiss it
     * here.
     */
    void onRequestGroupId(String memberId) {
        mBlockDialog.show();
        GroupWebService.getInstance().getGroup(true, memberId, "1", new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {

            @Override
            public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO resJO, GetGroupTask.ResJO resJO2) {
                requestGroupMembersInfo(resJO2.result.gid);
            }

            @Override
            public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO resJO, GetGroupTask.ResJO resJO2) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJO2);
            }

            @Override
            public void onError(Throwable t) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    /**
     * Does not show mBlockDialog itself; it relies on onRequestGroupId having shown it, and every
     * callback here dismisses it.
     */
    void requestGroupMembersInfo(String groupId) {
        GroupWebService.getInstance().getGroupInfoAndMember(true, groupId, new GetGroupInfoAndMemberTaskCallback() {
            @Override
            public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void aVoid, GetGroupInfoAndMemberTask.ResJO resJO) {
                super.onSuccess(queryParams, aVoid, resJO);
                mBlockDialog.dismiss();
                // Sends using the gid and gtype from this response rather than the groupId
                // argument.
                shareMessageResolve(resJO.result.gid, String.valueOf(resJO.result.gtype));
            }

            @Override
            public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void aVoid, GetGroupInfoAndMemberTask.ResJO resJO) {
                super.onFailure(queryParams, aVoid, resJO);
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Results for request code 2022 carry a chosen group's ID, name and type, and go
            // through the same confirm dialog as a list tap. Other codes and results that are not
            // RESULT_OK are ignored.
            case 2022:
                if (resultCode == RESULT_OK) {
                    String groupId = IntentExtra.getGroupId(data);
                    String displayName = IntentExtra.getDisplayName(data);
                    String groupType = IntentExtra.getGroupType(data);
                    setDialogUtils(displayName, groupId, groupType);
                }
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open new-chat fragment and consumes the key; otherwise the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mNewChatFragment != null && mIsShowFragment) {
            removeFragment();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
