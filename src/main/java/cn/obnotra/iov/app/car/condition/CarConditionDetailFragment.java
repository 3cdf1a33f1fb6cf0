package cn.obnotra.iov.app.car.condition;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.GetCarConditionDetailTask;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.cstonline.kartor3.R;

/**
 * The current OBD readings of one car (GetCarConditionDetailTask), reloaded on retry.
 */
public class CarConditionDetailFragment extends Fragment {

    private static final String ARG_CAR_ID = "carId";

    private String mCarId;
    private ListView mListView;
    private ViewGroup mMainLayout;
    private ViewTipModule mViewTipModule;
    private ConditionResultNormalAdapter mAdapter;

    public static CarConditionDetailFragment newInstance(String carId) {
        CarConditionDetailFragment fragment = new CarConditionDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CAR_ID, carId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCarId = getArguments() == null ? null : getArguments().getString(ARG_CAR_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.car_condition_detail_fragment, container, false);
        mMainLayout = (ViewGroup) rootView.findViewById(R.id.car_condition_detail_main_layout);
        mListView = (ListView) rootView.findViewById(R.id.car_condition_detail_lv);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new ConditionResultNormalAdapter(getActivity(), null, null, -1,
                ConditionResultNormalAdapter.MODE_DATA);
        mListView.setAdapter(mAdapter);
        mViewTipModule = new ViewTipModule(getActivity(), mMainLayout, mListView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        AppServerCarService.getInstance().getCarConditionDetail(true, mCarId,
                new BaseTaskCallback<GetCarConditionDetailTask.ResJO.Result, Integer>() {
                    @Override
                    public void onSuccess(GetCarConditionDetailTask.ResJO.Result result) {
                        if (!isAdded()) {
                            return;
                        }
                        if (result == null || (isEmpty(result.accitems) && isEmpty(result.nonaccitems))) {
                            mViewTipModule.showNoDataState();
                            return;
                        }
                        mAdapter.setList(result.nonaccitems, result.accitems, result.acc);
                        mAdapter.notifyDataSetChanged();
                        mViewTipModule.showSuccessState();
                    }

                    @Override
                    public void onFailure(Integer error) {
                        if (isAdded()) {
                            mViewTipModule.showFailState();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (isAdded()) {
                            mViewTipModule.showFailState();
                        }
                    }
                });
    }

    private static boolean isEmpty(java.util.List<?> list) {
        return list == null || list.isEmpty();
    }
}
