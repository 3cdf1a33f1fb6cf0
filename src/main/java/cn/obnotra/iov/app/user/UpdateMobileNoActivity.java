/*
 * Lets the user bind a new mobile number, either from settings or right after login, using a phone
 * number and verification code entered in an embedded GetVerifyCodeFragment. onCreate reads the
 * title and bind type from the Intent, then initView sets up the header, the cached temp UserInfo,
 * the blocking dialog and the fragment. On confirm, the number and code go to
 * UserWebService.updateMobileNum, and each of its three callbacks dismisses the dialog. Only
 * success writes the number into the cached UserInfo and navigates on: to the home page for login
 * binding, or back to the bind page otherwise.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.UpdateMobileNumTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateMobileNumTask;
import cn.cstonline.kartor3.R;

/**
 * 更换手机号码页面
 */
public class UpdateMobileNoActivity extends BaseActivity {

    /**
     * 在设置里面的修改绑定手机UI
     */
    public static final int TYPE_SETTING_BIND = 0;
    /**
     * 登录后的绑定手机UI
     */
    public static final int TYPE_LOGIN_BIND = 1;

    private String mTitle;
    //验证码布局模块
    private GetVerifyCodeFragment mFragment;

    /**
     * Starts at -1, which matches neither constant; any value other than TYPE_LOGIN_BIND takes the
     * settings path in initView and success.
     */
    private int type_bind = -1;

    //缓存更改的数据
    private UserInfo mTempInfo;
    private BlockDialog mBlockDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_mobile_no_activity);
        // Must follow setContentView so the injected views exist in the layout.
        ButterKnife.inject(mActivity);
        // Runs before initView, which reads both mTitle and type_bind.
        getIntentParam();
        initView();
        //关掉软件盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 获取Intent传进来的参数
     */
    private void getIntentParam() {
        Intent intent = getIntent();
        mTitle = IntentExtra.getTitle(intent);
        type_bind = IntentExtra.getMobileBindType(intent);
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Login binding shows no left header button.
        if (type_bind != TYPE_LOGIN_BIND) {
            setHeaderLeftTextBtn();
        }
        setHeaderTitle(mTitle);
        // Held for the whole page and updated in success, which checks it for null before use.
        mTempInfo = UserInfoData.getInstance(mActivity).getTempUserInfo();
        mBlockDialog = new BlockDialog(mActivity, "请稍等...");
        //绑定GetVerifyCodeFragment
        mFragment = (GetVerifyCodeFragment) getFragmentManager()
                .findFragmentById(R.id.verify_code_fragment);
        mFragment.setReqType(2);
    }

    /**
     * 确认绑定
     */
    @OnClick(R.id.update_mobile_confirm)
    void onConfirmBtn() {
        // Final so the success callback can hand the same number to success.
        final String mPhone = mFragment.getPhone();
        String mCode = mFragment.getCode();
        if (MyTextUtils.isEmpty(mPhone)) {
            ToastUtils.show(mActivity, "请输入手机号码");
        } else if (MyTextUtils.isEmpty(mCode)) {
            ToastUtils.show(mActivity, "请输入验证码");
        } else {
            // The dialog stays up until one of the three callbacks dismisses it.
            mBlockDialog.show();
            UserWebService.getInstance()
                    .updateMobileNum(true, mPhone, mCode, new UpdateMobileNumTaskCallback() {

                        @Override
                        public void onSuccess(UpdateMobileNumTask.QueryParams requestObj,
                                              UpdateMobileNumTask.BodyJO responseObj,
                                              AppServerResJO resJo) {
                            super.onSuccess(requestObj, responseObj, resJo);
                            mBlockDialog.dismiss();
                            success(mPhone);
                        }

                        @Override
                        public void onFailure(UpdateMobileNumTask.QueryParams requestObj,
                                              UpdateMobileNumTask.BodyJO bodyJO,
                                              AppServerResJO resJo) {
                            super.onFailure(requestObj, bodyJO, resJo);
                            mBlockDialog.dismiss();
                            ToastUtils.showFailure(mActivity, resJo);
                        }

                        @Override
                        public void onError(Throwable error) {
                            super.onError(error);
                            mBlockDialog.dismiss();
                            ToastUtils.showError(mActivity);
                        }

                    });
        }
    }

    private void success(String Phone) {
        // A null cache skips the local update but still shows the message and navigates.
        if (mTempInfo != null) {
            mTempInfo.setMobileNum(Phone);
            UserInfoData.getInstance(mActivity).updateTempUserInfo(mTempInfo);
        }
        if (type_bind == TYPE_LOGIN_BIND) {//登录后绑定手机
            ToastUtils.show(mActivity, "绑定成功");
            ActivityNav.home().startHomeActivity(mActivity, null);
        } else {
            ToastUtils.show(mActivity, "保存成功");
            // Every type other than TYPE_LOGIN_BIND, including -1, returns to the bind page via a
            // clear-top start.
            ActivityNav.user().startBindMobileNoUpdateCleanTop(mActivity, mPageInfo);
        }
    }

}
