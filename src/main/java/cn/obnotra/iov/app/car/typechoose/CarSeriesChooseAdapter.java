package cn.obnotra.iov.app.car.typechoose;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Series list of one brand, headed by maker. Rows of the same maker must be next to each other,
 * as the server sends them.
 */
public class CarSeriesChooseAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final LayoutInflater mInflater;
    private final List<CarTypeBean> mItems;
    /**
     * Maker names in order of first appearance; the header id of a row is the index of its maker.
     */
    private final List<String> mMakers = new ArrayList<>();

    public CarSeriesChooseAdapter(CarTypeChooseActivity activity, List<CarTypeBean> items) {
        mInflater = LayoutInflater.from(activity);
        mItems = items;
        for (CarTypeBean item : items) {
            String maker = makerOf(item);
            if (!mMakers.contains(maker)) {
                mMakers.add(maker);
            }
        }
    }

    private static String makerOf(CarTypeBean item) {
        return item.getFna() == null ? "" : item.getFna();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public CarTypeBean getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.car_type_choose_series_item, parent, false);
        }
        TextView nameTv = (TextView) convertView.findViewById(R.id.car_series_choose_item_name_tv);
        nameTv.setText(getItem(position).getTna());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        return mMakers.indexOf(makerOf(getItem(position)));
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.car_type_choose_series_header, parent, false);
        }
        TextView headerTv = (TextView) convertView.findViewById(R.id.car_series_choose_header_tv);
        headerTv.setText(makerOf(getItem(position)));
        return convertView;
    }
}
