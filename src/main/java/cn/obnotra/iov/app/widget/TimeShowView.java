package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a driving time given in hours as "12h30min": the numbers at the view's text size, the
 * units smaller.
 */
public class TimeShowView extends TextView {

    private static final float UNIT_SIZE = 0.45f;

    public TimeShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param isValid false shows "无数据" instead of the time
     * @param hours   driving time in hours, e.g. 12.5 shows "12h30min" and 0.25 "15min"
     */
    public void setData(boolean isValid, double hours) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (!isValid) {
            appendUnit(text, "无数据");
        } else {
            long totalMinutes = Math.round(hours * 60);
            long hour = totalMinutes / 60;
            long minute = totalMinutes % 60;
            if (hour > 0) {
                text.append(String.valueOf(hour));
                appendUnit(text, "h");
            }
            text.append(String.valueOf(minute));
            appendUnit(text, "min");
        }
        setText(text);
    }

    private void appendUnit(SpannableStringBuilder text, String unit) {
        int start = text.length();
        text.append(unit);
        text.setSpan(new RelativeSizeSpan(UNIT_SIZE), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
