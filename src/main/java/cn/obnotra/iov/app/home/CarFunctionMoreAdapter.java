/*
 * Supplies the rows of a popup list of six car functions, each showing a label and icon and
 * launching its feature on tap. getView binds a row by position and installs a click listener.
 * That listener reads the car set through setData, records two analytics events, checks device
 * binding for most entries, navigates through ActivityNav and then dismisses the owning
 * ListPopupWindow. Taps do nothing until setData has supplied a car. The context must be a
 * BaseActivity, because every launch passes its page info.
 */
package cn.obnotra.iov.app.home;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.dynamic.SelectTimeForShareActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.config.newfunction.NewFunctionManager;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.NewFunctionDot;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

public class CarFunctionMoreAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Labels and icons are paired by index, and getCount uses this array's length, so both arrays
     * and the switch cases in getView must keep the same order and size; six entries map to cases
     * 0 through 5.
     */
    private String[] functions = {"指　路",  "接　人",  "组　队", "找车位", "大事记", "排　名"};
    private int[] imgResId  = {R.drawable.car_show_guide_sign_btn_selector, R.drawable.car_show_pick_up_btn_selector, R.drawable.car_show_team_btn_selector, R.drawable.car_show_parking_lot_btn_selector, R.drawable.car_show_car_event_btn_selector, R.drawable.car_show_rank_btn_selector};
    private LayoutInflater inflater = null;
    /**
     * Stays null until setData is called; taps on any row are ignored while it is null.
     */
    private CarInfo mData;
    private ListPopupWindow window;
    /**
     * Read once at construction and reused for the way-setting preference and the track list
     * launches.
     */
    private String mUserId;

    public CarFunctionMoreAdapter(Context mContext, ListPopupWindow window) {
        this.mContext = mContext;
        this.window = window;
        inflater = LayoutInflater.from(mContext);
        mUserId = AppHelper.getInstance().getUserId();
    }

    public void setData(CarInfo data) {
        this.mData = data;
    }

    @Override
    public int getCount() {
        return functions.length;
    }

    @Override
    public String getItem(int position) {
        return functions[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a fresh row is inflated only when no old view is offered, so
        // everything below must reset each bound value for the current position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.car_function_more_item, null);
        }
        LinearLayout layout = (LinearLayout) ViewHolder.get(convertView, R.id.car_function_more_item_layout);
        final NewFunctionDot newFunctionDot = (NewFunctionDot) ViewHolder.get(convertView, R.id.car_function_more_item_dot);
        ImageView functionImg = (ImageView) ViewHolder.get(convertView, R.id.car_function_more_item_img);
        TextView functionTv = (TextView) ViewHolder.get(convertView, R.id.car_function_more_item_tv);

        functionImg.setImageResource(imgResId[position]);
        functionTv.setText(getItem(position));
        // Only the last row, position 5 and the ranking case, gets new-function id "2", matching
        // the setFunctionsUsed call in case 5; other rows set null explicitly so a recycled
        // last-row view does not keep that id.
        if (position == getCount() - 1) {
            newFunctionDot.setFuctionId("2");
        } else {
            newFunctionDot.setFuctionId(null);
        }
        // A new listener is set on every bind, replacing the previous one, so the captured final
        // position always matches the row currently shown.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without car data nothing happens, and the popup is not dismissed either.
                if (mData == null) {
                    return;
                }
                switch (position) {
                    case 0:
                        StatisticsUtils.onEvent(mContext, "main_way");
                        KartorStatsAgent.onEvent(mContext, "020104");
                        if (mData.isCarDeviceBound()) {
                            // The flag is saved before the dialog appears, so the hint dialog
                            // shows only on the first tap for this user; on that tap the track
                            // list opens only if the positive button is pressed.
                            if (!SharedPreferencesUtils.getShowWaySetting(mContext, mUserId)) {
                                SharedPreferencesUtils.setShowWaySetting(mContext, mUserId, true);
                                DialogUtils.showAlertDialogChoose(mContext, "提示", "选择一段轨迹为好友指路", "选择",
                                        "取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    ActivityNav.car().startTrackListActivity(mContext,
                                                            mData.carId, mUserId, TrackListActivity.StartType.DIRECTING_WAY,
                                                            ((BaseActivity) mContext).getPageInfo());
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                                // Leaves the switch without opening the track list directly; the
                                // dialog callback does that later, and the popup is still
                                // dismissed below.
                                break;
                            }
                            ActivityNav.car().startTrackListActivity(mContext,
                                    mData.carId, mUserId, TrackListActivity.StartType.DIRECTING_WAY,
                                    ((BaseActivity) mContext).getPageInfo());
                        } else {
                            CarPromptUtils.showNoCarDeviceDialog(mContext, mData.carId);
                        }
                        break;
                    case 1:
                        StatisticsUtils.onEvent(mContext, "main_pick");
                        KartorStatsAgent.onEvent(mContext, "110104");
                        if (mData.isCarDeviceBound()) {
                            ActivityNav.car().startShareByTimeActivity(mContext,
                                    mData.carId, SelectTimeForShareActivity.ShareType.REAL_TIME_TRACK,
                                    ((BaseActivity) mContext).getPageInfo());
                        } else {
                            CarPromptUtils.showNoCarDeviceDialog(mContext, mData.carId);
                        }
                        break;
                    case 2:
                        StatisticsUtils.onEvent(mContext, "main_team");
                        KartorStatsAgent.onEvent(mContext, "130104");
                        if (mData.isCarDeviceBound()) {
                            ActivityNav.chat().startTimeSelect(mContext, mData.carId,
                                    null, true, ((BaseActivity) mContext).getPageInfo());
                        } else {
                            CarPromptUtils.showNoCarDeviceDialog(mContext, mData.carId);
                        }
                        break;
                    // Parking and events launch without checking whether a device is bound, unlike
                    // the other four entries.
                    case 3:
                        StatisticsUtils.onEvent(mContext, "main_park");
                        KartorStatsAgent.onEvent(mContext, "170104");
                        ActivityNav.car().startParkingMain(mContext, mData.carId,
                                ((BaseActivity) mContext).getPageInfo());
                        break;
                    case 4:
                        StatisticsUtils.onEvent(mContext, "main_event");
                        KartorStatsAgent.onEvent(mContext, "160104");
                        ActivityNav.car().startCarEvent(mContext, mData.carId,
                                ((BaseActivity) mContext).getPageInfo());
                        break;
                    case 5:
                        StatisticsUtils.onEvent(mContext, "main_ranking");
                        KartorStatsAgent.onEvent(mContext, "230104");
                        // Reports function "2" as used with value "1" before the device check, so
                        // this happens even when the no-device dialog is shown instead.
                        NewFunctionManager.getInstance(mContext).setFunctionsUsed("2", "1");
                        if (mData.isCarDeviceBound()) {
                            ActivityNav.chat().startRanking(mContext, mData.carId,
                                    ((BaseActivity) mContext).getPageInfo());
                        } else {
                            CarPromptUtils.showNoCarDeviceDialog(mContext, mData.carId);
                        }
                        break;
                }
                // Every case reaches this dismiss, including the first-tap dialog path in case 0,
                // so the popup closes while that dialog remains open.
                window.dismiss();
            }
        });
        return convertView;
    }
}
