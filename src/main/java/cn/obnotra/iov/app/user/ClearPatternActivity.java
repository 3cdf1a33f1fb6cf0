/*
 * Screen that clears the user's gesture pattern once the server has verified the login password.
 * onSaveBtn rejects empty input, shows the blocking dialog and calls VerifyPassword. On success it
 * calls deleteTracePassword, sets the trace password status to "2" and finishes with RESULT_OK.
 * Failure or error only dismisses the dialog and shows a toast, so the user can retry.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.VerifyPasswordTask;
import cn.cstonline.kartor3.R;

//清除绘图密码页面
public class ClearPatternActivity extends BaseActivity {

    @InjectView(R.id.clear_pattern_login_password_input)
    EditText mClearPatternLoginPasswordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clear_pattern_activity);
        // Must run after setContentView so that the password field and the save button can be
        // found.
        ButterKnife.inject(mActivity);
        initView();
    }

    private void initView() {
        //设置ActionBar
        setHeaderLeftTextBtn();
        setHeaderTitle("清除手势");
        setPageInfoStatic();
        // mBlockDialog is inherited from BaseActivity and must be created here before onSaveBtn
        // shows it.
        mBlockDialog = new BlockDialog(mActivity, "请稍等...");
    }

    /**
     * Both back routes report RESULT_CANCELED, so the caller can tell backing out apart from a
     * successful clear.
     */
    @Override
    protected void onBackBtnClick() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.clear_pattern_save_btn)
    void onSaveBtn() {
        // The input is trimmed, so whitespace-only input counts as empty.
        String loginPwd = mClearPatternLoginPasswordInput.getText().toString().trim();
        if (MyTextUtils.isEmpty(loginPwd)) {
            ToastUtils.show(mActivity, "登录密码不能为空");
        } else {
            mBlockDialog.show();

            UserWebService.getInstance().VerifyPassword(true, loginPwd, new MyAppServerGetTaskCallback<VerifyPasswordTask.QueryParams,
                    AppServerResJO>() {

                @Override
                public void onSuccess(VerifyPasswordTask.QueryParams queryParams, Void param, AppServerResJO resultJO) {
                    mBlockDialog.dismiss();
                    ToastUtils.show(mActivity, "清除成功");
                    // Local data is updated before setResult and finish, so the caller handling
                    // RESULT_OK already sees the pattern removed.
                    getAppHelper().getUserInfoData().deleteTracePassword(getUserId_2());
                    getAppHelper().getUserInfoData().setTracePasswordStatus(getUserId_2(), "2");
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(VerifyPasswordTask.QueryParams queryParams, Void param, AppServerResJO errorResJO) {
                    mBlockDialog.dismiss();
                    ToastUtils.show(mActivity, "清除失败");
                }

                @Override
                public void onError(Throwable error) {
                    mBlockDialog.dismiss();
                    ToastUtils.show(mActivity, "清除失败");
                }
            });
        }
    }

}
