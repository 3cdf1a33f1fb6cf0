/*
 * Supplies one ViewPager page per CalendarWeek. Each page inflates a week layout, and the inner
 * ViewCreat wraps its seven day cells in DayViewHolder objects and fills them from that week's
 * days. The click listener lives on the adapter and is read only when a day is clicked, so setting
 * it after pages exist still takes effect. A click on a day that is not already selected passes
 * that day to the listener.
 */
package cn.obnotra.iov.app.report.widget.day;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarWeek;
import cn.obnotra.iov.app.report.widget.OnCalendarDayClickListener;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

public class WeekCalendarViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<CalendarWeek> mCalendarWeekArrayList;
    private LayoutInflater mLayoutInflater;
    private OnCalendarDayClickListener mOnCalendarDayClickListener;

    public WeekCalendarViewPagerAdapter(Context context, ArrayList<CalendarWeek> calendarWeekArrayList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mCalendarWeekArrayList = calendarWeekArrayList;
    }

    public void setList(ArrayList<CalendarWeek> list) {
        mCalendarWeekArrayList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mCalendarWeekArrayList != null ? mCalendarWeekArrayList.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged remove and rebuild all
        // pages, so a replaced list is redrawn instead of leaving old views in place.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page's root view itself, so an identity check
        // is enough.
        return view == (View) object;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object object) {
        collection.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The layout is inflated without a parent and added to the container by hand below.
        // position indexes the current list, so it must be less than getCount.
        ViewCreat viewCreat = new ViewCreat(mContext, mLayoutInflater.inflate(R.layout.report_calendar_week_page_item, null, false));
        viewCreat.injectData(mCalendarWeekArrayList.get(position));
        viewCreat.setVisibility(View.VISIBLE);
        container.addView(viewCreat.mParentView);
        return viewCreat.mParentView;
    }

    /**
     * One listener is shared by all pages, and each click handler reads this field when it fires.
     */
    public void setOnCalendarDayClickListener(OnCalendarDayClickListener listener) {
        this.mOnCalendarDayClickListener = listener;
    }

    public OnCalendarDayClickListener getOnCalendarDayClickListener() {
        return mOnCalendarDayClickListener;
    }

    public class ViewCreat {
        View mParentView;
        ArrayList<DayViewHolder> mDayViewList;

        public ViewCreat(Context context, View view) {
            this.mParentView = view;
            if (mDayViewList == null) {
                mDayViewList = new ArrayList<>();
            }
            // The holder order follows the ids 01 to 07, and injectData fills the holders in that
            // same order.
            mDayViewList.add(new DayViewHolder(context, view.findViewById(R.id.day_of_week_01)));
            mDayViewList.add(new DayViewHolder(context, view.findViewById(R.id.day_of_week_02)));
            mDayViewList.add(new DayViewHolder(context, view.findViewById(R.id.day_of_week_03)));
            mDayViewList.add(new DayViewHolder(context, view.findViewById(R.id.day_of_week_04)));
            mDayViewList.add(new DayViewHolder(context, view.findViewById(R.id.day_of_week_05)));
            mDayViewList.add(new DayViewHolder(context, view.findViewById(R.id.day_of_week_06)));
            mDayViewList.add(new DayViewHolder(context, view.findViewById(R.id.day_of_week_07)));

        }

        public ViewCreat setVisibility(int visibility) {
            mParentView.setVisibility(visibility);
            return this;
        }

        public void injectData(CalendarWeek calendarWeek) {
            int point = 0;
            // Days are matched to cells by position, so the first day goes to holder 0. A week
            // with fewer than seven days leaves the later cells as inflated, and more than seven
            // would run past the holder list.
            for (CalendarDay day : calendarWeek.mDays) {
                mDayViewList.get(point++).setData(day, false, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The day comes from the clicked view's tag, not the loop variable.
                        // Clicking an already selected day, or clicking when no listener is set,
                        // does nothing.
                        CalendarDay day = (CalendarDay) v.getTag();
                        if (!day.isSelected() && null != mOnCalendarDayClickListener) {
                            mOnCalendarDayClickListener.onSelected(day);
                        }
                    }
                });
            }
        }
    }
}
