package cn.obnotra.iov.app.user;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetFriendSearchListTask.ResJO.ResultItem;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

/**
 * 搜索用户结果：头像、昵称（搜索词高亮）、驾图号，已是好友的标“已添加”。
 */
public class FriendSearchListAdapter extends BaseAdapter {

    private static final int HIGHLIGHT_COLOR = Color.rgb(0x28, 0xa6, 0xf7);

    private final LayoutInflater mInflater;
    private List<ResultItem> mData;
    private final String mKeyword;

    public FriendSearchListAdapter(Context context, List<ResultItem> data, String keyword) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        mKeyword = keyword;
    }

    public void setData(List<ResultItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ResultItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.friend_search_list_item, parent, false);
        }
        ImageView avatar = ViewHolder.get(convertView, R.id.friend_search_item_avatar);
        TextView name = ViewHolder.get(convertView, R.id.friend_search_item_name);
        TextView kartor = ViewHolder.get(convertView, R.id.friend_search_item_kartor);
        TextView status = ViewHolder.get(convertView, R.id.friend_search_item_status);

        ResultItem item = getItem(position);
        ImageLoaderHelper.cancelDisplayTask(avatar);
        avatar.setImageResource(R.drawable.user_default_icon_dp_40);
        ImageLoaderHelper.displayAvatar(item.path, avatar);
        name.setText(Html.fromHtml(ViewUtils.highlightSearchString(mKeyword, item.nickname, HIGHLIGHT_COLOR)));
        if (MyTextUtils.isNotEmpty(item.kartor)) {
            kartor.setText(Html.fromHtml("驾图号：" + ViewUtils.highlightSearchString(mKeyword, item.kartor, HIGHLIGHT_COLOR)));
            ViewUtils.visible(kartor);
        } else {
            ViewUtils.gone(kartor);
        }
        if (item.friend == 1) {
            ViewUtils.visible(status);
        } else {
            ViewUtils.gone(status);
        }
        return convertView;
    }
}
