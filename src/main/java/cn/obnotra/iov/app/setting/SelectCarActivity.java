/*
 * Lists the user's cars and routes a tapped car the same way PrivacyActivity.isInvisible routes a
 * single car. An enterprise device gets a not-supported alert, a bound device opens invisibility
 * time selection, and any other car gets the no-device prompt. The list and adapter are rebuilt in
 * every onResume so that changes made on other screens show on return.
 */
package cn.obnotra.iov.app.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.insure.SelectCarAdapter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

public class SelectCarActivity extends BaseActivity {

    @InjectView(R.id.select_car_list)
    ListView mListView;

    ArrayList<CarInfo> carList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_car_list);
        ButterKnife.inject(this);
        init();
    }

    void init() {
        setHeaderLeftTextBtn();
        setHeaderTitle("选择车辆");
        setPageInfoStatic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is re-read and the adapter rebuilt on each resume, so a car bound or unbound on
        // another screen shows its new state when the user comes back.
        carList = getAppHelper().getCarData().getMyCarList(getUserId_2());
        SelectCarAdapter mCarListAdapter = new SelectCarAdapter(mActivity, carList, true);
        mListView.setAdapter(mCarListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The cast expects the adapter's items to be CarInfo; the chosen car's carId is
                // what the next screen or prompt receives.
                CarInfo carInfo = (CarInfo) adapterView.getItemAtPosition(position);
                if (carInfo.isCarDeviceTypeEnterprise()) {
                    DialogUtils.showOkAlertDialog(mActivity, "企业365不支持该功能");
                } else if (carInfo.isCarDeviceBound()) {
                    ActivityNav.car().starInvisibilitySelectTimeActivity(mActivity, carInfo.carId, mPageInfo);
                } else {
                    CarPromptUtils.showNoCarDeviceDialog(mActivity, carInfo.carId);
                }
            }
        });
    }
}
