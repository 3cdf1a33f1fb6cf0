/*
 * Binds a device to an existing car whose id arrives in the intent. The embedded bind fragment
 * edits a fresh CarEntity, and its submit button calls submitRequest. That method validates the
 * entity's din and dsn, then sends the bind request. On success it refreshes the car list, returns
 * the din as the result, marks the car bound in the local database and closes after one second.
 */
package cn.obnotra.iov.app.car;

import android.app.FragmentManager;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.AppServerUtils;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.DataVerify;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.DeviceBindTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeviceBindTask;
import cn.cstonline.kartor3.R;

public class BindCarDeviceActivity extends BaseActivity {

    private BindCarDeviceFragment mBindCarDeviceFragment;
    private CarEntity mCarEntity;
    private String carId;

    public BindCarDeviceActivity() {
        // The entity is created before onCreate, so it already exists when it is handed to the
        // fragment.
        mCarEntity = new CarEntity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_car_device_act);
        ButterKnife.inject(this);

        FragmentManager fm = getFragmentManager();
        mBindCarDeviceFragment = (BindCarDeviceFragment) fm.findFragmentById(R.id.add_car_bind_device_fragment);
        mBindCarDeviceFragment.setCarEntity(mCarEntity);
        mBindCarDeviceFragment.setSubmitButtonText("确定绑定");
        mBindCarDeviceFragment.setOnSubmitClickListener(new BindCarDeviceFragment.OnSubmitClickListener() {
            @Override
            public void onClick() {
                submitRequest();
            }
        });

        getParameter();
        setHeaderLeftTextBtn();
        String title = "绑定" + getResources().getString(R.string.odb_device_name);
        setHeaderTitle(title);
        setPageInfoStatic();

        mBlockDialog = new BlockDialog(mActivity);
    }

    void getParameter() {
        // carId is passed to bindDevice unchanged; it is only read here, once per onCreate.
        carId = IntentExtra.getCarId(getIntent());
    }

    void submitRequest() {
        // The din is final because the success callback uses it for the result intent.
        final String mDin = mCarEntity.getDin();
        String mDsn = mCarEntity.getDsn();
        // If either the card or the password check fails, the method returns without showing the
        // dialog or sending a request.
        if (!DataVerify.checkKartorCard(mActivity, mDin) || !DataVerify.checkKartorPwd(mActivity, mDsn))
            return;
        mBlockDialog.show();
        CarWebService.getInstance().bindDevice(true, carId, mDin, mDsn, new DeviceBindTaskCallback() {
            @Override
            public void onSuccess(DeviceBindTask.QueryParams queryParams, DeviceBindTask.BodyJO bodyJO, DeviceBindTask.ResJO appServerResJO) {
                super.onSuccess(queryParams, bodyJO, appServerResJO);
                mBlockDialog.dismiss();
                CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
                ToastUtils.show(mActivity, "绑定成功！");
                //向下一页传递绑定设备id
                Intent result = new Intent();
                // The bound device id is returned to the caller through the result intent, which
                // is set before the delayed finish.
                IntentExtra.setDeviceId(result, mDin);
                setResult(RESULT_OK, result);

                // 更新本地数据库
                AppHelper app = AppHelper.getInstance();
                ContentValues cv = new CarInfoTable.ContentValuesBuilder()
                        .carDeviceBindStatus("1")
                        .build();
                // The local record is keyed by the current user id and the car id echoed in the
                // request body, not by the carId field. A failed save is only logged.
                boolean ret = app.getCarData().saveCarInfo(app.getUserId(), bodyJO.cid, cv);
                if (!ret) {
                    Log.e("unBindDevice", "更新车信息失败");
                }

                // The activity closes 1000 ms after success, leaving the toast visible; the result
                // has already been set.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }

            @Override
            public void onFailure(DeviceBindTask.QueryParams queryParams, DeviceBindTask.BodyJO bodyJO, DeviceBindTask.ResJO appServerResJO) {
                super.onFailure(queryParams, bodyJO, appServerResJO);
                mBlockDialog.dismiss();
                // The dialog is dismissed first, and the failure message is left to
                // AppServerUtils.
                AppServerUtils.checkAndShowFailureMsg(mActivity, appServerResJO);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mBlockDialog.dismiss();
                // Network or other errors show the generic error toast and leave the screen open
                // for a retry.
                ToastUtils.showError(mActivity);
            }
        });
    }
}
