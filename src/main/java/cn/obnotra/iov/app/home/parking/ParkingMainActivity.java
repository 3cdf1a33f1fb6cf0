package cn.obnotra.iov.app.home.parking;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.GetUserCarHomeStatusTask;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.map.KartorMapUtils;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.bean.BusinessCircle;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetVicinityListTask;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 找车位：在车辆（有定位时）或手机位置附近找停车场，地图和列表两种显示，上方可选附近商圈。
 * 停车场数据由 GetParkingDataHelper 加载，并每 30 秒刷新剩余车位数。
 */
public class ParkingMainActivity extends BaseActivity implements GetParkingDataHelper.MyCallBack {

    /**
     * 查找中心：手机位置或车辆位置
     */
    public enum UpdateMode {
        PERSON, CAR
    }

    public enum ViewMode {
        LIST, MAP
    }

    private static final String MARKER_TYPE_CAR = "car";

    private String mCarId;
    private UpdateMode mMode = UpdateMode.PERSON;
    private ViewMode mViewMode = ViewMode.MAP;
    private boolean mHasInitCoordinate;
    private double mInitLat;
    private double mInitLng;
    private double mFreshLat;
    private double mFreshLng;
    private final ArrayList<ParkingInfo> mParkingList = new ArrayList<>();
    private ArrayList<BusinessCircle> mBusinessCircleList = new ArrayList<>();

    private GetParkingDataHelper mDataHelper;
    private ParkingMapFragment mMapFragment;
    private ParkingListFragment mListFragment;
    private VicinityListFragment mVicinityFragment;
    private TextView mSwitchBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parking_main_activity);
        mCarId = IntentExtra.getCarId(getIntent());

        setHeaderLeftTextBtn();
        setHeaderTitle("找车位");
        mSwitchBtn = (TextView) findViewById(R.id.header_right_text);
        setHeaderRightTextBtn("列表");
        mSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchViewMode(mViewMode == ViewMode.MAP ? ViewMode.LIST : ViewMode.MAP);
            }
        });

        mMapFragment = (ParkingMapFragment) getFragmentManager().findFragmentById(R.id.parking_map_fragment);
        mListFragment = (ParkingListFragment) getFragmentManager().findFragmentById(R.id.parking_list_fragment);
        mVicinityFragment = (VicinityListFragment) getFragmentManager().findFragmentById(R.id.parking_vicinity_fragment);
        mVicinityFragment.updateListView(mBusinessCircleList);
        getFragmentManager().beginTransaction().hide(mListFragment).commit();
        mMapFragment.setUserVisibleHint(true);

        mDataHelper = new GetParkingDataHelper(this);
        mDataHelper.addParkingDataUpdateCallBack(this);

        requestCarLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDataHelper.startUpdateParkingInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDataHelper.stopUpdateParkingInfo();
    }

    /**
     * 车辆绑定了设备且有定位时，以车辆位置为中心查找；否则等手机定位
     */
    private void requestCarLocation() {
        CarInfo carInfo = getAppHelper().getCarData().getCarInfo(getUserId_2(), mCarId);
        if (carInfo == null || !carInfo.isCarDeviceBound()) {
            return;
        }
        AppServerCarService.getInstance().getUserCarStatus(true, mCarId,
                new BaseTaskCallback<GetUserCarHomeStatusTask.ResJO.Result, Integer>() {
                    @Override
                    public void onSuccess(GetUserCarHomeStatusTask.ResJO.Result result) {
                        if (isDestroyedCompat() || result.lat < 1 || result.lng < 1) {
                            return;
                        }
                        KartorMapLatLng carLatLng = KartorMapUtils.coordinateFromWgs84ToBaidu(
                                new KartorMapLatLng(result.lat, result.lng));
                        mMode = UpdateMode.CAR;
                        mHasInitCoordinate = true;
                        mInitLat = mFreshLat = carLatLng.lat;
                        mInitLng = mFreshLng = carLatLng.lng;

                        KartorMapMarker marker = new KartorMapMarker();
                        marker.setType(MARKER_TYPE_CAR);
                        marker.setLatLng(carLatLng);
                        marker.setMarkerSrcId(R.drawable.default_car_icon);
                        marker.setRotate((float) result.head);
                        mMapFragment.onCarLocationUpdate(marker);

                        loadData();
                    }

                    @Override
                    public void onFailure(Integer resJO) {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                });
    }

    /**
     * 按当前中心查找停车场和附近商圈
     */
    private void loadData() {
        mMapFragment.clearSelectParking();
        mDataHelper.getParkingByCoordinate();
        CarWebService.getInstance().getVicinityParking(true, mInitLat, mInitLng,
                new MyAppServerGetTaskCallback<GetVicinityListTask.QueryParams, GetVicinityListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetVicinityListTask.QueryParams queryParams, Void aVoid, GetVicinityListTask.ResJO resJO) {
                        if (isDestroyedCompat() || resJO.result == null) {
                            return;
                        }
                        mBusinessCircleList = resJO.result;
                        mVicinityFragment.updateListView(mBusinessCircleList);
                    }

                    @Override
                    public void onFailure(GetVicinityListTask.QueryParams queryParams, Void aVoid, GetVicinityListTask.ResJO resJO) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    private void switchViewMode(ViewMode viewMode) {
        if (mViewMode == viewMode) {
            return;
        }
        mViewMode = viewMode;
        if (viewMode == ViewMode.LIST) {
            getFragmentManager().beginTransaction().hide(mMapFragment).show(mListFragment).commit();
            mMapFragment.setUserVisibleHint(false);
            mListFragment.setUserVisibleHint(true);
            mSwitchBtn.setText("地图");
        } else {
            getFragmentManager().beginTransaction().hide(mListFragment).show(mMapFragment).commit();
            mMapFragment.setUserVisibleHint(true);
            mSwitchBtn.setText("列表");
        }
    }

    public double getInitLat() {
        return mInitLat;
    }

    public double getInitLng() {
        return mInitLng;
    }

    public double getFreshLat() {
        return mFreshLat;
    }

    public double getFreshLng() {
        return mFreshLng;
    }

    public UpdateMode getMode() {
        return mMode;
    }

    public ViewMode getViewMode() {
        return mViewMode;
    }

    /**
     * 手机定位更新（PERSON 模式）。第一次定位时以它为中心开始查找
     */
    public void setFreshCoordinate(double lat, double lng) {
        mFreshLat = lat;
        mFreshLng = lng;
        if (!mHasInitCoordinate) {
            mHasInitCoordinate = true;
            mInitLat = lat;
            mInitLng = lng;
            loadData();
        }
    }

    /**
     * 当前的停车场列表，never null
     */
    public List<ParkingInfo> getParkingList() {
        return mParkingList;
    }

    /**
     * 列表里点了一个停车场：切到地图并选中它
     */
    public void onListItemClick(ParkingInfo parkingInfo) {
        switchViewMode(ViewMode.MAP);
        mMapFragment.onListItemClick(parkingInfo);
    }

    /**
     * 选了一个商圈：查找商圈内的停车场
     */
    public void onRegionItemClick(String regid) {
        for (BusinessCircle circle : mBusinessCircleList) {
            if (circle.regid != null && circle.regid.equals(regid)) {
                mMapFragment.clearSelectParking();
                mDataHelper.getParkingByRegion(regid, circle.lat, circle.lng);
                return;
            }
        }
    }

    /**
     * 重新计算各商圈到当前位置的距离（米），返回同一个列表
     */
    public ArrayList<BusinessCircle> refreshDistance(ArrayList<BusinessCircle> circles) {
        if (circles != null && mHasInitCoordinate) {
            KartorMapLatLng fresh = new KartorMapLatLng(mFreshLat, mFreshLng);
            for (BusinessCircle circle : circles) {
                circle.distance = KartorMapUtils.getDistance(fresh, new KartorMapLatLng(circle.lat, circle.lng));
            }
        }
        return circles;
    }

    @Override
    public void onGetParkingData(List<ParkingInfo> parkingInfoList, String providerName) {
        setParkingList(parkingInfoList);
        mMapFragment.onGetParkingData(mParkingList);
        mListFragment.onGetParkingData(mParkingList, providerName);
    }

    @Override
    public void onParkingInfoUpdate(List<ParkingInfo> parkingInfoList, String providerName) {
        setParkingList(parkingInfoList);
        mMapFragment.onParkingInfoUpdate(mParkingList);
        mListFragment.onParkingInfoUpdate(mParkingList, providerName);
    }

    private void setParkingList(List<ParkingInfo> parkingInfoList) {
        mParkingList.clear();
        if (parkingInfoList != null) {
            mParkingList.addAll(parkingInfoList);
        }
    }
}
