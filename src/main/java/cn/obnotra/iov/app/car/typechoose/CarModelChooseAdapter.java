package cn.obnotra.iov.app.car.typechoose;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cstonline.kartor3.R;

import java.util.List;

/**
 * Model list of one series. The list view has no item listener, so a tap on a row hands the
 * model to the activity, which returns the choice.
 */
public class CarModelChooseAdapter extends BaseAdapter {

    private final List<CarModelBean> mItems;
    private final CarTypeChooseActivity mActivity;
    private final LayoutInflater mInflater;

    public CarModelChooseAdapter(List<CarModelBean> items, CarTypeChooseActivity activity) {
        mItems = items;
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public CarModelBean getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.car_type_choose_model_item, parent, false);
        }
        final CarModelBean model = getItem(position);
        TextView nameTv = (TextView) convertView.findViewById(R.id.car_model_choose_item_name_tv);
        nameTv.setText(model.getMna());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onCarModelChose(model.getMid(), model.getMna(), model.getGasno());
            }
        });
        return convertView;
    }
}
