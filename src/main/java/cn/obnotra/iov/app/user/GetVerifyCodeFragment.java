/*
 * Fragment that takes a phone number, requests a verification code for it from the user web
 * service, and then hides the request button behind a 120-second countdown. The host sets the
 * request type with setReqType and may supply a fixed number with setMobileNumber. setMobileNumber
 * shows a masked form of the number and makes the field unfocusable. getPhone and getCode read the
 * entries back. The timer is cancelled in onDetach so it stops updating views.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.appserverlib.http.util.TextUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ValidateUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetInvalidationTask;
import cn.cstonline.kartor3.R;

public class GetVerifyCodeFragment extends BaseFragment {
    private BlockDialog mBlockDialog;
    /**
     * The real number to send. When set through setMobileNumber, the field shows only a masked
     * copy, so this value is used rather than the field text.
     */
    private String mMobileNum;

    @InjectView(R.id.phone_num)
    EditText mPhoneNum;
    @InjectView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;

    @InjectView(R.id.verify_code_edit)
    EditText mVerifyCode;
    @InjectView(R.id.get_verify_code_btn)
    Button mGetVerifyCodeBtn;

    @InjectView(R.id.time_layout)
    LinearLayout mTimeLayout;
    @InjectView(R.id.time_tv)
    TextView mTimeTv;
    CountDownTimer vcCountTimer;
    /**
     * Passed unchanged to getValidationCode; it is 0 unless setReqType is called before the button
     * is pressed.
     */
    private int mReqType;

    public void setReqType(int reqType) {
        this.mReqType = reqType;
    }

    public String getCode() {
        return mVerifyCode.getText().toString();
    }

    public String getPhone() {
        // When no number is stored, this falls back to the trimmed field text and caches it.
        if (MyTextUtils.isEmpty(mMobileNum)) {
            mMobileNum = mPhoneNum.getText().toString().trim();
        }
        return mMobileNum;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.get_verify_code_fragment, container, false);
        ButterKnife.inject(this, v);
        // mActivity must already be set here, because the dialog is built from it.
        mBlockDialog = new BlockDialog(mActivity);
        mPhoneNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the field holds non-blank text.
                String content = s.toString().trim();
                if (MyTextUtils.isEmpty(content)) {
                    ViewUtils.gone(mCleanBtn);
                } else {
                    ViewUtils.visible(mCleanBtn);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return v;
    }


    /**
     * Touches mPhoneNum, so it must run after onCreateView. The field becomes unfocusable, which
     * setGetVerifyCodeBtn uses as the sign that the stored number should be kept.
     */
    public void setMobileNumber(String mobileNumber) {
        this.mMobileNum = mobileNumber;
        if (mobileNumber != null)
            mPhoneNum.setText(MyTextUtils.getHideMobileNo(mobileNumber));
        mPhoneNum.setFocusable(false);
        ViewUtils.gone(mCleanBtn);
    }


    @OnClick(R.id.edit_clear_btn)
    void onCleanClick() {
        mPhoneNum.setText("");
    }

    @OnClick(R.id.get_verify_code_btn)
    public void setGetVerifyCodeBtn() {
        // The field text replaces the stored number when none is stored or the field is still
        // editable. After setMobileNumber, the field is unfocusable, so the full stored number is
        // used instead of the masked text.
        if (TextUtils.isEmpty(mMobileNum) || mPhoneNum.isFocusable()) {
            mMobileNum = mPhoneNum.getText().toString().trim();
        }

        // An invalid number stops the request here.
        if (!ValidateUtils.checkPhoneNum(mMobileNum, mActivity))
            return;

        // No request is made while the network manager reports no connection; an alert is shown
        // instead.
        if (!AppHelper.getInstance().getNetworkManager().isNetworkConnected()) {
            DialogUtils.showOkAlertDialog(mActivity, "网络错误，请检查网络连接。");
        } else {
            mBlockDialog.show();
            UserWebService.getInstance().getValidationCode(true, mMobileNum, mReqType, new MyAppServerGetTaskCallback<GetInvalidationTask.QueryParams, GetInvalidationTask.ResJO>() {

                @Override
                public void onSuccess(GetInvalidationTask.QueryParams requestParams, Void ioParams, GetInvalidationTask.ResJO responseJO) {
                    mBlockDialog.dismiss();
                    // The countdown starts only after a successful request. A failure shows the
                    // server's message, and an error shows a generic error toast.
                    verifyCodeGetCountdown();
                }

                @Override
                public void onFailure(GetInvalidationTask.QueryParams requestParams, Void ioParams, GetInvalidationTask.ResJO responseJO) {
                    mBlockDialog.dismiss();
                    DialogUtils.showOkAlertDialog(mActivity, responseJO.getMsg());
                }

                @Override
                public void onError(Throwable e) {
                    mBlockDialog.dismiss();
                    ToastUtils.showError(mActivity);

                }
            });

        }


    }

    /**
     * 验证码倒计时
     */
    void verifyCodeGetCountdown() {
        ViewUtils.gone(mGetVerifyCodeBtn);
        ViewUtils.visible(mTimeLayout);
        // Runs for 120 000 ms and ticks every 1 000 ms. Integer division truncates the seconds
        // shown, so 119 999 ms left displays 119.
        vcCountTimer = new CountDownTimer(120 * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int countDown = (int) (millisUntilFinished / 1000);
                mTimeTv.setText(String.valueOf(countDown) + "秒后重发");
            }

            @Override
            public void onFinish() {
                // When the time runs out, the request button comes back and the countdown text is
                // hidden.
                ViewUtils.visible(mGetVerifyCodeBtn);
                ViewUtils.gone(mTimeLayout);
            }
        }.start();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling keeps onTick and onFinish from touching the views after the fragment has left
        // its activity.
        if (vcCountTimer != null) {
            vcCountTimer.cancel();
        }
    }

}
