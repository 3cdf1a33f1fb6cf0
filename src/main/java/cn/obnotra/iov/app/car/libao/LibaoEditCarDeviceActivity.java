/*
 * Activity screen that inflates the device-editing layout, then sets a fixed header title and a
 * left header button.
 */
package cn.obnotra.iov.app.car.libao;

import android.os.Bundle;

import cn.obnotra.iov.app.BaseActivity;
import cn.cstonline.kartor3.R;

public class LibaoEditCarDeviceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_libao_edit_car_device);

        setHeaderTitle("利宝驾图盒子");
        setHeaderLeftTextBtn();
    }
}
