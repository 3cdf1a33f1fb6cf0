/*
 * Privacy settings screen with two check boxes (public profile and friend validation), a
 * track-protection entry, and an invisibility entry that is shown only when the user has a car.
 * init fills the check boxes from locally stored user info. onResume and onActivityResult keep
 * isOpenProtect and the protection entry's hint text current. Each check box click sends its new
 * value to the server: success saves the returned body into local user info, while failure or
 * error toggles the box back. trackProtect opens either pattern comparison or pattern creation
 * depending on isOpenProtect, and isInvisible routes by car count and device state.
 */
package cn.obnotra.iov.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.TracePassword;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyByteUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.SetFriendVerityAuthorizeTask;
import cn.obnotra.iov.app.webapi.task.SetPublicMessageTask;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

public class PrivacyActivity extends BaseActivity {

    private final String TAG = PrivacyActivity.class.getSimpleName();

    @InjectView(R.id.privacy_switch)
    CheckBox switchButton;
    @InjectView(R.id.privacy_friend_switch)
    CheckBox friendSwitchButton;
    @InjectView(R.id.setting_privacy_layout)
    FullHorizontalButton mSettingPrivacy;
    @InjectView(R.id.setting_invisibility_layout)
    FullHorizontalButton mSettingInvisibility;

    /**
     * True when a trace password is stored. showPasswordStatus and a result for request 1002 set
     * it, and it decides which pattern screen trackProtect opens.
     */
    boolean isOpenProtect;

    private BlockDialog mBlockDialog;
    private ArrayList<CarInfo> carList;
    private CarInfo mCarInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_privacy_act);
        ButterKnife.inject(this);

        setHeaderLeftTextBtn();
        setHeaderTitle("隐私");
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(this, "正在加载...");

        init();
    }

    void init() {
        // When no user info is stored, the check boxes keep their layout defaults and this call to
        // showPasswordStatus is skipped; onResume still calls it afterwards.
        UserInfo userInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        if (userInfo != null) {
            switchButton.setChecked(userInfo.isPublic());
            friendSwitchButton.setChecked(userInfo.needFriendValidate());
            showPasswordStatus();
        }
        carList = getAppHelper().getCarData().getMyCarList(getUserId_2());
        int carSize = carList.size();
        // With one or more cars the invisibility row is shown; with none it is removed from the
        // layout. The privacy row's divider setting is switched to match.
        if (carSize >= 1) {
            ViewUtils.visible(mSettingInvisibility);
            mSettingPrivacy.setDivideToLeftTitle(true);
        } else {
            ViewUtils.gone(mSettingInvisibility);
            mSettingPrivacy.setDivideToLeftTitle(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showPasswordStatus();
    }

    void showPasswordStatus() {
        TracePassword data = AppHelper.getInstance().getUserInfoData().getTracePassword(getUserId_2());
        if (data.isPasswordSetted()) {
            KartorStatsAgent.onEvent(mActivity, "180306");
            isOpenProtect = true;
            mSettingPrivacy.setHintText(getString(R.string.setting_pricacy_privacy_track_hint_open));
        } else {
            isOpenProtect = false;
            mSettingPrivacy.setHintText(getString(R.string.setting_pricacy_privacy_track_hint_close));
        }
    }

    @OnClick(R.id.setting_privacy_layout)
    public void trackProtect() {
        StatisticsUtils.onEvent(mActivity, "user_set_secret_protect");
        KartorStatsAgent.onEvent(mActivity, "180206");
        if (isOpenProtect) {
            // The stored password bytes are converted to chars and handed to the comparison
            // screen, which checks the entered pattern against them.
            byte[] stored = getAppHelper().getUserInfoData().getTracePassword(getUserId_2()).tracePasswordData;
            char[] savedPa = MyByteUtils.getChars(stored);
            ActivityNav.common().startComparePatternForSetting(mActivity, savedPa, true, mPageInfo);
        } else {
            // 1002 is the request code that onActivityResult matches.
            ActivityNav.common().startCreatePattern(mActivity, 1002, true, mPageInfo);
        }
    }

    @OnClick(R.id.privacy_switch)
    public void isChecked() {
        StatisticsUtils.onEvent(mActivity, "user_set_secret_public");
        mBlockDialog.show();
        // A CheckBox flips its own state before its click listener runs, so isChecked already
        // gives the new value: checked sends "1" and unchecked sends "0".
        String publicValue = switchButton.isChecked() ? "1" : "0";
        UserWebService.getInstance().setPublicMessage(true, publicValue, new MyAppServerTaskCallback<SetPublicMessageTask.QueryParams, SetPublicMessageTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(SetPublicMessageTask.QueryParams queryParams, SetPublicMessageTask.BodyJO body, AppServerResJO resJO) {
                // A failed local save is only logged. The success toast is still shown and the box
                // keeps its new state.
                boolean b = AppHelper.getInstance().getUserInfoData().saveMyInfo(queryParams.userId, body.toContentValues());
                if (!b) {
                    Log.e(TAG, "", new RuntimeException("更新我的信息失败"));
                }
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, "保存成功");
            }

            @Override
            public void onFailure(SetPublicMessageTask.QueryParams queryParams, SetPublicMessageTask.BodyJO body, AppServerResJO errorResJO) {
                mBlockDialog.dismiss();
                // The click already flipped the box: flip it back to the state the server keeps.
                switchButton.toggle();
                ToastUtils.show(mActivity, errorResJO.getError() + ":" + errorResJO.getMsg());
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                switchButton.toggle();
                ToastUtils.showError(mActivity);
            }
        });
    }

    @OnClick(R.id.privacy_friend_switch)
    public void isCheckedFriend() {
        StatisticsUtils.onEvent(mActivity, "user_set_secret_friend");
        mBlockDialog.show();
        // Checked sends 1 and unchecked sends 2; failure or error toggles the box back, as in
        // isChecked.
        int verityType = friendSwitchButton.isChecked() ? 1 : 2;
        UserWebService.getInstance().setFriendVerityAuthorize(true, verityType, new MyAppServerTaskCallback<SetFriendVerityAuthorizeTask.QueryParams, SetFriendVerityAuthorizeTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(SetFriendVerityAuthorizeTask.QueryParams params, SetFriendVerityAuthorizeTask.BodyJO body, AppServerResJO resJO) {
                boolean b = AppHelper.getInstance().getUserInfoData().saveMyInfo(params.userId, body.toContentValues());
                if (!b) {
                    Log.e(TAG, "", new RuntimeException("更新我的信息失败"));
                }
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, "保存成功");
            }

            @Override
            public void onFailure(SetFriendVerityAuthorizeTask.QueryParams params, SetFriendVerityAuthorizeTask.BodyJO body, AppServerResJO errorResJO) {
                mBlockDialog.dismiss();
                friendSwitchButton.toggle();
                ToastUtils.show(mActivity, errorResJO.getError() + ":" + errorResJO.getMsg());
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                friendSwitchButton.toggle();
                ToastUtils.showError(mActivity);
            }
        });
    }

    @OnClick(R.id.setting_invisibility_layout)
    void isInvisible() {
        StatisticsUtils.onEvent(mActivity, "user_set_secret_gone");
        KartorStatsAgent.onEvent(mActivity, "240106");
        // This local list shadows the field and is re-read on every click, so cars added or
        // removed since init are counted.
        ArrayList<CarInfo> carList = getAppHelper().getCarData().getMyCarList(getUserId_2());
        int carSize = carList.size();
        // With exactly one car: an enterprise device gets a not-supported alert, a bound device
        // opens time selection with that car's id, and any other car gets the no-device prompt.
        // More than one car opens car selection. Zero cars does nothing.
        if (carSize == 1) {
            mCarInfo = carList.get(0);
            if (mCarInfo.isCarDeviceTypeEnterprise()) {
                DialogUtils.showOkAlertDialog(mActivity, "企业365不支持该功能");
            } else if (mCarInfo.isCarDeviceBound()) {
                ActivityNav.car().starInvisibilitySelectTimeActivity(mActivity, mCarInfo.carId, mPageInfo);
            } else {
                CarPromptUtils.showNoCarDeviceDialog(mActivity, mCarInfo.carId);
            }
        } else if (carSize > 1) {
            ActivityNav.car().startSelectCarActivity(mActivity, mPageInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1002 (pattern creation) is handled: RESULT_OK marks protection on and
        // RESULT_CANCELED marks it off. Android calls this before onResume, whose
        // showPasswordStatus then re-reads the stored password and sets the final state.
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                isOpenProtect = true;
                mSettingPrivacy.setHintText(getString(R.string.setting_pricacy_privacy_track_hint_open));
            } else if (resultCode == RESULT_CANCELED) {
                isOpenProtect = false;
                mSettingPrivacy.setHintText(getString(R.string.setting_pricacy_privacy_track_hint_close));
            }
        }
    }
}
