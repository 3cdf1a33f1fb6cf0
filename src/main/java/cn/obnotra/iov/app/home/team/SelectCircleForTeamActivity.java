/*
 * Lets the user pick a circle to start a team in for the car ID and share time read from the
 * intent, or create a new circle. A list header shows the car and a create-new entry that slides
 * CreateNewCircleFragment in; the back key removes it again. Taps in this list or in the search
 * fragment both end in setDialogUtils, which on confirmation sends either a create-circle or a
 * create-team request. Each request shows a blocking dialog until success opens the team chat and
 * finishes the screen, or a failure or error shows a toast.
 */
package cn.obnotra.iov.app.home.team;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.home.team.data.GroupInfoForTeam;
import cn.obnotra.iov.app.home.team.data.GroupInfoForTeamUtil;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.obnotra.iov.app.webapi.bean.TeamDataResponse;
import cn.obnotra.iov.app.webapi.callback.CreateTeamCircleTaskCallback;
import cn.obnotra.iov.app.webapi.callback.CreateTeamTaskCallback;
import cn.obnotra.iov.app.webapi.task.CreateTeamCircleTask;
import cn.obnotra.iov.app.webapi.task.CreateTeamTask;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class SelectCircleForTeamActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.select_circle_for_team_list)
    ListView mListView;

    private long mShareTime;
    private String mCarId;
    private ArrayList<GroupInfoForTeam> mCircleList = new ArrayList<>();
    private SelectCircleListAdapter mCircleListAdapter;
    private CreateNewCircleFragment mNewCircleFragment;
    /**
     * Set when the create-circle fragment is added and cleared by removeFragment; it stops a
     * second add and tells onKeyDown whether back should close the fragment.
     */
    private Boolean mIsShowFragment = false;

    /**
     * Hands out this list object itself, so the search fragment filters the same instance loaded
     * in initView.
     */
    public ArrayList<GroupInfoForTeam> getCircleData() {
        return mCircleList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_circle_for_team_activity);
        ButterKnife.inject(this);
        // Must come before initView, because addListHeaderView looks up the car with mCarId.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mShareTime = IntentExtra.getShareTime(intent);
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("请选择要组队的圈子");
        setPageInfoStatic();

        // Built before any request can run, since createCircleRequest and createTeamRequest show
        // it and every callback path dismisses it.
        mBlockDialog = new BlockDialog(mActivity);

        mCircleList = GroupInfoForTeamUtil.getAllCircleInfo();
        // The header is added before setAdapter, which older ListView versions require, and from
        // then on list positions count the header as position 0.
        addListHeaderView();
        mCircleListAdapter = new SelectCircleListAdapter(mActivity, mCircleList);
        mListView.setAdapter(mCircleListAdapter);
        // This activity handles item taps itself through onItemClick.
        mListView.setOnItemClickListener(this);
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatisticsUtils.onEvent(mActivity, "main_team_choose");
        Object obj = parent.getItemAtPosition(position);
        // A header added with addHeaderView(View) has null data, which fails this check, so
        // tapping the header row starts nothing here.
        if (obj instanceof GroupInfoForTeam) {
            GroupInfo groupInfo = ((GroupInfoForTeam) obj).groupInfo;
            setDialogUtils(null, groupInfo.groupId, "确定在圈子[" + groupInfo.groupName + "]中发起组队", false);
        }
    }

    private void addListHeaderView() {
        // The car is found by the current user's ID and mCarId, and its avatar, plate, nickname
        // and device type fill the header.
        CarInfo carInfo = getAppHelper().getCarData().getCarInfo(getUserId_2(), mCarId);
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View headView = inflater.inflate(R.layout.team_circle_list_header, null);
        mListView.addHeaderView(headView);

        View newCircleItem = headView.findViewById(R.id.create_new_circle_item);
        ImageView carAvatar = (ImageView) headView.findViewById(R.id.common_car_avatar);
        ImageView carDeviceTypeEnterprise = (ImageView) headView
                .findViewById(R.id.common_car_device_type_enterprise);
        TextView carPlateNum = (TextView) headView.findViewById(R.id.team_car_plate_num);
        TextView carNickName = (TextView) headView.findViewById(R.id.team_car_name);
        TextView circleTypePromptTv = (TextView) headView.findViewById(R.id.circle_type_prompt_tv);

        // The prompt starts hidden and is shown below only when at least one circle exists.
        ViewUtils.gone(circleTypePromptTv);

        // The default icon stays visible until displayAvatar loads the image at
        // carInfo.avatarPath.
        carAvatar.setImageResource(R.drawable.car_default_icon_dp_40);
        ImageLoaderHelper.displayAvatar(carInfo.avatarPath, carAvatar);
        if (carInfo.isCarDeviceTypeEnterprise()) {
            ViewUtils.visible(carDeviceTypeEnterprise);
        }
        carPlateNum.setText(carInfo.plateNum);
        // The nickname row is shown only for a non-empty nickname, wrapped in full-width brackets.
        if (MyTextUtils.isNotEmpty(carInfo.nickname)) {
            carNickName.setText("（" + carInfo.nickname + "）");
            ViewUtils.visible(carNickName);
        }
        if (mCircleList != null && mCircleList.size() > 0) {
            ViewUtils.visible(circleTypePromptTv);
        }
        newCircleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(mActivity, "main_team_create");
                // Ignores further taps while the fragment is already shown, so only one instance
                // is added.
                if (!mIsShowFragment) {
                    ViewUtils.hideSoftInput(mActivity);
                    mNewCircleFragment = CreateNewCircleFragment.newInstance(mCarId);
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    // Slide-up animation on enter and none on exit; removeFragment sets the
                    // matching slide-down on exit.
                    ft.setCustomAnimations(R.animator.fragment_slide_up, 0);
                    ft.add(R.id.fragment_container, mNewCircleFragment);
                    ft.commit();
                    mIsShowFragment = true;
                }
            }
        });
    }

    /**
     * Needs mNewCircleFragment to have been set by the header's create-new tap before it is
     * called.
     */
    public void removeFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(0, R.animator.fragment_slide_down);
        ft.remove(mNewCircleFragment);
        ft.commit();
        mIsShowFragment = false;
    }

    /**
     * Shows a yes/no prompt with the given content; list is used only when isFromCreateNewCircle
     * is true and groupId only when it is false. For example, a tapped circle passes (null,
     * groupId, prompt, false).
     */
    public void setDialogUtils(final ArrayList<TeamCreateRequest> list, final String groupId,
            String content, final boolean isFromCreateNewCircle) {
        DialogUtils.showAlertDialogChoose(mActivity, "提示", content, "是", "否",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes on either button, but only the positive one sends a
                        // request.
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            if (isFromCreateNewCircle) {
                                createCircleRequest(list);
                            } else {
                                // When a team is already running in this group, a toast is shown
                                // and no request is sent.
                                if (CircleTeamDataController.isTeamOngoing(groupId)) {
                                    ToastUtils.show(mActivity, "当前已有组队正在进行中");
                                } else {
                                    createTeamRequest(groupId);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Creates a circle from the given requests and the share time.
     */
    private void createCircleRequest(ArrayList<TeamCreateRequest> list) {
        mBlockDialog.show();
        UserWebService.getInstance().createTeamCircle(true, mShareTime, list,
                new CreateTeamCircleTaskCallback() {
                    @Override
                    public void onSuccess(CreateTeamCircleTask.QueryParams queryParams,
                            CreateTeamCircleTask.BodyJO bodyJO, CreateTeamCircleTask.ResJO resJO) {
                        super.onSuccess(queryParams, bodyJO, resJO);
                        // A success reply without a result is handled like an error.
                        if (resJO.result != null) {
                            requestSuccess(resJO.result);
                        } else {
                            requestError();
                        }
                    }

                    @Override
                    public void onFailure(CreateTeamCircleTask.QueryParams queryParams,
                            CreateTeamCircleTask.BodyJO bodyJO, CreateTeamCircleTask.ResJO resJO) {
                        super.onFailure(queryParams, bodyJO, resJO);
                        requestFailure(resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        requestError();
                    }
                });
    }

    /**
     * Starts a team in an existing circle for this car and share time.
     */
    private void createTeamRequest(String groupId) {
        mBlockDialog.show();
        UserWebService.getInstance().createTeam(true, groupId, mCarId, mShareTime,
                new CreateTeamTaskCallback() {

                    @Override
                    public void onSuccess(CreateTeamTask.QueryParams queryParams,
                            CreateTeamTask.BodyJO bodyJO, CreateTeamTask.ResJO resJO) {
                        super.onSuccess(queryParams, bodyJO, resJO);
                        if (resJO.result != null) {
                            requestSuccess(resJO.result);
                        } else {
                            requestError();
                        }
                    }

                    @Override
                    public void onFailure(CreateTeamTask.QueryParams queryParams,
                            CreateTeamTask.BodyJO bodyJO, CreateTeamTask.ResJO resJO) {
                        super.onFailure(queryParams, bodyJO, resJO);
                        requestFailure(resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        requestError();
                    }
                });
    }

    /**
     * Opens the team chat with the returned group ID, its type as a string and this intent's page
     * info, closes the time-select screen if its static reference is set, then finishes this
     * screen.
     */
    private void requestSuccess(TeamDataResponse res) {
        mBlockDialog.dismiss();
        ActivityNav.chat().startManChatForTeamSuccess(mActivity, res.gid,
                String.valueOf(res.gtype), IntentExtra.getPageInfo(getIntent()));
        if (TeamShareTimeSelectActivity.mTimeSelectActivity != null) {
            TeamShareTimeSelectActivity.mTimeSelectActivity.finish();
        }
        finish();
    }

    /**
     * Failure replies are passed whole to ToastUtils.showFailure, which builds the message from
     * them.
     */
    private void requestFailure(AppServerResJO resJO) {
        mBlockDialog.dismiss();
        ToastUtils.showFailure(mActivity, resJO);
    }

    private void requestError() {
        mBlockDialog.dismiss();
        ToastUtils.showError(mActivity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the create-circle fragment only while it is shown and consumes the key; in
        // every other case the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && mNewCircleFragment != null && mIsShowFragment) {
            removeFragment();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
