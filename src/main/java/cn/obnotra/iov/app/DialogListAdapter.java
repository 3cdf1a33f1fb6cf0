package cn.obnotra.iov.app;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;

import java.util.List;

/**
 * Rows of an icon and a text for the list choice dialog; unclickable items are dimmed.
 */
public class DialogListAdapter extends BaseAdapter {

    public static class Item {
        public int imgSrcId;
        public String des;
        /** Shown dimmed; a tap still reaches the callback, which decides what to do. */
        public boolean isNotClick;
    }

    public interface CallBack {
        void onItemClick(int position, Item item);
    }

    private final Context mContext;
    private final List<Item> mData;

    public DialogListAdapter(Context context, List<Item> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Item getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            int padding = ViewUtils.dip2px(mContext, 14);
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            ImageView icon = new ImageView(mContext);
            row.addView(icon, new LinearLayout.LayoutParams(ViewUtils.dip2px(mContext, 24),
                    ViewUtils.dip2px(mContext, 24)));
            TextView text = new TextView(mContext);
            text.setTextSize(16);
            text.setPadding(padding, 0, 0, 0);
            row.addView(text);
        }
        Item item = getItem(position);
        ImageView icon = (ImageView) row.getChildAt(0);
        if (item.imgSrcId != 0) {
            icon.setImageResource(item.imgSrcId);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        ((TextView) row.getChildAt(1)).setText(item.des);
        row.setAlpha(item.isNotClick ? 0.4f : 1f);
        return row;
    }
}
