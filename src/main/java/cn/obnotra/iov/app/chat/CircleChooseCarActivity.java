/*
 * Lists the user's cars in a chat circle so the user can pick one to ask about. initView reads the
 * circle's cars and shows either the list or an empty prompt. Picking a car whose viewing
 * permission is on in this circle returns its car id to the caller and closes the screen.
 * Otherwise an alert is shown and the screen stays open.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleCarPermission;
import cn.obnotra.iov.app.insure.SelectCarAdapter;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

public class CircleChooseCarActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    @InjectView(R.id.circle_choose_car_list)
    ListView carListView;

    @InjectView(R.id.none_data_prompt_tv)
    TextView mNoneDataPrompt;

    @InjectView(R.id.common_list_empty_layout)
    RelativeLayout mEmptyLayout;

    private String mCircleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_choose_car_activity);
        ButterKnife.inject(this);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent it = getIntent();
        mCircleId = IntentExtra.getGroupId(it);
    }

    private void initView() {
        setHeaderTitle("选择要询问的车");
        setPageInfoStatic();
        setHeaderRightTextBtn("取消");
        // The same lookup the map screen uses, keyed by user and circle id. Null and empty both
        // show the empty layout.
        ArrayList<CarInfo> mCarList = getAppHelper().getGroupData().getCarListInGroup(getUserId_2(), mCircleId, true);
        if(mCarList != null && mCarList.size() > 0){
            SelectCarAdapter mCarListAdapter = new SelectCarAdapter(mActivity, mCarList, false);
            carListView.setAdapter(mCarListAdapter);
            ViewUtils.visible(carListView);
            ViewUtils.gone(mEmptyLayout);
        }else{
            ViewUtils.gone(carListView);
            ViewUtils.visible(mEmptyLayout);
            mNoneDataPrompt.setText("目前暂无车辆");
        }

        carListView.setOnItemClickListener(this);
    }

    @OnClick(R.id.header_right_text)
    public void setCancelBtn() {
        // Closes without calling setResult, so the caller gets no car id.
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        CarInfo carInfo = (CarInfo) parent.getItemAtPosition(position);
        if(CircleCarPermission.isCarPermissionInCricleOn(getUserId_2(), mCircleId, carInfo.carId)) {
            // The launching intent itself is reused as the result, so the caller gets its own
            // extras back plus the chosen car id.
            Intent resultIt = getIntent();
            IntentExtra.setCarId(resultIt, carInfo.carId);
            setResult(RESULT_OK, resultIt);
            finish();
        }else{
            DialogUtils.showAlertDialog(mActivity, "提示", "该车未开放查看权限", "确定", null);
        }
    }

}
