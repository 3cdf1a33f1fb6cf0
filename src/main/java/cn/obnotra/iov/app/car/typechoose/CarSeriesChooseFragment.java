/*
 * Lists the series of one brand in a sticky-header list loaded from AppServerCarService; the brand
 * id comes from the argument Bundle that newInstance builds. The host must be
 * CarTypeChooseActivity. A tapped row is passed to the host's onCarTypeChose with the row's id and
 * name, which moves the flow on to the model step. ViewTipModule switches between the list, empty
 * and failure views, and it can call getSeriseData again to reload.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class CarSeriesChooseFragment extends Fragment implements
        AdapterView.OnItemClickListener {
    public static final String FRAGMENT_ARG_KEY_BRAND_ID = "brandId";

    private StickyListHeadersListView mSeriesLv;

    private CarSeriesChooseAdapter mCarTypeAdapter;

    private ArrayList<CarTypeBean> mTypeList;

    private String mBrandId;

    private CarTypeChooseActivity mActivity;

    private FrameLayout mMainLayout;

    private ViewTipModule mTipModule;

    public static CarSeriesChooseFragment newInstance(String brandId) {
        CarSeriesChooseFragment type = new CarSeriesChooseFragment();

        Bundle args = new Bundle();
        // Stored as an argument so the brand id is still there when the fragment is recreated.
        args.putString(FRAGMENT_ARG_KEY_BRAND_ID, brandId);
        type.setArguments(args);

        return type;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Keeps a typed host reference, which is needed both for ViewTipModule and for
            // forwarding taps to onCarTypeChose.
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
            // Checked with isNotBlank, so an id made only of whitespace does not count as present.
            // The fetch below still runs with whatever value was read.
            mBrandId = args.getString(FRAGMENT_ARG_KEY_BRAND_ID);
            if (MyTextUtils.isNotBlank(mBrandId)) {
                argsCorrect = true;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.car_type_choose_type_fragment, container, false);
        mMainLayout = (FrameLayout) rootView
                .findViewById(R.id.car_series_choose_main_layout);
        mSeriesLv = (StickyListHeadersListView) rootView
                .findViewById(R.id.car_series_choose_list_v);
        // Registered here because the list exists only after the layout has been inflated.
        mSeriesLv.setOnItemClickListener(this);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Built after onCreateView, because ViewTipModule switches between mMainLayout and
        // mSeriesLv.
        mTipModule = new ViewTipModule(mActivity, mMainLayout, mSeriesLv,
                new ViewTipModule.Callback() {
                    public void getData() {
                        getSeriseData();
                    }
                });
        getSeriseData();
    }

    void getSeriseData() {
        // A non-empty result installs the adapter and shows the success state, and an empty list
        // shows the no-data state. A failure code or a thrown error shows the failure state.
        AppServerCarService.getInstance().getCarSeriesList(true, mBrandId,
                new BaseTaskCallback<ArrayList<CarTypeBean>, Integer>() {
                    public void onSuccess(final ArrayList<CarTypeBean> results) {
                        mTypeList = results;
                        if (mTypeList.size() > 0) {
                            setSeriseListAdapter();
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

    void setSeriseListAdapter() {
        if (mTypeList != null) {
            // Each successful load builds a new adapter. onItemClick reads from mCarTypeAdapter,
            // so rows can be handled only after a load has succeeded.
            mCarTypeAdapter = new CarSeriesChooseAdapter(mActivity, mTypeList);
            mSeriesLv.setAdapter(mCarTypeAdapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row is read from the adapter; its id and name become the type id and type
        // name that the host stores.
        CarTypeBean carType = mCarTypeAdapter.getItem(position);
        mActivity.onCarTypeChose(carType.getTid(), carType.getTna());
    }
}
