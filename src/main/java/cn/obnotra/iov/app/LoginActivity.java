/*
 * Runs a phone-number login screen that offers two ways to prove the number. In the first, the
 * user requests a code from the server, waits through a 60-second countdown and types the code in.
 * In the second, the user sends an SMS through the system composer, and the screen then keeps
 * retrying login with a code the server supplied. Both routes hand a successful result to
 * onLoginSuccess, which stores the account, remembers the number and opens home. Runnables on two
 * Handlers share the countdown and polling state, and stopValidationBySms ends the SMS polling on
 * pause, back or background.
 */
package cn.obnotra.iov.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.LoginByValidationTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskHandle;
import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.service.AppServerAccountService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.ThreadHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.Tools;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetInvalidationTask;
import cn.obnotra.iov.app.webapi.task.GetvalidationSMSTask;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.obnotra.iov.statistics.KartorStatsUploadService;
import cn.cstonline.kartor3.R;

public class LoginActivity extends BaseActivity {

    /**
     * Links the SMS composer launched in setNoValidationBtn to onActivityResult. Results with any
     * other request code are ignored there.
     */
    private static final int REQUEST_CODE_SEND_VALIDATION_SMS = 10;
    /**
     * Window in ms, measured from mFirstValidateBySmsTime, during which SMS-based login is
     * retried. For example, a round started at t=0 is ended by the first check that runs after
     * t=45 s.
     */
    private static final long VALIDATE_BY_SMS_INTERVAL_TIME = 45000;
    @InjectView(R.id.login_account_edit)
    EditText mAccountEdit;
    @InjectView(R.id.login_verification_code)
    EditText mVerificationCodeEdit;
    @InjectView(R.id.login_no_validation_btn)
    Button mNoVerificationCodeBtn;
    @InjectView(R.id.login_validation_btn)
    Button mVerificationCodeBtn;
    @InjectView(R.id.service_tel)
    TextView serviceTel;

    private BlockDialog mBlockDialog;
    /**
     * True while the countdown runs. setValidationBtn does nothing while it is set, so a second
     * code cannot be requested until the countdown finishes.
     */
    private boolean isStartCount;
    int count = 60;
    private Handler mHandler = new Handler();

    /**
     * Ticks once a second on mHandler. Each tick shows the remaining seconds on the validation
     * button and reveals the no-code button once count drops below 45. When count reaches 0, the
     * tick clears isStartCount and restores the label instead of reposting itself. Trace:
     * startCount begins at 60, the tick at about 16 s shows 44s and reveals the button, and the
     * tick at 60 s finds 0 and stops.
     */
    Runnable mRunnable = new Runnable() {
        public void run() {
            if (count > 0) {
                mVerificationCodeBtn.setText(count + "s");
                if (count < 45) {
                    ViewUtils.visible(mNoVerificationCodeBtn);
                }
                mHandler.postDelayed(this, 1000);
            } else {
                isStartCount = false;
                mVerificationCodeBtn.setText("验证");

            }
            count--;
        }
    };
    /**
     * Code returned by getValidationSMSCode. The polling runnable writes it into the code field
     * and logs in with it.
     */
    private String mSMSValidationCode;
    /**
     * Makes one SMS-login attempt and keeps the task handle so stopValidationBySms can cancel the
     * request in flight. Error 99 instead opens the registration-completion screen with the number
     * and the code. Any other failure or error reschedules the attempt 3 s later while still
     * inside the window and not stopped.
     */
    Runnable mRunnableValidationBySms = new Runnable() {
        public void run() {
            final String mobile = mAccountEdit.getText().toString();
            mVerificationCodeEdit.setText(mSMSValidationCode);
            mAppServerTaskHandle = AppServerAccountService.getInstance().loginByValidation(true, mobile, mSMSValidationCode,
                new BaseTaskCallback<LoginByValidationTask.ResJO.Result, LoginByValidationTask.ResJO>() {

                    @Override
                    public void onSuccess(LoginByValidationTask.ResJO.Result result) {
                        onLoginSuccess(result, mobile);
                    }

                    @Override
                    public void onFailure(LoginByValidationTask.ResJO resJO) {
                        if (resJO.getError() == 99) {//用户不存在
                            mBlockDialog.dismiss();
                            ActivityNav.user().startMobileRegisterCompleteInfoActivity(mActivity, mobile, mSMSValidationCode);
                        } else {
                            if (System.currentTimeMillis() - mFirstValidateBySmsTime > VALIDATE_BY_SMS_INTERVAL_TIME) {
                                mBlockDialog.dismiss();
                                isOutOfTime = true;
                            } else {
                                if (!isOutOfTime) {
                                    // Removing the runnable before posting keeps at most one
                                    // attempt queued.
                                    mHandler.removeCallbacks(mRunnableValidationBySms);
                                    mHandler.postDelayed(mRunnableValidationBySms, 3000);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Applies the same timeout rule as onFailure, but without the error-99
                        // branch.
                        if (System.currentTimeMillis() - mFirstValidateBySmsTime > VALIDATE_BY_SMS_INTERVAL_TIME) {
                            mBlockDialog.dismiss();
                            isOutOfTime = true;
                        } else {
                            if (!isOutOfTime) {
                                mHandler.removeCallbacks(mRunnableValidationBySms);
                                mHandler.postDelayed(mRunnableValidationBySms, 3000);
                            }
                        }

                    }
                });
        }
    };
    private AppServerTaskHandle mAppServerTaskHandle;
    /**
     * Marks that SMS polling must end. Both runnables check it before rescheduling, and
     * onActivityResult clears it when a new round begins.
     */
    private boolean isOutOfTime;

    private Handler mTimeListenerHandler = new Handler();
    /**
     * Watchdog that runs every 2 s on its own Handler during SMS polling. If the window has
     * passed, or the network is down, it stops the polling and shows the matching alert. Example:
     * a round started at t=0 is ended by the check at t=46 s.
     */
    Runnable mRunnableOutOfTime = new Runnable() {
        public void run() {
            if (System.currentTimeMillis() - mFirstValidateBySmsTime > VALIDATE_BY_SMS_INTERVAL_TIME) {
                stopValidationBySms();
                DialogUtils.showOkAlertDialog(mActivity, "请输入正确的验证码。");
            } else if (!AppHelper.getInstance().getNetworkManager().isNetworkConnected()) {
                stopValidationBySms();
                DialogUtils.showOkAlertDialog(mActivity, "请求超时，请检查你的网络环境。");
            }

            // Both branches above go through stopValidationBySms, which sets isOutOfTime, so the
            // loop ends right after an alert.
            if (!isOutOfTime) {
                mTimeListenerHandler.postDelayed(this, 2000);
            }
        }
    };
    /**
     * Start of the current SMS-login round, set in onActivityResult. All three timeout checks
     * measure from this value.
     */
    private long mFirstValidateBySmsTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Injection must follow setContentView so the ids resolve. Every view field is null until
        // it runs.
        ButterKnife.inject(this);
        String tel=this.getResources().getString(R.string.login_bottom_service_tel);
        // The service number shown defaults to the string resource. It is replaced from
        // preferences only when both the package name and the stored user type match fixed values.
        if (KartorApplication.getInstance().getPackageName().equals("cn.cstonline.kartor3")&&
        		"1015".equals(SharedPreferencesUtils.getString(KartorApplication.getInstance(),"shenzhen_usertype"))){
        	tel=SharedPreferencesUtils.getString(KartorApplication.getInstance(),"shenzhen_mobile");
        }
        serviceTel.setText(tel);
        mBlockDialog = new BlockDialog(this,"登录中...");
        // Resizes the window for the keyboard, but keeps the keyboard hidden when the screen
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Prefills the number saved by onLoginSuccess on the last successful login. A null or
        // empty value leaves the field blank.
        String lastLoginUsername = SharedPreferencesUtils.getLastLoginUsername(this);
        if (lastLoginUsername != null && lastLoginUsername.length() > 0) {
            mAccountEdit.setText(lastLoginUsername);
        }
        getAppHelper().getPopupMsgData().clearPopupTag();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 注册
     */
    @OnClick(R.id.login_register_btn)
    public void setRegBtn() {
        // Only shows a hint. Registration actually happens when login reports error 99.
        DialogUtils.showOkAlertDialog(mActivity, "输入手机号和验证码，将自动完成注册。");
    }

    /**
     * 密码登录
     */
    @OnClick(R.id.login_by_paw_btn)
    public void setLoginByPasswordBtn() {
        ActivityNav.user().startLoginByPassword(mActivity, mPageInfo);
    }

    /**
     * 联系客服
     */
    @OnClick(R.id.service_tel)
    public void setDailBtn() {
        String tel = serviceTel.getText().toString().trim();
        // A failed dial is ignored, and a successful one records a stats event.
        Tools.dail(mActivity, tel, new Tools.OnCallBack() {
            public void onFailed() {
            }

            public void onSuccess() {
                KartorStatsAgent.onEvent(mActivity, "350306");
            }
        });
    }

    /**
     * 收不到验证码，点击通过发送短信获取验证码
     */
    @OnClick(R.id.login_no_validation_btn)
    public void setNoValidationBtn() {
        // Checks the phone number first, then the network. On success the server supplies the
        // code, the message text and the destination number, and the SMS composer opens prefilled
        // with them. If result is null, the dialog closes and nothing else happens.
        final String phone = mAccountEdit.getText().toString();
        if (!checkPhoneNum(phone)) {
            DialogUtils.showOkAlertDialog(mActivity, "请输入有效的手机号。");
            return;
        }

        if (!AppHelper.getInstance().getNetworkManager().isNetworkConnected()) {
            DialogUtils.showOkAlertDialog(mActivity, "请求超时，请检查你的网络环境。");
            return;
        }
        mBlockDialog.setText("请稍等...");
        mBlockDialog.show();

        UserWebService.getInstance().getValidationSMSCode(true, phone,
            new MyAppServerGetTaskCallback<GetvalidationSMSTask.QueryParams, GetvalidationSMSTask.ResJO>() {
                @Override
                public void onSuccess(GetvalidationSMSTask.QueryParams queryParams, Void aVoid, GetvalidationSMSTask.ResJO resJO) {
                    mBlockDialog.dismiss();
                    if (resJO.result != null) {
                        mSMSValidationCode = resJO.result.verify;
                        String mShareContent = resJO.result.sms;
                        Uri smsToUri = Uri.parse("smsto:" + resJO.result.callmdn);
                        Intent intentSMS = new Intent(Intent.ACTION_SENDTO, smsToUri);
                        intentSMS.putExtra("sms_body", mShareContent);
                        // Polling does not start here. It begins in onActivityResult once the
                        // composer returns.
                        startActivityForResult(intentSMS, REQUEST_CODE_SEND_VALIDATION_SMS);
                    }
                }

                @Override
                public void onFailure(GetvalidationSMSTask.QueryParams queryParams, Void aVoid, GetvalidationSMSTask.ResJO resJO) {
                    mBlockDialog.dismiss();
                    DialogUtils.showOkAlertDialog(mActivity, resJO.getMsg());
                }

                @Override
                public void onError(Throwable throwable) {
                    mBlockDialog.dismiss();
                    ToastUtils.showError(mActivity);
                }
            });
    }

    @OnClick(R.id.login_validation_btn)
    public void setValidationBtn() {
        // A tap while the countdown runs is ignored. This check order is network first, then
        // phone, the reverse of setNoValidationBtn.
        if (!isStartCount) {
            if (!AppHelper.getInstance().getNetworkManager().isNetworkConnected()) {
                DialogUtils.showOkAlertDialog(mActivity, "网络错误，请检查网络连接。");
                return;
            }
            final String phone = mAccountEdit.getText().toString();
            if (!checkPhoneNum(phone)) {
                DialogUtils.showOkAlertDialog(mActivity, "请输入有效的手机号。");
                return;
            }

            mBlockDialog.setText("验证中...");
            mBlockDialog.show();
            UserWebService.getInstance().getValidationCode(true, phone, 1,
                new MyAppServerGetTaskCallback<GetInvalidationTask.QueryParams, GetInvalidationTask.ResJO>() {
                    @Override
                    public void onSuccess(GetInvalidationTask.QueryParams queryParams, Void aVoid, GetInvalidationTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // The countdown starts only after the server accepts the request, so a
                        // failure or error leaves the button usable.
                        startCount();
                    }

                    @Override
                    public void onFailure(GetInvalidationTask.QueryParams queryParams, Void aVoid, GetInvalidationTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        DialogUtils.showOkAlertDialog(mActivity, resJO.getMsg());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });
        }
    }

    private boolean checkPhoneNum(String phoneNum) {
        // Accepts a number only if it is non-empty, passes MyRegExUtils.checkMobile, and is not
        // one fixed literal.
        return !TextUtils.isEmpty(phoneNum) && MyRegExUtils.checkMobile(phoneNum) && !"11111111111".equals(phoneNum);
    }

    public void startCount() {
        isStartCount = true;
        count = 60;
        // Removing before posting ensures a restart never leaves two ticking loops.
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(mRunnable);
    }

    /**
     * 关于卡托相关条款
     */
    @OnClick(R.id.login_kartor_agreement)
    public void setAgreementBtn() {
        ActivityNav.user().startMoreAboutClause(mActivity, mPageInfo);
    }

    /**
     * 登陆按钮
     */
    @OnClick(R.id.login_enter_btn)
    public void login() {
        final String mobile = mAccountEdit.getText().toString();
        final String vCode = mVerificationCodeEdit.getText().toString();
        // Checks only that both fields are non-empty. The number is not put through checkPhoneNum
        // here.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(vCode)) {
            DialogUtils.showOkAlertDialog(mActivity, "请填写手机号或验证码。");
            return;
        }
        mBlockDialog.setText("登录中...");
        mBlockDialog.show();

        loginByValidation(mobile, vCode);
    }

    /**
     * On error 99 this goes to registration completion with the typed code. Other failures show
     * the server's message, and errors show a generic toast.
     */
    private void loginByValidation(final String mobile, final String vCode) {
        AppServerAccountService.getInstance().loginByValidation(true, mobile, vCode, new BaseTaskCallback<LoginByValidationTask.ResJO.Result,
            LoginByValidationTask.ResJO>() {

            @Override
            public void onSuccess(LoginByValidationTask.ResJO.Result result) {
                onLoginSuccess(result, mobile);
            }

            @Override
            public void onFailure(LoginByValidationTask.ResJO resJO) {
                mBlockDialog.dismiss();
                if (resJO.getError() == 99) {//用户不存在
                    ActivityNav.user().startMobileRegisterCompleteInfoActivity(mActivity, mobile, vCode);
                } else {
                    DialogUtils.showOkAlertDialog(mActivity, resJO.getMsg());
                }

            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    private void onLoginSuccess(LoginByValidationTask.ResJO.Result result, String mobile) {
        // A null result throws instead of continuing without account data.
        if (result == null) {
            throw new RuntimeException("无法获取登陆信息");
        }

        saveUserInfoAndStartUploadWhenLoginSuc(mActivity, result.uid, result.sid, result.kartor, result.mobile);
        // The saved number is what onCreate prefills next time.
        SharedPreferencesUtils.setLastLoginUsername(mActivity, mobile);
        CarWebService.getInstance().getMyCarList(true, null);
        // The dialog stays up for 1500 ms after the car-list request is sent, and is then
        // dismissed as home opens.
        ThreadHelper.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBlockDialog.dismiss();
                ActivityNav.home().startHomeActivity(mActivity, null);
            }
        }, 1500);
    }

    /**
     * 用户登陆成功 保存用户信息
     */
    public static void saveUserInfoAndStartUploadWhenLoginSuc(Context context, String uId, String sId, String kartor, String mobile) {
        // Static and depends only on its arguments and singletons. The boolean from
        // AppHelper.login decides the path: true fetches the profile and starts stats upload,
        // false throws.
        Account account = new Account();
        account.setUserId(uId);
        account.setSessionId(sId);
        account.setKartorNum(kartor);
        account.setMobileNum(mobile);
        boolean success = AppHelper.getInstance().login(account);
        if (success) {
            UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32());
            statsUploadAndStart(context);
        } else {
            throw new RuntimeException("无法保存登陆信息");
        }
    }

    public static void statsUploadAndStart(Context context) {
        // Starts the stats upload service, then begins a timed stats event.
        KartorStatsUploadService.actionDo(context);
        KartorStatsAgent.onStartTimeEvent("990109");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SEND_VALIDATION_SMS:

                // Opening the composer paused this screen, and onPause ran stopValidationBySms and
                // set isOutOfTime. Clearing it here lets the new round reschedule. The round
                // starts regardless of resultCode.
                mBlockDialog.setText("验证中...");
                mBlockDialog.show();
                isOutOfTime = false;
                mFirstValidateBySmsTime = System.currentTimeMillis();
                // The watchdog is started before the first attempt so the 45 s window is enforced
                // from the moment the round begins.
                startOutOfTimeMonitor();
                mHandler.post(mRunnableValidationBySms);
                break;
            default:
                break;
        }
    }

    private void startOutOfTimeMonitor() {
        mTimeListenerHandler.post(mRunnableOutOfTime);
    }

    /**
     * Can be called repeatedly. It closes the dialog, blocks rescheduling, cancels any request in
     * flight and removes both pending runnables.
     */
    private void stopValidationBySms() {
        mBlockDialog.dismiss();
        isOutOfTime = true;
        if (mAppServerTaskHandle != null) {
            mAppServerTaskHandle.cancel(true);
        }
        mHandler.removeCallbacks(mRunnableValidationBySms);
        mTimeListenerHandler.removeCallbacks(mRunnableOutOfTime);
    }

    @Override
    protected void onEnterBackground() {
        super.onEnterBackground();
        stopValidationBySms();
        // Also clears the code field, so a code filled in by polling is gone when the app returns.
        mVerificationCodeEdit.setText("");
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopValidationBySms();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        stopValidationBySms();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer writes to the button once the activity is destroyed.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }
}
