/*
 * Binds a list of PublicItem search results to rows of public_account_list_item, one row per item.
 * For each row, the item's type chooses the avatar placeholder, the account-type badge and the
 * account-number line, and then its logo, name and divider style are filled in. setData swaps the
 * backing list and asks the list to redraw.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.bean.PublicItem;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class PublicAccountSearchListAdapter extends BaseAdapter {

    private LayoutInflater inflater;// 得到一个LayoutInfalter对象用来导入布局
    /**
     * Backing list. It may be null, and getCount then reports zero rows.
     */
    private ArrayList<PublicItem> mData;
    private Context mContext;

    public PublicAccountSearchListAdapter(Context mContext, ArrayList<PublicItem> mData) {
        this.mContext = mContext;
        this.mData = mData;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows until setData supplies
        // one.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public PublicItem getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows arrive with convertView already set, and only a fresh row is inflated, so
        // every view state below is set on each call rather than assumed.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.public_account_list_item, parent, false);
        }
        CircularImage mAvatar = ViewHolder.get(convertView, R.id.public_account_avatar);
        ImageView mAccountType = ViewHolder.get(convertView, R.id.public_account_type);
        ImageView mAuthentication = ViewHolder.get(convertView, R.id.public_account_authentication);
        TextView mName = ViewHolder.get(convertView, R.id.public_name);
        TextView mAccount = ViewHolder.get(convertView, R.id.public_account);
        View mShortLine = ViewHolder.get(convertView, R.id.list_line_short);
        View mLongLine = ViewHolder.get(convertView, R.id.list_line_long);

        // The authentication badge is passed to ViewUtils.gone on every row, whatever the item.
        ViewUtils.gone(mAuthentication);

        final PublicItem search = getItem(position);

        // The avatar view may have come from another row, so its pending image task is cancelled
        // before a placeholder and the new logo are set on it.
        ImageLoaderHelper.cancelDisplayTask(mAvatar);

        // Type "8" rows get the public-account placeholder, a business or personal badge from
        // ptype ("1" or "2") and a visible account number. Type "3" rows get the service-provider
        // placeholder with badge and number hidden. Any other type, or a null type, leaves those
        // views as they were.
        if (search.type != null) {
            switch (search.type) {
                case "8":
                    mAvatar.setImageResource(R.drawable.public_avatar_default_dp_40);
                    if (search.ptype != null) {
                        switch (search.ptype) {
                            case "1":
                                mAccountType.setImageResource(R.drawable.public_account_type_business);
                                break;
                            case "2":
                                mAccountType.setImageResource(R.drawable.public_account_type_personal);
                                break;
                        }
                    }

                    // The number follows a fixed label; for example, publicNo "1001" reads
                    // 公众号：1001.
                    mAccount.setText("公众号：" + search.publicNo);
                    ViewUtils.visible(mAccountType);
                    ViewUtils.visible(mAccount);
                    break;
                case "3":
                    mAvatar.setImageResource(R.drawable.service_provider_icon_default_dp_40);
                    ViewUtils.gone(mAccountType);
                    ViewUtils.gone(mAccount);
                    break;
            }
        }

        ImageLoaderHelper.displayAvatar(search.logo, mAvatar);
        mName.setText(search.publicname);
        // Passes the row position and the last index. With 5 items the last index is 4, so only
        // position 4 matches it.
        ViewUtils.showShortOrLongLine(mShortLine, mLongLine, position, getCount() - 1);
        return convertView;
    }

    /**
     * 设置数据
     *
     * @param list
     */
    public void setData(ArrayList<PublicItem> list) {
        // Replaces the list reference rather than copying into it, then notifyDataSetChanged makes
        // the list view re-query getCount and getView.
        this.mData = list;
        this.notifyDataSetChanged();
    }

}
