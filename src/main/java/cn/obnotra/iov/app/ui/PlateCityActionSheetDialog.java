package cn.obnotra.iov.app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.ViewUtils;

/**
 * Bottom sheet for the province prefix of a plate, with a box for temporary plates. A tap on a
 * prefix ends the choice: the listener gets the plate type (0 normal, 1 temporary) and the prefix.
 */
public class PlateCityActionSheetDialog extends ActionSheetDialog {

    public interface OnDoneListener {
        void onDone(int carNumType, String carNumCity);
    }

    public static final int CAR_NUM_TYPE_NORMAL = 0;
    public static final int CAR_NUM_TYPE_TEMP = 1;

    /** Plate prefixes; carNumCityAllName holds the province of each at the same index. */
    public static final String[] carNumCityItems = {
            "京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖",
            "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕",
            "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼"
    };

    /** Full province names as geocoding reports them, e.g. "广东省". */
    public static final String[] carNumCityAllName = {
            "北京市", "天津市", "上海市", "重庆市", "河北省", "河南省", "云南省", "辽宁省", "黑龙江省", "湖南省", "安徽省",
            "山东省", "新疆维吾尔自治区", "江苏省", "浙江省", "江西省", "湖北省", "广西壮族自治区", "甘肃省", "山西省", "内蒙古自治区", "陕西省",
            "吉林省", "福建省", "贵州省", "广东省", "青海省", "西藏自治区", "四川省", "宁夏回族自治区", "海南省"
    };

    private final GridView mGridView;
    private final CheckBox mTempCheckBox;
    private OnDoneListener mOnDoneListener;

    public PlateCityActionSheetDialog(final Activity activity) {
        super(activity);
        int padding = ViewUtils.dip2px(activity, 12);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        mTempCheckBox = new CheckBox(activity);
        mTempCheckBox.setText("临时号牌");
        root.addView(mTempCheckBox);

        mGridView = new GridView(activity);
        mGridView.setNumColumns(8);
        mGridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        mGridView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_activated_1,
                carNumCityItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                return view;
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (mOnDoneListener != null) {
                    mOnDoneListener.onDone(mTempCheckBox.isChecked() ? CAR_NUM_TYPE_TEMP : CAR_NUM_TYPE_NORMAL,
                            carNumCityItems[position]);
                }
            }
        });
        root.addView(mGridView);
        setContentView(root);
    }

    /**
     * All prefixes in one string, for "is this a known prefix" checks.
     */
    public static String getCarNumCityStr() {
        StringBuilder sb = new StringBuilder();
        for (String item : carNumCityItems) {
            sb.append(item);
        }
        return sb.toString();
    }

    public void setOnDoneListener(OnDoneListener listener) {
        mOnDoneListener = listener;
    }

    public void setCarNumType(int carNumType) {
        mTempCheckBox.setChecked(carNumType == CAR_NUM_TYPE_TEMP);
    }

    /**
     * Marks the given prefix as the current one; an unknown prefix clears the mark.
     */
    public void setCarNumCity(String carNumCity) {
        mGridView.clearChoices();
        for (int i = 0; i < carNumCityItems.length; i++) {
            if (carNumCityItems[i].equals(carNumCity)) {
                mGridView.setItemChecked(i, true);
                break;
            }
        }
    }
}
