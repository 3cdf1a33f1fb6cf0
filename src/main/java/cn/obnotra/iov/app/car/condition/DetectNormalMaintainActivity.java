/*
 * Shows one car-condition item as two label/value rows. It reads a parent type string and a
 * LicenseNormal record from the launching intent, sets the header title from the type, then fills
 * the rows. The type only chooses the Chinese labels: the values always come from the record's now
 * and limit fields. ButterKnife.inject must run before initView and setData, because both use the
 * injected views.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.kartor3.R;

public class DetectNormalMaintainActivity extends BaseDetectActivity {

    private String mType;
    private GetCarConditionTask.LicenseNormal mData;

    @InjectView(R.id.current_text)
    TextView mFirstTv;
    @InjectView(R.id.current_value)
    TextView mFirstValue;
    @InjectView(R.id.end_text)
    TextView mSecondTv;
    @InjectView(R.id.end_value)
    TextView mSecondValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition_normal_maintain);
        ButterKnife.inject(this);
        Intent intent = getIntent();
        // mType drives both the title and the row labels. When it is empty, the header keeps its
        // default title and the four text views keep their layout text.
        mType = IntentExtra.getDetectionParentType(intent);
        // The record is read here and used unchecked in setData. It must be present whenever mType
        // matches one of the four cases.
        mData = IntentExtra.getLicenseNormal(intent);
        initView();
        setData();
    }

    private void initView() {
        if (MyTextUtils.isNotEmpty(mType)) {
            setHeaderTitle(CarDetectionEntity.getTitle(mType));
        }
    }

    private void setData() {
        setHeaderLeftTextBtn();
        if (MyTextUtils.isNotEmpty(mType)) {
            // A switch on a null String throws NullPointerException, so the switch runs only after
            // the isNotEmpty check. Any type outside the four cases leaves the rows untouched.
            switch (mType) {
                // Only "maint" compares mileages, current against the service mileage. The other
                // three cases compare the current time against a deadline: annual inspection,
                // insurance renewal or license validity.
                case "maint":
                    mFirstTv.setText("当前里程");
                    mFirstValue.setText(mData.now);
                    mSecondTv.setText("保养里程");
                    mSecondValue.setText(mData.limit);
                    break;
                case "inspection":
                    mFirstTv.setText("当前时间");
                    mFirstValue.setText(mData.now);
                    mSecondTv.setText("年审时间");
                    mSecondValue.setText(mData.limit);
                    break;
                case "insurance":
                    mFirstTv.setText("当前时间");
                    mFirstValue.setText(mData.now);
                    mSecondTv.setText("续保时间");
                    mSecondValue.setText(mData.limit);
                    break;
                case "license":
                    mFirstTv.setText("当前时间");
                    mFirstValue.setText(mData.now);
                    mSecondTv.setText("有效期至");
                    mSecondValue.setText(mData.limit);
                    break;
            }
        }
    }
}
