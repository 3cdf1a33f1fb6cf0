/*
 * Lets the user choose one of their cars from a list and hands its id and plate number back to the
 * caller. The list is reloaded and a new adapter is bound on every onResume. A tap writes the
 * chosen car into the launching intent, sets RESULT_OK and finishes.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.insure.SelectCarAdapter;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

public class PublicSelectCarActivity extends BaseActivity {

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
	
	void init(){
		setHeaderLeftTextBtn();
		setHeaderTitle("选择车");
		setPageInfoStatic();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on each resume so the list reflects car data changed while this screen was in
		// the background. The click listener reads this field, so tapped positions index into the
		// latest list.
		carList = getAppHelper().getCarData().getMyCarList(getUserId_2());
        final SelectCarAdapter mCarListAdapter = new SelectCarAdapter(mActivity, carList,false);
        mListView.setAdapter(mCarListAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCarListAdapter.notifyDataSetInvalidated();
                CarInfo carInfo = carList.get(position);
                Intent intent = PublicSelectCarActivity.this.getIntent();
                IntentExtra.setCarId(intent, carInfo.carId);
                IntentExtra.setCarPlate(intent, carInfo.plateNum);
                PublicSelectCarActivity.this.setResult(RESULT_OK,intent);
                PublicSelectCarActivity.this.finish();
            }

        });
	}
}
