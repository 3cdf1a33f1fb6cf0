package cn.obnotra.iov.app.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cstonline.kartor3.R;

import java.util.List;

/**
 * Cities of the province picked on the violation city screen.
 */
public class BreakRulesCityAdapter extends BaseAdapter {

    private final List<BreakRulesCityBean> mCitys;
    private final LayoutInflater mInflater;

    public BreakRulesCityAdapter(List<BreakRulesCityBean> citys, Context context) {
        mCitys = citys;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mCitys == null ? 0 : mCitys.size();
    }

    @Override
    public BreakRulesCityBean getItem(int position) {
        return mCitys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.break_rules_city_list_item, parent, false);
        }
        TextView nameTv = (TextView) convertView.findViewById(R.id.break_rules_city_item_name_tv);
        nameTv.setText(getItem(position).city_name);
        return convertView;
    }
}
