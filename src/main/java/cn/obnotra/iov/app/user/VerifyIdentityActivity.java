package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.VerifyVerifyV420Task;
import cn.cstonline.kartor3.R;

/**
 * 身份验证：向已绑定的手机发验证码，服务器校验通过后进入下一步（更换手机号或修改登录/支付密码）。
 * 下一步由 IntentExtra.getRequestMsg 指定，验证码类型由 EXTRA_VERIFY_TYPE 指定（Constans.INVALIDATION_TYPE_*）。
 */
public class VerifyIdentityActivity extends BaseActivity {

    /**
     * int 验证码类型
     */
    public static final String EXTRA_VERIFY_TYPE = "verify_identity_type";
    /**
     * 下一步：更换手机号（其余为 UpdatePasswordActivity.UPDATE_LOGIN_PAW / UPDATE_PAY_PAW）
     */
    public static final String NEXT_UPDATE_MOBILE = "update_mobile";

    private GetVerifyCodeFragment mFragment;
    private String mNext;
    private int mVerifyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_identity_activity);
        setHeaderLeftTextBtn();
        setHeaderTitle("身份验证");
        mBlockDialog = new BlockDialog(mActivity, "请稍等...");

        Intent intent = getIntent();
        mNext = IntentExtra.getRequestMsg(intent);
        mVerifyType = intent.getIntExtra(EXTRA_VERIFY_TYPE, 0);

        mFragment = (GetVerifyCodeFragment) getFragmentManager().findFragmentById(R.id.verify_code_fragment);
        mFragment.setReqType(mVerifyType);
        UserInfo info = UserInfoData.getInstance(mActivity).getTempUserInfo();
        if (info == null) {
            info = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        }
        if (info != null) {
            mFragment.setMobileNumber(info.getMobileNum());
        }

        findViewById(R.id.verify_identity_next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextBtn();
            }
        });
    }

    void onNextBtn() {
        final String phone = mFragment.getPhone();
        final String code = mFragment.getCode();
        if (MyTextUtils.isEmpty(phone)) {
            ToastUtils.show(mActivity, "请输入手机号码");
        } else if (MyTextUtils.isEmpty(code)) {
            ToastUtils.show(mActivity, "请输入验证码");
        } else {
            mBlockDialog.show();
            UserWebService.getInstance().VerifyVerifyV420(true, phone, code, mVerifyType,
                    new MyAppServerGetTaskCallback<VerifyVerifyV420Task.QueryParams, AppServerResJO>() {

                        @Override
                        public void onSuccess(VerifyVerifyV420Task.QueryParams queryParams, Void param, AppServerResJO resJO) {
                            mBlockDialog.dismiss();
                            goNext(phone, code);
                        }

                        @Override
                        public void onFailure(VerifyVerifyV420Task.QueryParams queryParams, Void param, AppServerResJO resJO) {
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

    private void goNext(String phone, String code) {
        if (NEXT_UPDATE_MOBILE.equals(mNext)) {
            ActivityNav.user().startUpdateMobileNo(mActivity,
                    getString(R.string.update_mobileNo_bind_update_tv), UpdateMobileNoActivity.TYPE_SETTING_BIND, mPageInfo);
        } else {
            Intent intent = new Intent(mActivity, UpdatePasswordActivity.class);
            IntentExtra.setRequestMsg(intent, mNext);
            IntentExtra.setVerify(intent, code);
            IntentExtra.setMobileNo(intent, phone);
            IntentExtra.setPageInfo(intent, mPageInfo);
            startActivity(intent);
        }
        finish();
    }
}
