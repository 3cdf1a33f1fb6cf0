/*
 * Lets the user choose which of eleven kinds of car data and alerts a car shares in a circle, then
 * either returns the choice to the calling screen or saves it on the server. onCreate binds views,
 * reads the car id, circle id and caller tag from the intent, configures the switches and builds
 * the scene popup, in that order, because initView needs the intent values and initPopup anchors
 * to a bound view. In the add-friend flow the switches start from string-resource defaults and
 * confirming hands back a CarPermission as the result. In every other flow the current permissions
 * are fetched by getCarPermission and confirming sends them with updateCarPermission. Picking a
 * saved template in the popup overwrites the switches through updateView, and onResume reloads
 * those templates.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.car.CarCircleManageActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleCarPermission;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.service.AppServerChatService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.PopupWindowUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCircleCarPermissionTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarPermissionTask;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

/**
 * 车友圈添加车权限设置
 */
public class CircleCarPermissionActivity extends BaseActivity {
    /**
     * Opens the scene popup; it is the popup's anchor, and the popup's dismiss listener unchecks
     * it.
     */
    @InjectView(R.id.car_permission_model_btn)    CheckBox mAuthorityModelBtn;
    @InjectView(R.id.car_permission_status_tv)    TextView mStatusTv;
    /**
     * The first five switches (status, GPS, fuel, mileage, at-violation) and their labels are the
     * ones initView disables and greys for enterprise-type devices.
     */
    @InjectView(R.id.car_permission_status_check) CheckBox mStatusBtn;
    @InjectView(R.id.car_permission_gps_tv)       TextView mGPSTv;
    @InjectView(R.id.car_permission_gps_check)    CheckBox mGPSBtn;
    @InjectView(R.id.car_permission_fuel_tv)      TextView mFuelTv;
    @InjectView(R.id.car_permission_fuel_check)   CheckBox mFuelBtn;
    @InjectView(R.id.car_permission_mile_tv)      TextView mMileTv;
    @InjectView(R.id.car_permission_mile_check)   CheckBox mMileBtn;
    @InjectView(R.id.car_permission_at_violation_tv)   TextView mAtViolationTv;
    @InjectView(R.id.car_permission_at_violation_check) CheckBox mAtViolationBtn;

    /**
     * These six switches stay enabled for every device type; only their checked state is set, from
     * defaults, the server or a template.
     */
    @InjectView(R.id.car_permission_fire_check)        CheckBox mFireBtn;
    @InjectView(R.id.car_permission_state_check)       CheckBox mStateBtn;
    @InjectView(R.id.car_permission_hit_check)         CheckBox mHitBtn;
    @InjectView(R.id.car_permission_violation_check)   CheckBox mViolationBtn;
    @InjectView(R.id.car_permission_maintain_check)    CheckBox mMaintainBtn;
    @InjectView(R.id.car_permission_review_check)      CheckBox mReviewBtn;

    /**
     * Hidden in the add-friend flow and shown otherwise.
     */
    @InjectView(R.id.circle_car_quit_layout)           LinearLayout mQuitBtn;
    /**
     * Given to ViewTipModule together with mDataLayout; the fetch callbacks call its
     * showSuccessState and showFailState.
     */
    @InjectView(R.id.car_permission_main_layout)       FrameLayout mMainLayout;
    @InjectView(R.id.car_permission_data_layout)       ScrollView mDataLayout;
    /**
     * Null in the add-friend flow, where nothing is fetched; otherwise built in initView, and its
     * getData callback repeats the fetch.
     */
    ViewTipModule mViewTipModule;

    private String mCarId;
    /**
     * Read from the intent, then replaced by the gid the server returns; quitCircle does nothing
     * while it is null.
     */
    private String mCircleId;
    private ListPopupWindow listPopupWindow;
    private HomeTypeAdapter typeAdapter;
    /**
     * Backs typeAdapter by reference, so onResume clears and refills this same list instead of
     * assigning a new one.
     */
    private ArrayList<CircleCarPermissionTemplate> circleCarPermission = new ArrayList<>();
    /**
     * Position of the template last picked in the popup, -1 until a pick; getView marks that row
     * pressed. It keeps its value across onResume reloads.
     */
    int mSelectTypeIndex = -1;
    /**
     * True when the caller tag equals CircleAddFriendActivity.TAG; the screen then uses local
     * defaults and returns the result instead of fetching and saving.
     */
    private boolean isFromFrendAdd = false;
    /**
     * True for CarCircleManageActivity.TAG; a successful save then also sets the result before
     * finishing.
     */
    private boolean isFromCarCircleManage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_permission_activity);
        // Must follow setContentView so the fields are filled before initView and initPopup use
        // them.
        ButterKnife.inject(this);
        // Runs before initView, which looks up the car by mCarId and branches on the caller flags.
        getIntentData();
        initView();
        // Creates typeAdapter, which onResume uses right after onCreate, so it has to exist by
        // then.
        initPopup();
    }

    private void getIntentData(){
        Intent intent = getIntent();
        this.mCarId = IntentExtra.getCarId(intent);
        this.mCircleId = IntentExtra.getGroupId(intent);
        // When the extra is absent or matches neither TAG, both flags stay false; that case
        // fetches and saves like the manage flow but sets no result on save.
        String intentFlag = IntentExtra.getActivityDescription(intent);
        this.isFromFrendAdd = CircleAddFriendActivity.TAG.equals(intentFlag);
        this.isFromCarCircleManage = CarCircleManageActivity.TAG.equals(intentFlag);
    }

    private void initView(){
        setHeaderLeftTextBtn();
        setHeaderTitle("新消息设置");
        setPageInfoStatic();
        setHeaderRightTextBtn("确定");

        // mBlockDialog is inherited; quitCircle and updateCarPermission show it during requests,
        // so it must exist before any click.
        mBlockDialog = new BlockDialog(this.mActivity, "请稍等...");

        // The car comes from locally cached car data for the current user and mCarId; its device
        // type decides whether the first five switches can change.
        CarInfo carInfo = getAppHelper().getCarData().getCarInfo(getUserId_2(), mCarId);
        boolean isModelEnterprise = carInfo.isCarDeviceTypeEnterprise();
        // Enterprise-type devices: the five switches are disabled, labels greyed and backgrounds
        // swapped to the unable selector. Their checked state is still set below and still sent on
        // confirm.
        if (isModelEnterprise) {
            mStatusBtn.setEnabled(false);
            mGPSBtn.setEnabled(false);
            mFuelBtn.setEnabled(false);
            mMileBtn.setEnabled(false);
            mAtViolationBtn.setEnabled(false);

            mStatusTv.setTextColor(getResources().getColor(R.color.unable_text_color));
            mGPSTv.setTextColor(getResources().getColor(R.color.unable_text_color));
            mFuelTv.setTextColor(getResources().getColor(R.color.unable_text_color));
            mMileTv.setTextColor(getResources().getColor(R.color.unable_text_color));
            mAtViolationTv.setTextColor(getResources().getColor(R.color.unable_text_color));

            mStatusBtn.setBackgroundResource(R.drawable.common_switch_btn_selector_unable);
            mGPSBtn.setBackgroundResource(R.drawable.common_switch_btn_selector_unable);
            mFuelBtn.setBackgroundResource(R.drawable.common_switch_btn_selector_unable);
            mMileBtn.setBackgroundResource(R.drawable.common_switch_btn_selector_unable);
            mAtViolationBtn.setBackgroundResource(R.drawable.common_switch_btn_selector_unable);
        } else {
            mStatusBtn.setEnabled(true);
            mGPSBtn.setEnabled(true);
            mFuelBtn.setEnabled(true);
            mMileBtn.setEnabled(true);
            mAtViolationBtn.setEnabled(true);

            mStatusTv.setTextColor(getResources().getColor(R.color.btn_text));
            mGPSTv.setTextColor(getResources().getColor(R.color.btn_text));
            mFuelTv.setTextColor(getResources().getColor(R.color.btn_text));
            mMileTv.setTextColor(getResources().getColor(R.color.btn_text));
            mAtViolationTv.setTextColor(getResources().getColor(R.color.btn_text));

            mStatusBtn.setBackgroundResource(R.drawable.common_switch_btn_selector);
            mGPSBtn.setBackgroundResource(R.drawable.common_switch_btn_selector);
            mFuelBtn.setBackgroundResource(R.drawable.common_switch_btn_selector);
            mMileBtn.setBackgroundResource(R.drawable.common_switch_btn_selector);
            mAtViolationBtn.setBackgroundResource(R.drawable.common_switch_btn_selector);
        }

        // Add-friend flow: each switch starts from a default string resource that
        // CircleCarPermission.isPermissionOn turns into a checked state, and the quit row is
        // hidden.
        if (this.isFromFrendAdd) {
            mStatusBtn.setChecked(CircleCarPermission.isPermissionOn(getResources().getString(R.string.circle_car_permission_status_default)));
            mGPSBtn.setChecked(CircleCarPermission.isPermissionOn(getResources().getString(R.string.circle_car_permission_position_default)));
            mFuelBtn.setChecked(CircleCarPermission.isPermissionOn(getResources().getString(R.string.circle_car_permission_fuel_default)));
            mMileBtn.setChecked(CircleCarPermission.isPermissionOn(getResources().getString(R.string.circle_car_permission_mile_default)));
            mAtViolationBtn.setChecked(CircleCarPermission.isPermissionOn(getResources().getString(R.string.circle_car_permission_atviolation_default)));

            mFireBtn.setChecked(CircleCarPermission.isPermissionOn(getResources().getString(R.string.circle_car_permission_fire_default)));
            mStateBtn.setChecked(CircleCarPermission.isPermissionOn(getResources().getString(R.string.circle_car_permission_state_default)));
            mHitBtn.setChecked(CircleCarPermission.isPermissionOn(getResources().getString(R.string.circle_car_permission_hit_default)));
            mViolationBtn.setChecked(CircleCarPermission.isPermissionOn(getResources().getString(R.string.circle_car_permission_violation_default)));
            mMaintainBtn.setChecked(CircleCarPermission.isPermissionOn(getResources().getString(R.string.circle_car_permission_maintain_default)));
            mReviewBtn.setChecked(CircleCarPermission.isPermissionOn(getResources().getString(R.string.circle_car_permission_review_default)));

            ViewUtils.gone(mQuitBtn);
        } else {
            // Other flows: show the quit row, start the fetch, then build ViewTipModule, whose
            // retry callback repeats the same fetch.
            ViewUtils.visible(mQuitBtn);

            getCarPermission();
            mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback(){

                @Override
                public void getData() {
                    getCarPermission();
                }
            });
        }
    }

    /**
     * Fetches this car's permissions in the circle. On success it fills the switches through
     * setView; failure and error both switch ViewTipModule to its fail state and show a toast,
     * leaving the switches as they were.
     */
    private void getCarPermission() {
        GroupWebService.getInstance().getCircleCarPermission(true, mCarId, mCircleId, new MyAppServerGetTaskCallback<GetCircleCarPermissionTask.QueryParams, GetCircleCarPermissionTask.ResJO>() {
            @Override
            public void onSuccess(GetCircleCarPermissionTask.QueryParams queryParams, Void aVoid, GetCircleCarPermissionTask.ResJO resJO) {

                mViewTipModule.showSuccessState();

                // Later update and quit calls use this server-returned gid rather than the one
                // from the intent.
                mCircleId = resJO.result.gid;
                setView(resJO.result.rights);
            }

            @Override
            public void onFailure(GetCircleCarPermissionTask.QueryParams queryParams, Void aVoid, GetCircleCarPermissionTask.ResJO resJO) {

                mViewTipModule.showFailState();

                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable throwable) {

                mViewTipModule.showFailState();

                ToastUtils.showError(mActivity);

            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the saved templates each time the screen resumes, which also covers coming back
        // from the scene editor opened from the popup. The list is refilled in place and the
        // adapter notified.
        circleCarPermission.clear();
        circleCarPermission.addAll(getAppHelper().getGroupData().getCircleCarPermissionTemplateList(getUserId_2()));
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the scene popup once: a 150dp-wide list of templates from circleCarPermission,
     * anchored to mAuthorityModelBtn and modal, with an extra prompt row below the list.
     */
    public void initPopup(){
        listPopupWindow = new ListPopupWindow(mActivity);
        //自定义的适配器
        typeAdapter = new HomeTypeAdapter(mActivity, circleCarPermission);
        listPopupWindow.setAdapter(typeAdapter);
        listPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_type_select_bg));
        listPopupWindow.setAnchorView(mAuthorityModelBtn);
        int width = ViewUtils.dip2px(mActivity, 150);
        listPopupWindow.setWidth(width);
        listPopupWindow.setModal(true);

        View view = View.inflate(mActivity, R.layout.car_authority_model_list_item, null);
        TextView tv = (TextView)view.findViewById(R.id.home_type_select_item_tv);
        tv.setText("编辑场景");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listPopupWindow.dismiss();
                // The popup is dismissed first so it is not left open over the screen while the
                // scene editor for mCarId starts.
                ActivityNav.chat().startEditCarModel(mActivity, mCarId, mPageInfo);
            }
        });
        listPopupWindow.setPromptView(view);
        listPopupWindow.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);

        mAuthorityModelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offsets are set on each open, since the button's width is only known after
                // layout.
                listPopupWindow.setHorizontalOffset(PopupWindowUtils.calculateHorizontalOffset(mAuthorityModelBtn.getWidth(), listPopupWindow.getWidth()));
                listPopupWindow.setVerticalOffset(ViewUtils.dip2px(mActivity, 3));
                // show is called twice: the popup's ListView exists only after the first show, and
                // the divider, scrollbar and selector are set on it before showing again.
                listPopupWindow.show();

                ListView popListView = listPopupWindow.getListView();
                popListView.setDivider(mActivity.getResources().getDrawable(R.drawable.home_type_select_line));
                popListView.setVerticalScrollBarEnabled(false);
                // A transparent selector leaves row highlighting to the pressed state set in
                // getView.
                popListView.setSelector(new ColorDrawable(0));
                listPopupWindow.show();
            }
        });
        //当弹出框消失后恢复UI状态
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including after a pick in the list or the edit-scene
                // row.
                mAuthorityModelBtn.setChecked(false);
            }
        });
    }

    /**
     * Maps the server's CarPermission fields onto the switches, one field per switch; violation_at
     * feeds the at-violation switch and violation the separate violation switch.
     */
    private void setView(CarPermission carPermission){
        mStatusBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.status));
        mGPSBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.gps));
        mFuelBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.fuel));
        mMileBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.mile));
        mAtViolationBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.violation_at));

        mFireBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.fire));
        mStateBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.state));
        mHitBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.hit));
        mViolationBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.violation));
        mMaintainBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.maintain));
        mReviewBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.review));
    }

    /**
     * Same mapping from a saved template's permission fields; it only changes the switches, and
     * nothing is sent until confirm.
     */
    private void updateView(CircleCarPermissionTemplate carPermission){
        mStatusBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.permissionCarStatus));
        mGPSBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.permissionCarPosition));
        mFuelBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.permissionFuel));
        mMileBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.permissionMile));
        mAtViolationBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.permissionAtViolation));

        mFireBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.permissionFire));
        mStateBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.permissionState));
        mHitBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.permissionHit));
        mViolationBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.permissionViolation));
        mMaintainBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.permissionMaintain));
        mReviewBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.permissionReview));
    }

    @OnClick(R.id.header_right_text)
    void setConfirmBtn(){

        // Each switch is encoded as the string 1 when checked and 0 otherwise; with status checked
        // and GPS unchecked, status = 1 and gps = 0. Disabled switches are read too, so their
        // current state is sent as well.
        final String on = "1";
        final String off = "0";
        final CarPermission carPermission = new CarPermission();
        carPermission.status = mStatusBtn.isChecked() ? on : off;
        carPermission.gps = mGPSBtn.isChecked() ? on : off;
        carPermission.fuel = mFuelBtn.isChecked() ? on : off;
        carPermission.mile = mMileBtn.isChecked() ? on : off;
        carPermission.violation_at = mAtViolationBtn.isChecked() ? on : off;

        carPermission.fire = mFireBtn.isChecked() ? on : off;
        carPermission.state = mStateBtn.isChecked() ? on : off;
        carPermission.hit = mHitBtn.isChecked() ? on : off;
        carPermission.violation = mViolationBtn.isChecked() ? on : off;
        carPermission.maintain = mMaintainBtn.isChecked() ? on : off;
        carPermission.review = mReviewBtn.isChecked() ? on : off;

        // Add-friend flow returns the permissions and finishes without any request; every other
        // flow saves them on the server first.
        if (isFromFrendAdd) {
            //传值，赋值好友车权限
            onSetResult(carPermission);
            finish();
        } else {
            updateCarPermission(carPermission);
        }
    }

    /**
     * Puts the permissions in the result intent with RESULT_OK; finishing is left to the caller.
     */
    void onSetResult(CarPermission carPermission) {
        Intent intent = new Intent();
        IntentExtra.setCarPermission(intent, carPermission);
        setResult(Activity.RESULT_OK, intent);
    }

    @OnClick(R.id.circle_car_quit_layout)
    void quitCircle(){
        // Does nothing while mCircleId is null. Otherwise it blocks the screen and asks the server
        // to quit the circle for mCarId; success finishes the screen, while failure or error
        // dismisses the dialog, shows a toast and keeps the screen open.
        if (mCircleId != null) {
            mBlockDialog.show();
            AppServerChatService.getInstance().quitCircle(
                    true,
                    mCircleId,
                    mCarId,
                    Integer.parseInt("2"),
                    new BaseTaskCallback<Void, cn.obnotra.iov.app.appserverlib.AppServerResJO>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            mBlockDialog.dismiss();
                            ToastUtils.show(mActivity, "退出成功");
                            finish();
                        }

                        @Override
                        public void onFailure(cn.obnotra.iov.app.appserverlib.AppServerResJO resJO) {
                            mBlockDialog.dismiss();
                            ToastUtils.show(mActivity, "退出失败");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            mBlockDialog.dismiss();
                            ToastUtils.showError(mActivity);
                        }
                    }
            );
        }
    }

    /**
     * Sends the permissions for mCarId in mCircleId while the dialog blocks the screen. Failure
     * and error dismiss it and keep the screen open for another try.
     */
    void updateCarPermission(CarPermission carPermission) {
        mBlockDialog.show();
        GroupWebService.getInstance()
            .updateCarPermission(
                true,
                this.mCarId,
                this.mCircleId,
                carPermission,
                new MyAppServerTaskCallback<UpdateCarPermissionTask.QueryParams, UpdateCarPermissionTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(UpdateCarPermissionTask.QueryParams queryParams, UpdateCarPermissionTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                        // On success it first starts a fetch of the circle's info and members with
                        // its own callback, then closes the dialog and finishes.
                        GroupWebService.getInstance().getGroupInfoAndMember(true, mCircleId, new GetGroupInfoAndMemberTaskCallback());
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, "修改成功");
                        // Only the car-circle-manage caller gets the saved permissions back as the
                        // result.
                        if (isFromCarCircleManage) {
                            onSetResult(carPermission);
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(UpdateCarPermissionTask.QueryParams queryParams, UpdateCarPermissionTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, appServerResJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                }
            );
    }

    /**
     * Adapter for the template list in the popup; it reads the activity's circleCarPermission by
     * reference, so refills in onResume appear once notified.
     */
    class HomeTypeAdapter extends BaseAdapter{
        private LayoutInflater inflater = null;

        private ArrayList<CircleCarPermissionTemplate> mModelList;

        public HomeTypeAdapter(Context context, ArrayList<CircleCarPermissionTemplate> modelList) {
            this.mModelList = modelList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, leaving only the prompt row.
            return (mModelList == null ? 0
                : mModelList.size());
        }

        @Override
        public CircleCarPermissionTemplate getItem(int position) {
            return (mModelList == null ? null
                : mModelList.get(position));
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position.
            return ((mModelList == null ? null
                : Integer.valueOf(position)).intValue());
        }

        @Override
        public View getView(final int position, View convertView,ViewGroup viewGroup) {
            // Recycled rows are reused as they are; the text, pressed state and listener are all
            // set again below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.car_template_type_select_item, null);
            }
            TextView mHomeTypeSelectItemTv = (TextView) ViewHolder.get(convertView, R.id.home_type_select_item_tv);
            // Marks the last picked template; after picking row 2, only row 2 shows pressed on the
            // next redraw.
            mHomeTypeSelectItemTv.setPressed(position == mSelectTypeIndex);
            mHomeTypeSelectItemTv.setText(getItem(position).templateName);
            // The listener is replaced on each bind, so its captured position always matches the
            // row shown.
            mHomeTypeSelectItemTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Applies the template, records the pick, redraws the rows to move the pressed
                    // mark, and closes the popup, which also unchecks the scene button.
                    updateView(getItem(position));
                    mSelectTypeIndex = position;
                    typeAdapter.notifyDataSetChanged();
                    listPopupWindow.dismiss();
                }
            });
            return convertView;
        }
    }

}
