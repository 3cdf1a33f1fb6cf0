/*
 * Feeds a list view with driving report entries for a single car. getView inflates or reuses a row
 * and keeps its widgets in a view holder. It parses each entry's string values and formats them
 * with one or two decimals, using "-" for consumption values that are not positive. The query type
 * picks either the report-time formats or the year-month formats for the date labels. The share
 * button is shown only when the local car record for mCid belongs to the current user. Tapping it
 * captures the row's share view as an image and passes the temp file path to the registered
 * callback.
 */
package cn.obnotra.iov.app.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class UserCarInformListAdapter extends BaseAdapter {
    private Context mContext;

    private LayoutInflater inflater;

    private String mCid;

    AppHelper mAppHelper;

    private ArrayList<CarInformEntity> mData;

    /**
     * Value 1 selects the report-time date formats in getView; any other value selects the
     * year-month formats.
     */
    private int mQueryType = 1;//查询周期类型

    /**
     * "#0.0" keeps at least one integer digit, so 0.45 becomes "0.4" and 3.46 becomes "3.5".
     * "#0.00" turns "12.5" into "12.50".
     */
    DecimalFormat mDecimalFormat1 = new DecimalFormat("#0.0");
    DecimalFormat mDecimalFormat2 = new DecimalFormat("#0.00");

    private MyCallBack mMyCallBack;

    /**
     * Only one callback is held, so a later call replaces the earlier one.
     */
    public void addCallBack(MyCallBack callBack) {
        mMyCallBack = callBack;
    }

    /**
     * The list is kept by reference. The single cid is used for the ownership check on every row.
     */
    public UserCarInformListAdapter(Context context, ArrayList<CarInformEntity> data, String cid) {
        mContext = context;
        mData = data;
        mCid = cid;
        mAppHelper = AppHelper.getInstance();
        inflater = LayoutInflater.from(context);
    }

    public void setQueryType(int queryType) {
        mQueryType = queryType;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list.
        return null == mData ? 0 : mData.size();
    }

    @Override
    public CarInformEntity getItem(int position) {
        return null == mData ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ButterknifeViewHolder holder;
        // A new row is inflated and its holder is stored in the tag. A recycled row gets its
        // holder back from that tag, which avoids new lookups.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.car_inform_list_item, parent, false);
            holder = new ButterknifeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ButterknifeViewHolder) convertView.getTag();
        }

        final CarInformEntity item = getItem(position);

        // The entry time is in seconds and is scaled to milliseconds for TimeUtils, for example
        // "1500000000" becomes 1500000000000. A non-numeric time throws NumberFormatException.
        if (mQueryType == 1) {
            holder.mTimeTotalTv.setText("驾驶时间");
            holder.mInformListItemDateTv.setText(TimeUtils.getDriveReportDisplayTime(Long.valueOf(item.getTime()) * 1000));
            holder.mCastDateTv.setText(TimeUtils.getMDCN(Long.valueOf(item.getTime()) * 1000) + "大约费用(元)");
        } else {
            holder.mTimeTotalTv.setText("驾驶时间");
            holder.mInformListItemDateTv.setText(TimeUtils.getYYYYMM(Long.valueOf(item.getTime()) * 1000));
            holder.mCastDateTv.setText(TimeUtils.getYYYYMMCN(Long.valueOf(item.getTime()) * 1000) + "大约费用(元)");
        }

        final String INFORMAT_TWO_BIT = mDecimalFormat2.format(Double.valueOf(item.getMoney()));
        holder.mInformListItemMoneyTv.setText(INFORMAT_TWO_BIT);

        final String INFORMAT_ONE_BIT = mDecimalFormat1.format(Double.valueOf(item.getAverageSpeed()));
        holder.mInformListItemAverageSpeedTv.setText(INFORMAT_ONE_BIT);

        // Zero or negative consumption shows "-" instead of a number.
        double fuelc = Double.valueOf(item.getFuelc());
        if (fuelc > 0) {
            holder.mInformListItemFuelcTv.setText(mDecimalFormat1.format(Double.valueOf(fuelc)));
        } else {
            holder.mInformListItemFuelcTv.setText("-");
        }

        holder.mInformListItemTimeTv.setText(item.getDuration());

        String totalMileageStr = item.getTotalMileage();
        double totalMile = Double.valueOf(totalMileageStr);
        // Totals above 1000 are cut to whole units, so 1234.7 becomes "1234". Smaller totals keep
        // one decimal, so 12.34 becomes "12.3".
        if (totalMile > 1000) {
            totalMileageStr = String.valueOf((int) totalMile);
        } else {
            totalMileageStr = mDecimalFormat1.format(Double.valueOf(totalMile));
        }
        holder.mInformListItemTotalMileageTv.setText(totalMileageStr);

        double fuelc100 = Double.valueOf(item.getFuelc100());
        if (fuelc100 > 0) {
            holder.mInformListItemAverageFuelc100Tv.setText(mDecimalFormat1.format(Double.valueOf(item.getFuelc100())));
        } else {
            holder.mInformListItemAverageFuelc100Tv.setText("-");
        }

        //此处将数据库的车信息取出，根据每辆车是否是自己所拥有的绑定分享
        CarInfo carInfo = mAppHelper.getCarData().getCarInfo(mAppHelper.getUserId(), mCid);
        // The database lookup repeats for every bound row, but it always uses the same user and
        // mCid, so every row gets the same visibility.
        if (carInfo.isMyCar(mAppHelper.getUserId())) {
            ViewUtils.visible(holder.mInformListItemShareBtn);
        } else {
            ViewUtils.gone(holder.mInformListItemShareBtn);
        }
        // The anonymous listener below can only capture a final variable, so the holder is copied
        // into one.
        final ButterknifeViewHolder finalHolder = holder;
        // The listener is set again on each bind, so a recycled row never keeps a click handler
        // from its earlier position.
        holder.mInformListItemShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the capture fails, or no callback is registered, the user sees the retry
                // toast instead.
                boolean getSuccess = ImageUtils.getShareView(mContext, finalHolder.mInformListItemShareBtn, finalHolder.mShareView);
                if (getSuccess && mMyCallBack != null) {
                    mMyCallBack.onGetShareViewSuccess(ImageUtils.getShareImageTempFilePath(mContext));
                } else {
                    ToastUtils.show(mContext, "截取图片失败,请重试!");
                }

            }
        });
        return convertView;
    }

    /**
     * The annotated fields are filled by ButterKnife.inject through the matching ViewInjector
     * class, and each id must exist in car_inform_list_item.
     */
    class ButterknifeViewHolder {
        @InjectView(R.id.cast_date)
        TextView mCastDateTv;
        @InjectView(R.id.inform_list_item_date_tv)
        TextView mInformListItemDateTv;
        @InjectView(R.id.inform_list_item_share_btn)
        ImageButton mInformListItemShareBtn;
        @InjectView(R.id.inform_list_item_money_tv)
        TextView mInformListItemMoneyTv;
        @InjectView(R.id.inform_list_item_average_speed_tv)
        TextView mInformListItemAverageSpeedTv;
        @InjectView(R.id.inform_list_item_fuelc_tv)
        TextView mInformListItemFuelcTv;
        @InjectView(R.id.inform_list_item_time_tv)
        TextView mInformListItemTimeTv;
        @InjectView(R.id.inform_list_item_total_mileage_tv)
        TextView mInformListItemTotalMileageTv;
        @InjectView(R.id.time_total)
        TextView mTimeTotalTv;
        @InjectView(R.id.inform_list_item_average_fuelc100_tv)
        TextView mInformListItemAverageFuelc100Tv;
        @InjectView(R.id.share_view)
        LinearLayout mShareView;

        ButterknifeViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Receives the temp file path of the captured row image after a successful capture.
     */
    public interface MyCallBack {
        void onGetShareViewSuccess(String filePath);
    }
}
