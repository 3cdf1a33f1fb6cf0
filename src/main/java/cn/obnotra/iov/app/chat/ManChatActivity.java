/*
 * Runs a group chat screen that is either a circle chat or a one-to-one friend chat, chosen by the
 * group type read from the intent in onCreate. onCreate binds the views, wires the input fragment
 * and chat list, and creates a team data controller; the controller's listener shows, colours or
 * hides a team prompt bar. onStart refreshes members, the title and team updates, and onDestroy
 * stops the updates. Tapping the prompt opens the team map or joins the team, using a bound car
 * picked automatically or from a list. Choosing a car opens an action sheet whose permitted
 * buttons each send an instruction message about that car into the group.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.ChatBaseFragment;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.chat.util.MessageStrFactory;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleCarPermission;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.home.team.CircleTeamDataController;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.GroupData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddTeamMemberTask;
import cn.obnotra.iov.app.webapi.task.GetCircleTeamMemberListTask;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ManChatActivity extends ChatBaseFragment {
    /**
     * Matched in onActivityResult to recognise the result of the circle car chooser started from
     * the input fragment callback.
     */
    private static final int REQUEST_CODE_CHOOSE_CAR = 10;
    
    /**
     * The five annotated fields below are filled by ManChatActivity$$ViewInjector.inject when
     * onCreate calls ButterKnife.inject(this). They hold null until then.
     */
    @InjectView(R.id.chat_lv)
    PullToRefreshListView mListView;

    @InjectView(R.id.circle_chat_map_btn)
    ImageButton mCircleMapBtn;

    @InjectView(R.id.head_detail_btn)
    ImageButton mHeadDetailBtn;
    
    @InjectView(R.id.circle_team_prompt_layout)
    LinearLayout mTeamPromptLayout;
    
    @InjectView(R.id.circle_team_prompt_tv)
    TextView mTeamPromptTv;
    /**
     * Looked up in initView. The back handlers null-check it because they can run without it being
     * set.
     */
    private FriendChatInputFragment mChatInputFragment;
    
    /**
     * Car the currently open action sheet refers to. showShareTimeDialog sets it, and
     * mSheetListener reads it when a sheet button is tapped.
     */
    private CarInfo mSheetCarInfo;
    
    /**
     * Created at the end of onCreate. onStart, the click handlers and onDestroy all use it without
     * a null check.
     */
    private CircleTeamDataController mCircleTeamDataController;
    
    /**
     * True only when the group type equals "6". It chooses the header icon, map button visibility,
     * title source and settings screen.
     */
    private boolean mIsCircle;
    
    /**
     * Modal dialog shown while a join-team request is in flight. Each of the request's three
     * callbacks dismisses it.
     */
    protected BlockDialog mBlockDialog;
    
    /**
     * Bound cars collected by the last joinTeam call. Positions in the car list dialog index
     * straight into it.
     */
    private ArrayList<CarInfo> mBoundCarList;
    
    /**
     * Shown only when the user has two or more bound cars, and dismissed by dialogCallBack after a
     * pick.
     */
    private AlertDialog carListDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Group id and type must be read before the views, the input fragment and the team
        // controller are set up, because all of them use these values.
        Intent intent = getIntent();
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        boolean isForTeamSuccess = IntentExtra.getIsForTeamSuccess(intent);
        // Opens the team map at once when the intent asks for it. The rest of onCreate still runs,
        // so this screen is fully built behind the map.
        if(isForTeamSuccess) {
            ActivityNav.chat().startTeamMap(mActivity, mGroupId,
                    ((BaseActivity)mActivity).getPageInfo());
        }
        setContentView(R.layout.man_chat_activity);
        // Must follow setContentView, because the bound views are looked up in the inflated layout
        // and every later step uses them.
        ButterKnife.inject(this);
        
        // group type "6" is a circle
        mIsCircle = "6".equals(mGroupType);
        mBlockDialog = new BlockDialog(mActivity);
        
        setHeaderLeftTextBtn();
        mHeadDetailBtn.setVisibility(View.VISIBLE);
        if (mIsCircle) {
            mHeadDetailBtn.setImageResource(R.drawable.circle_chat_head_detail_btn);
        } else {
            mHeadDetailBtn.setImageResource(R.drawable.friend_chat_head_detail_btn);
        }
        mCircleMapBtn.setImageResource(R.drawable.circle_chat_map_mode_btn);

        // Order matters: initView fetches mChatInputFragment, which addViewListener then uses. The
        // list must be bound before it is handed to the base class.
        initView();
        addViewListener();
        initChatBaseFragmentAndGetMeg(mListView);
        
        // The listener is attached here, before onStart can start updates, so the first data
        // update already reaches the prompt bar.
        mCircleTeamDataController = new CircleTeamDataController(mActivity, mGroupId, false);
        mCircleTeamDataController.setDataListener(mCircleTeamDataListener);
    }

    /**
     * Shows the map button only in circles and connects the chat input fragment to this group.
     */
    private void initView() {
        if (mIsCircle) {
            ViewUtils.visible(mCircleMapBtn);
            // Keeps the left padding, zeroes top and bottom, and sets the right padding to 17 dp
            // converted to pixels by ImageUtils.dip2px.
            mCircleMapBtn.setPadding(mCircleMapBtn.getPaddingLeft(), 0, ImageUtils.dip2px(mActivity, 17.0F), 0);
        } else {
            ViewUtils.gone(mCircleMapBtn);
        }

        // The fragment is declared in the inflated layout, so it can only be found after
        // setContentView. The cast expects that id to hold a FriendChatInputFragment.
        mChatInputFragment = (FriendChatInputFragment) getFragmentManager().findFragmentById(
                R.id.friend_chat_input_fragment);
        // Group id and type are set before initExpression runs.
        mChatInputFragment.setGroupId(mGroupId);
        mChatInputFragment.setGroupType(mGroupType);
        mChatInputFragment.initExpression();
    }

    @Override
    protected void onStart() {
        // Runs each time the screen becomes visible, so returning from settings or the team map
        // refreshes the title and the team prompt.
        super.onStart();
        getGroupMembers();
        updateTitle();
        // With no team ongoing the bar is hidden and no updates start; otherwise the controller
        // starts pushing data to mCircleTeamDataListener.
        if(!mCircleTeamDataController.isTeamOngoing()) {
            setHideTeamPromptLayout();
        } else {
            mCircleTeamDataController.startUpdateTeamData();
        }
    }
    
    private void setHideTeamPromptLayout() {
        ViewUtils.gone(mTeamPromptLayout);
    }
    
    /**
     * A circle takes its title from the group name in the cached group data and leaves the title
     * unchanged when no group info is cached. A friend chat uses the friend remark, falling back
     * to the nickname when the remark is null or empty.
     */
    private void updateTitle() {
        if (mIsCircle) {
            GroupInfo groupInfo = GroupData.getInstance(mActivity).getGroupInfo(mUserId, mGroupId);
            if (groupInfo != null) {
                setHeaderTitle(groupInfo.groupName);
            }
        } else {
            UserInfo userInfo = getAppHelper().getGroupData().getUserInfoInPersonToPersonGroup(mUserId, mGroupId);
            setHeaderTitle(TextUtils.isEmpty(userInfo.getFriendRemark()) ? userInfo.getNickname() : userInfo
                    .getFriendRemark());
        }
    }

    /**
     * Fetches group info and members from the server. On success, unless the activity is
     * finishing, it recomputes the title from the refreshed data and starts team updates, even
     * when onStart found no team ongoing.
     */
    private void getGroupMembers() {
        GroupWebService.getInstance().getGroupInfoAndMember(true, mGroupId,
                new GetGroupInfoAndMemberTaskCallback() {
                    @Override
                    public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams,
                            GetGroupInfoAndMemberTask.ResJO result) {
                        super.onSuccess(queryParams, bodyParams, result);
                        if (!ManChatActivity.this.isFinishing()) {
                            updateTitle();
                            mCircleTeamDataController.startUpdateTeamData();
                        }
                    }
                });
    }

    private void addViewListener() {
        // Any touch on the chat list hides the input panel. Returning false leaves the event to
        // the list, so scrolling still works.
        mListView.getRefreshListView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mChatInputFragment.hidePanle();
                return false;
            }
        });
        mChatInputFragment.addCallback(new FriendChatInputFragment.MyCallback() {

            @Override
            public void onStartChooseCar() {
                // The chooser's result comes back through onActivityResult with
                // REQUEST_CODE_CHOOSE_CAR.
                ActivityNav
                        .car()
                        .startCircleChooseCar(mActivity, mGroupId, REQUEST_CODE_CHOOSE_CAR, mPageInfo);
            }

            @Override
            public void onPanleShow() {
                // Waits 300 ms after the panel shows, then selects the list's last row. For
                // example, with 20 rows it selects index 19.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ListView listView = mListView.getRefreshListView();
                        listView.setSelection(listView.getCount() - 1);
                    }
                }, 300);
            }
        });
    }
    
    @OnClick(R.id.circle_team_prompt_layout)
    void setCircleTeamPromptBtn() {
        // Team members go straight to the team map. Others join first, and the map opens only when
        // the join request succeeds.
        if(mCircleTeamDataController.isUserInTeam(mUserId)) {
            ActivityNav.chat().startTeamMap(mActivity, mGroupId,
                    ((BaseActivity)mActivity).getPageInfo());
        } else {
            joinTeam();
        }
    }
    
    @OnClick(R.id.head_detail_btn)
    public void setDetailBtn() {
        if (mIsCircle) {
            ActivityNav.chat().startCircleChatSettingActivity(mActivity, mGroupId, mGroupType,
                    ((BaseActivity)mActivity).getPageInfo());
        } else {
            ActivityNav.chat().startFriendChatSetting(mActivity, mGroupId, mGroupType,
                    ((BaseActivity)mActivity).getPageInfo());
        }
    }
    
    @OnClick(R.id.circle_chat_map_btn)
    public void setCircleMapBtnClick() {
        KartorStatsAgent.onEvent(mActivity, "140103");
        ActivityNav.chat().startCircleChatMapActivity(mActivity, mGroupId,
                ((BaseActivity)mActivity).getPageInfo());
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case REQUEST_CODE_CHOOSE_CAR:
            if (resultCode == Activity.RESULT_OK) {
                String carId = IntentExtra.getCarId(data);
                // The returned car id is resolved against the current user's car data before the
                // action sheet is built.
                CarInfo carInfo = getAppHelper().getCarData().getCarInfo(mUserId, carId);
                showShareTimeDialog(carInfo);
            }
            break;
        }
    }
    
    /**
     * Checks in order. First, the car must still be in this group: for the user's own car a dialog
     * is shown, and for anyone else's a toast. Next, the car's circle permission must be on, or
     * else an alert is shown. Only then does the action sheet open.
     */
    public void onCircleCarHeaderLongClick(String carId) {
        CarInfo carInfo = getAppHelper().getCarData().getCarInfo(mUserId, carId);
        if (!getAppHelper().getGroupData().isCarInGroup(mUserId, carId, mGroupId)) {
            if (carInfo.isMyCar(mUserId)) {
                DialogUtils.showMyCarNotInCircleDialog(mActivity, mGroupId, mGroupType);
            } else {
                ToastUtils.show(mActivity, "该车已不在这个圈子里");
            }
            return;
        }

        if (CircleCarPermission.isCarPermissionInCricleOn(mUserId, mGroupId, carId)) {
            showShareTimeDialog(carInfo);
        } else {
            DialogUtils.showAlertDialog(mActivity, "提示", "该车未开放查看权限", "确定", null);
        }
    }
    
    /**
     * The dialog rows were built from mBoundCarList in order, so the clicked position maps
     * directly to a car in that list.
     */
    private DialogListAdapter.CallBack dialogCallBack = new  DialogListAdapter.CallBack() {
        
        @Override
        public void onItemClick(int posion, DialogListAdapter.Item item) {
            sendJoinTeamRequest(mBoundCarList.get(posion).carId);
            carListDialog.dismiss();
        }
    };
    
    private void joinTeam() {
        // Collects the user's cars that have a bound device and skips null entries. Zero cars
        // sends the request with a null car id, one car sends that car's id directly, and two or
        // more open a plate-number list. For example, three cars with two bound gives a two-row
        // dialog.
        mBoundCarList = new ArrayList<CarInfo>();
        
        // Cars are looked up with getUserId_2(), while the rest of the class uses mUserId.
        ArrayList<CarInfo> carList = getAppHelper().getCarData().getMyCarList(getUserId_2());
        if (carList != null) {
            for (CarInfo carInfo: carList) {
                if (carInfo != null && carInfo.isCarDeviceBound()) {
                    mBoundCarList.add(carInfo);
                }
            }
        }
        int boundCarCount = mBoundCarList.size();
        if(boundCarCount <= 0) {
            sendJoinTeamRequest(null);
        } else if(boundCarCount == 1) {
            sendJoinTeamRequest(mBoundCarList.get(0).carId);
        } else {
            List<DialogListAdapter.Item> data = new ArrayList<DialogListAdapter.Item>();
            for (int i = 0; i < mBoundCarList.size(); i++) {
                DialogListAdapter.Item item = new DialogListAdapter.Item();
                item.imgSrcId = R.drawable.circle_share_car_pos_car_selector;
                item.des = mBoundCarList.get(i).plateNum;
                data.add(item);
            }
            carListDialog = DialogUtils.showListItenChooseDiadog(mActivity, data, dialogCallBack);
            carListDialog.show();
        }
    }
    
    /**
     * Does nothing on updates while no team is ongoing. During a team it sets the member count
     * text and colour, then makes the bar visible.
     */
    private final CircleTeamDataController.DataListener mCircleTeamDataListener = new CircleTeamDataController.DataListener() {
        @Override
        public void onDataUpdate() {
            if(mCircleTeamDataController.isTeamOngoing()) {
                int mTeamCount = mCircleTeamDataController.getTeamUserCount();
                // The count text is set first so the lone-leader case below can overwrite it.
                mTeamPromptTv.setText(mTeamCount + "人加入组队");
                if(mCircleTeamDataController.isHeadUser(mUserId)) {
                    // Alpha 200 of 255 makes the bar about 78% opaque. The leader gets the orange
                    // tone and other members get the green one.
                    int leader = Color.argb(200, 255, 179, 90);
                    mTeamPromptLayout.setBackgroundColor(leader);
                    if(mTeamCount == 1) {
                        mTeamPromptTv.setText("你正在组队中");
                    }
                } else {
                    int other = Color.argb(200, 151, 208, 105);
                    mTeamPromptLayout.setBackgroundColor(other);
                }
                ViewUtils.visible(mTeamPromptLayout);
            }
        }
        @Override
        public void onTeamEnd() {
            // Hides the bar once the controller reports that the team ended.
            setHideTeamPromptLayout();
        }
        @Override
        public void onNewUserJoin(ArrayList<GetCircleTeamMemberListTask.ResJO.Member> users) {
        }
    };

    /**
     * Blocks the UI and asks the server to add the user to this group's team with carId, which is
     * null when the user has no bound car. Every outcome dismisses the block dialog. Success opens
     * the team map, failure shows the server's response, and an error shows a generic toast.
     */
    private void sendJoinTeamRequest(String carId) {
        mBlockDialog.show();
        UserWebService.getInstance().addTeamMember(true, mGroupId, carId,
                new MyAppServerTaskCallback<AddTeamMemberTask.QueryParams, AddTeamMemberTask.BodyJO, AddTeamMemberTask.ResJO>() {
                    @Override
                    public void onSuccess(AddTeamMemberTask.QueryParams queryParams,
                            AddTeamMemberTask.BodyJO bodyJO, AddTeamMemberTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ActivityNav.chat().startTeamMap(mActivity, mGroupId,
                                ((BaseActivity)mActivity).getPageInfo());
                    }

                    @Override
                    public void onFailure(AddTeamMemberTask.QueryParams queryParams,
                            AddTeamMemberTask.BodyJO bodyJO, AddTeamMemberTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });
    }
    
    /**
     * The three fields below are rebuilt on every showShareTimeDialog call, so they always refer
     * to the most recent sheet.
     */
    private ActionSheetDialog chooseDialog;
    
    private ViewGroup containerView;
    
    private View rootView;

    /**
     * Stores the car for mSheetListener, reads the car's circle permissions and inflates a fresh
     * action sheet titled with the car. It hides the buttons that are not allowed and routes every
     * remaining button to mSheetListener, which dispatches by view id.
     */
    private void showShareTimeDialog(CarInfo carInfo) {
        mSheetCarInfo = carInfo;
        // Each permission field is passed through CircleCarPermission.isPermissionOn, and the
        // result decides whether its button stays visible.
        final CircleCarPermission permission = getAppHelper().getGroupData()
                .getCircleCarPermission(mUserId, mGroupId, carInfo.carId);
        boolean isBreakRulePermissionOn = CircleCarPermission
                .isPermissionOn(permission.permissionAtViolation);
        boolean isCarPositionPermissionOn = CircleCarPermission
                .isPermissionOn(permission.permissionCarPosition);
        boolean isCarStatusPermissionOn = CircleCarPermission
                .isPermissionOn(permission.permissionCarStatus);
        boolean isFuelPermissionOn = CircleCarPermission.isPermissionOn(permission.permissionFuel);
        boolean isMilePermissionOn = CircleCarPermission.isPermissionOn(permission.permissionMile);
        
        LayoutInflater inflater = getLayoutInflater();
        chooseDialog = new ActionSheetDialog(this);
        rootView = inflater.inflate(R.layout.circle_choose_car_share_item_sheet_dialog, null);
        containerView = (ViewGroup)rootView.findViewById(R.id.container);
        chooseDialog.setContentView(rootView);
        
        Button cancleBtn = (Button)rootView.findViewById(R.id.sheet_cancel);
        Button titleBtn = (Button)rootView.findViewById(R.id.sheet_title);
        // For example, nickname "Blue" and plate "A123" give the title "@Blue(A123)". With no
        // nickname the title is just "@A123".
        String carTitle = TextUtils.isEmpty(carInfo.nickname) ? carInfo.plateNum
                : carInfo.nickname + "(" + carInfo.plateNum + ")";
        titleBtn.setText("@" + carTitle);
        chooseDialog.show();
        
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
            }
        });
        
        Button historyTraceBtn = (Button)rootView.findViewById(R.id.sheet_car_history_trace);
        Button breakRuleBtn = (Button)rootView.findViewById(R.id.sheet_car_break_rule); 
        Button carPlace = (Button)rootView.findViewById(R.id.sheet_car_place);
        Button carCondition = (Button)rootView.findViewById(R.id.sheet_car_condition);
        Button fuelBtn = (Button)rootView.findViewById(R.id.sheet_car_fuel);
        Button mileBtn = (Button)rootView.findViewById(R.id.sheet_real_mile);
        
        // History trace depends only on the device type, not on any permission flag.
        if(!carInfo.isCarDeviceTypeEnterprise()) {
            ViewUtils.gone(historyTraceBtn);
        }
        
        if(!isBreakRulePermissionOn) {
            ViewUtils.gone(breakRuleBtn);
        }
        if(!isCarPositionPermissionOn) {
            ViewUtils.gone(carPlace);
        }
        if(!isCarStatusPermissionOn) {
            ViewUtils.gone(carCondition);
        }
        if(!isFuelPermissionOn) {
            ViewUtils.gone(fuelBtn);
        }
        if(!isMilePermissionOn) {
            ViewUtils.gone(mileBtn);
        }
        
        historyTraceBtn.setOnClickListener(mSheetListener);
        breakRuleBtn.setOnClickListener(mSheetListener);
        carPlace.setOnClickListener(mSheetListener);
        carCondition.setOnClickListener(mSheetListener);
        fuelBtn.setOnClickListener(mSheetListener);
        mileBtn.setOnClickListener(mSheetListener);
    }

    /**
     * Dismisses the sheet first, then builds one instruction message for the tapped button. The
     * message carries the car id and text from MessageStrFactory, and the car is named by
     * nickname, or by plate when the nickname is empty. For every button except break rule, the
     * user's own car without a bound device gets the no-device dialog and nothing is sent.
     */
    private View.OnClickListener mSheetListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            chooseDialog.dismiss();
            Message message = null;
            String carDisplayName = TextUtils.isEmpty(mSheetCarInfo.nickname) ? mSheetCarInfo.plateNum
                    : mSheetCarInfo.nickname;
            switch (v.getId()) {
                case R.id.sheet_car_history_trace:
                    if(mSheetCarInfo != null && !mSheetCarInfo.isCarDeviceBound() && mSheetCarInfo.isMyCar(mUserId)) {
                        CarPromptUtils.showNoCarDeviceDialog(mActivity, mSheetCarInfo.carId);
                        return;
                    }
                    message = new OutgoingMessageFactory(mUserId, mGroupId, mGroupType)
                            .createInstructHistoryTraceList(MessageStrFactory
                                    .getP2CCarHistoryTraceMyMsg(carDisplayName),
                                    mSheetCarInfo.carId);
                    break;
    
                // The break-rule query has no device-bound check, so it is sent even for the
                // user's own unbound car.
                case R.id.sheet_car_break_rule:
                    message = new OutgoingMessageFactory(mUserId, mGroupId, mGroupType)
                            .createInstructCarBreakRule(MessageStrFactory
                                    .getP2CGetCarBreakRuleMyMsg(carDisplayName),
                                    mSheetCarInfo.carId);
                    break;
    
                case R.id.sheet_car_place:
                    if(mSheetCarInfo != null && !mSheetCarInfo.isCarDeviceBound() && mSheetCarInfo.isMyCar(mUserId)) {
                        CarPromptUtils.showNoCarDeviceDialog(mActivity, mSheetCarInfo.carId);
                        return;
                    }
                    message = new OutgoingMessageFactory(mUserId, mGroupId, mGroupType)
                            .createInstructCarPosition(MessageStrFactory.getP2CGetCarPositionMyMsg(
                                    carDisplayName), mSheetCarInfo.carId);
                    break;
    
                case R.id.sheet_car_condition:
                    if(mSheetCarInfo != null && !mSheetCarInfo.isCarDeviceBound() && mSheetCarInfo.isMyCar(mUserId)) {
                        CarPromptUtils.showNoCarDeviceDialog(mActivity, mSheetCarInfo.carId);
                        return;
                    }
                    message = new OutgoingMessageFactory(mUserId, mGroupId, mGroupType)
                            .createInstructCarCondition(MessageStrFactory
                                    .getP2CGetCarConditionMyMsg(carDisplayName),
                                    mSheetCarInfo.carId);
                    break;
    
                case R.id.sheet_car_fuel:
                    if(mSheetCarInfo != null && !mSheetCarInfo.isCarDeviceBound() && mSheetCarInfo.isMyCar(mUserId)) {
                        CarPromptUtils.showNoCarDeviceDialog(mActivity, mSheetCarInfo.carId);
                        return;
                    }
                    message = new OutgoingMessageFactory(mUserId, mGroupId, mGroupType)
                            .createInstructFuel(MessageStrFactory.getP2CGetCarFueleMyDateMsg(
                                    carDisplayName), mSheetCarInfo.carId);
                    break;
    
                case R.id.sheet_real_mile:
                    if(mSheetCarInfo != null && !mSheetCarInfo.isCarDeviceBound() && mSheetCarInfo.isMyCar(mUserId)) {
                        CarPromptUtils.showNoCarDeviceDialog(mActivity, mSheetCarInfo.carId);
                        return;
                    }
                    message = new OutgoingMessageFactory(mUserId, mGroupId, mGroupType)
                            .createInstructMile(MessageStrFactory.getP2CGetCarMileageMyDateMsg(
                                    carDisplayName), mSheetCarInfo.carId);
                    break;
            }
            // An unmatched view id leaves message null, so nothing is sent.
            if(message != null) {
                AppHelper.getInstance().getMessageController().sendMessage(mUserId, message);
            }
        }
    };
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the team updates started in onStart or by the group refresh callback.
        mCircleTeamDataController.stopUpdateTeamData();
    }
    
    @Override
    public void onBackPressed() {
        // The input panel is hidden after the base back handling has run.
        super.onBackPressed();
        if (mChatInputFragment != null) {
            mChatInputFragment.hidePanle();
        }
    }

    @Override
    protected void onBackBtnClick() {
        // Same as onBackPressed, for the header's back button.
        super.onBackBtnClick();
        if (mChatInputFragment != null) {
            mChatInputFragment.hidePanle();
        }
    }

}
