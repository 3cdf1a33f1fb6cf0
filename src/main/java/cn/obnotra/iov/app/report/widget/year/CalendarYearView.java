package cn.obnotra.iov.app.report.widget.year;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.widget.BaseView;

/**
 * One month of the year view: the month title over a small calendar of its days; days with a
 * report get a dot behind their number.
 */
public class CalendarYearView extends BaseView {

    /**
     * Width over height of the view: 7 day columns against a title (1.6 rows) and 6 week rows.
     */
    public static float scale = 7f / 7.6f;

    private static final float TITLE_ROWS = 1.6f;
    private static final int WEEK_ROWS = 6;

    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CalendarMonth mCalendarMonth;

    public CalendarYearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitlePaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        mTitlePaint.setFakeBoldText(true);
        mDayPaint.setTextAlign(Paint.Align.CENTER);
        mDotPaint.setColor(Color.rgb(0xff, 0xa5, 0x3c));
    }

    public void setCalendarMonthList(CalendarMonth calendarMonth) {
        mCalendarMonth = calendarMonth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCalendarMonth == null || getWidth() == 0) {
            return;
        }
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / (TITLE_ROWS + WEEK_ROWS);

        mTitlePaint.setTextSize(cellHeight * 0.9f);
        canvas.drawText(mCalendarMonth.mMonth + "月", cellWidth * 0.3f, cellHeight * 1.1f, mTitlePaint);

        mDayPaint.setTextSize(Math.min(cellWidth, cellHeight) * 0.6f);
        Paint.FontMetrics fm = mDayPaint.getFontMetrics();
        float baselineOffset = -(fm.ascent + fm.descent) / 2f;
        float dotRadius = Math.min(cellWidth, cellHeight) * 0.45f;

        // Without null padding in mDays, mBeforeNullDays places the first day in its week column;
        // with padding, nulls fill the leading cells and the offset is already in the list.
        int offset = mCalendarMonth.mDays.isEmpty() || mCalendarMonth.mDays.get(0) != null
                ? mCalendarMonth.mBeforeNullDays : 0;
        int size = mCalendarMonth.mDays.size();
        for (int i = 0; i < size; i++) {
            CalendarDay day = mCalendarMonth.mDays.get(i);
            int cell = i + offset;
            if (day == null || cell >= 7 * WEEK_ROWS) {
                continue;
            }
            float cx = cellWidth * (cell % 7) + cellWidth / 2f;
            float cy = cellHeight * (TITLE_ROWS + cell / 7) + cellHeight / 2f;
            if (day.isHint()) {
                canvas.drawCircle(cx, cy, dotRadius, mDotPaint);
                mDayPaint.setColor(Color.WHITE);
            } else if (day.isToday()) {
                mDayPaint.setColor(Color.RED);
            } else {
                mDayPaint.setColor(Color.rgb(0x99, 0x99, 0x99));
            }
            canvas.drawText(String.valueOf(day.getDay()), cx, cy + baselineOffset, mDayPaint);
        }
    }
}
