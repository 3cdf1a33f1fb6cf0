package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The message kinds of a car's notification settings, in groups: a gap above the first row of
 * each group, no divider under the last one. A row opens the kind's switches.
 */
public class CarChatSettingAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<Item> mItems;
    private List<Integer> mLastItemIndexs = new ArrayList<>();
    private List<Integer> mFirstItemIndexs = new ArrayList<>();

    public CarChatSettingAdapter(Context context, List<Item> items) {
        mInflater = LayoutInflater.from(context);
        mItems = items;
    }

    public void setLastItemIndexs(List<Integer> lastItemIndexs) {
        mLastItemIndexs = lastItemIndexs == null ? new ArrayList<Integer>() : lastItemIndexs;
    }

    public void setFirstItemIndexs(List<Integer> firstItemIndexs) {
        mFirstItemIndexs = firstItemIndexs == null ? new ArrayList<Integer>() : firstItemIndexs;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Item getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.car_chat_setting_list_item, parent, false);
        }
        Item item = getItem(position);
        ImageView iconIv = (ImageView) convertView.findViewById(R.id.car_chat_setting_item_icon_iv);
        TextView nameTv = (TextView) convertView.findViewById(R.id.car_chat_setting_item_name_tv);
        TextView desTv = (TextView) convertView.findViewById(R.id.car_chat_setting_item_des_tv);
        View gap = convertView.findViewById(R.id.car_chat_setting_item_gap);
        View line = convertView.findViewById(R.id.car_chat_setting_item_line);

        nameTv.setText(item.msgName);
        desTv.setText(item.msgDesc);
        ImageLoaderHelper.cancelDisplayTask(iconIv);
        iconIv.setImageDrawable(null);
        if (MyTextUtils.isNotBlank(item.path)) {
            ImageLoaderHelper.displayImage(item.path, iconIv, ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT);
        }
        if (mFirstItemIndexs.contains(position) && position != 0) {
            ViewUtils.visible(gap);
        } else {
            ViewUtils.gone(gap);
        }
        if (mLastItemIndexs.contains(position) || position == getCount() - 1) {
            ViewUtils.gone(line);
        } else {
            ViewUtils.visible(line);
        }
        return convertView;
    }

    /**
     * One message kind: its name, description and icon URL.
     */
    public static class Item {
        public String msgName;
        public String msgDesc;
        public String path;
    }
}
