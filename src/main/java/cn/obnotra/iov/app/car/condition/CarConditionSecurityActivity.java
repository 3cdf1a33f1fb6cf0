package cn.obnotra.iov.app.car.condition;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.task.GetCarSecurityTask;
import cn.cstonline.kartor3.R;

/**
 * The doors, lights, lock and alarm of a car as a security reading reports them (handed over by
 * a public account's authorised data). Parts the device does not report (-1) are left out.
 */
public class CarConditionSecurityActivity extends BaseActivity {

    private LinearLayout mRowsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition_security_status_activity);
        setHeaderLeftTextBtn();
        setHeaderTitle("车辆安防");
        setPageInfoStatic();

        mRowsLayout = (LinearLayout) findViewById(R.id.condition_security_rows_layout);
        GetCarSecurityTask.ResJO.Result result = IntentExtra.getCarSecurity(getIntent());
        if (result == null) {
            return;
        }
        addRow("左前门", result.lfd, "开", "关");
        addRow("右前门", result.rfd, "开", "关");
        addRow("左后门", result.lbd, "开", "关");
        addRow("右后门", result.rbd, "开", "关");
        addRow("后备箱", result.bd, "开", "关");
        addRow("近光灯", result.lbh, "开", "关");
        addRow("远光灯", result.ubh, "开", "关");
        addRow("示廓灯", result.oml, "开", "关");
        addRow("前雾灯", result.ffl, "开", "关");
        addRow("后雾灯", result.bfl, "开", "关");
        addRow("车锁", result.lst, "已锁", "未锁");
        addRow("防盗", result.arm, "已设防", "未设防");
        if (mRowsLayout.getChildCount() == 0) {
            addText("该设备不支持安防状态");
        }
    }

    private void addRow(String name, int value, String on, String off) {
        if (value == -1) {
            return;
        }
        View row = getLayoutInflater().inflate(R.layout.condition_security_status_item, mRowsLayout, false);
        ((TextView) row.findViewById(R.id.condition_security_item_name_tv)).setText(name);
        ((TextView) row.findViewById(R.id.condition_security_item_value_tv)).setText(value == 1 ? on : off);
        mRowsLayout.addView(row);
    }

    private void addText(String text) {
        TextView tv = new TextView(mActivity);
        tv.setText(text);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        mRowsLayout.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
