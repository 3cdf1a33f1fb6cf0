/*
 * Fragment that collects a device ID and serial number, either typed into two text fields or
 * filled from a QR scan. Clicking the scan button starts a capture screen with request code 1001,
 * and onActivityResult copies the decoded VIN and serial number into the fields. The host activity
 * is cached in onCreate, and it must be a BaseActivity because both click handlers cast it to one.
 * A hosting screen reads the trimmed values through getID and getSN.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import com.google.zxing.client.android.data.DecodeResult;

public class GetDeviceCodeFragment extends Fragment {

    private Activity mActivity;

    @InjectView(R.id.car_device_id)
    EditText mCarDeviceID;
    @InjectView(R.id.car_device_sn)
    EditText mCarDeviceSN;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here so that onActivityResult and the click handlers can use the host without
        // calling getActivity again.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.get_device_code_fragment, container, false);
        // Fills mCarDeviceID and mCarDeviceSN and wires the two click handlers, so the getters and
        // setters only work after onCreateView has run.
        ButterKnife.inject(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // request code of the QR capture started in carDeviceQrClick
            case 1001:
                // A cancelled scan leaves both fields as they were.
                if (resultCode == mActivity.RESULT_OK) {
                    DecodeResult decodeResult = IntentExtra.getDecodeResult(data);

                    String vin = decodeResult.getVin();
                    // The setters skip null, so a scan that decodes only one of the two values
                    // leaves the other field's existing text in place.
                    setID(vin);
                    String serialNumber = decodeResult.getSerialNumber();
                    setSN(serialNumber);
                }
                break;
        }
    }

    public String getID() {
        // Trims surrounding whitespace, so a typed "  ABC123 " is returned as "ABC123".
        return mCarDeviceID.getText().toString().trim();
    }

    public void setID(String id) {
        if (id != null) {
            mCarDeviceID.setText(id);
            // Puts the cursor after the last character so the user can keep typing after the
            // inserted value.
            mCarDeviceID.setSelection(id.length());
        }
    }

    public String getSN() {
        return mCarDeviceSN.getText().toString().trim();
    }

    public void setSN(String sn) {
        if (sn != null) {
            mCarDeviceSN.setText(sn);
            mCarDeviceSN.setSelection(sn.length());
        }
    }

    @OnClick(R.id.car_device_qr_btn)
    void carDeviceQrClick() {
        // The fragment is passed so that the capture result comes back to this fragment's
        // onActivityResult under code 1001.
        ActivityNav.common().startCaptureCode(this, 1001, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.relative_tips)
    void deviceTipsClick() {
        Intent intent = new Intent(mActivity, BindDeviceImgTipsActivity.class);
        IntentExtra.setPageInfo(intent, ((BaseActivity) mActivity).getPageInfo());
        mActivity.startActivity(intent);
    }

    /**
     * Screen that shows a static layout of tips, opened by deviceTipsClick; it carries the page
     * info of the screen that opened it.
     */
    public static class BindDeviceImgTipsActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_bind_device_img_tips);

            setHeaderLeftTextBtn();
            setPageInfoStatic();
        }
    }

    public void hiddenKeyboard() {
        ViewUtils.hideSoftInput(mActivity);
    }
}
