/*
 * Shows the services offered by one public account, identified by an id on the intent, each as a
 * row with its name and a wrapping row of coloured tags. initData binds an empty adapter, requests
 * the detail from the web service and sets up a tip module whose retry callback repeats the same
 * request. The request callbacks switch the tip module between success, no-data and failure states
 * and feed the service list into the adapter. The adapter rebuilds each row's tag views on every
 * bind.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPubSearchDetailTask;
import cn.cstonline.kartor3.R;

import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class PublicServersDetailActivity extends BaseActivity {

    @InjectView(R.id.server_main_layout)
    RelativeLayout mMainLayout;

    @InjectView(R.id.server_data_layout)
    LinearLayout mDataLayout;

    @InjectView(R.id.list_servers)
    ListView mListView;

    /**
     * Created empty in initData and filled later by setData from the request callback.
     */
    private MyAdapter mAdapter;
    private ViewTipModule mViewTipModule;
    /**
     * Kept so the retry callback can repeat the request for the same id.
     */
    private String publicId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.servers_detail);
        ButterKnife.inject(this);
        setHeaderTitle("服务详情");
        setPageInfoStatic();
        setHeaderLeftTextBtn();
        initData();
    }

    private void initData() {
        publicId = IntentExtra.getPublicId(getIntent());

        mAdapter = new MyAdapter(mActivity, null);
        mListView.setAdapter(mAdapter);

        requestData(publicId);


        mViewTipModule = new ViewTipModule(mActivity,mMainLayout,mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData(publicId);
            }
        });
    }
    private void requestData(String publicId) {
        // With a blank id no request is sent, so none of the callbacks below run and this method
        // changes no displayed state.
        if(!MyTextUtils.isBlank(publicId)){
            PublicWebService.getInstance().getPublicSearchDetail(true, publicId,
                    new MyAppServerGetTaskCallback<GetPubSearchDetailTask.QueryParams, GetPubSearchDetailTask.ResJO>() {
                @Override
                public void onSuccess(GetPubSearchDetailTask.QueryParams extraData, Void result, GetPubSearchDetailTask.ResJO resObj) {
                    mViewTipModule.showSuccessState();
                    // A missing result, a missing service list and an empty list all count as no
                    // data: the list is hidden and the no-data message is shown instead.
                    if(resObj.result != null && resObj.result.service != null && resObj.result.service.size() > 0) {
                        ViewUtils.visible(mListView);
                        mAdapter.setData(resObj.result.service);
                    } else {
                        ViewUtils.gone(mListView);
                        mViewTipModule.showNoDataState("公众号暂无服务信息");
                    }
                }

                @Override
                public void onFailure(GetPubSearchDetailTask.QueryParams extraData, Void result, GetPubSearchDetailTask.ResJO resObj) {
                    mViewTipModule.showFailState();
                }

                @Override
                public void onError(Throwable error) {
                    mViewTipModule.showFailState();
                }
            });
        }
    }

    /**
     * Helpers that bind the tag row of a service item; the colour table is shared by every row.
     */
    private static class MyFlow extends ViewHolder{

        /**
         * Eight colours, picked in setData by tag index modulo 8, so the ninth tag (index 8)
         * reuses the first colour and index 9 reuses the second.
         */
        private static int[] colorBg = {
                R.color.server_yellow1,
                R.color.server_green1,
                R.color.server_blue1,
                R.color.server_red1,
                R.color.server_blue2,
                R.color.server_red2,
                R.color.server_green2,
                R.color.server_yellow2,};

        /**
         * The layout is looked up once per row view and cached in its tag. The tags are refilled
         * for the given item every time.
         */
        public static FlowLayout getFlow(View convertView, int id, GetPubSearchDetailTask.Service item, Context context) {
            FlowLayout flowLayout = (FlowLayout) convertView.getTag(id);
            if (null == flowLayout) {
                flowLayout = (FlowLayout) convertView.findViewById(id);
                convertView.setTag(id, flowLayout);
            }
            // Clearing first matters because row views are recycled: without it the tags of the
            // item previously bound to this view would stay.
            flowLayout.removeAllViews();
            setData(flowLayout, item, context);
            return flowLayout;
        }

        private static void setData(FlowLayout flowLayout, GetPubSearchDetailTask.Service item,Context context){
            List<GetPubSearchDetailTask.Tag> listTag = item.tag;
            // With a null tag list the layout's visibility is left as it was, and after the
            // clearing in getFlow it holds no tags.
            if(listTag != null) {
                if(listTag.size()<=0){
                    ViewUtils.gone(flowLayout);
                }else{
                    ViewUtils.visible(flowLayout);
                }
                for (int i = 0; i < listTag.size() ; i++) {
                    // Inflated with the flow layout as parent for its layout params but not
                    // attached, then added explicitly at the end of the loop.
                    View Flow = LayoutInflater.from(flowLayout.getContext()).
                            inflate(R.layout.item_servers_detail_flow, flowLayout, false);
                    TextView mName = (TextView) Flow.findViewById(R.id.flow_name);
                    // The colour is set on a mutated copy of the background drawable of the
                    // inflated tag view, not by swapping resources.
                    GradientDrawable myGrad = (GradientDrawable)mName.getBackground().mutate();
                    myGrad.setColor(context.getResources().getColor(colorBg[i%8]));
                    mName.setText(listTag.get(i).tagname);
                    flowLayout.addView(Flow);
                }

            }
        }
    }

    public class MyAdapter extends BaseAdapter {

        private Context mContext;
        /**
         * Owned by the adapter: the constructor and setData copy entries into it, so later
         * additions or removals in the caller's list are not seen.
         */
        private ArrayList<GetPubSearchDetailTask.Service> listData = new ArrayList<GetPubSearchDetailTask.Service>();

        /**
         * These hold the views of the most recently bound row only and are overwritten on every
         * getView.
         */
        TextView textName;
        FlowLayout mFlowLayout;

        public MyAdapter(Context context,ArrayList<GetPubSearchDetailTask.Service> list) {
            mContext = context;
            if(list != null) {
                listData.addAll(list);
            }
        }

        @Override
        public int getCount() {
            return listData == null ? 0 : listData.size();
        }

        @Override
        public GetPubSearchDetailTask.Service getItem(int position) {
            return listData == null ? null : listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GetPubSearchDetailTask.Service item = getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_servers_detail, parent, false);
            }

            // An entry that is null in the list leaves the row showing the content it was last
            // bound to.
            if (item != null) {
                textName = MyFlow.get(convertView,R.id.text_name);
                textName.setText(item.servicename);
                mFlowLayout = MyFlow.getFlow(convertView,R.id.flow_layout,item, mActivity.getApplicationContext());
            }
            return convertView;
        }

        public void setData(ArrayList<GetPubSearchDetailTask.Service> datas) {
            // Replaces rather than appends; a null argument just empties the list, and the list is
            // redrawn either way.
            listData.clear();
            if(datas != null) {
                listData.addAll(datas);
            }
            notifyDataSetChanged();
        }
    }
}
