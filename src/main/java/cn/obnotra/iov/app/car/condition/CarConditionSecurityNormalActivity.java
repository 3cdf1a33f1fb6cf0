package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.kartor3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

/**
 * The security category of a check-up with nothing wrong: the car's last reported state (when,
 * where, ignition and alarm).
 */
public class CarConditionSecurityNormalActivity extends BaseDetectActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition_security_normal_activity);

        Intent intent = getIntent();
        String title = IntentExtra.getDetectionParentType(intent);
        GetCarConditionTask.CarNormal data = IntentExtra.getNormalCarsafe(intent);

        setHeaderLeftTextBtn();
        setHeaderTitle(title);
        setPageInfoStatic();
        setDetectTitle("车辆安防正常");

        TextView timeTv = (TextView) findViewById(R.id.condition_security_normal_time_tv);
        TextView placeTv = (TextView) findViewById(R.id.condition_security_normal_place_tv);
        TextView accTv = (TextView) findViewById(R.id.condition_security_normal_acc_tv);
        TextView armTv = (TextView) findViewById(R.id.condition_security_normal_arm_tv);
        if (data == null) {
            return;
        }
        if (data.time > 0) {
            timeTv.setText(TimeUtils.getDate(data.time * 1000L, "yyyy-MM-dd HH:mm"));
        }
        if (data.lat != 0 && data.lng != 0) {
            placeTv.setText("地址解析中...");
            AddressLoader.getInstance().displayAddress(data.lat, data.lng, CoordinateType.WGS84_LL, placeTv);
        }
        accTv.setText(data.acc == 1 ? "点火" : "熄火");
        armTv.setText(data.arm == 1 ? "已设防" : "未设防");
    }
}
