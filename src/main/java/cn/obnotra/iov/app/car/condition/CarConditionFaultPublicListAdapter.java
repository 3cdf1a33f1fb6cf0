/*
 * Adapter for the public account rows on the fault page. Each row shows an avatar, a name, an
 * introduction and a short or long divider. The adapter keeps its own list, which the constructor
 * and setData fill by copying; setData also refreshes the view.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetPublicServiceTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class CarConditionFaultPublicListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Never null: the constructor and setData copy elements into it, so later changes to the
     * caller's list do not show here.
     */
    private ArrayList<GetPublicServiceTask.ResJO.Result.ResultItem> mData = new ArrayList<>();
    private Context mContext;

    public CarConditionFaultPublicListAdapter(Context context, ArrayList<GetPublicServiceTask.ResJO.Result.ResultItem> data) {
        mContext = context;
        if (data != null) {
            mData.addAll(data);
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public GetPublicServiceTask.ResJO.Result.ResultItem getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when there is no recycled view to reuse.
            convertView = inflater.inflate(R.layout.car_condition_fault_public_list_item, parent, false);
        }
        CircularImage mAvatar = ViewHolder.get(convertView, R.id.public_account_avatar);
        TextView mName = ViewHolder.get(convertView, R.id.public_name);
        TextView mDescription = ViewHolder.get(convertView, R.id.public_description);
        View shortLine = ViewHolder.get(convertView, R.id.list_line_short);
        View longLine = ViewHolder.get(convertView, R.id.list_line_long);

        GetPublicServiceTask.ResJO.Result.ResultItem item = getItem(position);

        // Any pending load for this view is cancelled and the default avatar set first. A reused
        // row then shows the default, not a previous row's avatar, while item.path loads.
        ImageLoaderHelper.cancelDisplayTask(mAvatar);
        mAvatar.setImageResource(R.drawable.public_avatar_default_dp_40);
        ImageLoaderHelper.displayAvatar(item.path, mAvatar);
        mName.setText(item.name);
        mDescription.setText(item.introduce);
        // This receives the row position and the last index; for example, with 3 rows the last
        // index is 2.
        ViewUtils.showShortOrLongLine(shortLine, longLine, position, getCount() - 1);
        return convertView;
    }

    /**
     * The list is replaced, not appended; a null argument leaves the adapter empty.
     */
    public void setData(ArrayList<GetPublicServiceTask.ResJO.Result.ResultItem> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }
}
