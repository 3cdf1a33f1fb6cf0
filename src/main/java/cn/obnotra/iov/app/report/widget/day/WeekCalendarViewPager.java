/*
 * Pages through weeks of a calendar. At construction it creates its own adapter holding an empty
 * list, so no pages show. setCalendarData only stores a week list, and the list appears once
 * updateCalendar copies it into the adapter and refreshes. The day-click listener is kept only on
 * the adapter, so both listener accessors pass through to it.
 */
package cn.obnotra.iov.app.report.widget.day;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import cn.obnotra.iov.app.report.bean.CalendarWeek;
import cn.obnotra.iov.app.report.widget.OnCalendarDayClickListener;

import java.util.ArrayList;

/**
 * 周日历
 */
public class WeekCalendarViewPager extends ViewPager {

    private Context mContext;
    private ArrayList<CalendarWeek> mCalendarWeekArrayList;
    private WeekCalendarViewPagerAdapter mAdapter;

    public WeekCalendarViewPager(Context context) {
        super(context);
        init(context);
    }

    public WeekCalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // The empty starting list makes getCount return zero, so the pager can be laid out before
        // any data arrives.
        mAdapter = new WeekCalendarViewPagerAdapter(mContext, new ArrayList<CalendarWeek>());
        this.setAdapter(mAdapter);
    }

    public void setCalendarData(ArrayList<CalendarWeek> calendarWeekArrayList) {
        // This only keeps the reference, and the display does not change until updateCalendar
        // runs.
        this.mCalendarWeekArrayList = calendarWeekArrayList;
    }

    public void updateCalendar() {
        // The adapter gets its own copy of the list, so later changes to the caller's list stay
        // hidden until the next call. setCalendarData must have been called first, because the
        // copy is built from the stored list.
        mAdapter.setList(new ArrayList<CalendarWeek>(mCalendarWeekArrayList));
        mAdapter.notifyDataSetChanged();
    }

    public void setOnSelectCalendarDayListener(OnCalendarDayClickListener listener) {
        mAdapter.setOnCalendarDayClickListener(listener);
    }

    public OnCalendarDayClickListener getOnSelectCalendarDayListener() {
        return mAdapter.getOnCalendarDayClickListener();
    }
}
