package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.home.team.data.GroupInfoForTeam;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 组队选圈子的列表：圈子头像和名称。数据为 null 时列表为空。
 */
public class SelectCircleListAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private ArrayList<GroupInfoForTeam> mList;

    public SelectCircleListAdapter(Activity activity, ArrayList<GroupInfoForTeam> list) {
        mInflater = LayoutInflater.from(activity);
        mList = list;
    }

    public void setData(ArrayList<GroupInfoForTeam> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public GroupInfoForTeam getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_focus_circles, parent, false);
        }
        TextView name = ViewHolder.get(convertView, R.id.text_name);
        ImageView avatar = ViewHolder.get(convertView, R.id.circle_avatar);
        View dividingLine = ViewHolder.get(convertView, R.id.list_dividing_line);
        View shortLine = ViewHolder.get(convertView, R.id.list_line_short);
        View longLine = ViewHolder.get(convertView, R.id.list_line_long);

        GroupInfoForTeam item = getItem(position);
        ImageLoaderHelper.cancelDisplayTask(avatar);
        avatar.setImageResource(R.drawable.circle_avatar_default_dp_40);
        ImageLoaderHelper.displayCircleAvatar(item.groupInfo.groupId, avatar);
        name.setText(item.groupInfo.groupName);

        ViewUtils.gone(dividingLine);
        ViewUtils.showShortOrLongLine(shortLine, longLine, position, getCount() - 1);
        return convertView;
    }
}
