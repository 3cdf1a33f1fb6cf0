/*
 * Add-friend screen where the user can search by text, open friend requests or match phone
 * contacts against the server. onStart asks for the friend list asynchronously and refreshes the
 * unread badge from local message data. The contact button asks for consent once, remembered in
 * shared preferences. synchronizedContacts then reads the phone's contacts and uploads them behind
 * a blocking dialog. On success it refreshes the friend list and opens the contact match screen.
 */
package cn.obnotra.iov.app.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.CountIcon;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetFriendsListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ContactSynchronizationTask;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

//添加好友页面
public class FriendSearchActivity extends BaseActivity {

    @InjectView(R.id.friend_search_input_edit)
    EditText mEditInput;
    @InjectView(R.id.menu_right_friend_notice)
    CountIcon mNewMessageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_search_activity);
        // Injection must follow setContentView; it binds the search field, the badge and the three
        // buttons.
        ButterKnife.inject(mActivity);
        initView();
    }

    private void initView() {
        //设置ActionBar
        setHeaderLeftTextBtn();
        setHeaderTitle("添加好友");
        setPageInfoStatic();
        // The blocking dialog is shown only while contacts are synchronized, which is why its
        // message says syncing.
        mBlockDialog = new BlockDialog(mActivity, "正在同步...");
    }

    /**
     * The badge is a CountIcon, so a count of 0 hides it and 100 or more shows as "99+".
     */
    private void updateMessageView() {
        int count = getAppHelper().addFriendsMsgData().getTotalUnreadCount(getUserId_2());
        mNewMessageCount.setText(String.valueOf(count));
    }

    /**
     * Runs each time the screen becomes visible again, so the friend list and the badge are
     * refreshed after returning from other screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //从服务器获取好友列表，异步调用
        UserWebService.getInstance().getFriendsList(true, new GetFriendsListTaskCallback());

        updateMessageView();
    }

    @OnClick(R.id.friend_search_btn)
    void onSearchBtn() {
        StatisticsUtils.onEvent(mActivity, "friend_input");
        String searchStr = mEditInput.getText().toString().trim();
        // Because the text is trimmed, whitespace-only input gets the prompt instead of starting a
        // search.
        if (MyTextUtils.isEmpty(searchStr)) {
            ToastUtils.show(mActivity, "请输入搜索内容");
        } else {
            ActivityNav.user().startFriendSearch(mActivity, searchStr, mPageInfo);
        }
    }

    @OnClick(R.id.new_friends_btn)
    void onNewFriendsBtn() {
        StatisticsUtils.onEvent(mActivity, "friend_newfriend");
        ActivityNav.user().startFriendRequest(mActivity, mPageInfo);
    }

    @OnClick(R.id.mobile_contact_add_btn)
    void onContactAddBtn() {
        StatisticsUtils.onEvent(mActivity, "friend_add_telephone");
        // The consent dialog appears until the user first taps the positive button. Choosing no
        // leaves the flag set, so the question is asked again next time.
        boolean isFirstOpenContact = SharedPreferencesUtils.isFirstOpenContact(mActivity);
        if (isFirstOpenContact) {
            DialogUtils.showAlertDialogChoose(mActivity,
                    "启用手机通讯录匹配", "看看手机通讯录里谁在使用驾图？（不保存通讯录的任何资料，仅使用特征码作匹配识别）", "是", "否",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Any other button only dismisses the dialog and does not sync.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                SharedPreferencesUtils.setFirstOpenContact(mActivity, false);
                                synchronizedContacts();
                            }
                            dialog.dismiss();
                        }
                    }
            );
        } else {
            synchronizedContacts();
        }
    }

    private void synchronizedContacts() {
        // A null contact list is replaced with an empty one, so the upload still runs and the
        // service call never receives null.
        ArrayList<ContactSynchronizationTask.BodyJO.Contact> contact = AppUtils.getContactPhone(mActivity);
        if (contact == null) {
            contact = new ArrayList<>();
        }
        mBlockDialog.show();
        UserWebService.getInstance().synchronizationContact(true, contact, new MyAppServerTaskCallback<ContactSynchronizationTask.QueryParams,
                ContactSynchronizationTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(ContactSynchronizationTask.QueryParams queryParams, ContactSynchronizationTask.BodyJO bodyJO, AppServerResJO resultJO) {
                //从服务器获取好友列表，异步调用
                UserWebService.getInstance().getFriendsList(true, null);
                mBlockDialog.dismiss();
                ActivityNav.user().startMobileContact(mActivity, mPageInfo);
            }

            @Override
            public void onFailure(ContactSynchronizationTask.QueryParams queryParams, ContactSynchronizationTask.BodyJO bodyJO, AppServerResJO errorResJO) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, "同步失败");
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, "网络连接失败，请稍后重试！");
            }
        });
    }

}
