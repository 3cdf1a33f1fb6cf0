/*
 * Shows the user's account settings: Kartor number, masked mobile number, and whether a login or
 * pay password is set, and routes taps to the screens that change them. onCreate seeds a temporary
 * user-info copy from the cached profile, and each onResume reads that copy into mTempInfo and
 * asks the server for the password flags. Only a successful reply calls updateView, which fills
 * the rows from mTempInfo and the two flags. Tapping either password row first requires a bound
 * mobile number, offering a dialog to bind one otherwise.
 */
package cn.obnotra.iov.app.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.AppServerUtils;
import cn.obnotra.iov.app.appserverlib.http.util.TextUtils;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.cstonline.kartor3.R;

/**
 * 我的账号
 * 包括用户的手机号码、登录密码、支付密码
 */
public class MyAccountActivity extends BaseActivity {

    @InjectView(R.id.main_layout)
    FrameLayout mMainLayout;
    @InjectView(R.id.data_layout)
    LinearLayout mDataLayout;
    @InjectView(R.id.my_account_kartorNo)
    FullHorizontalButton mKartorNoView;
    @InjectView(R.id.my_account_mobileNo)
    FullHorizontalButton mMobileNoView;
    @InjectView(R.id.my_account_login_password)
    FullHorizontalButton mLoginPassword;
    @InjectView(R.id.my_account_pay_password)
    FullHorizontalButton mPayPassword;

    /**
     * Snapshot of the temp user info taken on each resume; while it is null, updateView changes
     * nothing, the Kartor and mobile taps do nothing (unless the LiBao tip shows), and the
     * password checks let the user through.
     */
    private UserInfo mTempInfo;
    private ViewTipModule mViewTipModule;

    /**
     * Set only from a successful server reply and false until then, so rows show the "not set"
     * wording before the first load.
     */
    private boolean mIsHavaLoginPaw;
    private boolean mIsHavaPayPaw;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account_activity);
        // Must run before initView, which hands mMainLayout and mDataLayout to ViewTipModule.
        ButterKnife.inject(mActivity);
        // Seeds the temp user info that onResume reads right after, so the first resume already
        // has a copy.
        initData();
        initView();
    }

    private void initData() {
        // The cached profile is looked up by getUserId_2 and then stored as the temp copy.
        UserInfo userInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        UserInfoData.getInstance(mActivity).updateTempUserInfo(userInfo);
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("我的账号");
        setPageInfoStatic();
        // ViewTipModule switches between the two layouts for loading, success and fail states; its
        // getData callback reruns loadUserInfo.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadUserInfo();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so changes written to the temp info while another screen was
        // open show up when coming back.
        mTempInfo = UserInfoData.getInstance(mActivity).getTempUserInfo();
        loadUserInfo();
    }

    private void loadUserInfo() {
        // Loading state comes first; each callback below replaces it with the success or fail
        // state.
        mViewTipModule.showLodingState();
        UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32() {
            @Override
            public void onSuccess(GetMyInfoTask_V32.QueryParams queryParams, Void bodyParams, GetMyInfoTask_V32.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                mViewTipModule.showSuccessState();
                // If result or result.result is null the page still shows success, but the flags
                // and rows keep their previous values.
                if (MyObjectUtils.isAllNotNull(result, result.result)) {
                    // A flag is true only for the value 1; for example loginpsw 0 gives false and
                    // the "new password / not set" wording.
                    mIsHavaLoginPaw = result.result.loginpsw == 1;
                    mIsHavaPayPaw = result.result.paypsw == 1;
                    updateView();
                }
            }

            @Override
            public void onFailure(GetMyInfoTask_V32.QueryParams queryParams, Void bodyParams, GetMyInfoTask_V32.ResJO result) {
                super.onFailure(queryParams, bodyParams, result);
                mViewTipModule.showFailState();
                AppServerUtils.checkAndShowFailureMsg(mActivity, result);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mViewTipModule.showFailState();
                ToastUtils.showError(mActivity);
            }
        });
    }

    private void updateView() {
        if (mTempInfo == null) {
            return;
        }
        String kartorNum = mTempInfo.getKartorNum();
        //Kartor号码
        if (TextUtils.isEmpty(kartorNum)) {
            mKartorNoView.setHintText(getString(R.string.friend_home_text_hint));
            mKartorNoView.setArrowVisibility(View.VISIBLE);
        } else {
            mKartorNoView.setHintText(kartorNum);
            mKartorNoView.setArrowVisibility(View.GONE);
        }
        //手机号码
        mMobileNoView.setHintText(MyTextUtils.getHideMobileNo(mTempInfo.getMobileNum()));
        //登录密码
        if (mIsHavaLoginPaw) {
            mLoginPassword.setTitleText(getString(R.string.my_account_update_login_password));
            // An empty hint clears any earlier "not set" text when the password has since been
            // set.
            mLoginPassword.setHintText("");
        } else {
            mLoginPassword.setTitleText(getString(R.string.my_account_new_login_password));
            mLoginPassword.setHintText(getString(R.string.my_account_not_set));
        }
        //支付密码
        if (mIsHavaPayPaw) {
            mPayPassword.setTitleText(getString(R.string.my_account_update_pay_password));
            mPayPassword.setHintText("");
        } else {
            mPayPassword.setTitleText(getString(R.string.my_account_new_pay_password));
            mPayPassword.setHintText(getString(R.string.my_account_not_set));
        }
    }


    /**
     * 点击编辑卡托号
     */
    @OnClick(R.id.my_account_kartorNo)
    void onSetKartorNo() {
        // With no temp info the tap is ignored.
        if (mTempInfo != null) {
            String kartorNum = mTempInfo.getKartorNum();
            if (!MyTextUtils.isEmpty(kartorNum)) {
                // An existing Kartor number cannot be edited; the user only gets a toast.
                ToastUtils.show(mActivity, "驾图号已存在，不能修改");
            } else {
                ActivityNav.user().startUpdateKartorNo(mActivity, mPageInfo);
            }
        }
    }

    /**
     * 点击编辑手机号
     */
    @OnClick(R.id.my_account_mobileNo)
    void onSetMobileNO() {
        // The LiBao check runs before the null check, so those users always get the tip, even with
        // no temp info.
        if (AppHelper.getInstance().isLiBaoAppUser()) {
            ToastUtils.show(mActivity, getString(R.string.my_account_mobileNo_libao_tips));
        } else if (mTempInfo != null) {
            // A bound number opens the change-number flow; an empty one opens the bind flow with
            // the bind label and 0, the same call the password dialog uses.
            if (MyTextUtils.isNotEmpty(mTempInfo.getMobileNum())) {
                ActivityNav.user().startBindMobileNoUpdate(mActivity, mPageInfo);
            } else {
                ActivityNav.user().startUpdateMobileNo(mActivity,
                        getString(R.string.update_mobileNo_bind_update_tv), 0, mPageInfo);

            }
        }
    }

    /**
     * 点击设置登录密码
     */
    @OnClick(R.id.my_account_login_password)
    void onSetLoginPassword() {
        // Proceeds only when the check returns true; otherwise the bind dialog is already showing.
        if (checkMobileAndJumpBindMobile()) {
            ActivityNav.user().startUpdateLoginPawVerifyIdentity(mActivity, mPageInfo);
        }
    }

    /**
     * 点击设置支付密码
     */
    @OnClick(R.id.my_account_pay_password)
    void onSetPayPassword() {
        if (checkMobileAndJumpBindMobile()) {
            ActivityNav.user().startUpdatePayPawVerifyIdentity(mActivity, mPageInfo);
        }
    }

    /**
     * 如果没有绑定手机提示跳转到绑定手机界面
     */
    private boolean checkMobileAndJumpBindMobile() {
        // Returns true when mTempInfo is null, so the password screens open without the mobile
        // check.
        if (mTempInfo != null) {
            //如果没有绑定手机
            if (MyTextUtils.isEmpty(mTempInfo.getMobileNum())) {
                DialogUtils.showAlertDialogChoose(mActivity, "提示", "为了账号安全，你需要先绑定手机。", "去绑定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button ("去绑定") navigates; both buttons dismiss the
                        // dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityNav.user().startUpdateMobileNo(mActivity,
                                    getString(R.string.update_mobileNo_bind_update_tv), 0, mPageInfo);
                        }
                        dialog.dismiss();
                    }
                });
                // Returns false right away; any navigation happens later, from the dialog button.
                return false;
            } else { //已经绑定了手机
                return true;
            }
        } else {
            return true;
        }
    }
}
