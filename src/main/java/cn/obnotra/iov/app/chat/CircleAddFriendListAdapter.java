/*
 * Supplies the contact rows inside the sectioned list: avatar, name, a check icon taken from
 * contactStatus, and a divider that is long at section ends. The activity passes its sorted
 * contact list and the data indices of each section's last row, and the sectioned adapter wraps
 * this one to add headers.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.KartorContactForAddMember;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class CircleAddFriendListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<KartorContactForAddMember> mData;
    /**
     * These are data indices in the same space as getView's position. The list may hold the same
     * index twice, which contains still handles.
     */
    private ArrayList<Integer> mSectionLastItemPositions = new ArrayList<Integer>();

    public CircleAddFriendListAdapter(Context context,
            ArrayList<KartorContactForAddMember> data,
            ArrayList<Integer> sectionLastItemPositions) {
        mContext = context;
        mData = data;
        mSectionLastItemPositions = sectionLastItemPositions;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public KartorContactForAddMember getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friend_launch_sesstion_item, parent, false);
        }

        ImageView check = ViewHolder
                .get(convertView, R.id.circle_friend_add_check_state);
        CircularImage image = ViewHolder
                .get(convertView, R.id.common_car_avatar);
        ImageView enterpriseIcon = ViewHolder
                .get(convertView, R.id.common_car_device_type_enterprise);
        TextView name = ViewHolder
                .get(convertView, R.id.circle_friend_add_friend_name);
        View mShortLine = ViewHolder
                .get(convertView, R.id.list_line_short);
        View mLongLine = ViewHolder
                .get(convertView, R.id.list_line_long);

        ViewUtils.gone(enterpriseIcon);

        KartorContactForAddMember contact = getItem(position);

        // The placeholder is set after this call. displayAvatar then loads contact.avatarPath into
        // the same view, which may come from a recycled row.
        ImageLoaderHelper.cancelDisplayTask(image);
        if (contact.contactType == 2) {
            image.setImageResource(R.drawable.car_default_icon_dp_40);
            if (contact.carInfo.isCarDeviceTypeEnterprise()) {
                ViewUtils.visible(enterpriseIcon);
            }
        } else {
            image.setImageResource(R.drawable.user_default_icon_dp_40);
        }
        ImageLoaderHelper.displayAvatar(contact.avatarPath, image);
        name.setText(contact.getContactListDisplayName());

        String checkState = contact.contactStatus;
        // Status "1" shows the unavailable icon and "3" the checked icon. Any other value, "2"
        // included, shows unchecked.
        if ("1".equals(checkState)) {
            check.setImageResource(R.drawable.friend_unavailable);
        } else if ("3".equals(checkState)) {
            check.setImageResource(R.drawable.friend_check);
        } else {
            check.setImageResource(R.drawable.friend_uncheck);
        }

        // For example, with cars at 0–1 and letter rows starting at 2 and 5, rows 1 and 4 and the
        // final row get the long line, and all others get the short one.
        if (mSectionLastItemPositions.contains(position)
                || position == getCount() - 1) {
            ViewUtils.gone(mShortLine);
            ViewUtils.visible(mLongLine);
        } else {
            ViewUtils.gone(mLongLine);
            ViewUtils.visible(mShortLine);
        }

        return convertView;
    }

}
