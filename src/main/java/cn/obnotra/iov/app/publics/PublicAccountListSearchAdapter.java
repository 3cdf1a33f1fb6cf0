/*
 * Fills public_account_list_item rows for a plain list of PublicListItemData without sections,
 * with the same icon, badge and text for each dataType as the sectioned adapter. The divider
 * choice is left to ViewUtils.showShortOrLongLine with the row position and the last index.
 * setData swaps in a new list and redraws.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.PublicListItemData;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class PublicAccountListSearchAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private Context mContext;
    /**
     * Held by reference, so later changes to the caller's list show after the next
     * notifyDataSetChanged.
     */
    private ArrayList<PublicListItemData> mData;

    public PublicAccountListSearchAdapter(Context context, ArrayList<PublicListItemData> data) {
        this.mContext = context;
        this.mData = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public PublicListItemData getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.public_account_list_item, parent, false);
        }

        final CircularImage avatar = ViewHolder.get(convertView, R.id.public_account_avatar);
        final ImageView type = ViewHolder.get(convertView, R.id.public_account_type);
        ImageView authentication = ViewHolder.get(convertView, R.id.public_account_authentication);
        final TextView name = ViewHolder.get(convertView, R.id.public_name);
        final TextView content = ViewHolder.get(convertView, R.id.public_account);
        final View mShortLine = ViewHolder.get(convertView, R.id.list_line_short);
        final View mLongLine = ViewHolder.get(convertView, R.id.list_line_long);

        ViewUtils.gone(authentication);

        PublicListItemData itemData = getItem(position);
        // Cancels the display task bound to this possibly recycled avatar before the default icon
        // and this row's picture are set.
        ImageLoaderHelper.cancelDisplayTask(avatar);
        switch (itemData.dataType) {
            case 1:
                avatar.setImageResource(R.drawable.public_avatar_default_dp_40);
                // publicType "1" selects the business badge and "2" the personal one.
                switch (itemData.getDataAsPublic().publicType) {
                    case "1":
                        type.setImageResource(R.drawable.public_account_type_business);
                        break;
                    case "2":
                        type.setImageResource(R.drawable.public_account_type_personal);
                        break;
                }
                ViewUtils.visible(type);
                ViewUtils.visible(content);
                content.setText("公众号：" +
                        itemData.getDataAsPublic().publicNum);
                break;
            case 2:
                avatar.setImageResource(R.drawable.service_provider_icon_default_dp_40);
                ViewUtils.gone(type);
                ViewUtils.gone(content);
                break;
        }
        ImageLoaderHelper.displayAvatar(itemData.getDisplayPic(), avatar);
        name.setText(itemData.getDisplayName());
        // getCount() - 1 is the last row index, for example 4 with five results.
        ViewUtils.showShortOrLongLine(mShortLine, mLongLine, position, getCount() - 1);

        return convertView;
    }

    /**
     * Keeps the given list by reference and redraws.
     */
    public void setData(ArrayList<PublicListItemData> data) {
        mData = data;
        this.notifyDataSetChanged();
    }
}
