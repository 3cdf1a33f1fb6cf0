/*
 * Password login screen. It prefills the last username saved for this login mode and shows a clear
 * button only while the username field has text. On submit it logs in through
 * AppServerAccountService. On success the session data is stored through LoginActivity, the
 * username is remembered, and the car list is requested. After a 1.5-second delay the blocking
 * dialog closes and the home screen opens. Failures and errors close the dialog and show a toast.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.appserver.callback.LoginTaskCallback;
import cn.obnotra.iov.app.appserver.task.LoginTask;
import cn.obnotra.iov.app.service.AppServerAccountService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ThreadHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.cstonline.kartor3.R;

public class LoginByPasswordActivity extends BaseActivity {

    @InjectView(R.id.password_edit)
    EditText mPasswordEidt;
    @InjectView(R.id.cancle_btn)
    View mCancleView;
    @InjectView(R.id.user_name_edit)
    EditText mUserNameEidt;
    
    /**
     * Runs after every edit of the username field and reads the field directly to update the clear
     * button.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            String content = mUserNameEidt.getText().toString();
            isShowCancelView(content);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_by_password_activity);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setHeaderTitle("密码登录");
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setText("请稍等...");
        String username = SharedPreferencesUtils.getLastLoginUsernameLoginByPassWord(this);
        if(username != null && username.length() > 0){
            mUserNameEidt.setText(username);
        }
        // Runs once before the watcher is attached, so a prefilled name sets the clear button's
        // first visibility; the watcher only reacts to later edits.
        String content = mUserNameEidt.getText().toString();
        isShowCancelView(content);
        mUserNameEidt.addTextChangedListener(mTextWatcher);
        mUserNameEidt.requestFocus();
    }

    @OnClick(R.id.cancle_btn)
    void setCancleViewBtn() {
        // Clearing the text fires the watcher, which hides the clear button.
        mUserNameEidt.setText("");
    }

    @OnClick(R.id.commit)
    void commit() {
        String userName = mUserNameEidt.getText().toString().trim();
        String password = mPasswordEidt.getText().toString().trim();

        // Both values are trimmed first, so input made only of whitespace counts as empty.
        if (MyTextUtils.isEmpty(userName) || MyTextUtils.isEmpty(password)) {
            ToastUtils.show(mActivity, "登录账号或密码不能为空");
            return;
        }
        mBlockDialog.show();
        AppServerAccountService.getInstance().login(true, userName, password, new LoginTaskCallback() {
            @Override
            public void onSuccess(LoginTask.ResJO.Result result) {
                
                super.onSuccess(result);
                // A missing result is thrown as an exception, so nothing is saved and no
                // navigation follows.
                if (result == null) {
                    throw new RuntimeException("无法获取登陆信息");
                }
                LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(mActivity,result.uid, result.sid, result.kartor, result.mobile);                
                // The username is saved only after a successful login, so onCreate prefills it
                // next time.
                SharedPreferencesUtils.setLastLoginUsernameLoginByPassWord(mActivity, userName);
                // The car list is requested with a null callback, so its result is not handled on
                // this screen.
                CarWebService.getInstance().getMyCarList(true, null);
                // The dialog stays up for 1 500 ms before the home screen opens.
                ThreadHelper.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBlockDialog.dismiss();      
                        ActivityNav.home().startHomeActivity(mActivity, null);
                    }
                }, 1500);
            }
            @Override
            public void onFailure(LoginTask.ResJO responseJO) {
                super.onFailure(responseJO);
                mBlockDialog.dismiss();                
                // The failure toast is built from the server's response object.
                ToastUtils.showFailure(mActivity, responseJO);
            }
            @Override
            public void onError(Throwable e) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });

    }

    private void isShowCancelView(String content) {
        if (!TextUtils.isEmpty(content)) {
            ViewUtils.visible(mCancleView);
        } else {
            ViewUtils.gone(mCancleView);
        }
    }

}
