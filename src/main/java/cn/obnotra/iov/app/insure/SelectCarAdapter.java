/*
 * Adapts a list of cars to rows showing an avatar, plate number, optional nickname, enterprise
 * badge and optional arrow. Rows are reused through convertView, so each bind explicitly sets
 * every optional view to visible or gone. This clears state left by the car the row showed before.
 */
package cn.obnotra.iov.app.insure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class SelectCarAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * May be null; getCount then reports 0, so no rows are requested.
     */
    private ArrayList<CarInfo> mCarList;
    private LayoutInflater inflater;
    /**
     * 是否显示小箭头
     */
    private boolean isShowArrow;


    public SelectCarAdapter(Context context, ArrayList<CarInfo> list, boolean showArrow) {
        this.mContext = context;
        this.mCarList = list;
        this.inflater = LayoutInflater.from(context);
        this.isShowArrow = showArrow;
    }

    @Override
    public int getCount() {
        return mCarList == null ? 0 : mCarList.size();
    }

    @Override
    public CarInfo getItem(int position) {
        return mCarList == null ? null : mCarList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_car_list_item,
                    null);
        }
        TextView carNickName = ViewHolder.get(convertView,
                R.id.select_car_list_nickName);
        TextView carNum = ViewHolder.get(convertView,
                R.id.select_car_list_carNum);
        ImageView carAvatar = ViewHolder.get(convertView,
                R.id.select_car_list_avatar);
        View arrow = ViewHolder.get(convertView,
                R.id.select_car_arrow);
        ImageView mEnterpriseIcon = ViewHolder.get(convertView,
                R.id.common_car_device_type_enterprise);

        View divideLine = ViewHolder.get(convertView,
                R.id.car_list_divide_line);
        View shortLine = ViewHolder.get(convertView, R.id.list_line_short);
        View longLine = ViewHolder.get(convertView, R.id.list_line_long);

        // Only the first row shows the top divider.
        if (position == 0) {
            ViewUtils.visible(divideLine);
        } else {
            ViewUtils.gone(divideLine);
        }

        CarInfo carInfo = getItem(position);

        // 先显示本地默认头像，再加载服务器头像
        ImageLoaderHelper.cancelDisplayTask(carAvatar);
        // A reused view may still have an avatar load running for its previous car, so that task
        // is cancelled first. The default icon is set, and then displayAvatar is asked to load
        // this car's avatar.
        carAvatar.setImageResource(R.drawable.car_default_icon_dp_45);
        if(carInfo.isCarDeviceTypeEnterprise()){
            ViewUtils.visible(mEnterpriseIcon);
        }else {
            ViewUtils.gone(mEnterpriseIcon);
        }
        ImageLoaderHelper.displayAvatar(carInfo.avatarPath, carAvatar);
        carNum.setText(carInfo.plateNum);

        if (MyTextUtils.isNotEmpty(carInfo.nickname)) {
            // The nickname is wrapped in parentheses, and its view is hidden when the nickname is
            // empty.
            carNickName.setText("(" + carInfo.nickname + ")");
            ViewUtils.visible(carNickName);
        } else {
            ViewUtils.gone(carNickName);
        }

        if (isShowArrow) {
            ViewUtils.visible(arrow);
        } else {
            ViewUtils.gone(arrow);
        }

        // Passes the last index so the helper can compare this position with the final row; for
        // example, with 5 cars it receives 4.
        ViewUtils.showShortOrLongLine(shortLine, longLine, position, getCount() - 1);

        return convertView;
    }


}
