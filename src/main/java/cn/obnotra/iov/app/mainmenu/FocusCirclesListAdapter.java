/*
 * Shows one row per circle with its name and avatar. The first row draws a top divider, and
 * ViewUtils picks a short or long bottom line from the row's position. The adapter keeps the list
 * it is given by reference rather than copying it, so setData swaps that reference and triggers a
 * redraw.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetFocusCirclesTask;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class FocusCirclesListAdapter extends BaseAdapter {
    private ArrayList<GetFocusCirclesTask.Circle> mList;
    private LayoutInflater inflater;

    public FocusCirclesListAdapter(Context context, ArrayList<GetFocusCirclesTask.Circle> list) {
        this.mList = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public GetFocusCirclesTask.Circle getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_focus_circles, parent, false);
        }

        TextView textName = ViewHolder.get(convertView, R.id.text_name);
        ImageView circleAvatar = ViewHolder.get(convertView, R.id.circle_avatar);
        View listDividingLine = ViewHolder.get(convertView, R.id.list_dividing_line);
        View mShortLine = ViewHolder.get(convertView, R.id.list_line_short);
        View mLongLine = ViewHolder.get(convertView, R.id.list_line_long);

        GetFocusCirclesTask.Circle item = getItem(position);

        // Cancelling the recycled row's pending load and showing the default image until the
        // avatar for gid arrives keeps an old circle's avatar out of this row.
        ImageLoaderHelper.cancelDisplayTask(circleAvatar);
        circleAvatar.setImageResource(R.drawable.circle_avatar_default_dp_40);
        ImageLoaderHelper.displayCircleAvatar(item.gid, circleAvatar);
        textName.setText(item.name);

        // Only the first row shows the top divider.
        if (position == 0) {
            ViewUtils.visible(listDividingLine);
        } else {
            ViewUtils.gone(listDividingLine);
        }
        // Passes the last index, for example 4 for five circles, so the helper can tell the final
        // row from the others.
        ViewUtils.showShortOrLongLine(mShortLine, mLongLine, position, getCount()-1);
        return convertView;
    }

    /**
     * A null list empties the adapter, since getCount then returns 0.
     */
    public void setData(ArrayList<GetFocusCirclesTask.Circle> list) {
        this.mList = list;
        notifyDataSetChanged();
    }
}
