package cn.obnotra.iov.app.navi;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cstonline.kartor3.R;

import java.util.ArrayList;

/**
 * 输入联想的关键字列表。按下的一行高亮，抬起后恢复。
 */
public class KeyAdapter extends BaseAdapter {

    private static final int COLOR_PRESSED = Color.rgb(0xe5, 0xe5, 0xe5);

    private final LayoutInflater mInflater;
    private final ArrayList<String> mList;
    private View mDownView;

    public KeyAdapter(Context context, ArrayList<String> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.poi_search_key_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.poi_search_key_text)).setText(getItem(position));
        return convertView;
    }

    /**
     * 高亮按下的行
     */
    public void setImageDowm(View view, int position) {
        setImageUp();
        mDownView = view;
        mDownView.setBackgroundColor(COLOR_PRESSED);
    }

    /**
     * 取消高亮
     */
    public void setImageUp() {
        if (mDownView != null) {
            mDownView.setBackgroundColor(Color.TRANSPARENT);
            mDownView = null;
        }
    }
}
