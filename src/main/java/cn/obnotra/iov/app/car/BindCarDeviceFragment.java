/*
 * A form step that collects a device ID and SN through a child GetDeviceCodeFragment, checks them
 * and writes them into a CarEntity before telling an OnSubmitClickListener. The host hands in the
 * car and the button text with setCarEntity and setSubmitButtonText. onResume then shows that text
 * and copies any non-empty din and dsn from the car into the child fragment. A submit tap
 * validates the ID first and then the SN, and stops at the first bad value with an alert. Only a
 * fully valid form hides the keyboard and fires the listener. jumpPass instead blanks both fields
 * and the car's values.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.cstonline.kartor3.R;

public class BindCarDeviceFragment extends Fragment {

    /**
     * Cached in onCreate and used as the context for every alert dialog and web view launch in
     * this fragment.
     */
    private Activity mActivity;
    /**
     * Looked up in onCreateView; updateView, submitClick, jumpPass and checkoutForm all
     * dereference it, so they depend on the view having been created.
     */
    private GetDeviceCodeFragment mGetDeviceCodeFragment;
    /**
     * May be null; every use is guarded, and with no car the validated values are not stored
     * anywhere, though the listener still fires.
     */
    private CarEntity mCarEntity;

    @InjectView(R.id.bind_car_device_descript)
    TextView mDescriptText;
    @InjectView(R.id.bind_car_device_no_device)
    TextView mBuyBoxText;
    @InjectView(R.id.add_car_next_step_btn)
    Button mSubmitButton;

    /**
     * Only read in updateView, so a new text shows at the next onResume.
     */
    private String mSubmitButtonText;

    /**
     * Optional; when unset, a valid submit just hides the keyboard.
     */
    private OnSubmitClickListener mOnSubmitClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_add_car_bind_device_fragment, container, false);
        // Fills the three @InjectView fields and binds the @OnClick handlers, so it must run
        // before updateView touches mSubmitButton.
        ButterKnife.inject(this, view);
        mGetDeviceCodeFragment = (GetDeviceCodeFragment) MyFragmentUtils.findChildFragmentById(
                this, R.id.get_device_code_faragment2);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the child's ID and SN are overwritten from the car each time;
        // an empty din or dsn leaves whatever the user typed.
        updateView();
    }

    private void updateView() {
        mSubmitButton.setText(mSubmitButtonText);
        if (mCarEntity != null) {
            final String din = mCarEntity.getDin();
            if (MyTextUtils.isNotEmpty(din)) {
                mGetDeviceCodeFragment.setID(din);
            }

            final String dsn = mCarEntity.getDsn();
            if (MyTextUtils.isNotEmpty(dsn)) {
                mGetDeviceCodeFragment.setSN(dsn);
            }
        }
    }

    /**
     * Kept by reference: checkoutForm and jumpPass change this same object, so the caller sees the
     * new din and dsn without a copy back.
     */
    public void setCarEntity(CarEntity car) {
        mCarEntity = car;
    }

    private void setUnderline() {
        String name = getResources().getString(R.string.odb_device_name);

        mDescriptText.setText("为什么绑定" + name + "？");
        mDescriptText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mDescriptText.getPaint().setAntiAlias(true);
        mBuyBoxText.setText("还没有" + name);
        mBuyBoxText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mBuyBoxText.getPaint().setAntiAlias(true);
    }

    public void setSubmitButtonText(String text) {
        mSubmitButtonText = text;
    }

    @OnClick(R.id.bind_car_device_no_device)
    void setNoCarDevice() {
        ActivityNav.common().startCommonWebView(mActivity, "http://www.devicestore.example/", null);
    }

    @OnClick(R.id.bind_car_device_descript)
    void deviceDescriptClick() {
        ActivityNav.common().startCommonWebView(
                mActivity, WebViewUrl.getBindDeviceIntroducePageUrl(), null);
    }

    @OnClick(R.id.add_car_next_step_btn)
    void submitClick() {
        // A failed check has already shown its alert, so nothing more is done here; note the ID
        // may already be stored on the car if only the SN failed.
        if (checkoutForm()) {
            mGetDeviceCodeFragment.hiddenKeyboard();
            if (mOnSubmitClickListener != null) {
                mOnSubmitClickListener.onClick();
            }
        }
    }

    /**
     * Blanks both inputs and the car's din and dsn to empty strings, so the next updateView copies
     * nothing back; it does not call the submit listener.
     */
    public void jumpPass() {
        mGetDeviceCodeFragment.setID("");
        mGetDeviceCodeFragment.setSN("");
        if (mCarEntity != null) {
            mCarEntity.setDin("");
            mCarEntity.setDsn("");
        }
        mGetDeviceCodeFragment.hiddenKeyboard();
    }

    /**
     * Checks ID then SN and returns false at the first failure after one alert. Example: a valid
     * ID and an empty SN stores the ID as the car's din, shows the empty-SN alert and returns
     * false.
     */
    private boolean checkoutForm() {
        final String id = mGetDeviceCodeFragment.getID();
        if (MyTextUtils.isEmpty(id)) {
            DialogUtils.showOkAlertDialog(mActivity, "ID不能为空");
            return false;
        } else if (!MyRegExUtils.checkDeviceId(id)) {
            DialogUtils.showOkAlertDialog(mActivity, "请输入正确的ID。");
            return false;
        } else {
            if (mCarEntity != null) {
                mCarEntity.setDin(id);
            }
        }

        final String sn = mGetDeviceCodeFragment.getSN();
        if (MyTextUtils.isEmpty(sn)) {
            DialogUtils.showOkAlertDialog(mActivity, "SN不能为空");
            return false;
        } else if (!MyRegExUtils.checkDeviceSn(sn)) {
            DialogUtils.showOkAlertDialog(mActivity, "请输入正确的SN。");
            return false;
        } else {
            if (mCarEntity != null) {
                mCarEntity.setDsn(sn);
            }
        }

        return true;
    }

    public OnSubmitClickListener getOnSubmitClickListener() {
        return mOnSubmitClickListener;
    }

    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        mOnSubmitClickListener = onSubmitClickListener;
    }

    /**
     * Carries no arguments; the checked values reach the host only through the CarEntity passed to
     * setCarEntity.
     */
    public interface OnSubmitClickListener {
        void onClick();
    }

}
