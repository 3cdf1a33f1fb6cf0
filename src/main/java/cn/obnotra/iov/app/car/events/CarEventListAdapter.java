package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.obnotra.iov.app.webapi.task.CarEventTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The event time line below the headers: one CarWarnViewHolder row per event, newest first as
 * the server pages them.
 */
public class CarEventListAdapter extends BaseAdapter {

    private final CarEventActivity mActivity;
    private CarEventTask.ResJO.ResultItem mResultItem;
    private List<CarEventTask.ResJO.Event> mEvents = new ArrayList<>();

    public CarEventListAdapter(CarEventActivity activity) {
        mActivity = activity;
    }

    public void setResultData(CarEventTask.ResJO.ResultItem resultItem, List<CarEventTask.ResJO.Event> events) {
        mResultItem = resultItem;
        mEvents = events == null ? new ArrayList<CarEventTask.ResJO.Event>() : events;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mEvents.size();
    }

    @Override
    public CarEventTask.ResJO.Event getItem(int position) {
        return mEvents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarWarnViewHolder holder;
        if (convertView == null) {
            holder = new CarWarnViewHolder(mActivity, parent);
            convertView = holder.getConvertView();
            convertView.setTag(holder);
        } else {
            holder = (CarWarnViewHolder) convertView.getTag();
        }
        holder.setView(getItem(position), mResultItem);
        holder.setTimeShalf(position, getCount());
        return convertView;
    }
}
