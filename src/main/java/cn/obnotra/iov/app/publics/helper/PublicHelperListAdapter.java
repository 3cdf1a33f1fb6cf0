package cn.obnotra.iov.app.publics.helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask.ResJO.ResultItem;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 公众号助手的公众号列表：头像、名称、最后一条消息、时间和未读数；点一行打开该公众号的消息列表。
 * context 必须是 BaseActivity。
 */
public class PublicHelperListAdapter extends RecyclerView.Adapter<PublicHelperListAdapter.ItemHolder> {

    private final Context mContext;
    private final ArrayList<ResultItem> mData = new ArrayList<>();

    public PublicHelperListAdapter(Context context) {
        mContext = context;
    }

    public void resetData(ArrayList<ResultItem> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.home_list_item_base, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final ResultItem item = mData.get(position);
        holder.mPicV.setImageResource(R.drawable.public_avatar_default_dp_45);
        ImageLoaderHelper.displayAvatar(item.path, holder.mPicV);
        holder.mNameTv.setText(item.publicname);
        holder.mContentTv.setText(item.getLastMsgDisplayString());
        holder.mTimeTv.setText(item.getTimeDisplayString());
        if (item.unreadMessageCount > 0) {
            holder.mCountTv.setText(String.valueOf(item.unreadMessageCount));
            ViewUtils.visible(holder.mCountTv);
        } else {
            ViewUtils.gone(holder.mCountTv);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNav.publicAccount().startPublicMessageListActivity(mContext, item.publicid,
                        ((BaseActivity) mContext).getPageInfo());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView mPicV;
        final TextView mNameTv;
        final TextView mTimeTv;
        final TextView mContentTv;
        final TextView mCountTv;

        ItemHolder(View itemView) {
            super(itemView);
            mPicV = (ImageView) itemView.findViewById(R.id.home_list_item_pic_v);
            mNameTv = (TextView) itemView.findViewById(R.id.home_list_item_name_tv);
            mTimeTv = (TextView) itemView.findViewById(R.id.home_list_item_time_tv);
            mContentTv = (TextView) itemView.findViewById(R.id.home_list_item_content_tv);
            mCountTv = (TextView) itemView.findViewById(R.id.home_list_item_pic_count_v);
        }
    }
}
