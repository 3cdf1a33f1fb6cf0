/*
 * Binds a list of contacts to ListView rows, one row per contact, each showing an avatar, an
 * enterprise badge for some car contacts, a car header view, a display name and a divider. The
 * constructor and setData copy the caller's lists into the adapter's own lists, so later changes
 * to the caller's lists do not reach the adapter until setData is called again. The section-end
 * positions decide which rows hide their divider, so they must use the same indexes as the contact
 * list.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.KartorContact;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CarHeadView;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class ContactListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<KartorContact> mData = new ArrayList<>();
    /**
     * Indexes in mData of the last contact of each section; a row at one of these indexes draws no
     * divider.
     */
    private ArrayList<Integer> mSectionLastItemPositions = new ArrayList<>();
    private LayoutInflater inflater;

    public ContactListAdapter(Context context, ArrayList<KartorContact> data,
                              ArrayList<Integer> sectionLastItemPositions) {
        mContext = context;

        if (data != null) {
            mData.addAll(data);
        }

        if (sectionLastItemPositions != null) {
            mSectionLastItemPositions.addAll(sectionLastItemPositions);
        }

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public KartorContact getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, so every view below is reset on each call, not only when the row
            // is first inflated.
            convertView = inflater.inflate(R.layout.contact_list_item, parent, false);
        }

        final KartorContact contact = getItem(position);

        CircularImage imageViewAvatar = ViewHolder.get(convertView, R.id.common_car_avatar);
        ImageView imageEnterprise = ViewHolder.get(convertView, R.id.common_car_device_type_enterprise);
        TextView textViewName = ViewHolder.get(convertView, R.id.menu_right_friend_name);
        View listDividerLine = ViewHolder.get(convertView, R.id.menu_right_list_divider);
        CarHeadView carHeadView = ViewHolder.get(convertView, R.id.menu_right_friend_car);

        // Hiding the badge and cancelling any avatar load still pending for a recycled row keeps
        // the previous contact's badge or image off this one.
        ViewUtils.gone(imageEnterprise);
        ImageLoaderHelper.cancelDisplayTask(imageViewAvatar);

        // contactType 2: car contact
        if (contact.contactType == 2) {
            imageViewAvatar.setImageResource(R.drawable.car_default_icon_dp_40);
            if (contact.carInfo.isCarDeviceTypeEnterprise()) {
                ViewUtils.visible(imageEnterprise);
            }
        } else {
            imageViewAvatar.setImageResource(R.drawable.user_default_icon_dp_40);
        }
        // The default drawable set above stays until this load replaces it.
        ImageLoaderHelper.displayAvatar(contact.avatarPath, imageViewAvatar);

        carHeadView.setCarInfo(contact);

        textViewName.setText(contact.getContactListDisplayName());

        if (mSectionLastItemPositions != null) {
            // The int is boxed to an Integer, so contains compares by value. Example: with 8 rows
            // and section ends 2 and 5, rows 2, 5 and 7 hide their divider and the rest show it.
            if (mSectionLastItemPositions.contains(position) ||
                    position == getCount() - 1) {
                ViewUtils.gone(listDividerLine);
            } else {
                ViewUtils.visible(listDividerLine);
            }
        }

        return convertView;
    }

    /**
     * Empties both lists, refills them and tells the list to redraw; a null argument leaves that
     * list empty.
     */
    public void setData(ArrayList<KartorContact> data, ArrayList<Integer> sectionLastItemPositions) {
        mData.clear();
        mSectionLastItemPositions.clear();
        if (data != null) {
            mData.addAll(data);
        }
        if (sectionLastItemPositions != null) {
            mSectionLastItemPositions.addAll(sectionLastItemPositions);
        }
        notifyDataSetChanged();
    }
}
