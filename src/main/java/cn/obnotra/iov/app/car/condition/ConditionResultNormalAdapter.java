package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * OBD readings, named and with units from CarConditionDataUtils: first the readings that do not
 * depend on the ignition, then, under a section row, those that do. Those are only current while
 * the ignition is on (acc 1); otherwise they show "--". In MODE_DETECTION a reading the device
 * marks abnormal (status 1) is shown in the error colour.
 */
public class ConditionResultNormalAdapter extends BaseAdapter {

    public static final int MODE_DATA = 1;
    public static final int MODE_DETECTION = 2;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SECTION = 1;

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final int mMode;
    private final List<GetCarConditionTask.CommonData.OBDData.Item> mNonAccItems = new ArrayList<>();
    private final List<GetCarConditionTask.CommonData.OBDData.Item> mAccItems = new ArrayList<>();
    private int mAcc;

    public ConditionResultNormalAdapter(Context context, List<GetCarConditionTask.CommonData.OBDData.Item> nonAccItems,
                                        List<GetCarConditionTask.CommonData.OBDData.Item> accItems, int acc, int mode) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mMode = mode;
        setList(nonAccItems, accItems, acc);
    }

    public void setList(List<GetCarConditionTask.CommonData.OBDData.Item> nonAccItems,
                        List<GetCarConditionTask.CommonData.OBDData.Item> accItems, int acc) {
        // Copied, since callers refill their own lists in place.
        mNonAccItems.clear();
        if (nonAccItems != null) {
            mNonAccItems.addAll(nonAccItems);
        }
        mAccItems.clear();
        if (accItems != null) {
            mAccItems.addAll(accItems);
        }
        mAcc = acc;
    }

    @Override
    public int getCount() {
        return mNonAccItems.size() + (mAccItems.isEmpty() ? 0 : mAccItems.size() + 1);
    }

    private boolean isSection(int position) {
        return !mAccItems.isEmpty() && position == mNonAccItems.size();
    }

    @Override
    public GetCarConditionTask.CommonData.OBDData.Item getItem(int position) {
        if (position < mNonAccItems.size()) {
            return mNonAccItems.get(position);
        }
        if (isSection(position)) {
            return null;
        }
        return mAccItems.get(position - mNonAccItems.size() - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSection(position) ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isSection(position)) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.condition_result_normal_section, parent, false);
            }
            TextView sectionTv = (TextView) convertView.findViewById(R.id.condition_result_section_tv);
            sectionTv.setText(mAcc == 1 ? "点火状态数据" : "点火状态数据（已熄火）");
            return convertView;
        }
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.condition_result_normal_item, parent, false);
        }
        GetCarConditionTask.CommonData.OBDData.Item item = getItem(position);
        TextView titleTv = (TextView) convertView.findViewById(R.id.condition_result_item_title_tv);
        TextView desTv = (TextView) convertView.findViewById(R.id.condition_result_item_des_tv);
        TextView valueTv = (TextView) convertView.findViewById(R.id.condition_result_item_value_tv);

        CarConditionDataUtils.ConditionItemDesc desc = CarConditionDataUtils.getItemDesc(mContext, item.key);
        titleTv.setText(desc != null ? desc.t : item.key);
        desTv.setText(desc != null ? desc.d : "");
        boolean accItem = position > mNonAccItems.size();
        if (accItem && mAcc != 1) {
            valueTv.setText("--");
        } else {
            valueTv.setText((item.value == null ? "" : item.value) + (desc != null ? desc.unit : ""));
        }
        boolean abnormal = mMode == MODE_DETECTION && item.status == 1;
        valueTv.setTextColor(abnormal
                ? mContext.getResources().getColor(PageInfo.ColorStatus.ERROR.getColor())
                : 0xFF333333);
        return convertView;
    }
}
