/*
 * Loads and lists detailed OBD condition items for one car, split into two groups. onCreate builds
 * the adapter around two empty lists and an acc of -1, starts the request and sets up
 * ViewTipModule, whose retry callback calls getDetailData again. On success the same list objects
 * are refilled in place and handed back to the adapter with the new acc. Failures and errors only
 * switch the tip module to its failure state, so the last items shown stay in place.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailsObdTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public class DetailInCarConditionActivity extends BaseActivity {
    @InjectView(R.id.detail_list)
    ListView mListView;
    private String mCid;
    private List<GetCarConditionTask.CommonData.OBDData.Item> unrelatedFireList = new ArrayList<>();
    private List<GetCarConditionTask.CommonData.OBDData.Item> relatedFireList = new ArrayList<>();
    /**
     * Stays -1 until a successful response supplies acc.
     */
    private int acc = -1;
    private ConditionResultNormalAdapter mAdapter;
    ViewTipModule mViewTipModule; 
    @InjectView(R.id.detail_data_layout)
    LinearLayout mDataLayout;
    @InjectView(R.id.detail_main_layout)
    FrameLayout mMainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_in_car_condition);
        ButterKnife.inject(this);
        setHeaderTitle("车况详情");
        setHeaderLeftTextBtn();

        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        // The adapter gets the same list objects that getDetailData later clears and refills,
        // together with acc and the constant 1.
        mAdapter = new ConditionResultNormalAdapter(mActivity, unrelatedFireList, relatedFireList, acc, 1);
        mListView.setAdapter(mAdapter);

        getDetailData();
        
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        getDetailData();
                    }
                });
    }

    void getDetailData() {
        CarWebService.getInstance().getCarConditionDetailsObd(mCid,
                new MyAppServerGetTaskCallback<GetCarConditionDetailsObdTask.QueryParams, GetCarConditionDetailsObdTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarConditionDetailsObdTask.QueryParams params, Void result, GetCarConditionDetailsObdTask.ResJO responseJO) {
                        // The success state is shown even when the body or its result is null; in
                        // that case the lists and acc keep their previous values.
                        mViewTipModule.showSuccessState();
                        if (responseJO != null && responseJO.result != null) {
                            acc = responseJO.result.acc;
                            
                            // Clearing before addAll replaces the items instead of appending, so a
                            // retry does not duplicate rows.
                            unrelatedFireList.clear();
                            unrelatedFireList.addAll(responseJO.result.nonaccitems);
                            
                            relatedFireList.clear();
                            relatedFireList.addAll(responseJO.result.accitems);
                            
                            mAdapter.setList(unrelatedFireList, relatedFireList, acc);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(GetCarConditionDetailsObdTask.QueryParams params, Void result, GetCarConditionDetailsObdTask.ResJO responseJO) {
                        mViewTipModule.showFailState();
                    }

					@Override
					public void onError(Throwable ex) {
						mViewTipModule.showFailState();
					}
                });
    }
}
