package cn.obnotra.iov.app.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Provinces of the violation city screen, in the order the sections are built from. The screen
 * hands in, through setLineFlag, the rows that end a letter section: those get no divider, since
 * a section header follows.
 */
public class BreakRulesProvinceAdapter extends BaseAdapter {

    private final List<BreakRulesProvinceBean> mProvinces;
    private final LayoutInflater mInflater;
    private ArrayList<Integer> mLineFlag = new ArrayList<>();

    public BreakRulesProvinceAdapter(List<BreakRulesProvinceBean> provinces, Context context) {
        mProvinces = provinces;
        mInflater = LayoutInflater.from(context);
    }

    public void setLineFlag(ArrayList<Integer> lineFlag) {
        mLineFlag = lineFlag == null ? new ArrayList<Integer>() : lineFlag;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mProvinces == null ? 0 : mProvinces.size();
    }

    @Override
    public BreakRulesProvinceBean getItem(int position) {
        return mProvinces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.break_rules_province_list_item, parent, false);
        }
        TextView nameTv = (TextView) convertView.findViewById(R.id.break_rules_province_item_name_tv);
        View line = convertView.findViewById(R.id.break_rules_province_item_line);
        nameTv.setText(getItem(position).province);
        if (mLineFlag.contains(position) || position == getCount() - 1) {
            ViewUtils.gone(line);
        } else {
            ViewUtils.visible(line);
        }
        return convertView;
    }
}
