/*
 * Shows parking lots as map markers, with a bottom panel for the selected lot, optional spoken
 * alerts about free spaces, and buttons to center the map on the car, the phone or the lot and to
 * start navigation. The host ParkingMainActivity pushes lists in through onGetParkingData,
 * onParkingInfoUpdate and onListItemClick, and each path ends in showParking. showParking sorts a
 * copy, redraws every parking marker and refills the bottom panel. mSelectParking,
 * mSelectedParkingMarker and hasFramed are shared by those calls and by the marker click listener.
 * onGetParkingData and onParkingInfoUpdate do nothing while setUserVisibleHint has marked the
 * fragment hidden.
 */
package cn.obnotra.iov.app.home.parking;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.map.KartorMap;
import cn.obnotra.iov.app.map.KartorMapStrategy;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.TTSHelper;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public class ParkingMapFragment extends Fragment {
    private ParkingMainActivity mMainActivity;
    private Activity mActivity;
    /**
     * Type tag set on every parking marker; clearKartorMapMarkers and the click listener use it to
     * tell parking markers apart from other markers.
     */
    private static final String MARKER_TYPE_PARKER = "parker";
    /**
     * Last car position from onCarLocationUpdate; it stays null until one arrives, and while it is
     * null the car button shows a toast instead.
     */
    private KartorMapLatLng mFreshCarPos;

    /**
     * Marker currently drawn large. setParkingIcon and the click listener replace it, and it
     * serves as the centering and navigation target.
     */
    private ParkingMarker mSelectedParkingMarker;
    /**
     * Selected lot, kept across refreshes by matching the park field; null means the next
     * onGetParkingData picks the first lot of the incoming list.
     */
    private ParkingInfo mSelectParking;
    private TTSHelper ttsHelper;
    private KartorMap mKartorMap;
    /**
     * Last sentence spoken; an equal sentence is not spoken again, so refreshes with unchanged
     * counts stay silent.
     */
    private String playParkString = "";
    /**
     * False until the map has been centered on the selected marker once; new data and list clicks
     * reset it, so only those recenter the map, not periodic updates.
     */
    private boolean hasFramed = false;
    private boolean mIsUserVisible;
    //map上显示停车位Marker的已排好序的data
    private List<ParkingInfo> mMapParkingInfoList = new ArrayList<ParkingInfo>();
    /**
     * Phone location from the map listener; it is 0 until the first fix, which launchNavigator
     * treats as no location.
     */
    private double deviceLat;
    private double deviceLng;
    private static final String TAG = ParkingMapFragment.class.getSimpleName();

    @InjectView(R.id.parking_voice_cb)
    CheckBox mVoiceRemindBox;
    @InjectView(R.id.parking_name)
    TextView mSelectParkingName;//bottom停车场名字
    @InjectView(R.id.parking_address)
    TextView mSelectParkingAddress;//bottom停车场地址
    @InjectView(R.id.num_left)
    TextView mSelectParkingLeftNum;//bottom停车场剩余数量
    @InjectView(R.id.num_total)
    TextView mSelectParkingTotalNum;//bottom停车场总数量
    @InjectView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;
    @InjectView(R.id.common_list_empty_layout)
    RelativeLayout mEmptyLayout;
    @InjectView(R.id.none_data_prompt_tv)
    TextView mEmptyPrompt;
    @InjectView(R.id.data_layout)
    RelativeLayout mDataLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The cast requires the host to be ParkingMainActivity; any other host throws
        // ClassCastException here.
        mMainActivity = (ParkingMainActivity) mActivity;
        ttsHelper = new TTSHelper(mActivity, null);
        Log.i(TAG, "MapFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_map, container, false);
        ButterKnife.inject(this, view);
        // initMap uses the injected traffic button, so it must run after ButterKnife.inject.
        initMap();
        Log.i(TAG, "MapFragment onCreateView");

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onGetParkingData(List<ParkingInfo> parkingInfoList) {
        // Ignored while hidden; setUserVisibleHint(true) calls this again with the activity's
        // current list, so no data is lost.
        if (mIsUserVisible) {
            if (parkingInfoList != null && parkingInfoList.size() > 0) {
                ViewUtils.gone(mEmptyLayout);
                ViewUtils.visible(mDataLayout);
                // Clearing the flag makes showParking recenter on the selected lot for this new
                // data set.
                hasFramed = false;
                if (mSelectParking == null) {
                    // The default is the first item of the list as received, before showParking
                    // sorts its copy.
                    mSelectParking = parkingInfoList.get(0);
                }
                showParking(parkingInfoList, mSelectParking);
            } else {
                ViewUtils.gone(mDataLayout);
                ViewUtils.visible(mEmptyLayout);
                mEmptyPrompt.setText("附近区域暂无停车位信息");
            }
        }
    }

    public void onParkingInfoUpdate(List<ParkingInfo> parkingInfoList) {
        // Unlike onGetParkingData this keeps hasFramed, so the map is not recentered; an empty
        // list leaves the map untouched because showParking returns early.
        if (parkingInfoList != null && mIsUserVisible) {
            if (mSelectParking == null) {
                onGetParkingData(parkingInfoList);
                return;
            }
            // Use the fresh object for the same park so the counts are current; if the lot has
            // left the list, the old object stays selected and is still drawn.
            ParkingInfo info = getSelectParking(parkingInfoList);
            if (info != null) {
                mSelectParking = info;
            }
            showParking(parkingInfoList, mSelectParking);
        }
    }

    /**
     * Returns the last element whose park equals the selected one's, or null; mSelectParking must
     * not be null here.
     */
    private ParkingInfo getSelectParking(List<ParkingInfo> parkingInfoList) {
        ParkingInfo parkingInfo = null;
        for (ParkingInfo info : parkingInfoList) {
            if (info.park.equals(mSelectParking.park)) {
                parkingInfo = info;
            }
        }
        return parkingInfo;
    }

    public void onCarLocationUpdate(KartorMapMarker mapMarker) {
        if (mapMarker == null || !mIsUserVisible) return;
        // This stored position is what the car button centers on.
        mFreshCarPos = mapMarker.getLatLng();
        mKartorMap.updateOverlayItem(mapMarker);
    }

    /**
     * For example, name "A" with 3 left gives "A停车位剩余3个".
     */
    private String createParkingPlayVoice(String parkingName, int left) {
        return parkingName + "停车位剩余" + left + "个";
    }

    /**
     * Speaks only when the voice box is checked, the free spaces are at or below the lot's remind
     * value, and the sentence differs from the last one; with remind 5, left 3 speaks and left 8
     * stays silent.
     */
    private void startPlayVoice(ParkingInfo parkingInfo) {
        if (parkingInfo == null) return;
        if (!mVoiceRemindBox.isChecked()) return;
        if (parkingInfo.left > parkingInfo.remind) return;

        String sound = createParkingPlayVoice(parkingInfo.name, parkingInfo.left);
        if (!sound.equals(playParkString)) {
            playParkString = sound;
            ttsHelper.startSpeaking(playParkString);
        }
    }

    private void showParking(List<ParkingInfo> parkingInfoList, ParkingInfo selectParking) {
        if (parkingInfoList == null || parkingInfoList.size() < 1) {
            return;
        }

        // Sorting a private copy leaves the caller's list, which is the activity's list, in its
        // own order.
        mMapParkingInfoList.clear();
        mMapParkingInfoList.addAll(parkingInfoList);
        ListSortUtils.sort(mMapParkingInfoList, new ParkingInfo.ParkingInfoComparator());

        /**
         * 先把之前map上显示的停车场清空，
         * 将排好序后前50条数据显示为停车场图钉
         * 选中的停车场设置为高亮大图钉
         * map update bottom info
         */
        mKartorMap.clearKartorMapMarkers(MARKER_TYPE_PARKER);

        // Draws at most the first 50 sorted lots (indexes 0 to 49) as small markers, skipping the
        // selected one so it is not drawn twice.
        for (int i = 0; i < mMapParkingInfoList.size() && i <= 49; i++) {
            ParkingInfo info = mMapParkingInfoList.get(i);
            if (!info.park.equals(selectParking.park)) {
                setParkingIcon(info, false);
            }
        }
        // The selected lot is always drawn, large and last, even when it falls outside the first
        // 50 or is missing from the list; this also sets mSelectedParkingMarker and may speak.
        setParkingIcon(selectParking, true);
        // This also stores selectParking into mSelectParking.
        updateBottomInfo(selectParking);

        // Center only once per reset of hasFramed, so later refreshes do not pull the map away
        // from where the user has scrolled.
        if (!hasFramed) {
            if (mSelectedParkingMarker != null) {
                mKartorMap.setCenter(mSelectedParkingMarker.getLatLng());
            }
            hasFramed = true;
        }
    }

    /**
     * Builds a new marker on each call; showParking clears the old ones by type before calling
     * this.
     */
    private void setParkingIcon(ParkingInfo parkingInfo, boolean isSelected) {
        ParkingMarker marker = new ParkingMarker();
        KartorMapLatLng latLng = new KartorMapLatLng(parkingInfo.lat, parkingInfo.lng);
        marker.setLatLng(latLng);
        marker.setType(MARKER_TYPE_PARKER);
        marker.setParkingInfo(parkingInfo);

        if (isSelected) {
            // The selected branch logs the choice event, remembers the marker and announces
            // mSelectParking, which every caller has set to this same lot.
            StatisticsUtils.onEvent(mActivity, "main_park_choose");
            marker.setMarkerView(getBigParkingView(parkingInfo.left, parkingInfo.total));
            marker.setSelected(true);
            mSelectedParkingMarker = marker;
            startPlayVoice(mSelectParking);
        } else {
            marker.setMarkerView(getSmallParkingView(parkingInfo.left, parkingInfo.total));
            marker.setSelected(false);
        }

        mKartorMap.addOverlayItem(marker);
    }


    /**
     * Swaps the marker's view between large and small in place through updateOverlayItem, without
     * rebuilding other markers; null is ignored, which covers the case where nothing was selected
     * before.
     */
    private void resetSelectedItem(ParkingMarker parkingMarker, boolean isSelected) {
        if (parkingMarker != null) {
            parkingMarker.setSelected(isSelected);
            ParkingInfo info = parkingMarker.getParkingInfo();
            if (isSelected) {
                parkingMarker.setMarkerView(getBigParkingView(info.left, info.total));
                mKartorMap.updateOverlayItem(parkingMarker);
            } else {
                parkingMarker.setMarkerView(getSmallParkingView(info.left, info.total));
                mKartorMap.updateOverlayItem(parkingMarker);
            }
        }
    }

    public void clearSelectParking() {
        // The next onGetParkingData then defaults to the first lot again.
        mSelectParking = null;
    }

    private void updateBottomInfo(ParkingInfo parkingInfo) {
        mSelectParking = parkingInfo;
        mSelectParkingAddress.setText(parkingInfo.adress);
        // Numbers are joined to strings because TextView.setText(int) would read an int as a
        // resource id.
        mSelectParkingLeftNum.setText("" + parkingInfo.left);
        mSelectParkingTotalNum.setText("/" + parkingInfo.total);
        mSelectParkingName.setText(parkingInfo.name);
    }

    private View getBigParkingView(int left, int total) {
        // Inflated with no parent, so each marker gets its own view instance.
        View bigParkView = LayoutInflater.from(mActivity).inflate(R.layout.parking_icon_view_select, null);
        TextView bigParkLeftNum = (TextView) bigParkView.findViewById(R.id.parking_num_left);
        TextView bigParkTotalNum = (TextView) bigParkView.findViewById(R.id.parking_num_total);
        LinearLayout bigParkLayout = (LinearLayout) bigParkView.findViewById(R.id.parking_icon_ll);

        int drawableId = getSelectParkingDrawableSrc(left, total);
        bigParkLayout.setBackgroundResource(drawableId);
        // A full lot, or one with no total, shows only the full background and no numbers.
        if (drawableId == R.drawable.parking_icon_full_selected) {
            bigParkLeftNum.setText("");
            bigParkTotalNum.setText("");
        } else {
            bigParkLeftNum.setText("" + left);
            bigParkTotalNum.setText("" + total);
        }
        return bigParkView;
    }

    private View getSmallParkingView(int left, int total) {
        View smallView = LayoutInflater.from(mActivity).inflate(R.layout.parking_icon_view, null);
        int drawableId = getParkingDrawableSrc(left, total);
        LinearLayout linearLayout = (LinearLayout) smallView.findViewById(R.id.parking_icon_ll);
        linearLayout.setBackgroundResource(drawableId);
        TextView leftTv = (TextView) smallView.findViewById(R.id.parking_num_left);
        TextView totalTv = (TextView) smallView.findViewById(R.id.parking_num_total);

        if (drawableId == R.drawable.parking_icon_full) {
            leftTv.setText("");
            totalTv.setText("");
        } else {
            leftTv.setText("" + left);
            totalTv.setText("" + total);
        }
        return smallView;
    }

    /**
     * Colour is chosen by the ratio left/total: no spaces or no total gives full, up to 0.1 red,
     * above 0.1 up to 0.5 yellow, and above 0.5 green. For example 3 of 40 is 0.075, red; 10 of 40
     * is 0.25, yellow; 30 of 40 is 0.75, green.
     */
    private static int getParkingDrawableSrc(int left, int total) {
        int drawableId;
        if (total <= 0 || left <= 0) {
            drawableId = R.drawable.parking_icon_full;
        } else {
            if ((double) left / (double) total <= 0.5d && (double) left / (double) total > 0.1d) {
                drawableId = R.drawable.parking_icon_yellow;
            } else if ((double) left / (double) total <= 0.1d) {
                drawableId = R.drawable.parking_icon_red;
            } else {
                drawableId = R.drawable.parking_icon_green;
            }
        }
        return drawableId;
    }

    /**
     * Same thresholds as getParkingDrawableSrc, but it returns the selected variants.
     */
    private int getSelectParkingDrawableSrc(int left, int total) {
        int drawableId;
        if (total <= 0 || left <= 0) {
            drawableId = R.drawable.parking_icon_full_selected;
        } else {
            if ((double) left / (double) total <= 0.5d && (double) left / (double) total > 0.1d) {
                drawableId = R.drawable.parking_icon_yellow_selected;
            } else if ((double) left / (double) total <= 0.1d) {
                drawableId = R.drawable.parking_icon_red_selected;
            } else {
                drawableId = R.drawable.parking_icon_green_selected;
            }
        }
        return drawableId;
    }

    private void initMap() {
        mKartorMap = KartorMap.create(this, R.id.mapFragment);
        mKartorMap.showDeviceLocation(false);
        mMapTrafficSwitchButton.setMapManager(mKartorMap);

        mKartorMap.addDeviceLocationListener(new KartorMapStrategy.OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(KartorMapLatLng latLng) {
                deviceLat = latLng.lat;
                deviceLng = latLng.lng;
                // The phone location feeds the activity's search coordinate only in PERSON mode;
                // otherwise it is kept only for navigation.
                if (mMainActivity != null &&
                        mMainActivity.getMode() == ParkingMainActivity.UpdateMode.PERSON) {
                    mMainActivity.setFreshCoordinate(latLng.lat, latLng.lng);
                }
            }
        });

        mKartorMap.setOnMarkerClickListener(new KartorMapStrategy.OnMarkerClickListener() {
            @Override
            public void onMarkerClick(KartorMapMarker marker) {
                // Non-parking markers are ignored, and clicking the marker that is already
                // selected only recenters the map.
                if (marker != null && MARKER_TYPE_PARKER.equals(marker.getType())) {
                    ParkingMarker parkingMarker = (ParkingMarker) marker;
                    mKartorMap.setCenter(parkingMarker.getLatLng());
                    if (!parkingMarker.isSelected()) {
                        mSelectParking = parkingMarker.getParkingInfo();
                        // Stop any current speech first; the new lot is announced only if it has
                        // spaces left and it also passes startPlayVoice's checks.
                        ttsHelper.stopSpeaking();
                        if (parkingMarker.getParkingInfo().left > 0) {
                            startPlayVoice(mSelectParking);
                        }
                        // Shrink the old marker before enlarging the new one, then refill the
                        // panel, which also moves mSelectParking.
                        resetSelectedItem(mSelectedParkingMarker, false);
                        resetSelectedItem(parkingMarker, true);
                        mSelectedParkingMarker = parkingMarker;
                        updateBottomInfo(parkingMarker.getParkingInfo());
                    }
                }
            }
        });
    }

    /**
     * 从listFragment点击进入
     *
     * @param selecteParkingInfo
     */
    public void onListItemClick(ParkingInfo selecteParkingInfo) {
        // Forces recentering on the clicked lot and redraws from the activity's list even while
        // hidden. The later startPlayVoice call repeats the one inside setParkingIcon, and the
        // equal-text check keeps it from speaking twice.
        hasFramed = false;
        mSelectParking = selecteParkingInfo;
        showParking(mMainActivity.getParkingList(), mSelectParking);
        startPlayVoice(selecteParkingInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Speech stops whenever the fragment pauses; the TTS helper itself lives until onDestroy.
        ttsHelper.stopSpeaking();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This flag gates onGetParkingData, onParkingInfoUpdate and onCarLocationUpdate.
        mIsUserVisible = isVisibleToUser;
        if (isVisibleToUser) {
            Log.i(TAG, "MapFragment setUserVisibleHint true");
            onGetParkingData(mMainActivity.getParkingList());

        } else {
            Log.i(TAG, "MapFragment setUserVisibleHint false");
            ttsHelper.stopSpeaking();
            // Clearing the last sentence and the selection means the next show selects and
            // announces the first lot again, even if nothing changed.
            playParkString = "";
            mSelectParking = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the injected view references once the view hierarchy is gone.
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ttsHelper.destroy();
    }

    @OnClick(R.id.parking_map_bottom_nav_btn)
    void setNavBtn() {
        StatisticsUtils.onEvent(mActivity, "main_park_nav");
        // Navigation needs a lot that has been drawn as selected.
        if (mSelectedParkingMarker != null) {
            launchNavigator(mSelectedParkingMarker.getLatLng());
        }
    }

    @OnClick(R.id.car_map_nav_btn)
    void setCarNavBtn() {
        if (mFreshCarPos != null) {
            mKartorMap.setCenter(mFreshCarPos);
        } else {
            ToastUtils.show(mActivity, "车辆定位失败");
        }
    }

    @OnClick(R.id.personal_map_nav_btn)
    void setPersonNavBtn() {
        if (mKartorMap.getFreshDeviceLocation() != null) {
            mKartorMap.setCenter(mKartorMap.getFreshDeviceLocation());
        }
    }

    @OnClick(R.id.parking_voice_cb)
    void setVoiceCheckBox() {
        // Any toggle of the voice box cuts current speech; playParkString is kept, so turning
        // voice back on stays quiet until the sentence changes.
        ttsHelper.stopSpeaking();
    }

    @OnClick(R.id.parking_map_bottom_layout)
    void setBottomLayout() {
        if(mSelectedParkingMarker != null){
            mKartorMap.setCenter(mSelectedParkingMarker.getLatLng());
        }
    }

    private void launchNavigator(KartorMapLatLng latLng) {
        // Coordinates below 1, including the initial 0 before any fix, count as no location; the
        // route starts from the phone, not from the car.
        if (deviceLat < 1 || deviceLng < 1) {
            ToastUtils.show(mActivity, "定位失败，请稍后再试");
        } else {
            KartorMap.startBaiduNavi(mActivity, new KartorMapLatLng(deviceLat, deviceLng),
                    latLng);
        }
    }
}
