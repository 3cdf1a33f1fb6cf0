/*
 * A settings page for a car chat group. It shows the car's avatar, display name, plate and
 * enterprise badge, plus the message-notification state. onCreate reads the car and group ids from
 * the intent. Each onResume reloads the cached CarInfo, draws it at once and asks the server for
 * the group's members; the reply can overwrite the nickname, plate and avatar and redraw them.
 * Clicks open the car's home page or the notification settings, or clear the group's local history
 * after a confirmation dialog.
 */
package cn.obnotra.iov.app.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class CarChatSettingActivity extends BaseActivity {

    @InjectView(R.id.car_head_icon)
    CircularImage mCarHeadIcon;
    @InjectView(R.id.car_display_name)
    TextView mCarDialayName;
    @InjectView(R.id.car_plate_text)
    TextView mCarPlateText;
    @InjectView(R.id.common_car_device_type_enterprise)
    ImageView mCommonCarDeviceTypeEnterprise;
    @InjectView(R.id.news_notification)
    FullHorizontalButton mNewsNotification;

    /**
     * Set once in onCreate from the intent and used by every click handler and the member request.
     */
    private String carId;
    private String groupId;

    /**
     * Filled from getDisplayName in updateCarDialayName and passed on as the notification screen's
     * title. It stays null until car info exists.
     */
    private String mTitle;
    private CarInfo mCarInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_chat_setting);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setHeaderTitle("聊天设置");
        setPageInfoStatic();

        carId = IntentExtra.getCarId(getIntent());
        groupId = IntentExtra.getGroupId(getIntent());

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on each resume, so the page reflects changes made on screens opened from here.
        mCarInfo = getAppHelper().getCarData().getCarInfo(getUserId_2(), carId);

        // The request is issued before the cached data is drawn. Its callback redraws only the
        // head and name parts.
        getMemberData();
        updateView();
    }

    private void updateView() {
        // With no cached car, nothing is drawn and the badge keeps its layout default.
        if(mCarInfo == null) return;

        updateCarHeadIcon();

        updateCarDialayName();

        if(CarInfo.isCarDeviceTypeEnterprise(mCarInfo.carDeviceType)){
            ViewUtils.visible(mCommonCarDeviceTypeEnterprise);
        }else {
            ViewUtils.gone(mCommonCarDeviceTypeEnterprise);
        }
    }

    private void updateCarHeadIcon(){
        if(mCarInfo != null){
            ImageLoaderHelper.displayAvatar(mCarInfo.avatarPath, mCarHeadIcon);
        }
    }

    private void updateCarDialayName(){
        if(mCarInfo != null){

            mTitle = mCarInfo.getDisplayName();

            // No nickname: the name row is hidden and the plate becomes the main line, at 16sp in
            // the title color. With a nickname: the name is shown and the plate drops to 14sp in
            // the content color.
            if(TextUtils.isEmpty(mCarInfo.nickname)){
                ViewUtils.gone(mCarDialayName);
                mCarPlateText.setTextColor(getResources().getColor(R.color.common_list_title_color));
                mCarPlateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }else {
                ViewUtils.visible(mCarDialayName);
                mCarDialayName.setText(mCarInfo.nickname);
                mCarPlateText.setTextColor(getResources().getColor(R.color.common_list_content_color));
                mCarPlateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }

            mCarPlateText.setText(mCarInfo.plateNum);

            mCarDialayName.setFocusable(true);
            mCarDialayName.setFocusableInTouchMode(true);
            mCarDialayName.requestFocus();
        }
    }

    private void getMemberData(){
        GroupWebService.getInstance().getGroupInfoAndMember(true, groupId, new GetGroupInfoAndMemberTaskCallback(){
            @Override
            public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void body, GetGroupInfoAndMemberTask.ResJO resJO) {
                // Lists with fewer than two members are ignored, because index 1 must exist.
                if(resJO.result != null && resJO.result.members != null && resJO.result.members.size() > 1){
                    GetGroupInfoAndMemberTask.ResJO.Member member = resJO.result.members.get(1);//获取第二个成员，即车的信息
                    if(member != null){
                        // Without cached car info, the server values are not stored anywhere and
                        // only the notification hint is updated.
                        if(mCarInfo != null){//更新昵称、车牌和头像
                            mCarInfo.nickname = member.nickname;
                            mCarInfo.plateNum = member.plate;
                            mCarInfo.avatarPath = member.path;
                            updateCarHeadIcon();
                            updateCarDialayName();
                        }

                        // 是否开启消息通知（0：未开启接收通知 1： 开启接收通知）
                        if("0".equals(member.overallright)){
                            mNewsNotification.setHintText("未开启消息通知");
                        }else if("1".equals(member.overallright)){
                            mNewsNotification.setHintText("已开启");
                        }

                    }
                }

            }
        });
    }

    @OnClick(R.id.head)
    void carHeadIconClick(){
        // The literal string tells the car home screen which page started it.
        ActivityNav.car().startUserCarHome(mActivity, carId, "come_from_chat_setting", getPageInfo());
    }

    @OnClick(R.id.news_notification)
    void newsNotification(){
        ActivityNav.chat().startCarNewsNotificationSettingActivity(mActivity, groupId, carId, mTitle, getPageInfo());
    }

    @OnClick(R.id.clear_chat_record_btn)
    public void setClearBtn(){
        final DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the confirm button deletes. Any other button falls through to the dismiss
                // call below, as does the confirm path.
                switch (which) {

                    case DialogInterface.BUTTON_POSITIVE:
                        // A thrown exception is reported the same way as a false return.
                        try {
                            if(getAppHelper().getMessageController().deleteGroupAllMessage(getUserId_2(), groupId)){
                                ToastUtils.show(mActivity, "删除成功");
                            }else {
                                ToastUtils.show(mActivity, "删除失败");
                            }
                        } catch (Exception e) {
                            ToastUtils.show(mActivity, "删除失败");
                        }
                        break;

                    default:
                        break;
                }
                dialog.dismiss();
            }
        };
        // The same listener handles both buttons, and the switch above tells them apart.
        DialogUtils.showAlertDialogChoose(mActivity, "提示", "即将删除该对话所有的聊天记录，删除后不可恢复", "确定", "取消", okListener);
    }

}
