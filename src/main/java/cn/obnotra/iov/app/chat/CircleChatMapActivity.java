/*
 * Shows where the cars of one chat circle are on a map and lets the user share their own car's
 * position with that circle for a chosen time. onCreate reads the circle id, collects the user's
 * own non-enterprise cars for the share button and builds the map. The car list is then polled
 * while the screen is visible: onResume posts mRunnable, which calls getCarList every 3000 ms
 * until onPause stops it. Each response rebuilds all markers in updateCarLocation. mShowPopTitle
 * carries the open info popup across these rebuilds. The share flow goes from setShareBtn through
 * an optional car-choice dialog to showShareTimeDialog and then setShareTime.
 */
package cn.obnotra.iov.app.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.GetCircleCarListTask;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTaskHandle;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.map.KartorMap;
import cn.obnotra.iov.app.map.KartorMapStrategy;
import cn.obnotra.iov.app.map.KartorMapUtils;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.service.AppServerChatService;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public class CircleChatMapActivity extends BaseActivity {
    private String mCircleId;
    /**
     * Car positions from the latest poll response. The list is cleared and refilled on every
     * success.
     */
    private List<GetCircleCarListTask.ResJO.CarInfo> mCarInfoList = new ArrayList<GetCircleCarListTask.ResJO.CarInfo>();

    private TextView mCarPlaneTv;
    /**
     * Set once the map has been framed around the cars, so later polls do not move the camera away
     * from where the user has panned or zoomed.
     */
    private boolean hasFramed;
    private boolean isGettingDataStoped;
    private CarAppearanceImageLoader.LoadContext mLoadContext;
    private String mUserId;
    @InjectView(R.id.header_right_text)
    TextView mHeaderRightTxv;

    private ViewGroup containerView;
    private AlertDialog carListDialog;
    private ActionSheetDialog chooseDialog;
    private View rootView;
    private String mShowPopTitle;
    /**
     * The user's own cars in this circle that are not enterprise devices, filled once in onCreate.
     * Its order matches the rows built in showCarList.
     */
    private List<CarInfo> myOwnCarList = new ArrayList<>();


    /**
     * Self-rescheduling poll loop: each run requests the car list and posts itself again 3000 ms
     * later, until the stop flag is set or onPause removes it from the handler.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if(!isGettingDataStoped) {
                getCarList();
                isGettingDataStoped = false;
                mHandler.postDelayed(mRunnable, 3000);
            }
        }
    };

    private Handler mHandler = new Handler();
    private AppServerTaskHandle mTaskHandle;
    private KartorMap mKartorMap;
    /**
     * Device location reported by the map listener. It is null until the first fix arrives, so
     * every use checks for null.
     */
    private KartorMapLatLng mKartorMapLatLng;
    /**
     * Points of the last drawn car markers. During the first framing this list also holds the
     * device location until the next refresh clears it.
     */
    private List<KartorMapLatLng> mKartorMapLatLngs = new ArrayList<KartorMapLatLng>();
    private List<KartorMapMarker> mKartorMapMarkers = new ArrayList<KartorMapMarker>();
    private View mPopView = null;

    /**
     * The clicked position indexes myOwnCarList directly, which works because showCarList adds one
     * item per car in the same order.
     */
    private DialogListAdapter.CallBack dialogCallBack = new DialogListAdapter.CallBack() {
        @Override
        public void onItemClick(int posion, DialogListAdapter.Item data) {
            CarInfo carInfo = myOwnCarList.get(posion);

            showShareTimeDialog(carInfo);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_chat_map_activity);
        ButterKnife.inject(this);

        setHeaderLeftTextBtn();
        // mCircleId must be set before getCarDetailInfoListInCircle runs below, since that lookup
        // is keyed by it.
        mCircleId = IntentExtra.getGroupId(getIntent());
        mUserId = AppHelper.getInstance().getUserId();
        GroupInfo groupInfo = AppHelper.getInstance().getGroupData().getGroupInfo(mUserId, mCircleId);
        setHeaderTitle(groupInfo.groupName);

        getCarDetailInfoListInCircle();
        initMap();

        // Created here, before onResume starts polling, because updateCarLocation loads each car
        // image through this context.
        mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
    }

    private void initMap() {
        mKartorMap = KartorMap.create(getFragmentManager());
        mKartorMap.showDeviceLocation(false);
        // A tap toggles the popup: a marker whose info window is already showing is hidden, any
        // other is shown.
        mKartorMap.setOnMarkerClickListener(new KartorMapStrategy.OnMarkerClickListener() {
            @Override
            public void onMarkerClick(KartorMapMarker kartorMapMarker) {
                setPopView(kartorMapMarker, !kartorMapMarker.isHasInfoWindowShowed());
            }
        });
        mKartorMap.addDeviceLocationListener(new KartorMapStrategy.OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(KartorMapLatLng kartorMapLatLng) {
                mKartorMapLatLng = kartorMapLatLng;
            }
        });

        // One pop view is inflated here and reused for every marker; only its text is changed per
        // marker.
        mPopView = getLayoutInflater().inflate(R.layout.circle_chat_map_car_pop_view, null);
        mCarPlaneTv = (TextView) mPopView.findViewById(R.id.pop_up_info_tv);
    }

    /**
     * Keeps only cars that belong to the current user and are not enterprise devices. Example:
     * three circle cars, two of them the user's and one of those enterprise, leave one entry. With
     * none left, the header share button is hidden.
     */
    private void getCarDetailInfoListInCircle() {
        List<CarInfo> carInfoList = getAppHelper().getGroupData().getCarListInGroup(getAppHelper().getUserId(), mCircleId, true);
        if(carInfoList != null && carInfoList.size() > 0) {
            for (int i = 0; i < carInfoList.size(); i++) {
                CarInfo myOwnCarInfo = carInfoList.get(i);
                if (myOwnCarInfo.isMyCar(getAppHelper().getUserId()) && !myOwnCarInfo.isCarDeviceTypeEnterprise()) {
                    myOwnCarList.add(carInfoList.get(i));
                }
            }
        }

        if(myOwnCarList.size() > 0){
            setHeaderRightTextBtn("位置分享");
        }else{
            mHeaderRightTxv.setVisibility(View.GONE);
        }
    }

    private void getCarList() {
        // Cancels any request still in flight, so a slow older response cannot overwrite newer
        // positions.
        if (mTaskHandle != null) {
            mTaskHandle.cancel(true);
        }
        mTaskHandle = AppServerChatService.getInstance().getCircleCarList(true, mCircleId, new BaseTaskCallback<GetCircleCarListTask.ResJO, GetCircleCarListTask.ResJO>() {
            @Override
            public void onSuccess(GetCircleCarListTask.ResJO resJO) {
                // With no cars in the circle, the map is centred on the device when its location
                // is known. The remembered popup title is dropped so no popup is restored.
                if (resJO.result == null || resJO.result.size() < 1){
                    if (mKartorMapLatLng != null) {
                        mKartorMap.setCenter(mKartorMapLatLng);
                    }
                    mShowPopTitle = null;
                }
                mCarInfoList.clear();
                if(resJO.result != null)
                    mCarInfoList.addAll(resJO.result);
                // Called even for an empty result, so markers from an earlier poll are removed.
                updateCarLocation(mCarInfoList);
            }

            @Override
            public void onFailure(GetCircleCarListTask.ResJO failureResJO) {
                ToastUtils.showFailure(mActivity,failureResJO);
            }

            @Override
            public void onError(Throwable t) {
                ToastUtils.showError(mActivity);
            }
        });
    }

    /**
     * Rebuilds every car marker from a fresh result and reopens the popup of the car whose title
     * matches mShowPopTitle. On the first call with enough points, it also frames the map.
     */
    private void updateCarLocation(List<GetCircleCarListTask.ResJO.CarInfo> result) {
        if (result == null){
            return;
        }

        mKartorMapLatLngs.clear();
        mKartorMapMarkers.clear();

        // 把要显示弹出层的mKartorMapMarker按照规则处理
        KartorMapMarker tempMarker = null;

        for (GetCircleCarListTask.ResJO.CarInfo posInfo : result) {
            KartorMapLatLng latLng = new KartorMapLatLng(posInfo.lat,posInfo.lng);
            // latLng is passed to the coordinate conversion and then used as the marker position.
            // Any return value of the conversion is not kept.
            KartorMapUtils.coordinateFromWgs84ToBaidu(latLng);

            KartorMapMarker mKartorMapMarker = new KartorMapMarker();
            mKartorMapMarker.setAnchorY(0.5f);
            mKartorMapMarker.setLatLng(latLng);

            CarInfo carInfo = getAppHelper().getCarData().getCarInfo(mUserId, posInfo.cid);
            String carShowTitle;
            // The title is the plate alone when there is no nickname, otherwise nickname plus
            // plate. Example: nickname "Blue" and plate "A1234" give "Blue(A1234)".
            if(TextUtils.isEmpty(carInfo.nickname)){
                carShowTitle = carInfo.plateNum;
            }else{
                carShowTitle = carInfo.nickname + "(" + carInfo.plateNum + ")";
            }
            mKartorMapMarker.setTitle(carShowTitle);

            // 选择和上次点击的title相同的mKartorMapMarker
            if(mShowPopTitle != null && carShowTitle!=null && carShowTitle.equals(mShowPopTitle)){
                tempMarker = mKartorMapMarker;
            }

            Bitmap carBitmap = CarAppearanceImageLoader.getInstance().loadImage(mLoadContext, carInfo.carId);
            Drawable drawable;
            // Without a loaded car image, the default car icon is used. Either image is rotated by
            // the car's heading.
            if (carBitmap == null) {
                drawable = ImageUtils.rotateImage(mActivity.getResources(), R.drawable.default_car_icon, (float) posInfo.head);
            } else {
                drawable = ImageUtils.rotateImage(mActivity, carBitmap, (float) posInfo.head);
            }
            mKartorMapMarker.setMarkerDrawable(drawable);
            mKartorMapMarkers.add(mKartorMapMarker);

            //存储所有车位置点
            mKartorMapLatLngs.add(latLng);
        }

        // 添加车辆位置
        mKartorMap.clearKartorMapMarkers();
        mKartorMap.addKartorMapMarkers(mKartorMapMarkers);

        // Restores the popup on the rebuilt marker that matches, or hides any popup left from
        // markers that no longer exist.
        if(tempMarker != null){
            setPopView(tempMarker, true);
        }else{
            mKartorMap.hindPopUpInfoWindow();
        }

        // Framing needs at least two points, counting the device location when known. Example: one
        // car and no device fix gives size 1, so nothing is framed and the next poll tries again.
        if (!hasFramed) {
            if (mKartorMapLatLng != null) {
                mKartorMapLatLngs.add(mKartorMapLatLng);
            }
            if (mKartorMapLatLngs.size() > 1) {
                mKartorMap.frameMap(KartorMapUtils.getMapRange(mKartorMapLatLngs));
                hasFramed = true;
            }
        }
    }

    /**
     * Sets the pop view text to the marker's title. Showing it records the title in mShowPopTitle
     * so updateCarLocation can reopen it after the next poll; hiding it clears the title. The
     * marker's shown flag is updated last, which drives the toggle in the click listener.
     */
    private void setPopView(KartorMapMarker kartorMapMarker, boolean isShow)  {
        if(mPopView == null || mCarPlaneTv == null || kartorMapMarker == null){
            return;
        }
        mPopView.invalidate();
        mCarPlaneTv.setText(kartorMapMarker.getTitle());
        if(isShow){
            //显示 弹出层
            mKartorMap.showPopUpInfoWindow(mPopView,kartorMapMarker.getLatLng(), ViewUtils.dip2px(mActivity,-25));
            // The other markers' info-window state is reset first, so the next tap on them shows
            // rather than hides.
            KartorMapUtils.resetMarkerInfoWindowShowState(mKartorMapMarkers, kartorMapMarker);
            mShowPopTitle = kartorMapMarker.getTitle();
        }else{
            //隐藏 弹出层
            mKartorMap.hindPopUpInfoWindow();
            mShowPopTitle = null;
        }
        kartorMapMarker.setHasInfoWindowShowed(isShow);
    }

    @OnClick(R.id.btn_put_left_bottom)
    void onSetCarLocation(){
        // Frames all points from the last refresh, which can include the device location after the
        // first framing.
        if(mKartorMapLatLngs != null && mKartorMapLatLngs.size() > 0){
            mKartorMap.frameMap(KartorMapUtils.getMapRange(mKartorMapLatLngs));
        }
    }

    @OnClick(R.id.btn_put_right_top)
    void onPersonLocation(){
        if(mKartorMapLatLng != null){
            mKartorMap.setCenter(mKartorMapLatLng);
        }
    }

    @OnClick(R.id.header_right_text)
    public void setShareBtn() {
        KartorStatsAgent.onEvent(mActivity, "140203");
        // Two or more own cars open a choice list first. Exactly one goes straight to the time
        // sheet. None shows a toast.
        if(myOwnCarList.size() > 1){
            showCarList();
        }else if(myOwnCarList.size() == 1){
            showShareTimeDialog(myOwnCarList.get(0));
        }else{
            ToastUtils.show(mActivity,"您的车还没有被添加到该圈子里");
        }
    }

    private void showCarList() {
        List<DialogListAdapter.Item> listData = new ArrayList<DialogListAdapter.Item>();
        for(int i = 0;i < myOwnCarList.size();i++){
            DialogListAdapter.Item item = new DialogListAdapter.Item();
            item.imgSrcId = R.drawable.circle_share_car_pos_car_selector;
            item.des = myOwnCarList.get(i).plateNum;
            listData.add(item);
        }
        carListDialog = DialogUtils.showListItenChooseDiadog(mActivity,  listData, dialogCallBack);
    }


    /**
     * A new action sheet is built on each call. Every option first closes this sheet and, when
     * open, the car-choice list. Cars without a bound device get a prompt instead of a request.
     */
    private void showShareTimeDialog(final CarInfo carInfo) {
        LayoutInflater inflater = getLayoutInflater();
        chooseDialog = new ActionSheetDialog(this);
        rootView = inflater.inflate(R.layout.circle_car_pos_share_time_sheet_dialog,null);
        containerView = (ViewGroup) rootView.findViewById(R.id.container);
        chooseDialog.setContentView(rootView);
        Button button = (Button)rootView.findViewById(R.id.sheet_cancel);
        Button TitleBtn = (Button)rootView.findViewById(R.id.sheet_title);
        String showName;

        if(TextUtils.isEmpty(carInfo.nickname)){
            showName = carInfo.plateNum;
        }else{
            showName = carInfo.nickname;
        }
        TitleBtn.setText(showName);

        final String title = showName;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
                if (carListDialog != null){
                    carListDialog.dismiss();
                }
            }
        });

        chooseDialog.show();
        Button btn3Day = (Button)rootView.findViewById(R.id.sheet_time_3day);
        Button btn2Day = (Button)rootView.findViewById(R.id.sheet_time_2day);
        Button btn1Hour = (Button)rootView.findViewById(R.id.sheet_time_1hour);
        Button nowShut = (Button)rootView.findViewById(R.id.sheet_time_now);

        btn3Day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
                if (carListDialog != null){
                    carListDialog.dismiss();
                }
                if(!carInfo.isCarDeviceBound()){
                    CarPromptUtils.showNoCarDeviceDialog(mActivity,carInfo.carId);
                }else {
                    // 259200 seconds is 3 × 86400, the three days the following message states.
                    setShareTime(carInfo.carId, 259200L);
                    DialogUtils.showAlertDialog(mActivity, title, " 位置共享将在3天后关闭,您也可以随时手动关闭位置共享。\n\n位置共享开启时,圈子里成员可通过@你的车来查看车位置。",
                            "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dlgInterface, int which) {
                                    KartorStatsAgent.onEvent(mActivity, "140303");
                                    dlgInterface.dismiss();
                                }
                            });
                }
            }
        });

        btn2Day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
                if (carListDialog != null){
                    carListDialog.dismiss();
                }
                if(!carInfo.isCarDeviceBound()){
                    CarPromptUtils.showNoCarDeviceDialog(mActivity,carInfo.carId);
                }else {
                    // 86400 seconds is one day, the period the message below states.
                    setShareTime(carInfo.carId, 86400L);
                    DialogUtils.showAlertDialog(mActivity, title, " 位置共享将在1天后关闭，您也可以随时手动关闭位置共享。\n\n位置共享开启时，圈子里成员可通过@你的车来查看车位置。",
                            "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dlgInterface, int which) {
                                    KartorStatsAgent.onEvent(mActivity, "140303");
                                    dlgInterface.dismiss();
                                }
                            });
                }
            }
        });

        btn1Hour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
                if (carListDialog != null){
                    carListDialog.dismiss();
                }
                if(!carInfo.isCarDeviceBound()){
                    CarPromptUtils.showNoCarDeviceDialog(mActivity,carInfo.carId);
                }else {
                    // 7200 seconds is two hours, matching the message below.
                    setShareTime(carInfo.carId, 7200L);
                    DialogUtils.showAlertDialog(mActivity, title, " 位置共享将在2小时后关闭，您也可以随时手动关闭位置共享。\n\n位置共享开启时，圈子里成员可通过@你的车来查看车位置。",
                            "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dlgInterface, int which) {
                                    KartorStatsAgent.onEvent(mActivity, "140303");
                                    dlgInterface.dismiss();
                                }
                            });
                }
            }
        });

        final String finalTitle = title;
        nowShut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
                if (carListDialog != null) {
                    carListDialog.dismiss();
                }
                if(!carInfo.isCarDeviceBound()){
                    CarPromptUtils.showNoCarDeviceDialog(mActivity,carInfo.carId);
                } else {
                    // A share time of 0 turns location sharing off for this car.
                    setShareTime(carInfo.carId, 0L);
                    DialogUtils.showOkAlertDialog(mActivity, finalTitle + " 位置共享已经关闭");
                }
            }
        });
    }

    private void getGroupMembers() {
        GroupWebService.getInstance().getGroupInfoAndMember(true, mCircleId,
                new GetGroupInfoAndMemberTaskCallback());
    }

    private void setShareTime(String cid, Long time) {
        AppServerChatService.getInstance().setMyCarLocationShareTime(true,mCircleId, cid, time, new BaseTaskCallback<Void, AppServerResJO>() {
            @Override
            public void onSuccess(Void aVoid) {
                // After the share time is saved, the circle's group info and members are fetched
                // again.
                getGroupMembers();
            }

            @Override
            public void onFailure(AppServerResJO failureResJO) {
                ToastUtils.showFailure(mActivity, failureResJO);
            }

            @Override
            public void onError(Throwable t) {
                ToastUtils.showError(mActivity);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before posting, otherwise the runnable would return at once without
        // polling.
        isGettingDataStoped = false;
        mHandler.post(mRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag stops a run that is already queued, and removeCallbacks drops the pending one.
        // Polling then stays off until the next onResume.
        isGettingDataStoped = true;
        mHandler.removeCallbacks(mRunnable);

    }
}
