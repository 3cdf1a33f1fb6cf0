package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.cstonline.kartor3.R;

import java.util.List;

/**
 * The on/off switches of one message kind of a car. Turning a switch changes the item's status
 * (1 on, 0 off) and asks the screen to send the whole configuration.
 */
public class CarMsgSettingAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<Item> mItems;
    private AdapterCallBack mCallBack;

    public CarMsgSettingAdapter(Context context, List<Item> items) {
        mInflater = LayoutInflater.from(context);
        mItems = items;
    }

    public void addCallBack(AdapterCallBack callBack) {
        mCallBack = callBack;
    }

    public List<Item> getItemList() {
        return mItems;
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
            convertView = mInflater.inflate(R.layout.car_msg_setting_list_item, parent, false);
        }
        final Item item = getItem(position);
        TextView nameTv = (TextView) convertView.findViewById(R.id.car_msg_setting_item_name_tv);
        TextView desTv = (TextView) convertView.findViewById(R.id.car_msg_setting_item_des_tv);
        final CheckBox switchCb = (CheckBox) convertView.findViewById(R.id.car_msg_setting_item_switch);
        nameTv.setText(item.msgName);
        desTv.setText(item.msgDesc);
        switchCb.setChecked(item.status == 1);
        switchCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.status = switchCb.isChecked() ? 1 : 0;
                if (mCallBack != null) {
                    mCallBack.requestUpdateConfig();
                }
            }
        });
        return convertView;
    }

    public static class Item {
        public String msgId;
        public String msgName;
        public String msgDesc;
        public int status;
    }

    public interface AdapterCallBack {
        void requestUpdateConfig();
    }
}
