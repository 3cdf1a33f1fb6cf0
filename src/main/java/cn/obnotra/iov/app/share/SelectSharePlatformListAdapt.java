package cn.obnotra.iov.app.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.model.GroupChatItem;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 分享目标列表：最近会话（好友 "1"、圈子 "6"）的头像和名称。列表对象由调用者持有，改动后调用 notifyDataSetChanged。
 */
public class SelectSharePlatformListAdapt extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final ArrayList<GroupChatItem> mData;

    public SelectSharePlatformListAdapt(Context context, ArrayList<GroupChatItem> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public GroupChatItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.select_share_platform_list_item, parent, false);
        }
        ImageView avatar = ViewHolder.get(convertView, R.id.select_share_platform_item_avatar);
        TextView name = ViewHolder.get(convertView, R.id.select_share_platform_item_name);

        GroupChatItem item = getItem(position);
        ImageLoaderHelper.cancelDisplayTask(avatar);
        if ("6".equals(item.groupType)) {
            avatar.setImageResource(R.drawable.circle_avatar_default_dp_45);
            ImageLoaderHelper.displayCircleAvatar(item.groupId, avatar);
        } else {
            avatar.setImageResource(R.drawable.user_default_icon_dp_45);
            ImageLoaderHelper.displayAvatar(item.avatarPath, avatar);
        }
        name.setText(item.name);
        return convertView;
    }
}
