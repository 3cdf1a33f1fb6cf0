/*
 * Shows the models of one car type in a plain list loaded from AppServerCarService; the type id
 * arrives through the argument Bundle that newInstance builds. The host must be
 * CarTypeChooseActivity; onAttach turns any other host into a ClassCastException with a clearer
 * message. Loading starts in onActivityCreated, after onCreateView has found the views that
 * ViewTipModule switches between success, empty and failure states. The same fetch is also given
 * to ViewTipModule as its reload action.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

public final class CarModelChooseFragment extends Fragment {
    public static final String FRAGMENT_ARG_KEY_TYPE_ID = "typeId";

    public static final int MODLES_CAR = 6;
    public static final int MODLES_CAR_BACK = 7;

    private ListView mModelLv;
    private String mTypeId;
    private ArrayList<CarModelBean> mModelList;
    private CarModelChooseAdapter mModelAdapter;
    private CarTypeChooseActivity mActivity;
    private FrameLayout mMainLayout;
    private ViewTipModule mTipModule;

    /**
     * The type id goes through setArguments so that it is still there when the system recreates
     * the fragment.
     */
    public static CarModelChooseFragment newInstance(String typeId) {
        CarModelChooseFragment model = new CarModelChooseFragment();
        Bundle args = new Bundle();
        args.putString(FRAGMENT_ARG_KEY_TYPE_ID, typeId);
        model.setArguments(args);
        return model;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The cast both checks the host type and keeps a typed reference, which is later
            // handed to CarModelChooseAdapter.
            mActivity = (CarTypeChooseActivity) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException("Activity 必须是 "
                    + CarTypeChooseActivity.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        boolean argsCorrect = false;
        if (args != null) {
            mTypeId = args.getString(FRAGMENT_ARG_KEY_TYPE_ID);
            if (MyTextUtils.isNotEmpty(mTypeId)) {
                argsCorrect = true;
            }
        }
        // A missing or empty id only shows an error toast; the fragment goes on and requests
        // models with that id. mActivity is already set here because onAttach runs before
        // onCreate.
        if (!argsCorrect) {
            ToastUtils.show(mActivity, "发生错误，请重试！");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.car_type_choose_model_fragment, container, false);
        mMainLayout = (FrameLayout) rootView
                .findViewById(R.id.car_model_choose_main_layout);
        mModelLv = (ListView) rootView
                .findViewById(R.id.car_model_choose_list_lv);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This needs onCreateView to have run first, since ViewTipModule toggles mMainLayout and
        // mModelLv.
        mTipModule = new ViewTipModule(mActivity, mMainLayout, mModelLv,
                new ViewTipModule.Callback() {
                    public void getData() {
                        getModelData();
                    }
                });
        getModelData();
    }

    void getModelData() {
        // A non-empty result installs the adapter and shows the success state, and an empty list
        // shows the no-data state. A failure code or a thrown error shows the failure state.
        AppServerCarService.getInstance().getCarModelList(true, mTypeId,
                new BaseTaskCallback<ArrayList<CarModelBean>, Integer>() {
                    public void onSuccess(final ArrayList<CarModelBean> results) {
                        mModelList = results;
                        if (mModelList.size() > 0) {
                            setModelListAdapter();
                            mTipModule.showSuccessState();
                        } else {
                            mTipModule.showNoDataState();
                        }
                    }

                    public void onFailure(final Integer result) {
                        mTipModule.showFailState();
                    }

                    public void onError(final Throwable error) {
                        mTipModule.showFailState();
                    }
                });
    }

    void setModelListAdapter() {
        if (mModelList != null) {
            // Each successful load builds a fresh adapter that replaces the previous one on the
            // list.
            mModelAdapter = new CarModelChooseAdapter(mModelList, mActivity);
            mModelLv.setAdapter(mModelAdapter);
        }
    }
}
