package cn.obnotra.iov.app.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.webapi.task.GetInsuranceCompanyTask;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

/**
 * Names of the insurance companies. It shows the list object it was given, which the screen
 * refills in place when the search text changes.
 */
public class InsuranceCompanyAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final ArrayList<GetInsuranceCompanyTask.ResJO.Result> mList;

    public InsuranceCompanyAdapter(Context context, ArrayList<GetInsuranceCompanyTask.ResJO.Result> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public GetInsuranceCompanyTask.ResJO.Result getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.insurance_company_list_item, parent, false);
        }
        TextView nameTv = (TextView) convertView.findViewById(R.id.insurance_company_item_name_tv);
        nameTv.setText(getItem(position).name);
        return convertView;
    }
}
