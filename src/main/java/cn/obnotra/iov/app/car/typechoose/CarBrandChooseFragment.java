/*
 * Shows the brand list in a sticky-header grid, fetches it from AppServerCarService once the view
 * is created, and reports a tapped brand to the host activity through Callbacks. onAttach requires
 * the host to implement Callbacks; after onDetach, clicks go to a no-op implementation instead.
 * ViewTipModule switches the screen between success, empty and failure states and can call
 * getBrandData again to reload. The first visible grid position and the activated position survive
 * recreation through the saved-instance Bundle and are applied again once the asynchronously
 * loaded adapter is set.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.cstonline.kartor3.R;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;

public class CarBrandChooseFragment extends Fragment implements
        AdapterView.OnItemClickListener, StickyGridHeadersGridView.OnHeaderClickListener,
        StickyGridHeadersGridView.OnHeaderLongClickListener {

    /**
     * Implemented by the host activity, which receives the tapped brand's id and image path.
     */
    public interface Callbacks {
        /**
         * Callback for when an item has been selected.
         */
        void onItemSelected(int positon, View gridView, View convertView,
                String bid, String brandImg
                );
    }

    private static final String STATE_ACTIVATED_POSITION = "activated_position";
    private static final String KEY_LIST_POSITION = "key_list_position";
    /**
     * No-op implementation held while no activity is attached, so a click that arrives after
     * onDetach does nothing instead of reaching a detached activity.
     */
    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onItemSelected(int positon, View gridView, View convertView,
                String bid, String brandImg) {
        }
    };
    /**
     * The checked grid position. INVALID_POSITION means none is checked, and in that case the
     * value is left out of the saved Bundle.
     */
    private int mActivatedPosition = AbsListView.INVALID_POSITION;
    private GridView mGridView;
    private Callbacks mCallbacks = sDummyCallbacks;
    /**
     * First visible grid position. It is refreshed on save and applied both in onViewCreated and
     * again in setBrandListAdapter, because the adapter is set only when data arrives.
     */
    private int mFirstVisible;
    private Activity mActivity;
    private FrameLayout mMainLayout;
    private LinearLayout mDataLayout;
    /**
     * The same list is handed to the adapter, so a click position indexes both in the same way.
     */
    private ArrayList<CarBrandBean> mBrandBeans;
    private ViewTipModule mTipModule;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time rather than at the first click, when the cast below would throw
        // anyway.
        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException(
                    "Activity must implement fragment's callbacks.");
        }
        mActivity = activity;
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.car_type_choose_brand_fragment,
                container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the active callbacks interface to the dummy implementation.
        mCallbacks = sDummyCallbacks;
    }

    @Override
    public void onHeaderClick(AdapterView<?> parent, View view, long id) {

    }

    @Override
    public boolean onHeaderLongClick(AdapterView<?> parent, View view, long id) {
        // Returning true consumes the long click so that no further handling follows.
        return true;
    }

    /**
     * Callback method to be invoked when an item in this AbsListView has been
     * clicked.
     * <p>
     * Implementers can call getItemAtPosition(position) if they need to access
     * the data associated with the selected item.
     * </p>
     * 
     * @param parent
     *            The AdapterView where the click happened.
     * @param view
     *            The view within the AdapterView that was clicked (this will be
     *            a view provided by the adapter).
     * @param position
     *            The position of the view in the adapter.
     * @param id
     *            The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
            int position, long id) {
        // Reads the fragment's own list instead of asking the adapter. This gives the same item
        // because setBrandListAdapter wraps this exact list, and clicks can only happen once that
        // adapter exists.
        CarBrandBean carBrand = mBrandBeans.get(position);
        mCallbacks.onItemSelected(position, parent, view, carBrand.getBid(),
                carBrand.getBrandCarPath()
                );
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The grid is still null before onViewCreated; in that case the last known value is saved.
        if (mGridView != null) {
            mFirstVisible = mGridView.getFirstVisiblePosition();
        }
        outState.putInt(KEY_LIST_POSITION, mFirstVisible);
        if (mActivatedPosition != AbsListView.INVALID_POSITION) {
            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMainLayout = (FrameLayout) view
                .findViewById(R.id.car_brand_choose_main_layout);
        mDataLayout = (LinearLayout) view
                .findViewById(R.id.car_brand_choose_data_layout);
        mGridView = (GridView) view.findViewById(R.id.car_brand_choose_list_gv);
        // A ColorDrawable of color 0 is fully transparent, so tapped cells show no selection
        // highlight.
        mGridView.setSelector(new ColorDrawable(0));
        mGridView.setOnItemClickListener(this);
        mGridView.setFastScrollEnabled(true);

        if (savedInstanceState != null) {
            mFirstVisible = savedInstanceState.getInt(KEY_LIST_POSITION);
        }
        // The grid has no adapter yet at this point, so setBrandListAdapter applies the same
        // position again after data loads.
        mGridView.setSelection(mFirstVisible);

        if (savedInstanceState != null
                && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            setActivatedPosition(savedInstanceState
                    .getInt(STATE_ACTIVATED_POSITION));
        }

        ((StickyGridHeadersGridView) mGridView).setOnHeaderClickListener(this);
        ((StickyGridHeadersGridView) mGridView)
                .setOnHeaderLongClickListener(this);

        // Reload hook: when ViewTipModule calls getData, the brand list is fetched again.
        mTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout,
                new ViewTipModule.Callback() {
                    public void getData() {
                        getBrandData();
                    }
                });
        getBrandData();
    }

    void getBrandData() {
        // A non-empty result installs the adapter and shows the success state, and an empty list
        // shows the no-data state. A failure code or a thrown error shows the failure state.
        AppServerCarService.getInstance().getCarBrandList(true,
                new BaseTaskCallback<ArrayList<CarBrandBean>, Integer>() {
                    public void onSuccess(final ArrayList<CarBrandBean> results) {
                        mBrandBeans = results;
                        if (mBrandBeans.size() > 0) {
                            setBrandListAdapter();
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

    void setBrandListAdapter() {
        if (mBrandBeans != null) {
            CarBrandChooseAdapter adapter = new CarBrandChooseAdapter(
                    mActivity.getApplicationContext(), mBrandBeans);
            mGridView.setAdapter(adapter);
            mGridView.setSelection(mFirstVisible);
        }
    }

    /**
     * Turns on activate-on-click mode. When this mode is on, list items will be
     * given the 'activated' state when touched.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setActivateOnItemClick(boolean activateOnItemClick) {
        // Choice mode is applied only on Honeycomb and later; on older releases this call changes
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mGridView.setChoiceMode(activateOnItemClick ? AbsListView.CHOICE_MODE_SINGLE
                    : AbsListView.CHOICE_MODE_NONE);
        }
    }

    @SuppressLint("NewApi")
    private void setActivatedPosition(int position) {
        // INVALID_POSITION unchecks the previously activated item, and any other value checks the
        // given item. Either way, the value is remembered for onSaveInstanceState.
        if (position == AbsListView.INVALID_POSITION) {
            mGridView.setItemChecked(mActivatedPosition, false);
        } else {
            mGridView.setItemChecked(position, true);
        }
        mActivatedPosition = position;
    }
}
