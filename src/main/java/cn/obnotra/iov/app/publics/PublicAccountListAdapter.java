/*
 * Fills public_account_list_item rows for the followed list, reading each PublicListItemData by
 * position from the list it was given. Rows of dataType 1 show the public icon, a type badge and
 * the account number, and rows of dataType 2 show only the service provider icon. The divider of
 * each row is long at the end of a section or of the list and short elsewhere, using section end
 * positions counted without header rows.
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

public class PublicAccountListAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private Context mContext;
    private ArrayList<PublicListItemData> mData;
    /**
     * Own copy of the section end positions; the constructor and setData copy into it, so later
     * changes to the caller's list have no effect here.
     */
    private ArrayList<Integer> mSectionLastItemPositions = new ArrayList<>();

    public PublicAccountListAdapter(Context context, ArrayList<PublicListItemData> data, ArrayList<Integer> sectionLastItemPositions) {
        this.mContext = context;
        this.mData = data;
        if (sectionLastItemPositions != null) {
            this.mSectionLastItemPositions.addAll(sectionLastItemPositions);
        }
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

        // The authentication badge is hidden on every row.
        ViewUtils.gone(authentication);

        PublicListItemData itemData = getItem(position);
        // Cancels the display task bound to this possibly recycled avatar before the default icon
        // is set, so a picture asked for an earlier row does not keep loading into it.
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
        // Loads the item's own picture over the default icon just set.
        ImageLoaderHelper.displayAvatar(itemData.getDisplayPic(), avatar);
        name.setText(itemData.getDisplayName());

        // Section ends 1 and 4 in a seven-row list give long lines at rows 1, 4 and 6 and short
        // lines at all others.
        if (mSectionLastItemPositions.contains(position) || position == getCount() - 1) {
            ViewUtils.gone(mShortLine);
            ViewUtils.visible(mLongLine);
        } else {
            ViewUtils.gone(mLongLine);
            ViewUtils.visible(mShortLine);
        }

        return convertView;
    }

    /**
     * Swaps in new rows and section ends, then redraws.
     */
    public void setData(ArrayList<PublicListItemData> data, ArrayList<Integer> sectionLastItemPositions) {
        mData = data;
        mSectionLastItemPositions.clear();
        if (sectionLastItemPositions != null) {
            mSectionLastItemPositions.addAll(sectionLastItemPositions);
        }

        this.notifyDataSetChanged();
    }
}
