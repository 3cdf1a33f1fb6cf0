package cn.obnotra.iov.app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;

/**
 * Bottom sheet for the maintenance interval: 1000 to 30000 km in steps of 1000. The listener gets
 * the bare number, e.g. "5000".
 */
public class MileageActionSheetDialog extends ActionSheetDialog {

    public interface OnDoneListener {
        void onDone(String carMileage);
    }

    private static final int MIN_MILEAGE = 1000;
    private static final int STEP = 1000;
    private static final int COUNT = 30;
    private static final int DEFAULT_MILEAGE = 5000;

    private final NumberPicker mPicker;
    private OnDoneListener mOnDoneListener;

    public MileageActionSheetDialog(Activity activity) {
        super(activity);
        int padding = ViewUtils.dip2px(activity, 12);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancelBtn = new Button(activity);
        cancelBtn.setText("取消");
        TextView title = new TextView(activity);
        title.setText("保养间隔里程(公里)");
        title.setGravity(Gravity.CENTER);
        Button doneBtn = new Button(activity);
        doneBtn.setText("完成");
        bar.addView(cancelBtn);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(doneBtn);
        root.addView(bar);

        String[] values = new String[COUNT];
        for (int i = 0; i < COUNT; i++) {
            values[i] = String.valueOf(MIN_MILEAGE + i * STEP);
        }
        mPicker = new NumberPicker(activity);
        mPicker.setMinValue(0);
        mPicker.setMaxValue(COUNT - 1);
        mPicker.setDisplayedValues(values);
        mPicker.setWrapSelectorWheel(false);
        mPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mPicker.setPadding(0, padding, 0, padding);
        root.addView(mPicker);
        setCarMileage(null);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnDoneListener != null) {
                    mOnDoneListener.onDone(String.valueOf(MIN_MILEAGE + mPicker.getValue() * STEP));
                }
            }
        });
        setContentView(root);
    }

    public void setOnDoneListener(OnDoneListener listener) {
        mOnDoneListener = listener;
    }

    /**
     * Preselects the nearest listed value; blank or unreadable text selects 5000.
     */
    public void setCarMileage(String carMileage) {
        int mileage = MyTextUtils.parseInt(carMileage);
        if (mileage <= 0) {
            mileage = DEFAULT_MILEAGE;
        }
        int index = Math.round((mileage - MIN_MILEAGE) / (float) STEP);
        mPicker.setValue(Math.max(0, Math.min(COUNT - 1, index)));
    }
}
