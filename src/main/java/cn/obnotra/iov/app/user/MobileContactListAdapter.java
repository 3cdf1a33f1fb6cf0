/*
 * Adapter that draws contact rows from a list it shares with its caller, so the caller changes
 * that list and then calls notifyDataSetChanged. getView reuses recycled row views and looks up
 * child views through ViewHolder. It binds the avatar, a display name and an optional account line
 * to each row. An action label shows whether the contact is an app user, and a divider line marks
 * the last row.
 */
package cn.obnotra.iov.app.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.MobileContact;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class MobileContactListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<MobileContact> mData;
    private LayoutInflater inflater;

    public MobileContactListAdapter(Context context, ArrayList<MobileContact> data) {
        mContext = context;
        mData = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public MobileContact getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids; the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled view; otherwise the old row is rebound below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friend_add_list_item, parent, false);
        }
        final ImageView avatar = ViewHolder.get(convertView, R.id.friend_add_avatar);
        final TextView nickName = ViewHolder.get(convertView, R.id.friend_add_nickName);
        final TextView account = ViewHolder.get(convertView, R.id.friend_add_account);
        final TextView isAdded = ViewHolder.get(convertView, R.id.friend_add_isAdded);
        View shortLine = ViewHolder.get(convertView, R.id.list_line_short);
        View longLine = ViewHolder.get(convertView, R.id.list_line_long);

        MobileContact result = getItem(position);
        String name = result.getContactName();
        String phone = result.getContactPhone();
        String kartor = result.getContactKartor();

        // A recycled row may still have an avatar load running for its previous contact;
        // cancelling it and setting the placeholder first stops the old image from landing on this
        // row.
        ImageLoaderHelper.cancelDisplayTask(avatar);
        avatar.setImageResource(R.drawable.user_default_icon_dp_40);
        ImageLoaderHelper.displayAvatar(result.getAvatarPath(), avatar);

        // Contacts with no name fall back to showing their phone number.
        if (MyTextUtils.isEmpty(name)) {
            name = phone;
        }

        nickName.setText(name);
        account.setText(kartor);
        // The account line is hidden when the contact has no kartor value, so the row does not
        // keep a blank line.
        if (MyTextUtils.isEmpty(kartor)) {
            ViewUtils.gone(account);
        } else {
            ViewUtils.visible(account);
        }

        // App users get the "add" label in one color and non-users the "invite" label in another,
        // matching where a tap leads in the activity.
        if (result.isKartorUser()) {
            isAdded.setTextColor(0xfffb675f);
            isAdded.setText("添加");

        } else {
            isAdded.setTextColor(0xff28a6f7);
            isAdded.setText("邀请");
        }

        //当最后一个时加长的线
        ViewUtils.showShortOrLongLine(shortLine, longLine, position, getCount() - 1);
        return convertView;
    }

}
