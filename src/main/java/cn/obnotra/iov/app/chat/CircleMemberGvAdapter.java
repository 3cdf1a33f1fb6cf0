package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The member preview grid of the circle settings: members (avatar and name), then an OtherMember
 * "add" tile (memberType 1) and blank fillers (memberType 3). A tap reports the click type: 1 add,
 * 2 member, 3 filler; a long press reports the position.
 */
public class CircleMemberGvAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final List<GetGroupInfoAndMemberTask.ResJO.Member> mMembers = new ArrayList<>();
    private MyCallBack mCallBack;

    public CircleMemberGvAdapter(Context context, List<GetGroupInfoAndMemberTask.ResJO.Member> members) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        if (members != null) {
            mMembers.addAll(members);
        }
    }

    public void addCallBack(MyCallBack callBack) {
        mCallBack = callBack;
    }

    public void setData(List<GetGroupInfoAndMemberTask.ResJO.Member> members) {
        mMembers.clear();
        if (members != null) {
            mMembers.addAll(members);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMembers.size();
    }

    @Override
    public GetGroupInfoAndMemberTask.ResJO.Member getItem(int position) {
        return mMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.circle_member_gv_item, parent, false);
        }
        ImageView avatarIv = (ImageView) convertView.findViewById(R.id.circle_member_gv_item_avatar_iv);
        TextView nameTv = (TextView) convertView.findViewById(R.id.circle_member_gv_item_name_tv);
        ImageLoaderHelper.cancelDisplayTask(avatarIv);

        GetGroupInfoAndMemberTask.ResJO.Member member = getItem(position);
        final int clickType;
        if (member instanceof OtherMember) {
            clickType = ((OtherMember) member).memberType;
            nameTv.setText("");
            if (clickType == 1) {
                avatarIv.setVisibility(View.VISIBLE);
                avatarIv.setImageResource(R.drawable.head_add_btn);
            } else {
                avatarIv.setVisibility(View.INVISIBLE);
            }
        } else {
            clickType = 2;
            avatarIv.setVisibility(View.VISIBLE);
            avatarIv.setImageResource("2".equals(member.mtype)
                    ? R.drawable.car_default_icon_dp_40 : R.drawable.user_default_icon_dp_40);
            ImageLoaderHelper.displayAvatar(member.path, avatarIv);
            nameTv.setText(member.getDisplayName());
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onItemClick(clickType);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onItemLongClick(position);
                }
                return true;
            }
        });
        return convertView;
    }

    /**
     * A grid cell that is not a member: memberType 1 the "add" tile, 3 a blank filler.
     */
    public static class OtherMember extends GetGroupInfoAndMemberTask.ResJO.Member {
        public int memberType;
    }

    public interface MyCallBack {
        void onItemClick(int clickType);

        void onItemLongClick(int position);
    }
}
