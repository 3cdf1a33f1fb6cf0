/*
 * Wraps a ViewPager around a DayDetailViewPagerAdapter that both constructors create with an empty
 * list, so the pager always has an adapter. Callers stage a day list with setCalendarData and push
 * it to the pages with updateCalendar. The other methods pass popup dismissal and the share or
 * reload listener straight to the adapter.
 */
package cn.obnotra.iov.app.report.widget.day;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import cn.obnotra.iov.app.report.bean.CalendarDay;

import java.util.ArrayList;

public class DayDetailViewPager extends ViewPager {
    private Context                      mContext;
    private DayDetailViewPagerAdapter    mAdapter;
    private ArrayList<CalendarDay>       mCalendarDayArrayList;

    public DayDetailViewPager(Context context) {
        super(context);
        init(context);
    }

    public DayDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mAdapter = new DayDetailViewPagerAdapter(context, new ArrayList<CalendarDay>());
        setAdapter(mAdapter);
    }

    public void update() {
        mAdapter.notifyDataSetChanged();
    }

    public void setCalendarData(ArrayList<CalendarDay> calendarDayArrayList) {
        mCalendarDayArrayList = calendarDayArrayList;
    }

    public void disPop(int positon) {
        mAdapter.disPop(positon);
    }

    public void updateCalendar() {
        // Requires setCalendarData to have been called first. The list is copied, so later edits
        // to the caller's list reach the pages only on the next call.
        mAdapter.setList(new ArrayList<>(mCalendarDayArrayList));
        mAdapter.notifyDataSetChanged();
    }

    public void setOnDayDetailLinstener(DayDetailViewPagerAdapter.OnDayDetailLinstener onDayDetailLinstener) {
        mAdapter.setOnDayDetailLinstener(onDayDetailLinstener);
    }

    public DayDetailViewPagerAdapter.OnDayDetailLinstener getOnDayDetailLinstener() {
        return mAdapter.getOnDayDetailLinstener();
    }
}
