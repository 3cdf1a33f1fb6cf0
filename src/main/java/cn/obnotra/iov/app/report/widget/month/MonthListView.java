package cn.obnotra.iov.app.report.widget.month;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.report.widget.OnCalendarDayClickListener;

import java.util.ArrayList;

/**
 * The month view of the drive report: one row per month, each a calendar of its days.
 * Listeners may be set before the data; they are handed to every adapter the data makes.
 */
public class MonthListView extends ListView {

    private MonthListViewAdapter mAdapter;
    private OnCalendarDayClickListener mOnClickCalendarDayListener;
    private OnOpenMonthDetailListener mOnOpenMonthDetailListener;

    public MonthListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCalendarData(ArrayList<CalendarMonth> calendarMonths) {
        mAdapter = new MonthListViewAdapter(getContext(), calendarMonths);
        mAdapter.setOnClickCalendarDayListener(mOnClickCalendarDayListener);
        mAdapter.setOnOpentMonthDetailListener(mOnOpenMonthDetailListener);
        setAdapter(mAdapter);
    }

    /**
     * Redraws the rows after the months' data changed in place.
     */
    public void updateCalendar() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOnClickCalendarDayListener(OnCalendarDayClickListener listener) {
        mOnClickCalendarDayListener = listener;
        if (mAdapter != null) {
            mAdapter.setOnClickCalendarDayListener(listener);
        }
    }

    public void setOnOpenMonthDetailListener(OnOpenMonthDetailListener listener) {
        mOnOpenMonthDetailListener = listener;
        if (mAdapter != null) {
            mAdapter.setOnOpentMonthDetailListener(listener);
        }
    }

    public interface OnOpenMonthDetailListener {
        void onOpenMonthDetail(CalendarMonth calendarMonth);
    }
}
