/*
 * Builds one page per CalendarDay for a day-detail pager. instantiateItem inflates a fresh layout,
 * the inner ViewHolder binds it to that day, and the page's DayView is recorded by position so
 * disPop can reach it later. Because getItemPosition reports every page as gone, each
 * notifyDataSetChanged destroys and rebuilds the visible pages from the current list. All pages
 * share the single OnDayDetailLinstener and read it at click time, so setting it after pages exist
 * still takes effect for their share and reload buttons.
 */
package cn.obnotra.iov.app.report.widget.day;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.obnotra.iov.app.report.DayView;
import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

public class DayDetailViewPagerAdapter extends PagerAdapter {
    private Context                       mContext;

    private LayoutInflater                mLayoutInflater;
    /**
     * Replaced wholesale by setList. A null list gives zero pages in getCount.
     */
    private ArrayList<CalendarDay>        mCalendarDayArrayList;
    /**
     * Maps a page position to that page's DayView. An entry is overwritten when the position is
     * instantiated again, and destroyItem does not remove it.
     */
    private SparseArray<DayView>          mDayViewSparseArray;

    private OnDayDetailLinstener          mOnDayDetailLinstener;

    public DayDetailViewPagerAdapter(Context context, ArrayList<CalendarDay> calendarDayArrayList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mCalendarDayArrayList = calendarDayArrayList;
        mDayViewSparseArray = new SparseArray<DayView>();
    }

    public void setList(ArrayList<CalendarDay> list) {
        mCalendarDayArrayList = list;
    }

    @Override
    public int getCount() {
        return mCalendarDayArrayList != null ? mCalendarDayArrayList.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and recreate every page on notifyDataSetChanged,
        // which is how new day data reaches pages already on screen.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == (View) o;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object;
        if (null != mCalendarDayArrayList || mCalendarDayArrayList.size() >= 1) {
            // Each page gets a new view, inflated with no parent and then added to the container.
            // That same view is the page key that isViewFromObject checks and destroyItem removes.
            View convertView = mLayoutInflater.inflate(R.layout.report_day_detail_layout, null, false);
            object = convertView;
            CalendarDay calendarDay = mCalendarDayArrayList.get(position);
            // Each page gets a new holder, so its view lookups and listeners belong to this page's
            // view only.
            ViewHolder holder = new ViewHolder(mContext, convertView);
            holder.setData(calendarDay);
            mDayViewSparseArray.put(position, holder.mDayDetailView);
            container.addView(convertView);
        } else {
            object = super.instantiateItem(container, position);
        }
        return object;
    }

    public class ViewHolder {
        private Context mContext;
        private View mParentView;
        public TextView    mCarReportSelectDay;
        public ImageView   mCarReportShare;
        public View        mNoReportBg;
        public TextView    mHaveNoDataTips;
        public View        mLoadFailLayout;
        public Button      mReLoadingBt;
        public View        mReportDataArea;
        private ScrollView mScrollView;
        public DayView     mDayDetailView;
        private CalendarDay mCalendarDay;

        public ViewHolder(Context contect, View parentView) {
            mContext = contect;
            mParentView = parentView;
            mCarReportSelectDay = (TextView)parentView.findViewById(R.id.car_report_select_day);
            mCarReportShare = (ImageView)parentView.findViewById(R.id.car_report_share);
            mNoReportBg = parentView.findViewById(R.id.no_report_bg);
            mHaveNoDataTips = (TextView)parentView.findViewById(R.id.hava_no_data_tips);
            mLoadFailLayout = parentView.findViewById(R.id.load_fail_layout);
            mReLoadingBt = (Button)parentView.findViewById(R.id.load_fail_btn);
            mReportDataArea = parentView.findViewById(R.id.report_data_area);
            mDayDetailView = (DayView)parentView.findViewById(R.id.day_detail_view);
            mScrollView = (ScrollView)parentView.findViewById(R.id.content_box);
            // Any drag inside the scrolling content dismisses the DayView's popup. Returning false
            // leaves the event to the ScrollView, so scrolling still works.
            mScrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        mDayDetailView.disPop();
                    }
                    return false;
                }
            });
        }

        /**
         * Shows one of four states. A null day gives the no-data tip, and a day with isHint shows
         * the report. Otherwise the day shows a reload button when isReLoading is set, or else a
         * no-data tip.
         */
        public void setData(final CalendarDay calendarDay) {
            mCalendarDay = calendarDay;
            if (calendarDay != null && mCarReportSelectDay != null) {
                // Month and day are zero-padded to two digits, so month 3 and day 7 give 03 and 07
                // in the title.
                String month = calendarDay.getMonth() < 10 ? "0" + calendarDay.getMonth() : "" + calendarDay.getMonth();
                String day = calendarDay.getDay() < 10 ? "0" + calendarDay.getDay() : "" + calendarDay.getDay();
                mCarReportSelectDay.setText(calendarDay.getYear() + "年" + month + "月" + day + "日");
            }
            if (calendarDay == null) {
                ViewUtils.visible(mNoReportBg);
                ViewUtils.visible(mHaveNoDataTips);
                ViewUtils.gone(mReportDataArea);
                ViewUtils.gone(mCarReportShare);
                ViewUtils.gone(mLoadFailLayout);
            } else {
                if (calendarDay.isHint()) {
                    // Sharing is offered for every report day except today, whose report hides the
                    // button.
                    if (calendarDay.isToday()) {
                        ViewUtils.gone(mCarReportShare);
                    } else {
                        ViewUtils.visible(mCarReportShare);
                    }
                    ViewUtils.gone(mNoReportBg);
                    ViewUtils.visible(mReportDataArea);
                    // The click handlers read mCalendarDay when clicked and do nothing while no
                    // listener is set.
                    mCarReportShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnDayDetailLinstener != null) {
                                mOnDayDetailLinstener.shareDay(mCalendarDay.getYear(),
                                    mCalendarDay.getMonth(),
                                    mCalendarDay.getDay());
                            }
                        }
                    });
                    mDayDetailView.setReport(calendarDay.getReportDayBean());
                } else {
                    // Without a report, the share button and report area are hidden and the
                    // no-report background is shown in both remaining cases.
                    ViewUtils.gone(mCarReportShare);

                    ViewUtils.visible(mNoReportBg);
                    ViewUtils.gone(mReportDataArea);
                    // Reload mode hides the tip and shows the retry layout. The retry click asks
                    // the listener to fetch this day again.
                    if (calendarDay.isReLoading()) {
                        ViewUtils.gone(mHaveNoDataTips);
                        ViewUtils.visible(mLoadFailLayout);

                        mReLoadingBt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnDayDetailLinstener != null) {
                                    mOnDayDetailLinstener.reLoadingDay(mCalendarDay.getYear(),
                                        mCalendarDay.getMonth(),
                                        mCalendarDay.getDay());
                                }
                            }
                        });
                    } else {
                        ViewUtils.visible(mHaveNoDataTips);
                        ViewUtils.gone(mLoadFailLayout);

                        // The timestamp is in seconds and is converted to milliseconds. A past day
                        // (getBeforeOrAfterDays above 0) picks the first tip; today picks the
                        // second.
                        if (TimeUtils.getBeforeOrAfterDays(calendarDay.getTimestamp() * 1000L) > 0) {
                            mHaveNoDataTips.setText("暂无数据");
                        } else {
                            mHaveNoDataTips.setText("今日没有用车报告");
                        }
                    }
                }
            }
        }
    }

    /**
     * Dismisses the popup of the DayView last instantiated at this position. Positions never
     * instantiated are ignored.
     */
    public void disPop(int positon) {
        DayView day = mDayViewSparseArray.get(positon);
        if (day != null) {
            day.disPop();
        }
    }

    public void setOnDayDetailLinstener(OnDayDetailLinstener onDayDetailLinstener) {
        mOnDayDetailLinstener = onDayDetailLinstener;
    }

    public OnDayDetailLinstener getOnDayDetailLinstener() {
        return mOnDayDetailLinstener;
    }

    /**
     * Callbacks receive the day's year, month and day as the CalendarDay reports them.
     */
    public interface OnDayDetailLinstener {
        void shareDay(int year, int month, int day);

        void reLoadingDay(int year, int month, int day);
    }
}
