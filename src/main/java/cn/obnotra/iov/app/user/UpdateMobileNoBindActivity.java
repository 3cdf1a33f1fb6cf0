/*
 * Shows the user's currently bound mobile number in masked form and leads on to the identity
 * verification step that starts the number change.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.kartor3.R;

/**
 * 更换绑定手机页面 第一步
 */
public class UpdateMobileNoBindActivity extends BaseActivity {

    @InjectView(R.id.update_mobileNo_bind_mobileNo_tv)
    TextView mobileNoTv;

    private String mMobile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_mobile_no_bind_activity);
        ButterKnife.inject(mActivity);
        setHeaderLeftTextBtn();
        setHeaderTitle("绑定手机");
        setPageInfoStatic();
    }

    @Override
    protected void onResume() {
        // Reloaded on every resume rather than once in onCreate, so a number saved on a later page
        // shows when the user comes back here.
        super.onResume();
        getUserMobile();
        updateView();
    }

    /**
     * 获取用户手机号码
     */
    private void getUserMobile() {
        // Reads the cached temp UserInfo, which UpdateMobileNoActivity updates through
        // updateTempUserInfo after a successful change.
        UserInfo info = UserInfoData.getInstance(mActivity).getTempUserInfo();
        mMobile = info.getMobileNum();
    }

    /**
     * 填充View
     */
    private void updateView() {
        // The label from resources is followed by the number as masked by
        // MyTextUtils.getHideMobileNo.
        mobileNoTv.setText(getString(R.string.update_mobileNo_bind_mobile_title) + MyTextUtils.getHideMobileNo(mMobile));
    }

    /**
     * 绑定手机号
     */
    @OnClick(R.id.update_mobileNo_bind_bindBtn)
    void onBindBtn() {
        ActivityNav.user().startBindMobileVerifyIdentity(mActivity, mPageInfo);
    }
}
