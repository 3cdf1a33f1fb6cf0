package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

/**
 * The OBD fault codes of a "notice_obd" check-up item, each with what it means.
 */
public class CarBreakdownActivity extends BaseDetectActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_breakdown_activity);

        Intent intent = getIntent();
        String title = IntentExtra.getDetectionTitle(intent);
        String des = IntentExtra.getDetectionDes(intent);
        GetCarConditionTask.NoticeObd noticeObd = IntentExtra.getNoticeObd(intent);

        setHeaderLeftTextBtn();
        setHeaderTitle(title);
        setPageInfoStatic();
        if (des != null) {
            setDetectTitle(des);
        }

        final ArrayList<GetCarConditionTask.NoticeObd.Item> items = new ArrayList<>();
        if (noticeObd != null && noticeObd.items != null) {
            items.addAll(noticeObd.items);
        }
        ListView listView = (ListView) findViewById(R.id.car_breakdown_lv);
        listView.setAdapter(new ArrayAdapter<GetCarConditionTask.NoticeObd.Item>(mActivity,
                R.layout.car_breakdown_list_item, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.car_breakdown_list_item, parent, false);
                }
                GetCarConditionTask.NoticeObd.Item item = getItem(position);
                ((TextView) convertView.findViewById(R.id.car_breakdown_code_tv)).setText(item.code);
                ((TextView) convertView.findViewById(R.id.car_breakdown_des_tv)).setText(item.des);
                return convertView;
            }
        });
    }
}
