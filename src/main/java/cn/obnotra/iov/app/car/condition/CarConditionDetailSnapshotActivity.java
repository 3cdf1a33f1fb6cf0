package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.task.GetCarConditionDetailTask;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.kartor3.R;

/**
 * OBD readings handed over by the caller (a public account's authorised data), not fetched.
 */
public class CarConditionDetailSnapshotActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition_obd_list_activity);

        Intent intent = getIntent();
        GetCarConditionDetailTask.ResJO.Result detail = IntentExtra.getConditionDetail(intent);
        String title = IntentExtra.getTitle(intent);

        setHeaderLeftTextBtn();
        setHeaderTitle(title == null ? "车况详情" : title);
        setPageInfoStatic();

        ListView listView = (ListView) findViewById(R.id.condition_obd_lv);
        if (detail != null) {
            listView.setAdapter(new ConditionResultNormalAdapter(mActivity, detail.nonaccitems, detail.accitems,
                    detail.acc, ConditionResultNormalAdapter.MODE_DATA));
        }
    }
}
