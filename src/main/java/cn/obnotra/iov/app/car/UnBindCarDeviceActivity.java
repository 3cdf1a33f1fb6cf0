/*
 * Unbinds the device from a car after the user enters a verification code. The launching intent
 * supplies the car id and the device id, and the device id is shown in a text line. An embedded
 * verify-code fragment is given request type 3 and the current user's mobile number, and it
 * supplies the phone and code at submit time. A blocking dialog covers the request. On success the
 * car list is refreshed, the result intent carries an empty device id with RESULT_OK, the local
 * car row gets bind status "2", and the screen finishes.
 */
package cn.obnotra.iov.app.car;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.AppServerUtils;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.user.GetVerifyCodeFragment;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeviceUnBindTask;
import cn.cstonline.kartor3.R;

/**
 * 解绑车机页面
 */

public class UnBindCarDeviceActivity extends BaseActivity {
    @InjectView(R.id.unbind_car_device_card_input)
    TextView mUnbindCarDeviceCardInput;

    String mCarId;
    String mCarDeviceCard;
    private GetVerifyCodeFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unbind_car_device_act);
        ButterKnife.inject(this);
        // Must run before init(), because init() reads mCarDeviceCard to decide whether to show
        // the device card text.
        getParameter();
        init();
    }

    void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mCarDeviceCard = IntentExtra.getDeviceId(intent);
    }

    void init() {
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.odb_device_name);

        // The fragment is declared in the layout inflated above, so this lookup only works after
        // setContentView.
        mFragment = (GetVerifyCodeFragment) getFragmentManager().findFragmentById(R.id.verify_code_fragment);
        mFragment.setReqType(3);
        UserInfo userInfo = UserInfoData.getInstance(mActivity).getMyInfo(getUserId_2());
        mFragment.setMobileNumber(userInfo.getMobileNum());

        // With an empty device id the text view keeps whatever the layout gives it.
        if (MyTextUtils.isNotEmpty(mCarDeviceCard)) {
            String showCard = String.format(getString(R.string.mycar_info_unbind_device_card_default), mCarDeviceCard);
            mUnbindCarDeviceCardInput.setText(showCard);
        }
        // mBlockDialog is not declared in this class, so it is inherited from BaseActivity; it
        // must exist before any submit click.
        mBlockDialog = new BlockDialog(mActivity);
    }

    @OnClick(R.id.unbind_car_device_submit_btn)
    void submitCilck() {
        // Only the code is checked for emptiness; the phone is passed on exactly as the fragment
        // returns it.
        String mobile = mFragment.getPhone();
        String mCode = mFragment.getCode();
        if (MyTextUtils.isEmpty(mCode)) {
            ToastUtils.show(mActivity, "请输入验证码");
            return;
        }
        // The dialog is dismissed in each of the three callbacks below, so every outcome releases
        // it.
        mBlockDialog.show();

        CarWebService.getInstance().unBindDevice(true, mCarId, mobile, mCode, new MyAppServerTaskCallback<DeviceUnBindTask.QueryParams, DeviceUnBindTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(DeviceUnBindTask.QueryParams queryParams, DeviceUnBindTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                // Starts a fresh car-list fetch with a new callback; this screen does not wait for
                // it.
                CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
                ToastUtils.show(mActivity, "解除绑定成功");
                // The launching intent is reused as the result, so the caller gets back its own
                // extras with only the device id cleared to "".
                Intent resultIntent = getIntent();
                IntentExtra.setDeviceId(resultIntent, "");
                setResult(RESULT_OK, resultIntent);
                ContentValues carContentValues = new CarInfoTable.ContentValuesBuilder().carDeviceBindStatus("2").build();
                boolean isOK;
                // The row is keyed by the cid echoed in the request body, not by mCarId. A failed
                // save is only logged, and the activity still finishes.
                isOK = (getAppHelper().getCarData().saveCarInfo(getUserId_2(), bodyJO.cid, carContentValues));
                if (!isOK) {
                    Log.e("unBindDevice", "更新车信息失败");
                }
                finish();
            }

            @Override
            public void onFailure(DeviceUnBindTask.QueryParams queryParams, DeviceUnBindTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                AppServerUtils.checkAndShowFailureMsg(mActivity, appServerResJO);
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);

            }
        });
    }
}
