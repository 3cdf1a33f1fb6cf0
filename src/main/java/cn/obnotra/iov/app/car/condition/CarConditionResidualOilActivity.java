/*
 * Shows gas stations near the phone for a low-fuel alert. The first valid device location starts
 * one nearby search for gas stations, capped at 50 results, and posts a 45-second timer. The timer
 * shows a failure toast unless a search result arrives first or the request cannot be sent. Each
 * result becomes a marker whose z-index is its position in mKartorMapMarkers. Clicking a marker
 * fills and toggles the shared popup and records that index. The popup's navigate button then
 * starts Baidu navigation from the last valid device location to the chosen station.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.map.KartorMap;
import cn.obnotra.iov.app.map.KartorMapStrategy;
import cn.obnotra.iov.app.map.KartorMapUtils;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.map.search.ISearch;
import cn.obnotra.iov.app.map.search.KartorSearch;
import cn.obnotra.iov.app.map.search.entity.PoiNearbyOption;
import cn.obnotra.iov.app.map.search.entity.PoiResult;
import cn.obnotra.iov.app.navi.PoiResultEntity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public class CarConditionResidualOilActivity extends BaseDetectActivity implements ISearch.OnPoiSearchListener {

    /**
     * Used both as the page size sent with the search and as the cap on results kept in
     * onPoiSearch.
     */
    private static final int PAGE_CAPACITY = 50;
    private static final int RANGE_DISTANCE = 2000;

    /**
     * True only when the detection type is "deal_oil"; it picks the stronger of the two prompt
     * texts.
     */
    private boolean mIsWarning;
    private TextView mPopTitle;
    private TextView mPopContent;
    private ViewGroup mNavigationBtn;
    private KartorSearch mKartorSearch;
    private KartorMap mKartorMap;
    /**
     * Last valid device location, used as the navigation origin.
     */
    private KartorMapLatLng mLatLng;
    private String mTitle;
    private String mDataDescription;
    private ArrayList<KartorMapMarker> mKartorMapMarkers = new ArrayList<>();
    private View mPopView = null;
    /**
     * The location listener fires many times, but only the first valid fix starts a search.
     */
    private boolean isFirstLocation = true;
    /**
     * Stays -1 until a marker is clicked; after that it holds the clicked marker's z-index.
     */
    private int mCurrentPoiIndex = -1;
    private Handler mHandle = new Handler();
    /**
     * Posted as a 45-second timeout for the gas station search. It is removed when results arrive,
     * when the request cannot be sent, or in onDestroy.
     */
    private Runnable mRunnableDismiss = new Runnable() {
        @Override
        public void run() {
            ToastUtils.show(mActivity, "加油站检索失败");
        }
    };


    @InjectView(R.id.person_nav_btn)
    ImageButton mPersonNavBtn;
    @InjectView(R.id.car_checked_item_prompt_tv)
    TextView mPromptTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_checked_item_map_activity);
        ButterKnife.inject(this);

        // Must run before initView, which reads the title, description and warning flag set here.
        getIntentData();
        initMap();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        String state = IntentExtra.getDetectionType(intent);
        mTitle = IntentExtra.getDetectionTitle(intent);
        mDataDescription = IntentExtra.getDetectionDes(intent);
        // On missing extras, only a toast is shown: the fields keep their defaults, so mIsWarning
        // stays false.
        if (state == null || mTitle == null || mDataDescription == null) {
            ToastUtils.show(mActivity, "参数错误");
            return;
        }
        mIsWarning = "deal_oil".equals(state);
    }


    private void initView() {
        setHeaderTitle(mTitle);
        setHeaderLeftTextBtn();
        setDetectTitle(mDataDescription);
        ViewUtils.visible(mPersonNavBtn);
        String prompt;
        if (mIsWarning) {
            prompt = "你的爱车剩余油量不足，请尽快寻找就近加油站加油！";
        } else {
            prompt = "油也不多了，遇到加油站，就赶紧加吧！";
        }
        mPromptTv.setText(prompt);
    }

    void initMap() {
        mKartorMap = KartorMap.create(getFragmentManager(), R.id.mapFragment);
        mKartorMap.showDeviceLocation(true);

        mKartorSearch = new KartorSearch();
        mKartorSearch.setOnPoiSearchListener(this);
        mKartorMap.addDeviceLocationListener(new KartorMapStrategy.OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(KartorMapLatLng latLng) {
                // A negative latitude or longitude counts as a failed fix. mLatLng is left
                // unchanged and isFirstLocation stays true, so a later valid fix can still start
                // the search.
                if (latLng.lat < 0 || latLng.lng < 0) {
                    // 定位失败
                    ToastUtils.show(mActivity, "定位失败");
                    return;
                }
                mLatLng = latLng;
                if (isFirstLocation) {
                    final PoiNearbyOption mPoiNearbyOption = new PoiNearbyOption();
                    mPoiNearbyOption.setKeyword("加油站");
                    mPoiNearbyOption.setLocation(new KartorMapLatLng(latLng.lat, latLng.lng));
                    mPoiNearbyOption.setPageCapacity(PAGE_CAPACITY);
                    mPoiNearbyOption.setRadius(RANGE_DISTANCE);
                    // The timer is posted before the request so a slow reply is covered. If the
                    // request cannot be sent, the toast is shown at once and the timer is removed.
                    mHandle.postDelayed(mRunnableDismiss, 45000);
                    if (!mKartorSearch.requestNearbyPoi(mPoiNearbyOption)) {
                        ToastUtils.show(mActivity, "加油站检索失败");
                        mHandle.removeCallbacks(mRunnableDismiss);
                    }
                    // Cleared even when the request could not be sent, so no later location starts
                    // another search.
                    isFirstLocation = false;
                }
            }
        });

        mKartorMap.setOnMarkerClickListener(new KartorMapStrategy.OnMarkerClickListener() {
            @Override
            public void onMarkerClick(KartorMapMarker kartorMapMarker) {
                setPopView(kartorMapMarker, !kartorMapMarker.isHasInfoWindowShowed());
            }
        });
        mPopView = getLayoutInflater().inflate(R.layout.car_checked_map_pop_view, null);
        mPopTitle = (TextView) mPopView.findViewById(R.id.map_pop_title);
        mPopContent = (TextView) mPopView.findViewById(R.id.map_pop_content);
        mNavigationBtn = (ViewGroup) mPopView.findViewById(R.id.map_pop_navigation_btn);
        mNavigationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs both a fresh device location and a stored valid fix. The route starts from
                // mLatLng.
                if (mKartorMap.getFreshDeviceLocation() != null && mLatLng != null) {
                    // Looks up the station by the z-index that setPopView stored when the marker
                    // was clicked.
                    KartorMapMarker selectedMarker = mKartorMapMarkers.get(mCurrentPoiIndex);
                    KartorMap.startBaiduNavi(mActivity, new KartorMapLatLng(mLatLng.lat, mLatLng.lng),
                            new KartorMapLatLng(selectedMarker.getLatLng().lat, selectedMarker.getLatLng().lng));
                } else {
                    ToastUtils.show(mActivity, "定位失败，请稍后再试");
                }
            }
        });
    }

    @OnClick(R.id.person_nav_btn)
    void setPersonCenter() {
        mKartorMap.setCenter(mKartorMap.getFirstDeviceLocation());
    }

    private void setPopView(KartorMapMarker kartorMapMarker, boolean isShow) {
        if (kartorMapMarker == null) {
            return;
        }
        mKartorMap.setCenter(kartorMapMarker.getLatLng());
        mPopView.invalidate();
        mPopTitle.setText(kartorMapMarker.getTitle());
        // The marker's type field holds the station address, set in searchPoiSucceed.
        mPopContent.setText(kartorMapMarker.getType());
        // Z-index equals the marker's position in mKartorMapMarkers, so the navigate button can
        // find it by this value.
        mCurrentPoiIndex = kartorMapMarker.getZIndex();
        if (isShow) {
            mKartorMap.showPopUpInfoWindow(mPopView, kartorMapMarker.getLatLng(), -ViewUtils.dip2px(mActivity, 70));
            KartorMapUtils.resetMarkerInfoWindowShowState(mKartorMapMarkers, kartorMapMarker);
        } else {
            mKartorMap.hindPopUpInfoWindow();
        }
        kartorMapMarker.setHasInfoWindowShowed(isShow);
    }

    @Override
    public void onPoiSearch(List<PoiResult> data) {
        ArrayList<PoiResultEntity> arrayList = new ArrayList<>();
        // A null or empty result shows a toast and adds no markers. The timeout is still cancelled
        // below.
        if (data == null || data.size() <= 0) {
            ToastUtils.show(mActivity, "附近没有加油站");
        } else {
            for (PoiResult result : data) {
                if (result == null) {
                    continue;
                }
                PoiResultEntity poiResultEntity = new PoiResultEntity();
                poiResultEntity.setAddress(result.getAddress());
                poiResultEntity.setCity(result.getCity());
                poiResultEntity.setName(result.getName());
                // Only null entries are skipped; each kept result is expected to carry a location.
                poiResultEntity.setLatitude(result.getLocation().lat);
                poiResultEntity.setLongitude(result.getLocation().lng);
                arrayList.add(poiResultEntity);
                if (arrayList.size() >= PAGE_CAPACITY) {
                    break;
                }
            }
            searchPoiSucceed(arrayList);
        }
        // Any search reply, even an empty one, cancels the pending failure toast.
        mHandle.removeCallbacks(mRunnableDismiss);
    }

    /**
     * 建立加油站数据
     *
     * @param poiResultEntityArrayList
     */
    private void searchPoiSucceed(ArrayList<PoiResultEntity> poiResultEntityArrayList) {
        if (poiResultEntityArrayList != null && poiResultEntityArrayList.size() > 0) {
            ArrayList<KartorMapLatLng> mapLatLngs = new ArrayList<>();
            for (int i = 0; i < poiResultEntityArrayList.size(); i++) {
                PoiResultEntity poiResultEntity = poiResultEntityArrayList.get(i);
                KartorMapMarker mapMarker = new KartorMapMarker();
                KartorMapLatLng point = new KartorMapLatLng(poiResultEntity.getLatitude(),
                        poiResultEntity.getLongitude());
                // The list index becomes the z-index, linking a clicked marker back to its place
                // in mKartorMapMarkers.
                mapMarker.setZIndex(i);
                mapMarker.setTitle(poiResultEntity.getName());
                mapMarker.setType(poiResultEntity.getAddress());
                mapMarker.setMarkerSrcId(R.drawable.map_gas_station_icon);
                mapMarker.setLatLng(point);
                mKartorMapMarkers.add(mapMarker);
                // 只用前10个加油站确定地图显示范围
                if (i < 10) {
                    mapLatLngs.add(point);
                }
            }
            // Clears the map's markers, then adds the whole list back, so every station appears
            // once.
            mKartorMap.clearKartorMapMarkers();//清除地图标注
            mKartorMap.addKartorMapMarkers(mKartorMapMarkers);
            mKartorMap.frameMap(KartorMapUtils.getMapRange(mapLatLngs));
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending timeout so its toast cannot appear after the activity is gone. The
        // search object is destroyed before the superclass teardown.
        if (mHandle != null) {
            mHandle.removeCallbacks(mRunnableDismiss);
        }
        if (mKartorSearch != null) {
            mKartorSearch.destroy();
        }
        super.onDestroy();
    }
}
