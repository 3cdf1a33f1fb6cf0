/*
 * Shows and edits one chat circle's settings: name and id, a short member preview, person and car
 * counts, the current user's own cars in the circle, and the reminder and follow switches. The
 * circle id and type come from the launching Intent in onCreate. Every onResume, and every retry
 * from the tip module, reloads the circle through GroupWebService, and the success handler fills
 * mCircleDetail and all views from it. Toggle and rename handlers refuse to act until
 * mCircleDetail is loaded, and the toggles flip their box back when the server call fails.
 * Quitting clears local chat data for the circle and returns to the home screen.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.CircleFocusTask;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.service.AppServerChatService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.obnotra.iov.app.widget.ListViewNoVScroll;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the grid adapter's callback so that item clicks and long clicks in the member grid
 * come back to onItemClick and onItemLongClick.
 */
public class CircleChatSettingActivity extends BaseActivity implements CircleMemberGvAdapter.MyCallBack {

    @InjectView(R.id.circle_gv1)
    GridViewNoVScroll mGridView1;
    @InjectView(R.id.circle_member_layout)
    LinearLayout mCircleMemberLayout;
    @InjectView(R.id.circle_member_count)
    TextView mCircleMemberCount;
    @InjectView(R.id.circle_gv)
    GridViewNoVScroll mGridView;
    @InjectView(R.id.circle_name)
    TextView mCircleName;
    @InjectView(R.id.circle_id)
    TextView mCircleIdTv;
    @InjectView(R.id.check_btn)
    CheckBox mCheckBox;
    @InjectView(R.id.carList_dividing_line)
    LinearLayout mCarListDividingLine;
    @InjectView(R.id.check_focus)
    CheckBox checkFocus;
    @InjectView(R.id.car_lv)
    ListViewNoVScroll mCarListView;
    @InjectView(R.id.edit_car_data_layout)
    ScrollView mDataLayout;
    @InjectView(R.id.edit_car_main_layout)
    FrameLayout mMainLayout;
    public static final String TAG = CircleChatSettingActivity.class.getName();
    /**
     * Data for the member preview grid: up to four real members followed by one OtherMember entry,
     * rebuilt on each successful load.
     */
    private ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> mMemberList = new ArrayList<>();
    private CircleMemberGvAdapter adapter;
    /**
     * Stays null until the first successful load. The remind, focus and rename handlers check it
     * before doing anything.
     */
    private GetGroupInfoAndMemberTask.ResJO.Result mCircleDetail;
    private String mCircleId;
    private String mCircleType;
    private CircleSettingCarListAdapter mCarListAdapter;
    /**
     * Holds the circle's car members (mtype "2") whose owner is the current user. The car list's
     * item clicks index into this list, so it must stay in the same order as the list given to the
     * car adapter.
     */
    private ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> mCarMemberList = new ArrayList<>();
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them.
     */
    private static final int MODIFY_CIRCLE_NAME = 10;
    private static final int ADD_FRIEND = 11;
    private ViewTipModule mViewTipModule;
    private static final int SET_CAR_AUTHORITY = 12;
    private String circleOwerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_chat_setting_activity);
        // Must run right after setContentView and before any field use below, such as mGridView
        // and mMainLayout. Until then the view fields are still null.
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setHeaderTitle("聊天设置");
        setPageInfoStatic();
        // A fully transparent ColorDrawable as the selector removes the pressed highlight on grid
        // cells.
        mGridView.setSelector(new ColorDrawable(0));

        mBlockDialog = new BlockDialog(mActivity);

        Intent intent = getIntent();
        mCircleId = IntentExtra.getGroupId(intent);
        mCircleType = IntentExtra.getGroupType(intent);
        // Starts with no data. The list is supplied later through setData once members are loaded.
        adapter = new CircleMemberGvAdapter(mActivity, null);
        adapter.addCallBack(this);
        // The tip module switches between mMainLayout and mDataLayout. Its getData callback
        // repeats the same fetch as onResume.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getMemberList(mCircleId);
            }
        });

    }

    private void setMyCarList(List<GetGroupInfoAndMemberTask.ResJO.Member> carMemberList) {
        // A null or empty list hides the divider and the list. Otherwise a new adapter is built
        // each call from the list passed in.
        if (carMemberList != null && carMemberList.size() != 0) {
            ViewUtils.visible(mCarListDividingLine, mCarListView);
            mCarListAdapter = new CircleSettingCarListAdapter(mActivity, carMemberList);
            mCarListView.setAdapter(mCarListAdapter);
            mCarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // The position is read from mCarMemberList rather than from the adapter's
                    // list. This matches only because every shown caller passes mCarMemberList
                    // itself.
                    ActivityNav.chat().startCircleCarPermission(mActivity, mCarMemberList.get(position).mid, mCircleId, TAG, mPageInfo);


                }
            });
        } else {
            ViewUtils.gone(mCarListDividingLine, mCarListView);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is where the first load happens.
        // Returning from any started screen reloads the data as well.
        getMemberList(mCircleId);
    }

    private void getMemberList(String gid) {
        GroupWebService.getInstance().getGroupInfoAndMember(true, gid, new GetGroupInfoAndMemberTaskCallback() {
            @Override
            public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams,
                                  GetGroupInfoAndMemberTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                mBlockDialog.dismiss();
                // A null result returns after dismissing the dialog but before showSuccessState,
                // so the tip module's state is left as it was.
                if (result == null) {
                    return;
                }
                mViewTipModule.showSuccessState();

                mCircleDetail = result.result;
                mMemberList.clear();
                // The preview goes into mGridView1; mGridView is hidden and its adapter cleared
                // below, so only one grid shows members.
                ViewUtils.gone(mGridView);
                ViewUtils.visible(mCircleMemberLayout);
                // Sorting first means the four preview members are the first four by that
                // comparator, not the server's order. Example: with members sorted as A, B, C, D,
                // E, F, the preview holds A, B, C, D.
                ListSortUtils.sort(mCircleDetail.members, CircleMembersActivity.CHAR_INDEX_COMPARATOR);
                // Caps the preview at four. For example, 7 members gives loopCount 4 and 2 members
                // gives 2.
                int loopCount = (mCircleDetail.members.size() <= 4) ? mCircleDetail.members.size() : 4;
                for (int i = 0; i < loopCount; i++) {
                    GetGroupInfoAndMemberTask.ResJO.Member member = mCircleDetail.members.get(i);
                    // A null entry still uses up one of the loop's slots and is not replaced, so
                    // fewer than four members can be shown.
                    if (member != null) {
                        mMemberList.add(member);
                    } else {
                        continue;
                    }

                }

                // A trailing placeholder entry with memberType 1 is always appended after the real
                // members. Seven members therefore give five grid cells.
                CircleMemberGvAdapter.OtherMember otherMember = new CircleMemberGvAdapter.OtherMember();
                otherMember.memberType = 1;
                mMemberList.add(otherMember);
                mGridView.setAdapter(null);
                mGridView1.setAdapter(adapter);
                adapter.setData(mMemberList);

                mCarMemberList.clear();
                // This scan runs over the full member list, not the four-member preview. That way,
                // every car the user owns in the circle is listed.
                for (GetGroupInfoAndMemberTask.ResJO.Member member : mCircleDetail.members) {
                    if (("2").equals(member.mtype)
                            && null != member.owner
                            && member.owner.equals(getUserId_2())) {
                        mCarMemberList.add(member);
                    }
                }

                mCircleName.setText(mCircleDetail.name);
                mCircleIdTv.setText(mCircleDetail.gid);
                // Server flags are strings, and only "1" counts as on. Setting the boxes here does
                // not fire their click handlers.
                mCheckBox.setChecked(("1").equals(mCircleDetail.remind));
                checkFocus.setChecked(mCircleDetail.focus.equals("1"));
                // Counts are taken from the full members list, so they cover everyone beyond the
                // preview.
                updateTitle(mCircleDetail.members);
                setMyCarList(mCarMemberList);
            }

            @Override
            public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams,
                                  GetGroupInfoAndMemberTask.ResJO result) {
                super.onFailure(queryParams, bodyParams, result);
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, result);
                mViewTipModule.showFailState();

            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                mBlockDialog.dismiss();
                mViewTipModule.showFailState();
                ToastUtils.showError(mActivity);
            }
        });
    }

    /**
     * A null list leaves the count text unchanged. Members whose mtype is neither "1" nor "2" are
     * not counted.
     */
    private void updateTitle(ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> memberList) {
        if (memberList != null) {
            int carNum = 0;
            int personNum = 0;
            for (GetGroupInfoAndMemberTask.ResJO.Member member : memberList) {
                if ("2".equals(member.mtype)) {
                    carNum++;
                } else if ("1".equals(member.mtype)) {
                    personNum++;
                }
            }
            // Example: three members of type "1" and two of type "2" give "3人2辆车".
            mCircleMemberCount.setText(personNum + "人" + carNum + "辆车");
        }

    }

    /**
     * 查看圈子成员
     */
    @OnClick({R.id.circle_member_layout})
    void onCircleMemberClick() {
        ActivityNav.chat().startCircleMember(this, mCircleId, mPageInfo);
    }

    /**
     * 是否接收圈子消息提醒
     */
    @OnClick({R.id.check_btn})
    public void setRemindBtn() {
        // The checkbox has already toggled when this click handler runs. Without loaded details it
        // is toggled back, so the box keeps showing the last known state.
        if (mCircleDetail == null) {
            ToastUtils.show(mActivity, "获取圈子信息失败,请稍后再试");
            mCheckBox.setChecked(!mCheckBox.isChecked());
        } else {
            // The box's new state is sent to the server: checked means 1, meaning reminders on.
            int remind = (mCheckBox.isChecked()) ? 1 : 0;
            AppServerChatService.getInstance().setCircleMsgRemind(true, mCircleId, remind, new
                    BaseTaskCallback<Void, AppServerResJO>() {

                        @Override
                        public void onSuccess(Void jo) {
                            // Refetches with a plain callback rather than getMemberList's handler,
                            // so mCircleDetail and the views here are not refreshed by this call.
                            GroupWebService.getInstance().getGroupInfoAndMember(true, mCircleId, new
                                    GetGroupInfoAndMemberTaskCallback());
                        }

                        @Override
                        public void onFailure(AppServerResJO resJO) {
                            // Reverts the optimistic toggle when the server rejects the change or
                            // the request errors.
                            mCheckBox.setChecked(!mCheckBox.isChecked());
                            ToastUtils.showFailure(mActivity, resJO);
                        }

                        @Override
                        public void onError(Throwable error) {
                            mCheckBox.setChecked(!mCheckBox.isChecked());
                            ToastUtils.showError(mActivity);
                        }
                    });
        }

    }
    /**
     *  关注圈子
     */
    @OnClick({R.id.check_focus})
    void checkFocusCircle() {
        if (mCircleDetail == null) {
            ToastUtils.show(mActivity, "获取圈子信息失败,请稍后再试");
            checkFocus.setChecked(!checkFocus.isChecked());
        } else {
            // Same pattern as the reminder switch: the new checked state is sent as the string "1"
            // or "0", and the box is flipped back on failure or error.
            int focus = (checkFocus.isChecked()) ? 1 : 0;
            GroupWebService.getInstance().setCircleFocus(true, mCircleId, "" + focus, new MyAppServerTaskCallback<CircleFocusTask.QueryParams, CircleFocusTask.BodyJO, CircleFocusTask.ResJson>() {
                @Override
                public void onSuccess(CircleFocusTask.QueryParams queryParams, CircleFocusTask.BodyJO bodyJO, CircleFocusTask.ResJson resJson) {
                    GroupWebService.getInstance().getGroupInfoAndMember(true, mCircleId, new
                            GetGroupInfoAndMemberTaskCallback());
                }

                @Override
                public void onFailure(CircleFocusTask.QueryParams queryParams, CircleFocusTask.BodyJO bodyJO, CircleFocusTask.ResJson resJson) {
                   checkFocus.setChecked(!checkFocus.isChecked());
                    ToastUtils.showFailure(mActivity, resJson);
                }

                @Override
                public void onError(Throwable error) {
                    checkFocus.setChecked(!checkFocus.isChecked());
                    ToastUtils.showError(mActivity);
                }


            });

        }
    }

    /**
     *  修改圈名称
     */
    @OnClick({R.id.circle_name_layout})
    public void setCircleNameBtn() {
        // Without loaded details there is no current name to prefill, so the rename screen is not
        // opened.
        if (mCircleDetail == null) {
            ToastUtils.show(mActivity, "圈子信息获取失败，请稍后再试!.");
        } else {
            // The result comes back to onActivityResult under MODIFY_CIRCLE_NAME. The custom slide
            // animation applies to this transition.
            ActivityNav.chat().startCircleUpdateNameActivityForResult(mActivity, mCircleDetail.name, mCircleId, MODIFY_CIRCLE_NAME, mPageInfo);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    }

    /**
     *   清空聊天记录
     */
    @OnClick({R.id.clear_chat_record_layout})
    public void setClearBtn() {
        DialogUtils.showAlertDialogChoose(mActivity, "提示", "即将删除该对话所有的聊天记录，删除后不可恢复",
                "确定", "取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button deletes. Any other button just closes the
                        // dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            try {
                                // A false return and a thrown exception both show the same failure
                                // toast. Only local messages for this user and circle are deleted.
                                if (getAppHelper().getMessageController().deleteGroupAllMessage(getUserId_2(), mCircleId)) {
                                    ToastUtils.show(mActivity, "删除成功");
                                } else {
                                    ToastUtils.show(mActivity, "删除失败");
                                }
                            } catch (Exception e) {
                                ToastUtils.show(mActivity, "删除失败");
                            }
                        }
                        // Dismissed for every button, after any deletion has finished.
                        dialog.dismiss();
                    }
                });
    }

    /**
     *   退出圈子
     */
    @OnClick({R.id.quit_circle_layout})
    public void setQuitBtn() {
        // With no circle id from the Intent, tapping quit does nothing and no dialog is shown.
        if (null != mCircleId) {
            mBlockDialog.show();
            AppServerChatService.getInstance().quitCircle(true, mCircleId,
                    AppHelper.getInstance().getUserId(),
                    Integer.valueOf("1"),
                    new BaseTaskCallback<Void, AppServerResJO>() {

                        @Override
                        public void onSuccess(Void jo) {
                            mBlockDialog.dismiss();
                            // After the server confirms the quit, the local chat entry, cached
                            // group info and messages for this user and circle are removed. Then
                            // the home screen is opened and this screen finishes, so it is not
                            // left showing a circle the user has left.
                            getAppHelper().getMessageController().deleteGroupChat(getUserId_2(), mCircleId);
                            getAppHelper().getGroupData().deleteGroupInfo(getUserId_2(), mCircleId);
                            getAppHelper().getMessageController().deleteGroupAllMessage(getUserId_2(), mCircleId);
                            ActivityNav.home().startHomeActivity(mActivity, null);
                            finish();
                        }

                        @Override
                        public void onFailure(AppServerResJO resJO) {
                            // On failure or error, the blocking dialog is closed and a toast is
                            // shown; local data stays untouched.
                            mBlockDialog.dismiss();
                            ToastUtils.showFailure(mActivity, resJO);
                        }

                        @Override
                        public void onError(Throwable error) {
                            mBlockDialog.dismiss();
                            ToastUtils.showError(mActivity);
                        }
                    });
        }

    }

    private int countEmpty(int memberNum) {
        // Gives how many cells are needed to fill the last row of five. Example: 7 gives 7 % 5 =
        // 2, so 3; 10 gives 0.
        return (memberNum % 5 == 0) ? 0 : 5 - (memberNum % 5);
    }

    /**
     * First removes every OtherMember with memberType 3 from the list, then pads the list again
     * with new ones to a multiple of five. This way, repeated calls do not pile up padding.
     */
    private void addEmptyMember(List<GetGroupInfoAndMemberTask.ResJO.Member> memberList) {
        List<GetGroupInfoAndMemberTask.ResJO.Member> list = new ArrayList<>();

        for (GetGroupInfoAndMemberTask.ResJO.Member member : memberList) {
            if (member instanceof CircleMemberGvAdapter.OtherMember) {
                int memberType = ((CircleMemberGvAdapter.OtherMember) member).memberType;
                if (memberType == 3) {
                    list.add(member);
                }
            }
        }
        memberList.removeAll(list);

        int num = countEmpty(memberList.size());
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                CircleMemberGvAdapter.OtherMember otherMember = new CircleMemberGvAdapter.OtherMember();
                otherMember.memberType = 3;
                memberList.add(otherMember);
            }
        }

    }

    @Override
    public void onItemLongClick(int postion) {
        // A long press opens the full member screen only for circles with more than 50 members.
        // Otherwise it does nothing.
        if (mCircleDetail != null
                && mCircleDetail.members != null
                && mCircleDetail.members.size() > 50) {
            onCircleMemberClick();
        }
    }

    /**
     * Removing a person (mtype "1") also removes cars in mMemberList whose owner is that person.
     * The car list is updated only when the removed member is a car the current user owns.
     */
    private void delMember(GetGroupInfoAndMemberTask.ResJO.Member member) {
        List<GetGroupInfoAndMemberTask.ResJO.Member> delList = new ArrayList<>();
        delList.add(member);
        if ("1".equals(member.mtype)) {
            for (GetGroupInfoAndMemberTask.ResJO.Member memb : mMemberList) {
                if ("2".equals(memb.mtype)) {
                    if (memb.owner != null && (memb.owner.equals(member.mid))) {
                        delList.add(memb);
                    }
                }
            }
        }
        mMemberList.removeAll(delList);
        if (("2").equals(member.mtype)
                && null != member.owner
                && member.owner.equals(getUserId_2())) {
            mCarMemberList.removeAll(delList);
            setMyCarList(mCarMemberList);
        }


        if (adapter != null) {
            adapter.setData(mMemberList);
        }
        updateTitle(mMemberList);
    }

    @Override
    public void onItemClick(int clickType) {
        // clickType 1 opens the add-friend screen for this circle, and 3 opens the full member
        // list.
        switch (clickType) {
            case 1:
                ActivityNav.chat().startCircleAddFriendActivityForResult(mActivity, mCircleId, mCircleType, ADD_FRIEND, mPageInfo);
                break;
            case 2:

                break;
            case 3:
                onCircleMemberClick();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The new name is shown directly from the returned Intent without asking the server.
            // mCircleDetail.name keeps the old value until the next load.
            case MODIFY_CIRCLE_NAME:  //修改圈名
                if (resultCode == Activity.RESULT_OK) {
                    String newCircleName = IntentExtra.getCircleName(data);
                    mCircleName.setText(newCircleName);
                }
                break;

            case ADD_FRIEND: {
                if (resultCode == Activity.RESULT_OK) {
                    // Reloads the members after a successful add so that the preview and counts
                    // include the new members.
                    getMemberList(mCircleId);
                }
                break;
            }

        }
    }

    /**
     * Returns the last car member in mMemberList whose mid equals carId, or null if there is none.
     * Only the preview entries are searched, not the full member list.
     */
    private GetGroupInfoAndMemberTask.ResJO.Member getMemberByCarId(String carId) {
        GetGroupInfoAndMemberTask.ResJO.Member car = null;
        for (GetGroupInfoAndMemberTask.ResJO.Member member : mMemberList) {
            if (("2").equals(member.mtype) && member.mid.equals(carId)) {
                car = member;
            }
        }
        return car;
    }

}
