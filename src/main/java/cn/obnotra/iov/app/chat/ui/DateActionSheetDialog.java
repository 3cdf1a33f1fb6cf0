package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.obnotra.iov.app.util.ActionSheetDialog;

import java.util.Calendar;

/**
 * Bottom sheet with year, month and day wheels between a first and a last day, and a done button.
 * <p>
 * Months: the constructor's bounds take 0-based months (Calendar.MONTH); setNowDate and onDone
 * use 1-based months.
 */
public class DateActionSheetDialog extends ActionSheetDialog {

    private final Calendar mMinDate = Calendar.getInstance();
    private final Calendar mMaxDate = Calendar.getInstance();
    private final NumberPicker mYearPicker;
    private final NumberPicker mMonthPicker;
    private final NumberPicker mDayPicker;
    private OnDoneListener mOnDoneListener;

    /**
     * From 1900-01-01 to today (e.g. a birthday).
     */
    public DateActionSheetDialog(Context context) {
        this(context, 1900, Calendar.JANUARY, 1, Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    /**
     * From the given day to 2038-01-18.
     */
    public DateActionSheetDialog(Context context, int minYear, int minMonth, int minDay) {
        this(context, minYear, minMonth, minDay, 2038, Calendar.JANUARY, 18);
    }

    public DateActionSheetDialog(Context context, int minYear, int minMonth, int minDay,
                                 int maxYear, int maxMonth, int maxDay) {
        super(context);
        mMinDate.clear();
        mMinDate.set(minYear, minMonth, minDay);
        mMaxDate.clear();
        mMaxDate.set(maxYear, maxMonth, maxDay);
        if (mMaxDate.before(mMinDate)) {
            mMaxDate.setTimeInMillis(mMinDate.getTimeInMillis());
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        Button doneButton = new Button(context);
        doneButton.setText("完成");
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnDoneListener != null) {
                    mOnDoneListener.onDone(mYearPicker.getValue(), mMonthPicker.getValue(), mDayPicker.getValue());
                }
            }
        });
        LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonLp.gravity = Gravity.RIGHT;
        root.addView(doneButton, buttonLp);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        mYearPicker = addPicker(context, wheels);
        mMonthPicker = addPicker(context, wheels);
        mDayPicker = addPicker(context, wheels);
        root.addView(wheels, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        NumberPicker.OnValueChangeListener rangeUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        mYearPicker.setOnValueChangedListener(rangeUpdater);
        mMonthPicker.setOnValueChangedListener(rangeUpdater);

        mYearPicker.setMinValue(mMinDate.get(Calendar.YEAR));
        mYearPicker.setMaxValue(mMaxDate.get(Calendar.YEAR));
        setNowDate(Calendar.getInstance());

        setContentView(root);
    }

    public void setOnDoneListener(OnDoneListener listener) {
        mOnDoneListener = listener;
    }

    public void setNowDate(Calendar calendar) {
        setNowDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Moves the wheels to a day (1-based month); a day outside the range moves to the nearest
     * bound.
     */
    public void setNowDate(int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, 1);
        // Day clamped to the month's length, e.g. (2015, 2, 31) gives 2015-02-28.
        date.set(Calendar.DAY_OF_MONTH, Math.max(1, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH))));
        if (date.before(mMinDate)) {
            date.setTimeInMillis(mMinDate.getTimeInMillis());
        } else if (date.after(mMaxDate)) {
            date.setTimeInMillis(mMaxDate.getTimeInMillis());
        }
        mYearPicker.setValue(date.get(Calendar.YEAR));
        updateRanges();
        mMonthPicker.setValue(date.get(Calendar.MONTH) + 1);
        updateRanges();
        mDayPicker.setValue(date.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Limits the month wheel to the chosen year and the day wheel to the chosen month, within the
     * first and last day.
     */
    private void updateRanges() {
        int year = mYearPicker.getValue();
        int minMonth = year == mMinDate.get(Calendar.YEAR) ? mMinDate.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = year == mMaxDate.get(Calendar.YEAR) ? mMaxDate.get(Calendar.MONTH) + 1 : 12;
        setRange(mMonthPicker, minMonth, maxMonth);

        int month = mMonthPicker.getValue();
        Calendar monthStart = Calendar.getInstance();
        monthStart.clear();
        monthStart.set(year, month - 1, 1);
        int minDay = year == mMinDate.get(Calendar.YEAR) && month == mMinDate.get(Calendar.MONTH) + 1
                ? mMinDate.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = year == mMaxDate.get(Calendar.YEAR) && month == mMaxDate.get(Calendar.MONTH) + 1
                ? mMaxDate.get(Calendar.DAY_OF_MONTH) : monthStart.getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(mDayPicker, minDay, maxDay);
    }

    /**
     * NumberPicker keeps its value inside the new range.
     */
    private static void setRange(NumberPicker picker, int min, int max) {
        if (min > picker.getMaxValue()) {
            picker.setMaxValue(max);
            picker.setMinValue(min);
        } else {
            picker.setMinValue(min);
            picker.setMaxValue(max);
        }
    }

    private static NumberPicker addPicker(Context context, LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    public interface OnDoneListener {
        /**
         * @param month 1-based
         */
        void onDone(int year, int month, int dayOfMonth);
    }
}
