package cn.obnotra.iov.app.car.libao;

import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.car.BindCarDeviceFragment;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.cstonline.kartor3.R;

/**
 * Add-car screen of the Libao build. A Libao car comes with its box, and the insurer holds the
 * car's plate and licence data, so the user only enters (or scans) the box's code and password;
 * the car is added with them and the car list is refreshed.
 */
public class LibaoAddNewCarActivity extends BaseActivity {

    private CarEntity mCarEntity = new CarEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_car_device_act);

        setHeaderLeftTextBtn();
        setHeaderTitle("添加车辆");
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity);

        FragmentManager fm = getFragmentManager();
        BindCarDeviceFragment fragment = (BindCarDeviceFragment) fm.findFragmentById(R.id.add_car_bind_device_fragment);
        fragment.setCarEntity(mCarEntity);
        fragment.setSubmitButtonText("添加");
        fragment.setOnSubmitClickListener(new BindCarDeviceFragment.OnSubmitClickListener() {
            @Override
            public void onClick() {
                submit();
            }
        });
    }

    private void submit() {
        mBlockDialog.show();
        AppServerCarService.getInstance().addCar(true, mCarEntity, new BaseTaskCallback<Void, AppServerResJO>() {
            @Override
            public void onSuccess(Void aVoid) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, "添加车成功");
                CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, 500);
            }

            @Override
            public void onFailure(AppServerResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                DialogUtils.showOkAlertDialog(mActivity, "网络错误，请稍后再试。");
            }
        });
    }
}
