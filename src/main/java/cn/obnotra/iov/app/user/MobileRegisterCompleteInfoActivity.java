/*
 * Finishes registration by phone. It asks for a nickname and sends it to the account service with
 * the phone number and validation code carried in the launching intent. A blocking dialog covers
 * the screen while the request runs, and each callback dismisses it first. On success the returned
 * login data is saved, the phone number is stored as the last login name, the add-car page opens
 * and this screen closes. On failure or error the user sees an alert and can try again.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.RegisterByValidationTask;
import cn.obnotra.iov.app.service.AppServerAccountService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.cstonline.kartor3.R;

public class MobileRegisterCompleteInfoActivity extends BaseActivity {

    @InjectView(R.id.nick_name_edit)
    EditText mNickNameEidt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_register_complete_info);
        ButterKnife.inject(this);
        setHeaderTitle("完善信息");
        setPageInfoStatic();

        // Created once here and reused for every submit, so repeated taps show the same dialog.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setText("请稍等...");

    }


    @OnClick(R.id.commit_btn)
    void commit() {
        // Phone and code are read from the intent at submit time; phone is final because the
        // success callback also uses it.
        final String phone = IntentExtra.getMobileNo(getIntent());
        final String valifitationCode = IntentExtra.getVerify(getIntent());
        String nickName = mNickNameEidt.getText().toString().trim();

        // The nickname is trimmed first, so input of only spaces is rejected before any request is
        // made.
        if (MyTextUtils.isEmpty(nickName)) {
            DialogUtils.showOkAlertDialog(mActivity, "昵称不能为空。");
            return;
        }

        mBlockDialog.show();

        AppServerAccountService.getInstance().registerByValidation(true, phone, valifitationCode, nickName,
                new BaseTaskCallback<RegisterByValidationTask.ResJO.Result, RegisterByValidationTask.ResJO>() {
                    @Override
                    public void onSuccess(RegisterByValidationTask.ResJO.Result result) {
                        mBlockDialog.dismiss();
                        // A success with no result throws rather than going on, so no partial
                        // login is saved and no navigation happens.
                        if (result == null) {
                            throw new RuntimeException("无法获取登陆信息");
                        }
                        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(mActivity,
                                result.uid, result.sid, result.kartor, result.mobile);

                        // Stores the phone number as the last login name.
                        SharedPreferencesUtils.setLastLoginUsername(mActivity, phone);
                        ActivityNav.user().startRegisterNavAddCarActivity(mActivity);
                        // Closes this screen so Back does not return to the registration form.
                        finish();
                    }

                    @Override
                    public void onFailure(RegisterByValidationTask.ResJO failResult) {
                        mBlockDialog.dismiss();
                        // The server's own message is shown for a rejected request; onError covers
                        // failures with no server response and uses a fixed network message.
                        DialogUtils.showOkAlertDialog(mActivity, failResult.getMsg());
                    }

                    @Override
                    public void onError(Throwable tr) {
                        mBlockDialog.dismiss();
                        DialogUtils.showOkAlertDialog(mActivity, "网络错误，请稍后再试。");
                    }
                });
    }

}
