/*
 * Collects a new password twice, shows a strength icon for each field, lets each field be shown or
 * masked, and submits a reset of either the login password or the pay password. onCreate reads the
 * operation type, mobile number and verification code from the launching intent, then initView
 * adds a filter to both fields that throws out any insertion containing non-printable-ASCII
 * characters. onSubmitClick validates the two fields, encrypts the value and hands it to the
 * matching request method. That request's callback dismisses the blocking dialog and either moves
 * to the account page or shows an error toast.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ResetLoginPwdTask;
import cn.obnotra.iov.app.webapi.task.ResetPayPwdTask;
import cn.cstonline.kartor3.R;

public class UpdatePasswordActivity extends BaseActivity {

    /**
     * onSubmitClick compares mOperationType against these two values; any other value lets
     * validation pass and then sends no request at all.
     */
    public static final String UPDATE_LOGIN_PAW = "update_login_paw";
    public static final String UPDATE_PAY_PAW = "update_pay_paw";
    
    /**
     * These four views are null until ButterKnife.inject runs in onCreate.
     */
    @InjectView(R.id.update_password_new_pwd)
    EditText mNewPwd;

    @InjectView(R.id.update_password_confirm_new_pwd)
    EditText mConfirmPwd;

    @InjectView(R.id.update_password_new_security_level)
    ImageView mNewSecurityLevel;

    @InjectView(R.id.update_password_confirm_security_level)
    ImageView mConfirmSecurityLevel;

    // 验证码
    private String mVerifyCode;

    // 手机号
    private String mMobileNo;

    // 操作类型：修改登录密码/支付密码
    private String mOperationType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_password_activity);
        // Injection has to follow setContentView so the ids resolve, and it has to come before
        // initView, which adds listeners to the injected fields.
        ButterKnife.inject(mActivity);

        // These values are read once; the mobile number and verification code go unchanged into
        // whichever reset request is sent.
        mOperationType = IntentExtra.getRequestMsg(getIntent());
        mVerifyCode = IntentExtra.getVerify(getIntent());
        mMobileNo = IntentExtra.getMobileNo(getIntent());

        initView();
    }

    private void initView() {
        this.setHeaderLeftTextBtn();
        this.setHeaderTitle("密码修改");
        // The dialog is shown before each request and dismissed in every callback branch, so the
        // screen stays blocked until the server answers or the call errors.
        mBlockDialog = new BlockDialog(mActivity, "请稍等...");
        
        this.addEditTextListener(mNewPwd);
        this.addEditTextListener(mConfirmPwd);
    }
    
    /**
     * A null field is skipped, so a layout missing one of the ids doesn't crash here.
     */
    private void addEditTextListener(final EditText edittext) {
        if (edittext == null) {
            return;
        }
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rejects any edit whose newly added characters include one outside printable
                // ASCII (' ' to '~'). It checks the count characters inserted at start, and if any
                // fails, it drops that whole insertion rather than only the bad characters.
                int len = s.length();
                // Deletions (count 0) are never checked; only inserted characters can be rejected.
                if (count > 0 && len > 0) { // 有新输入
                    boolean isOk = true;
                    // 检查新输入的字符是否均为可打印ASCII字符
                    for (int i = start; i < start + count; i++) {
                        char last = s.charAt(i);
                        if (last < ' ' || last > '~') {
                            isOk = false;
                        }
                    }

                    if (!isOk) {
                        // For example, pasting "a\tb" at start 2 into "xy" gives "xya\tb" with
                        // count 3; the tab fails, so the text becomes "xy" plus the empty tail
                        // from index 5 to 5. This setText fires the watchers again with the whole
                        // new text counted as an insertion.
                        edittext.setText(s.subSequence(0, start).toString() + s.subSequence(start + count, len));
                        // Replacing the text would otherwise move the cursor away from where the
                        // insertion began.
                        edittext.setSelection(start);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 新密码编辑变化
     */
    @OnTextChanged(R.id.update_password_new_pwd)
    void newPwdTextChanged(CharSequence s, int start, int before, int count) {
        // The strength icon is recomputed on every change, including the one caused by the
        // filter's setText.
        mNewSecurityLevel.setImageResource(getSecurityLevelDrawable(passwordSecurityLevels(s.toString())));
    }

    /**
     * 确认密码编辑变化
     */
    @OnTextChanged(R.id.update_password_confirm_new_pwd)
    void confirmPwdTextChanged(CharSequence s, int start, int before, int count) {
        mConfirmSecurityLevel.setImageResource(getSecurityLevelDrawable(passwordSecurityLevels(s.toString())));
    }

    /**
     * Maps levels 1 to 3 to drawables; any other level gets the low icon.
     */
    protected int getSecurityLevelDrawable(int level) {
        switch (level) {
            case 1:
                return R.drawable.password_grade_low;
            case 2:
                return R.drawable.password_grade_middle;
            case 3:
                return R.drawable.password_grade_high;
        }
        return R.drawable.password_grade_low;

    }

    /**
     * 新密码开启密码可见
     */
    @OnCheckedChanged(R.id.update_password_new_visible)
    void newVisibleClick(CompoundButton buttonView, boolean isChecked) {
        changeEditTextPasswordVisible(mNewPwd, isChecked);
    }

    /**
     * 确认密码开启密码可见
     */
    @OnCheckedChanged(R.id.update_password_confirm_visible)
    void confirmVisibleClick(CompoundButton buttonView, boolean isChecked) {
        changeEditTextPasswordVisible(mConfirmPwd, isChecked);
    }

    /**
     * After the input type changes, the cursor is moved to the end of the existing text so it sits
     * after the last character.
     */
    private void changeEditTextPasswordVisible(EditText editText, boolean visible) {
        if (editText != null) {
            if (visible) {
                // Switches the field to visible-password input. The password variation below
                // masks the characters.
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); // 显示密碼
            } else {
                // The password variation masks the characters again.
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); // 隐藏密碼
            }
            CharSequence text = editText.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        }
    }

    /**
     * 点击[提交]
     */
    @OnClick(R.id.update_password_submit)
    void onSubmitClick() {
        // trim strips the leading and trailing spaces that the input filter allows, so " abc123 "
        // is checked and sent as "abc123".
        String pwd = mNewPwd.getText().toString().trim();
        String confirmPwd = mConfirmPwd.getText().toString().trim();
        if (MyTextUtils.isEmpty(pwd)) {
            ToastUtils.show(mActivity, "请输入新密码！");
            return;
        }

        // Checks run in this order, so an empty field is reported before a mismatch, and a
        // mismatch before a short length.
        if (!confirmPwd.equals(pwd)) {
            ToastUtils.show(mActivity, "两次密码不一致，请重新设置！");
            return;
        }

        // The minimum is measured after trimming: "12345" is rejected and "123456" passes.
        if (pwd.length() < 6) {
            ToastUtils.show(mActivity, "密码长度应不小于6个字符且不大于32个字符");
            return;
        }

        // Printable ASCII is checked again here because the fields' filter only looks at newly
        // inserted characters.
        if (!this.checkPassword(confirmPwd)) {
            ToastUtils.show(mActivity, "密码格式不正确，请重新输入！");
            return;
        }

        // Both branches send the value only after AppUtils.encryptPassword has been applied to it.
        if (UPDATE_LOGIN_PAW.equals(mOperationType)) {
            this.modificationLoginPaw(AppUtils.encryptPassword(confirmPwd));
        } else if (UPDATE_PAY_PAW.equals(mOperationType)) {
            this.modificationPayPaw(AppUtils.encryptPassword(confirmPwd));
        }
    }

    /**
     * Returns false for null or empty input or for any character outside ' ' to '~', and true
     * otherwise.
     */
    private boolean checkPassword(String pwd) {
        boolean isSuccess = false;
        if (pwd == null || pwd.length() < 1) {
            return isSuccess;
        }
        char[] pwdArr = pwd.toCharArray();
        for (char item : pwdArr) {
            if (item < ' ' || item > '~') {
                return isSuccess;
            }
        }
        return true;
    }

    /**
     * 修改登录密码
     */
    private void modificationLoginPaw(String pwd) {
        // On success, onSuccess moves to the account page with clear-top; onFailure shows the
        // server's response and onError a generic message. Every branch dismisses the dialog
        // first.
        mBlockDialog.show();
        UserWebService.getInstance().resetLoginPassword(true, mMobileNo, mVerifyCode, pwd,
                new MyAppServerTaskCallback<ResetLoginPwdTask.QueryParams, ResetLoginPwdTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(ResetLoginPwdTask.QueryParams params, ResetLoginPwdTask.BodyJO body,
                            AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, "保存成功");
                        // 保存成功，跳转到我的账户页
                        ActivityNav.user().startMyAccountClearTop(mActivity, mPageInfo);
                    }

                    @Override
                    public void onFailure(ResetLoginPwdTask.QueryParams params, ResetLoginPwdTask.BodyJO body,
                            AppServerResJO resJO) {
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

    /**
     * 修改支付密码
     */
    private void modificationPayPaw(String pwd) {
        // Same flow as modificationLoginPaw, but it goes through the pay-password task.
        mBlockDialog.show();
        UserWebService.getInstance().resetPayPassword(true, mMobileNo, mVerifyCode, pwd,
                new MyAppServerTaskCallback<ResetPayPwdTask.QueryParams, ResetPayPwdTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(ResetPayPwdTask.QueryParams params, ResetPayPwdTask.BodyJO body,
                            AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, "保存成功");
                        // 保存成功，跳转到我的账户页
                        ActivityNav.user().startMyAccountClearTop(mActivity, mPageInfo);
                    }

                    @Override
                    public void onFailure(ResetPayPwdTask.QueryParams params, ResetPayPwdTask.BodyJO body,
                            AppServerResJO resJO) {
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

    /**
     * 返回密码强弱等级，1， 2， 3等级递增
     */
    private int passwordSecurityLevels(String pwd) {
        // Any password shorter than 8 characters is level 1, whatever it contains.
        int level = 1;
        char[] pwdchars = pwd.toCharArray();

        // 少于8位为最低等级
        if (pwdchars.length < 8) {
            return level;
        }

        int numberCount = 0;
        int letterCount = 0;
        int specialCount = 0;
        // 根据密码中含有的数字、字母和特殊字符的数量来判断等级
        for (char value : pwdchars) {
            // '0' to '9' count as digits and A to Z or a to z as letters; everything else,
            // including space, counts as special.
            if ((value > '/') && (value < ':')) {
                numberCount++;
            } else if ((value > '@') && (value < '[') || (value > '`') && (value < '{')) {
                letterCount++;
            } else {
                specialCount++;
            }
        }
        // The product is positive only when all three kinds are present. For example, "abcd123!"
        // gives 4·3·1 = 12, so level 3; "abcd1234" has two kinds, so level 2; "abcdefgh" has one
        // kind and stays at level 1.
        int mark = numberCount * letterCount * specialCount;
        if (mark > 0) {
            level = 3;
        } else if (letterCount * specialCount > 0 || numberCount * specialCount > 0 || numberCount * letterCount > 0) {
            level = 2;
        }
        return level;
    }

}
