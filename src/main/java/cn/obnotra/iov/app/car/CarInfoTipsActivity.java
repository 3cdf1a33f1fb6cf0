package cn.obnotra.iov.app.car;

import android.os.Bundle;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

/**
 * Tells where on the driving licence the numbers a car form asks for are printed. The type says
 * which form opened it: the edit form asks for all of them, the violation info of a new car for
 * the VIN, engine and file numbers, and the car events only for the register date.
 */
public class CarInfoTipsActivity extends BaseActivity {

    public enum DrivingLicenseType {
        EDIT_CAR_INFO, ADD_CAR_SETTING, SET_CAR_EVENT
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_info_tips_activity);
        setHeaderLeftTextBtn();
        setHeaderTitle("行驶证说明");

        DrivingLicenseType type = IntentExtra.getDrivingLicenseType(getIntent());
        if (type == null) {
            type = DrivingLicenseType.EDIT_CAR_INFO;
        }
        switch (type) {
            case ADD_CAR_SETTING:
                ViewUtils.gone(findViewById(R.id.car_info_tips_register_layout));
                break;
            case SET_CAR_EVENT:
                ViewUtils.gone(findViewById(R.id.car_info_tips_vin_layout),
                        findViewById(R.id.car_info_tips_engine_layout),
                        findViewById(R.id.car_info_tips_vfn_layout));
                break;
            default:
                break;
        }
    }
}
