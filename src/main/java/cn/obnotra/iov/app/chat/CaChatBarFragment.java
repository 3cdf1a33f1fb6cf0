package cn.obnotra.iov.app.chat;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cstonline.kartor3.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the car chat's command panel: a grid of up to eight command tiles. A tap is handed
 * to the callback, which sends the command to the car.
 */
public class CaChatBarFragment extends Fragment {

    private static final String ARG_ITEMS = "items";

    private ArrayList<CarChatCommondItem> mItems;
    private MyCallBack mCallBack;

    public static CaChatBarFragment newInstance(ArrayList<CarChatCommondItem> items) {
        CaChatBarFragment fragment = new CaChatBarFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEMS, items);
        fragment.setArguments(args);
        return fragment;
    }

    public void addCallBack(MyCallBack callBack) {
        mCallBack = callBack;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mItems = args == null ? null : (ArrayList<CarChatCommondItem>) args.getSerializable(ARG_ITEMS);
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ca_chat_bar_fragment, container, false);
        GridView gridView = (GridView) rootView.findViewById(R.id.ca_chat_bar_gv);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mItems.size();
            }

            @Override
            public CarChatCommondItem getItem(int position) {
                return mItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.ca_chat_bar_item, parent, false);
                }
                CarChatCommondItem item = getItem(position);
                ((ImageView) convertView.findViewById(R.id.ca_chat_bar_item_iv)).setImageResource(item.imgSrc);
                ((TextView) convertView.findViewById(R.id.ca_chat_bar_item_tv)).setText(item.displayText);
                return convertView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mCallBack != null) {
                    mCallBack.onItemClick(mItems.get(position));
                }
            }
        });
        return rootView;
    }

    /**
     * A car command: its instruct code, the tile's label and icon, and the text sent with it.
     */
    public static class CarChatCommondItem implements Serializable {
        public String commond;
        public String displayText;
        public String commondText;
        public int imgSrc;
    }

    public interface MyCallBack {
        void onItemClick(CarChatCommondItem commondItem);
    }
}
