package cn.obnotra.iov.app.home.parking;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.webapi.bean.BusinessCircle;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

/**
 * 附近商圈列表：名称和距离（距离未知时不显示）
 */
public class VicinityListAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final ArrayList<BusinessCircle> mList;

    public VicinityListAdapter(Activity activity, ArrayList<BusinessCircle> list) {
        mInflater = LayoutInflater.from(activity);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public BusinessCircle getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.vicinity_list_item, parent, false);
        }
        TextView name = ViewHolder.get(convertView, R.id.vicinity_item_name);
        TextView distance = ViewHolder.get(convertView, R.id.vicinity_item_distance);
        BusinessCircle item = getItem(position);
        name.setText(item.name);
        distance.setText(formatDistance(item.distance));
        return convertView;
    }

    /**
     * 850 → "850米"，1234 → "1.2公里"；0 或以下不显示
     */
    private static String formatDistance(double meters) {
        if (meters <= 0) {
            return "";
        }
        if (meters < 1000) {
            return (int) meters + "米";
        }
        return String.format("%.1f公里", meters / 1000);
    }
}
