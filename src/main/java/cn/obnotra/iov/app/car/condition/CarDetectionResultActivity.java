package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.kartor3.R;

/**
 * The items of one check-up category (needing handling, then attention); a tap opens the item's
 * detail screen through CarConditionAbnormalClickListener.
 */
public class CarDetectionResultActivity extends BaseDetectActivity {

    private String mCarId;
    private CarDetectionActivity.DetectionListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_detection_result_activity);

        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        GetCarConditionTask.CommonItem item = IntentExtra.getDetectionResultItem(intent);
        String parentType = IntentExtra.getDetectionParentType(intent);

        setHeaderLeftTextBtn();
        setHeaderTitle(CarDetectionEntity.getTitle(parentType));
        setPageInfoStatic();

        int deals = item == null || item.deals == null ? 0 : item.deals.size();
        int notices = item == null || item.notices == null ? 0 : item.notices.size();
        setDetectTitle(deals > 0 ? deals + "项需要处理" : notices + "项需要注意");

        ListView listView = (ListView) findViewById(R.id.car_detection_result_lv);
        mAdapter = new CarDetectionActivity.DetectionListAdapter(mActivity);
        mAdapter.setItems(parentType, item);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PageInfo pageInfo = new PageInfo();
                pageInfo.setTitle(mPageInfo.getTitle());
                pageInfo.setStaticTitle(mPageInfo.getStaticTitle());
                CarConditionAbnormalClickListener.onConditionItemClick(mActivity, pageInfo, mCarId,
                        (CarDetectionAbnormalEntity) mAdapter.getItem(position));
            }
        });
    }
}
