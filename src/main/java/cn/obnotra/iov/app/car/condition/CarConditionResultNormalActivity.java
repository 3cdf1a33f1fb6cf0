package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.kartor3.R;

/**
 * The OBD readings of a check-up item: all normal for a normal category, or with the abnormal
 * readings (status 1) marked when statusType is "abnormal".
 */
public class CarConditionResultNormalActivity extends BaseDetectActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition_obd_list_activity);

        Intent intent = getIntent();
        String parentType = IntentExtra.getDetectionParentType(intent);
        String title = IntentExtra.getDetectionTitle(intent);
        String des = IntentExtra.getDetectionDes(intent);
        String statusType = IntentExtra.getStatusType(intent);
        GetCarConditionTask.CommonData.OBDData obdData = IntentExtra.getCommonData(intent);

        setHeaderLeftTextBtn();
        setHeaderTitle(title != null ? title : CarDetectionEntity.getTitle(parentType));
        setPageInfoStatic();
        if (des != null) {
            setDetectTitle(des);
        }

        ListView listView = (ListView) findViewById(R.id.condition_obd_lv);
        if (obdData != null) {
            int mode = "abnormal".equals(statusType)
                    ? ConditionResultNormalAdapter.MODE_DETECTION : ConditionResultNormalAdapter.MODE_DATA;
            listView.setAdapter(new ConditionResultNormalAdapter(mActivity, obdData.nonaccitems, obdData.accitems,
                    obdData.acc, mode));
        }
    }
}
