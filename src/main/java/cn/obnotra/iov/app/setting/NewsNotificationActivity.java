/*
 * Shows the current user's notification settings: sound and vibrate switches kept per user in
 * SharedPreferences, a push-type entry that opens an option screen and takes back its choice, and
 * a list of the user's cars with a per-car message status. onCreate builds one CarDataEntity per
 * locally cached car, held both in a list for the adapter and in a map keyed by car id, before
 * initView attaches the adapter. On each resume the car list is fetched from the server and status
 * text is written into the matching entities through the map, then the adapter is refreshed.
 * Tapping a car fetches its group and opens that car's notification setting screen. Request code
 * 2023 links the push-type navigation to onActivityResult.
 */
package cn.obnotra.iov.app.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.app.widget.ListViewNoVScroll;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsNotificationActivity extends BaseActivity implements android.widget.AdapterView.OnItemClickListener {

    @InjectView(R.id.scroolView)
    ScrollView mScrollView;
    @InjectView(R.id.setting_news_notification_switch_sound)
    CheckBox mSoundSwitchBtn;
    @InjectView(R.id.setting_news_notification_switch_vibrate)
    CheckBox mVibrateSwitchBtn;
    @InjectView(R.id.car_message_manager_layout)
    LinearLayout mCarMessageManagerLayout;
    @InjectView(R.id.setting_news_notification_layout)
    FullHorizontalButton mNewsNotification;
    @InjectView(R.id.car_list_view)
    ListViewNoVScroll mCarListView;


    /**
     * Stays null when the user has no cars, which is why updateCarList checks it before notifying.
     */
    private CarListAdapter mCarListAdapter;
    /**
     * The list and the map share the same entity objects, so a status written through the map
     * shows up in the adapter's rows.
     */
    private ArrayList<CarDataEntity> mCarDataList = new ArrayList<>();
    private HashMap<String, CarDataEntity> mCarDataEntityHashMap = new HashMap<>();

    /**
     * Cached push type: "0" shows the closed hint, any other non-null value the all hint, and null
     * blocks navigation to the option screen.
     */
    private String mNewMessagePushType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_news_notification);
        ButterKnife.inject(this);

        setHeaderLeftTextBtn();
        setHeaderTitle("新消息通知");
        setPageInfoStatic();
        // Must run before initView, which decides from the list size whether the car section is
        // shown and the adapter is created.
        getCarList();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on each return to this screen, so statuses are refreshed
        // after the per-car setting screen closes.
        updateCarList();
    }


    private void getCarList() {

        // Null entries are skipped; with a duplicate carId both rows enter the list but the map
        // keeps only the later one, so server updates reach only that row.
        ArrayList<CarInfo> carList = getAppHelper().getCarData().getMyCarList(getUserId_2());
        for (CarInfo carInfo : carList) {
            if (carInfo != null) {
                CarDataEntity carDataEntity = new CarDataEntity();
                carDataEntity.mCarInfo = carInfo;
                mCarDataList.add(carDataEntity);
                mCarDataEntityHashMap.put(carInfo.carId, carDataEntity);
            }
        }
    }


    private void updateCarList() {

        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback() {

            @Override
            public void onSuccess(GetMyCarListTask.QueryParams queryParams, Void pathParams,
                                  GetMyCarListTask.ResJO result) {
                super.onSuccess(queryParams, pathParams, result);

                // Both the response and its result list must be non-null before iterating.
                if (MyObjectUtils.isAllNotNull(result, result.result)) {

                    ArrayList<GetMyCarListTask.ResJO.ResultItem> resultItems = result.result;

                    for (GetMyCarListTask.ResJO.ResultItem resultItem : resultItems) {
                        if (resultItem != null) {
                            CarDataEntity carDataEntity = mCarDataEntityHashMap.get(resultItem.cid);
                            // cars not in the local list have no entry to update
                            if (carDataEntity == null) {
                                continue;
                            }
                            //1,已开启 0,未开启
                            if ("1".equals(resultItem.overallright)) {
                                carDataEntity.mStatusStr = "已开启";
                            } else if ("0".equals(resultItem.overallright)) {
                                carDataEntity.mStatusStr = "未开启消息通知";
                            }
                        }
                    }

                    if (mCarListAdapter != null) {
                        mCarListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initView() {

        mBlockDialog = new BlockDialog(mActivity);

        // An empty car list hides the whole car section and no adapter is created.
        if (mCarDataList != null && mCarDataList.size() > 0) {
            ViewUtils.visible(mCarMessageManagerLayout);
            mCarListAdapter = new CarListAdapter(mActivity, mCarDataList);
            mCarListView.setAdapter(mCarListAdapter);
            mCarListView.setOnItemClickListener(this);
            mCarListView.setFocusable(false);
        } else {
            ViewUtils.gone(mCarMessageManagerLayout);
        }

        // Both switches start from the same per-user preferences that their click handlers toggle.
        mSoundSwitchBtn.setChecked(SharedPreferencesUtils.getNotificationSoundSetting(mActivity, getUserId_2()));
        mVibrateSwitchBtn.setChecked(SharedPreferencesUtils.getNotificationVibrateSetting(mActivity, getUserId_2()));

        UserInfo userInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        mNewMessagePushType = userInfo.newMessagePushType;
        setMessageType(mNewMessagePushType);

    }


    /**
     * A null type leaves the hint as it was; "1" and unknown values share the all-messages hint.
     */
    private void setMessageType(String newMessagePushType) {

        if (newMessagePushType != null) {
            switch (newMessagePushType) {
                case "0":
                    mNewsNotification.setHintText(getString(R.string.new_message_push_type_close));
                    break;
                case "1":
                default:
                    mNewsNotification.setHintText(getString(R.string.new_message_push_type_all));
                    break;
            }
        }
    }


    @OnClick(R.id.setting_news_notification_layout)
    void newsNotificationClick() {

        if (mNewMessagePushType != null) {
            // 2023 is the request code checked in onActivityResult to pick up the chosen type.
            ActivityNav.user().starNewsNotificationOption(mActivity, mNewMessagePushType, 2023, mPageInfo);
        }

    }


    @OnClick(R.id.setting_news_notification_switch_sound)
    void soundBtnClick() {

        // Inverts the stored value instead of reading the CheckBox; the CheckBox flips itself on
        // click, and initView started it from this same preference, so the two move together.
        boolean soundBtnIsOn = SharedPreferencesUtils.getNotificationSoundSetting(mActivity, getUserId_2());
        SharedPreferencesUtils.setNotificationSoundSetting(mActivity, getUserId_2(), !soundBtnIsOn);
    }

    @OnClick(R.id.setting_news_notification_switch_vibrate)
    void vibrateBtnClick() {

        boolean vibrateBtnIsOn = SharedPreferencesUtils.getNotificationVibrateSetting(mActivity, getUserId_2());
        SharedPreferencesUtils.setNotificationVibrateSetting(mActivity, getUserId_2(), !vibrateBtnIsOn);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result for this request updates the cached type and hint; everything else
        // goes straight to the superclass.
        if (requestCode == 2023 && Activity.RESULT_OK == resultCode) {
            mNewMessagePushType = IntentExtra.getValueNewMessagePushType(data);
            setMessageType(mNewMessagePushType);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Holds the activity's own list reference rather than a copy, so notifyDataSetChanged after a
     * status change redraws the updated entities.
     */
    public static class CarListAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private ArrayList<CarDataEntity> mCarList;

        public CarListAdapter(Context context, ArrayList<CarDataEntity> carList) {

            mContext = context;
            mCarList = carList;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // A null list is treated as empty: count 0 and getItem returns null.
            return mCarList == null ? 0 : mCarList.size();
        }

        @Override
        public CarDataEntity getItem(int position) {
            return mCarList == null ? null : mCarList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no recycled view to reuse.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.setting_notiffication_car_list_item, parent, false);
            }

            CircularImage mCarIconImageView = ViewHolder.get(convertView, R.id.common_car_avatar);
            ImageView mCarOwnedIconImageView = ViewHolder.get(convertView, R.id.common_car_device_type_enterprise);
            TextView mCarNumTextView = ViewHolder.get(convertView, R.id.car_plate_num);
            TextView mStatusTextView = ViewHolder.get(convertView, R.id.hind_text);

            View mShortLine = ViewHolder.get(convertView, R.id.list_line_short);
            View mLongLine = ViewHolder.get(convertView, R.id.list_line_long);

            CarInfo carInfo = getItem(position).mCarInfo;
            if (carInfo != null) {
                // Cancels any image load still bound to this recycled view and resets it to the
                // default icon before loading this car's avatar.
                ImageLoaderHelper.cancelDisplayTask(mCarIconImageView);
                mCarIconImageView.setImageResource(R.drawable.car_default_icon_dp_40);
                ImageLoaderHelper.displayAvatar(carInfo.avatarPath, mCarIconImageView);

                String display;
                // Nickname is preferred, with the plate number as fallback when the nickname is
                // empty.
                if (MyTextUtils.isNotEmpty(carInfo.nickname)) {
                    display = carInfo.nickname;
                } else {
                    display = carInfo.plateNum;
                }
                mCarNumTextView.setText(display);

                if (carInfo.isCarDeviceTypeEnterprise()) {
                    ViewUtils.visible(mCarOwnedIconImageView);
                } else {
                    ViewUtils.gone(mCarOwnedIconImageView);
                }
            }

            // Status text comes from the entity regardless of whether carInfo is null.
            mStatusTextView.setText(mCarList.get(position).mStatusStr);
            // Passes the row position and the last index; with three cars the last index is 2.
            ViewUtils.showShortOrLongLine(mShortLine, mLongLine, position, (getCount() - 1));

            return convertView;
        }
    }


    /**
     * Row model pairing a cached car with its status text, filled by getCarList and updated by
     * updateCarList.
     */
    public class CarDataEntity {

        CarInfo mCarInfo;
        String mStatusStr;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row object comes from the adapter through the list view.
        CarDataEntity carDataEntity = (CarDataEntity) parent.getItemAtPosition(position);
        if (MyObjectUtils.isAllNotNull(carDataEntity, carDataEntity.mCarInfo)) {

            // Car id and display name are captured as finals so the asynchronous callback can pass
            // them on.
            final String carId = carDataEntity.mCarInfo.carId;
            final String title = carDataEntity.mCarInfo.getDisplayName();

            mBlockDialog.show();
            GroupWebService.getInstance().getGroup(true, carId, "2",
                    new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                        @Override
                        public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyParams, GetGroupTask.ResJO result) {

                            mBlockDialog.dismiss();

                            // Navigation happens only when the response carries a group id;
                            // otherwise the dialog just closes with no message.
                            if (result.result != null && result.result.gid != null) {
                                ActivityNav.chat().startCarNewsNotificationSettingActivity(mActivity, result.result.gid, carId, title, getPageInfo());
                            }
                        }

                        @Override
                        public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyParams, GetGroupTask.ResJO result) {

                            mBlockDialog.dismiss();
                            ToastUtils.showFailure(mActivity, result);
                        }

                        @Override
                        public void onError(Throwable t) {

                            mBlockDialog.dismiss();
                            ToastUtils.showError(mActivity);
                        }
                    });
        }
    }
}
