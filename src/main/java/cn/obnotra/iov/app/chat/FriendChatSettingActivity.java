/*
 * Chat settings screen for a group conversation. It loads the group's info and members, shows the
 * first member who isn't the current user, and lets the user toggle message reminders, clear local
 * history, add friends or open that member's profile. onCreate reads the group id from the intent
 * and starts the fetch. The success callback fills mCircleDetail and friend, which the click
 * handlers check before they act. ViewTipModule switches between the success and failure views and
 * reruns the fetch when asked.
 */
package cn.obnotra.iov.app.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.service.AppServerChatService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class FriendChatSettingActivity extends BaseActivity {
    @InjectView(R.id.check_btn)
    CheckBox mCheckBox;
    @InjectView(R.id.user_head_icon)
    CircularImage mFriendHeadIcon;
    @InjectView(R.id.friend_name)
    TextView mFriendName;

    @InjectView(R.id.edit_car_main_layout)
    LinearLayout mMainLayout;
    @InjectView(R.id.edit_car_data_layout)
    ScrollView mDataLayout;

    private String mGroupId;
    /**
     * Null until a fetch succeeds; setRemindBtn refuses to send anything while it is null.
     */
    private GetGroupInfoAndMemberTask.ResJO.Result mCircleDetail;
    private ViewTipModule mViewTipModule;
    /**
     * Set to the first member whose mid isn't the current user's. It stays null if no such member
     * is found, and a later refetch that finds none keeps the earlier value.
     */
    private GetGroupInfoAndMemberTask.ResJO.Member friend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_chat_setting_activity);
        ButterKnife.inject(this);

        setHeaderLeftTextBtn();
        setHeaderTitle("聊天设置");
        setPageInfoStatic();

        // Inherited dialog field; the remind request's success callback dismisses it.
        mBlockDialog = new BlockDialog(mActivity);
        mGroupId = IntentExtra.getGroupId(getIntent());
        getMemberList();

        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getMemberList();
            }
        });
    }

    private void getMemberList() {
        GroupWebService.getInstance().getGroupInfoAndMember(true, mGroupId, new GetGroupInfoAndMemberTaskCallback() {
            @Override
            public void onSuccess(GetGroupInfoAndMemberTask.QueryParams requestQueryParams,
                                  Void requestBodyParams,
                                  GetGroupInfoAndMemberTask.ResJO resJO) {
                super.onSuccess(requestQueryParams, requestBodyParams, resJO);
                if(resJO != null) {
                    mCircleDetail = resJO.result;
                    mViewTipModule.showSuccessState();
                    // The loop stops at the first member who isn't the current user, so with
                    // several other members only that one is shown.
                    for (GetGroupInfoAndMemberTask.ResJO.Member member : mCircleDetail.members) {
                        if (!getAppHelper().isMyself(member.mid)) {
                            friend = member;
                            break;
                        }
                    }
                    // Cancels any pending avatar load and shows the default icon first, so an old
                    // image isn't left behind when friend is null or the new load is slow.
                    ImageLoaderHelper.cancelDisplayTask(mFriendHeadIcon);
                    mFriendHeadIcon.setImageResource(R.drawable.user_default_icon_dp_45);
                    if (friend != null) {
                        ImageLoaderHelper.displayAvatar(friend.path, mFriendHeadIcon);
                        String name;
                        // An empty or null remark falls back to the nickname. For example, remark
                        // "" with nickname "A" shows "A".
                        if (TextUtils.isEmpty(friend.remark)) {
                            name = friend.nickname;
                        } else {
                            name = friend.remark;
                        }
                        mFriendName.setText(name);
                    }
                    // The box is checked only when remind equals the string "1"; any other value
                    // unchecks it.
                    mCheckBox.setChecked(mCircleDetail.remind.equals("1"));
                }
            }

            @Override
            public void onFailure(GetGroupInfoAndMemberTask.QueryParams requestQueryParams,
                                  Void requestBodyParams,
                                  GetGroupInfoAndMemberTask.ResJO resJO) {
                super.onFailure(requestQueryParams, requestBodyParams, resJO);
                mViewTipModule.showFailState();
            }

            @Override
            public void onError(Throwable cause) {
                super.onError(cause);
                mViewTipModule.showFailState();
            }
        });
    }

    @OnClick(R.id.check_btn)
    public void setRemindBtn() {
        // By the time this runs the click has already flipped the box, so flipping it back here
        // undoes the tap while details are missing.
        if (mCircleDetail == null) {
            ToastUtils.show(mActivity, "获取好友信息失败,请稍后再试");
            mCheckBox.setChecked(mCheckBox.isChecked() ? false : true);
            return;
        }
        // The box's new state is what gets sent: checked sends 1, unchecked sends 0.
        int remind = mCheckBox.isChecked() ? 1 : 0;
        AppServerChatService.getInstance().setCircleMsgRemind(true, mGroupId, remind,
                new BaseTaskCallback<Void, AppServerResJO>() {
                    @Override
                    public void onSuccess(Void result) {
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onFailure(AppServerResJO result) {
                        // A rejected request flips the box back to its state before the tap and
                        // shows the server's failure.
                        mCheckBox.setChecked(mCheckBox.isChecked() ? false : true);
                        ToastUtils.showFailure(mActivity, result);
                    }

                    @Override
                    public void onError(Throwable cause) {
                        // A request error also flips the box back, keeping it in line with the
                        // unchanged server setting.
                        mCheckBox.setChecked(mCheckBox.isChecked() ? false : true);
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    @OnClick(R.id.clear_chat_record_layout)
    public void setClearBtn() {
        DialogUtils.showAlertDialogChoose(mActivity, "提示", "即将删除该对话所有的聊天记录，删除后不可恢复", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button deletes; any other button just closes the dialog.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    try {
                        // Deletes the locally stored messages for this group and user. Both a
                        // false result and an exception report failure.
                        boolean success = getAppHelper().getMessageController().deleteGroupAllMessage(getUserId_2(), mGroupId);
                        if (success) {
                            ToastUtils.show(mActivity, "删除成功");
                        } else {
                            ToastUtils.show(mActivity, "删除失败");
                        }
                    } catch (Exception e) {
                        ToastUtils.show(mActivity, "删除失败");
                    }
                }
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.add_friend)
    public void setAddFriendBtn() {
        // Opens the add-friend screen for this group and passes the page info along.
        ActivityNav.chat().startCircleAddFriendActivity(mActivity, mGroupId, "1", mPageInfo);
    }

    @OnClick(R.id.user_head_icon)
    public void setFriendDetailBtn() {
        // friend stays null until a fetch finds another member, so a tap before then only shows a
        // wait message.
        if (friend == null) {
            ToastUtils.show(mActivity, "好友信息获取中请稍等...");
        } else {
            ActivityNav.user().startUserInfo(mActivity, friend.mid, friend.nickname, true, mPageInfo);
        }
    }
}
