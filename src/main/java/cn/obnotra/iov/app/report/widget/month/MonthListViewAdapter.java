/*
 * Renders a list of months as calendar cards, one row per CalendarMonth, each with a month label,
 * an optional total-cost line and up to six week rows of seven day cells. getView inflates a row
 * once and builds a ViewHolder that collects the day cells. On every bind it hides unused week
 * rows and gives each cell its CalendarDay, or null past the end of the month's days. The
 * day-click and month-detail listeners are held in fields and read only at click time, so they can
 * be set before or after rows are bound.
 */
package cn.obnotra.iov.app.report.widget.month;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.report.widget.OnCalendarDayClickListener;
import cn.obnotra.iov.app.report.widget.day.DayViewHolder;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MonthListViewAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<CalendarMonth> mCalendarItemArrayList;
    private OnCalendarDayClickListener mOnClickCalendarDayListener;
    private MonthListView.OnOpenMonthDetailListener mOnOpenMonthDetailListener;
    /**
     * "#0" prints no decimal places and rounds with DecimalFormat's default half-even mode, so
     * 1234.5 becomes "1234" and 1235.5 becomes "1236".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#0");

    public MonthListViewAdapter(Context context, ArrayList<CalendarMonth> calendarItemArrayList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mCalendarItemArrayList = calendarItemArrayList;
    }

    @Override
    public int getCount() {
        // Together with getItem, this treats a null list as empty; getView reads the list without
        // a null check, so it depends on the count of zero to keep it from being called.
        return mCalendarItemArrayList != null ? mCalendarItemArrayList.size() : 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false here and in isEnabled stops the ListView from treating any row as
        // selectable or clickable, so all interaction comes from the listeners set on child views
        // in getView.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public Object getItem(int position) {
        return mCalendarItemArrayList != null ? mCalendarItemArrayList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A reused row already carries its ViewHolder in its tag, so the findViewById lookups and
        // the DayViewHolders are built only once per inflated view.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.report_calendar_month_item, parent, false);
            holder = new ViewHolder(convertView, mContext);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CalendarMonth calendarEntities = mCalendarItemArrayList.get(position);

        holder.mMonthNumber.setText(calendarEntities.mMonth + "月");

        if (calendarEntities.getIsHaveData()) {
            holder.mMonthMoney.setText("总花费:约" + mDecimalFormat.format(calendarEntities.getTotalMoney()) + "元");

            // This is set again on every bind because rows are recycled, and the month is looked
            // up by position when tapped rather than captured now.
            holder.mMonthMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnOpenMonthDetailListener != null) {
                        mOnOpenMonthDetailListener.onOpenMonthDetail(mCalendarItemArrayList.get(position));
                    }
                }
            });
            ViewUtils.visible(holder.mMonthMoney);
        } else {
            ViewUtils.gone(holder.mMonthMoney);
        }

        int dataSize = calendarEntities.mDays.size();

        // The number of week rows shown is the day count divided by seven, rounded up: 30 days
        // gives 4 full rows and a remainder of 2, so 5 rows are visible and the sixth is gone.
        holder.setRowVisibility(dataSize);

        int viewSize = holder.mDayViewHolderArrayList.size();

        // Every day cell is bound, including those in hidden rows; a cell whose index is at or
        // beyond the day count gets a null CalendarDay.
        for (int i = 0; i < viewSize; i++) {
            CalendarDay calendarDay = null;

            if (i < dataSize) {
                calendarDay = calendarEntities.mDays.get(i);
            }
            holder.mDayViewHolderArrayList.get(i).setDataMonth(i, dataSize, calendarDay, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    Log.i("Month", "x=" + location[0] + "y=" + location[1]);
                    // Moves the tapped cell's screen y up by 82 dp converted to pixels, and
                    // onSelected receives this adjusted y.
                    float y = location[1] - ImageUtils.dip2px(mContext, 82);

                    // The day comes from the clicked view's tag rather than the loop variable, so
                    // a cell with no tag produces no callback.
                    CalendarDay calendarDay = (CalendarDay) v.getTag();
                    if (mOnClickCalendarDayListener != null && calendarDay != null) {
                        mOnClickCalendarDayListener.onSelected(calendarDay, y);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Cell holders are stored flat in row-major order, so the cell for week w and weekday d sits
     * at index w * 7 + d, which matches the day index used in getView.
     */
    public class ViewHolder {
        private View[] mViews = new View[6];
        public TextView mMonthNumber;
        public TextView mMonthMoney;
        public ArrayList<DayViewHolder> mDayViewHolderArrayList = new ArrayList<DayViewHolder>(6 * 7);
        private Context mContext;

        public ViewHolder(View view, Context context) {
            mContext = context;
            mMonthNumber = (TextView) view.findViewById(R.id.month_number);
            mMonthMoney = (TextView) view.findViewById(R.id.month_money);
            mViews[0] = view.findViewById(R.id.week_of_month_01);
            mViews[1] = view.findViewById(R.id.week_of_month_02);
            mViews[2] = view.findViewById(R.id.week_of_month_03);
            mViews[3] = view.findViewById(R.id.week_of_month_04);
            mViews[4] = view.findViewById(R.id.week_of_month_05);
            mViews[5] = view.findViewById(R.id.week_of_month_06);
            // If a week row's view is not found, that row adds no cells, which shortens the list
            // and shifts the index of every later cell.
            for (int i = 0; i < 6; i++) {
                getDayViewHolderArrayList(mViews[i]);
            }
        }

        /**
         * A size of 0 hides all six rows, and any size above 42 still shows only six.
         */
        public void setRowVisibility(int size) {
            int row = size / 7;
            int lin = size % 7;
            if (lin > 0) {
                row++;
            }
            for (int i = 0; i < 6; i++) {
                if (i < row) {
                    mViews[i].setVisibility(View.VISIBLE);
                } else {
                    mViews[i].setVisibility(View.GONE);
                }
            }
        }

        private void getDayViewHolderArrayList(View view) {
            if (view != null) {
                mDayViewHolderArrayList.add(new DayViewHolder(mContext, view.findViewById(R.id.day_of_week_01)));
                mDayViewHolderArrayList.add(new DayViewHolder(mContext, view.findViewById(R.id.day_of_week_02)));
                mDayViewHolderArrayList.add(new DayViewHolder(mContext, view.findViewById(R.id.day_of_week_03)));
                mDayViewHolderArrayList.add(new DayViewHolder(mContext, view.findViewById(R.id.day_of_week_04)));
                mDayViewHolderArrayList.add(new DayViewHolder(mContext, view.findViewById(R.id.day_of_week_05)));
                mDayViewHolderArrayList.add(new DayViewHolder(mContext, view.findViewById(R.id.day_of_week_06)));
                mDayViewHolderArrayList.add(new DayViewHolder(mContext, view.findViewById(R.id.day_of_week_07)));
            }
        }
    }

    public void setOnClickCalendarDayListener(OnCalendarDayClickListener onClickCalendarDayListener) {
        mOnClickCalendarDayListener = onClickCalendarDayListener;
    }

    public OnCalendarDayClickListener getOnClickCalendarDayListener() {
        return mOnClickCalendarDayListener;
    }

    public void setOnOpentMonthDetailListener(MonthListView.OnOpenMonthDetailListener onOpenMonthDetailListener) {
        mOnOpenMonthDetailListener = onOpenMonthDetailListener;
    }

    public MonthListView.OnOpenMonthDetailListener getOnOpenMonthDetailListener() {
        return mOnOpenMonthDetailListener;
    }

}
