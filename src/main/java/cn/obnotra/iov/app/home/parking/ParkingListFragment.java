/*
 * Shows parking lots as a list inside the parking main activity. onCreateView inflates and binds
 * the views, and onActivityCreated attaches the adapter and a footer that names the data provider.
 * Lists arrive through onGetParkingData, both from new searches and from periodic count refreshes,
 * which take the same path. Data is shown only while the activity is in list mode, and a null or
 * empty list swaps the list for an empty-state prompt. Becoming visible redraws from the
 * activity's stored list, and tapping a row passes that lot back to the activity.
 */
package cn.obnotra.iov.app.home.parking;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.cstonline.kartor3.R;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class ParkingListFragment extends Fragment {
    private static final String TAG = ParkingListFragment.class.getSimpleName();

    /**
     * ButterKnife.inject in onCreateView binds these three views and reset in onDestroyView clears
     * them, so they are usable only while the view exists.
     */
    @InjectView(R.id.parking_list)
    ListView mListView;
    @InjectView(R.id.common_list_empty_layout)
    RelativeLayout mEmptyLayout;
    @InjectView(R.id.none_data_prompt_tv)
    TextView mEmptyPrompt;
    private Activity mActivity;
    private ParkingMainActivity mMainActivity;

    /**
     * Holds the colour most recently picked by getParkingTextcolor.
     */
    int colorId;

    QuickAdapter<ParkingInfo> mParkingInfoQuickAdapter;
    /**
     * The last non-empty list that was displayed.
     */
    List<ParkingInfo> mNowParkingList;

    TextView providerNameText;
    /**
     * Provider of the last displayed list, passed along again when the fragment becomes visible.
     */
    String mProviderName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The cast requires the hosting activity to be ParkingMainActivity and throws for any
        // other.
        mMainActivity = (ParkingMainActivity) mActivity;

        Log.i(TAG, "ListFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_parking_list, container, false);
        // Must run before mListView is used below, since that field is null until bound.
        ButterKnife.inject(this, view);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StatisticsUtils.onEvent(mActivity, "main_park_list");

                // Only rows whose adapter item is a ParkingInfo are forwarded to the activity.
                if (parent.getItemAtPosition(position) instanceof ParkingInfo) {
                    ParkingInfo selectItem = (ParkingInfo) parent.getItemAtPosition(position);
                    mMainActivity.onListItemClick(selectItem);
                }
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created once and survives view recreation, while the footer and
        // setAdapter below run each time because the ListView is new.
        if (null == mParkingInfoQuickAdapter) {

            mParkingInfoQuickAdapter = new QuickAdapter<ParkingInfo>(mActivity, R.layout.parking_list_item) {

                // These four views are looked up once in the activity's view hierarchy when the
                // adapter is created, not inside each row.
                TextView mLeft = (TextView) mActivity.findViewById(R.id.parking_remain_amount_text);
                TextView mLeftNull = (TextView) mActivity.findViewById(R.id.left_null);
                TextView mTotal = (TextView) mActivity.findViewById(R.id.parking_total_amount_text);
                TextView mTotalNull = (TextView) mActivity.findViewById(R.id.total_null);

                @Override
                protected void convert(BaseAdapterHelper helper, ParkingInfo item) {

                    final View mListDivideLine = helper.getView().findViewById(R.id.parking_list_dividing_line);

                    // The divider line is shown only on the first row.
                    if (helper.getPosition() == 0) {
                        mListDivideLine.setVisibility(View.VISIBLE);
                    } else {
                        mListDivideLine.setVisibility(View.GONE);
                    }

                    // Four cases on whether the text of left and total is empty: both present
                    // fills every row field and colours the free count, while the other three
                    // switch the shared views to their placeholder versions.
                    if (!TextUtils.isEmpty(String.valueOf(item.left)) && !TextUtils.isEmpty(String.valueOf(item.total))) {  //lef,total数据正常

                        // Distance is shown as the raw String.valueOf of the field, with no unit
                        // or rounding added.
                        helper.setText(R.id.parking_remain_amount_text, String.valueOf(item.left))
                                .setTextColor(R.id.parking_remain_amount_text, getParkingTextcolor(item.left, item.total))
                                .setText(R.id.parking_total_amount_text, String.valueOf(item.total))
                                .setText(R.id.parking_name_text, item.name)
                                .setText(R.id.parking_distance_text, String.valueOf(item.distence));

                    } else if (TextUtils.isEmpty(String.valueOf(item.left)) && !TextUtils.isEmpty(String.valueOf(item.total))) {  //left为空,显示空车位数-
                        mLeft.setVisibility(View.GONE);
                        mLeftNull.setVisibility(View.VISIBLE);
                        helper.setText(R.id.parking_total_amount_text, String.valueOf(item.total))
                                .setText(R.id.parking_name_text, item.name)
                                .setText(R.id.parking_distance_text, String.valueOf(item.distence));
                    } else if (!TextUtils.isEmpty(String.valueOf(item.left)) && TextUtils.isEmpty(String.valueOf(item.total))) {   //totel为空，显示剩余车位数 / -
                        mTotal.setVisibility(View.GONE);
                        mTotalNull.setVisibility(View.VISIBLE);
                        helper.setText(R.id.parking_remain_amount_text, String.valueOf(item.left))
                                .setTextColor(R.id.parking_remain_amount_text, getParkingTextcolor(item.left, item.total))
                                .setText(R.id.parking_name_text, item.name)
                                .setText(R.id.parking_distance_text, String.valueOf(item.distence));
                    } else {   //区左右两边都为- ,无法显示车位数
                        mLeft.setVisibility(View.GONE);
                        mTotal.setVisibility(View.GONE);
                        mLeftNull.setVisibility(View.VISIBLE);
                        mTotalNull.setVisibility(View.VISIBLE);
                    }


                }
            };
        }

        // The footer is added as not selectable, so tapping it does not fire the item listener; it
        // is added before setAdapter, which ListView requires on older Android versions.
        View listFooterView = LayoutInflater.from(mActivity).inflate(R.layout.parking_list_footer, null);
        providerNameText = (TextView) listFooterView.findViewById(R.id.data_provider_text);
        mListView.addFooterView(listFooterView, null, false);

        mListView.setAdapter(mParkingInfoQuickAdapter);
    }


    /**
     * Colours by the free share left/total: above 0.5 is green, above 0.1 up to 0.5 is orange, and
     * 0.1 or less is red. For example, 15 of 20 (0.75) is green, 3 of 20 (0.15) is orange and 2 of
     * 20 (0.1) is red.
     */
    private int getParkingTextcolor(int left, int total) {

        if (((double) left / total) <= 0.5 && ((double) left / total) > 0.1) {
            colorId = getResources().getColor(R.color.left_orange);
        } else if (((double) left / total) <= 0.1) {
            colorId = getResources().getColor(R.color.red_check);
        } else {
            colorId = getResources().getColor(R.color.left_green);
        }
        return colorId;
    }

    /**
     * Timed refreshes reuse the full display path, so each one clears and refills the adapter with
     * the new list.
     */
    public void onParkingInfoUpdate(List<ParkingInfo> parkingInfoList, String providerName) {
        onGetParkingData(parkingInfoList, providerName);
    }


    /**
     * 显示得到的停车场数据
     *
     * @param parkingInfoList
     * @param providerName
     */
    public void onGetParkingData(List<ParkingInfo> parkingInfoList, String providerName) {

        // Does nothing unless the activity is in list mode; setUserVisibleHint delivers the
        // activity's list again when this page is shown.
        if (mMainActivity.getViewMode() == ParkingMainActivity.ViewMode.LIST) {

            if ((parkingInfoList != null) && (parkingInfoList.size() > 0)) {
                ViewUtils.visible(mListView);
                ViewUtils.gone(mEmptyLayout);
                // Clearing before addAll replaces the rows instead of appending, and the list
                // reference and provider name are stored for later redraws.
                mParkingInfoQuickAdapter.clear();
                mNowParkingList = parkingInfoList;
                mParkingInfoQuickAdapter.addAll(parkingInfoList);
                this.mProviderName = providerName;
                // providerNameText is set in onActivityCreated, so this call needs the view to
                // have been built.
                providerNameText.setText(providerName);
                mParkingInfoQuickAdapter.notifyDataSetChanged();

            } else {
                //当前附近数据没有
                ViewUtils.gone(mListView);
                ViewUtils.visible(mEmptyLayout);
                mEmptyPrompt.setText("附近区域暂无停车位信息");
            }
        }

    }

    // 列表返回到顶部
    public void setListToTop() {
        // setSelection jumps to the first row at once, and smoothScrollToPosition then scrolls to
        // the same row with animation.
        mListView.setSelection(0);
        mListView.smoothScrollToPosition(0);
    }

    /**
     * @param x     部分数量
     * @param total 总数
     * @return 返回值i，为百分比
     */
    public int getPercent(int x, int total) {
        // The ratio is rounded to two decimals and then scaled. For example, 1/4 gives "0.25",
        // then 25. The scaled value is rounded to the nearest int.
        double x_double = x * 1.0;
        double tempresult = x_double / total;
        DecimalFormat df1 = new DecimalFormat("#0.00");    //四舍五入到两位小数
        String result = df1.format(tempresult);
        double pingavg_double = Double.parseDouble(result);
        // For example, 1/3 gives 0.3333, is formatted as "0.33", parsed back to 0.33, scaled to
        // 33.0 and rounded to 33.
        int i = (int) Math.round(pingavg_double * 100);
        return i;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Redraws from the activity's current list with the last known provider name, which is
        // still null if no list has been shown yet.
        if (isVisibleToUser) {
            onGetParkingData(mMainActivity.getParkingList(), mProviderName);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected views so the destroyed view hierarchy is not kept, while the adapter
        // stays for the next view.
        ButterKnife.reset(this);
    }

}
