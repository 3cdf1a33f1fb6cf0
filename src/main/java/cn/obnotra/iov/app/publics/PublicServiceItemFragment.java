/*
 * Shows a grid of service tags for one service and reports taps to a registered callback.
 * newInstance stores the tag list and service id in the arguments, and onCreate reads them back.
 * onCreateView inflates the grid and its click listener, and onActivityCreated binds the adapter,
 * which depends on the grid and activity set by those two earlier steps. Before a tapped tag is
 * handed to the callback, its serviceid field is set to this fragment's service id.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.obnotra.iov.app.webapi.task.GetPubSearchCategotyTask.ResJO.MerchantServices.Service.Tag;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

public class PublicServiceItemFragment extends Fragment {

    public static final String PARAMETERS_SERVICE_TAG_LIST = "serviceTagList";
    public static final String PARAMETERS_SERVICE_ID = "serviceId";

    private Activity mActivity;
	private GridView mGridView;
	/**
	 * Starts empty, so the grid shows nothing when no arguments were given. A bundle without the
	 * list entry replaces it with null, which the adapter counts as zero items.
	 */
	private ArrayList<Tag> mServiceTagList = new ArrayList<Tag>();
    private MyCallBack mMyCallBack;
    private MyAdapter mAdapter;
    private String mServiceId;

    public PublicServiceItemFragment() {
    }

    /**
     * Only one callback is kept: a later call replaces the earlier one, and null turns tap
     * reporting off.
     */
    public void addCallBack(MyCallBack callBack){
        mMyCallBack = callBack;
    }

    public static PublicServiceItemFragment newInstance(ArrayList<Tag> srcList,String serviceId) {
        PublicServiceItemFragment fragment = new PublicServiceItemFragment();
        Bundle args = new Bundle();
        // Passed through arguments so the values survive the framework recreating the fragment.
        args.putSerializable(PARAMETERS_SERVICE_TAG_LIST, srcList);
        args.putString(PARAMETERS_SERVICE_ID, serviceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreate and onCreateView, so mActivity and mGridView are already set here.
        mAdapter = new MyAdapter(mServiceTagList,mActivity);
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this.getActivity();
        Bundle args = getArguments();
        if(args != null){
            mServiceTagList = (ArrayList<Tag>) args.getSerializable(PARAMETERS_SERVICE_TAG_LIST);
            mServiceId = args.getString(PARAMETERS_SERVICE_ID);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.public_chat_service_item_fragment, container,false);
        mGridView = (GridView) rootView.findViewById(R.id.gv);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
					long arg3) {
                // Without a callback the tap is ignored and the tag is left untouched.
                if(mMyCallBack != null) {
                    // Writes into the shared tag object itself, so that instance in the list keeps
                    // the id after the callback returns.
                    mServiceTagList.get(postion).serviceid = mServiceId;
                    mMyCallBack.onItemClick(mServiceTagList.get(postion));
                }
			}
		});

        return rootView;
    }

    public static class MyAdapter extends BaseAdapter{
        ArrayList<Tag> list;
        private LayoutInflater inflater=null;

        public MyAdapter(ArrayList<Tag> list, Context context) {
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if(convertView ==null){
                // Inflated with no parent, so the layout_ attributes on the item layout's root are
                // not applied.
                convertView = inflater.inflate(R.layout.publics_service_item, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.service_item_tv);
            textView.setText(list.get(position).tagname);
            // Only positions 0 to 7 get a colour. From index 8 on no case matches, so the cell
            // keeps the background it was inflated with or had from a previous bind.
            switch (position) {
                case 0:
                    textView.setBackgroundResource(R.drawable.corners_yellow1_bg);
                    break;
                case 1:
                    textView.setBackgroundResource(R.drawable.corners_green1_bg);
                    break;
                case 2:
                    textView.setBackgroundResource(R.drawable.corners_blue1_bg);
                    break;
                case 3:
                    textView.setBackgroundResource(R.drawable.corners_red1_bg);
                    break;
                case 4:
                    textView.setBackgroundResource(R.drawable.corners_blue2_bg);
                    break;
                case 5:
                    textView.setBackgroundResource(R.drawable.corners_red2_bg);
                    break;
                case 6:
                    textView.setBackgroundResource(R.drawable.corners_green2_bg);
                    break;
                case 7:
                    textView.setBackgroundResource(R.drawable.corners_yellow2_bg);
                    break;
            }
            return convertView;
        }

        @Override
        public int getCount() {
            return list!=null?list.size():0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    public interface MyCallBack{
        void onItemClick(Tag tag);
    }
}
