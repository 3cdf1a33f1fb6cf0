/*
 * Supplies the car brand grid with one cell per CarBrandBean and groups cells under sticky headers
 * keyed by the first character of each brand's getBrandNameSC value. Cell and header views are
 * recycled through holder objects stored as view tags, so findViewById runs only when a view is
 * first inflated. Each cell first shows a shared default bitmap, decoded once in init, and then
 * asks the Universal Image Loader to replace it from the brand's image path using the options
 * built there. Both constructors call init, which must run before any view is requested.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.kartor3.R;

import com.makeramen.rounded.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.Arrays;
import java.util.List;

public class CarBrandChooseAdapter extends BaseAdapter implements
        StickyGridHeadersSimpleAdapter {

    protected static final String TAG = CarBrandChooseAdapter.class
            .getSimpleName();

    /**
     * Backing list. Positions passed to getItem, getHeaderId and both view methods index straight
     * into it, so its order decides both the grid order and how cells fall under headers.
     */
    private List<CarBrandBean> mItems;
    private LayoutInflater mInflater;
    DisplayImageOptions sLoadImageOptions;
    /**
     * Decoded once per adapter and reused in every cell as the picture shown before the remote
     * image arrives, or instead of it when a brand has no image path.
     */
    private Bitmap itemDefualtBm;

    // =========================================================
    // Constructor
    // =========================================================

    public CarBrandChooseAdapter(final Context context, List<CarBrandBean> items) {
        init(context, items);
    }

    public CarBrandChooseAdapter(final Context context, CarBrandBean[] items) {
        // Arrays.asList wraps the array in a fixed-size list backed by it, so values later written
        // into the array's slots show up in the adapter.
        List<CarBrandBean> list = Arrays.asList(items);
        init(context, list);
    }

    // =========================================================
    // Methods for/from SuperClass/Interfaces
    // =========================================================

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the host view ask isEnabled for each position instead of assuming
        // every item is enabled. The inherited isEnabled returns true.
        return false;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the numeric code of the name's first character. For example, a name
        // starting with 'B' gives 66, so neighbouring items whose names start with the same
        // character share one header.
        CarBrandBean item = getItem(position);
        return item.getBrandNameSC().subSequence(0, 1).charAt(0);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.car_type_choose_brand_header, parent, false);
            holder = new HeaderViewHolder();
            holder.brandScTv = (TextView) convertView
                    .findViewById(R.id.car_brand_choose_header_tv);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        CarBrandBean item = getItem(position);
        String nameSC = item.getBrandNameSC();
        // The header shows the whole name of the item at that position, not only the character
        // that groups it.
        holder.brandScTv.setText(nameSC);
        return convertView;
    }

    @Override
    public CarBrandBean getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, because items carry no id of their own here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.car_type_choose_brand_item,
                    parent, false);
            holder = new ViewHolder();
            holder.brandImgV = (RoundedImageView) convertView
                    .findViewById(R.id.car_brand_choose_item_image_v);
            holder.brandNameTv = (TextView) convertView
                    .findViewById(R.id.car_brand_choose_item_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarBrandBean item = getItem(position);
        if (item != null) {
            String bna = item.getBna();
            if (MyTextUtils.isNotEmpty(bna)) {
                holder.brandNameTv.setText(bna);
            } else {
                // Cleared explicitly so that a recycled cell never keeps the previous brand's
                // name.
                holder.brandNameTv.setText("");
            }
            String brandCarPath = item.getBrandCarPath();
            // Resetting to the default first matters because a recycled cell would otherwise keep
            // the previous brand's logo. With resetViewBeforeLoading(false) in the options, this
            // placeholder stays visible while the new image loads.
            holder.brandImgV.setImageBitmap(itemDefualtBm);
            if (MyTextUtils.isNotEmpty(brandCarPath)) {
                ImageLoader.getInstance().displayImage(brandCarPath,
                        holder.brandImgV, sLoadImageOptions);
            }
        }
        return convertView;
    }

    // =========================================================
    // Methods
    // =========================================================

    private void init(final Context context, List<CarBrandBean> items) {
        mItems = items;
        itemDefualtBm = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.car_brand_default_img);
        mInflater = LayoutInflater.from(context);
        // Images are cached in memory and on disk and stretched to exactly fill the target view.
        if (sLoadImageOptions == null) {
            sLoadImageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .resetViewBeforeLoading(false).build();
        }
    }

    // =========================================================
    // Inner and Anonymous Classes
    // =========================================================

    protected class HeaderViewHolder {
        public TextView brandScTv;
    }

    protected class ViewHolder {
        public RoundedImageView brandImgV;
        public TextView brandNameTv;

    }
}
