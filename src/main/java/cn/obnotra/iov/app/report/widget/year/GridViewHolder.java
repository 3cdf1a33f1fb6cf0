/*
 * Builds and fills one year card: a title with the year and the rounded total spending, and a grid
 * of month cells each drawn by a CalendarYearView. The constructor works out the cell size from
 * the screen width, and getView inflates the layout and binds its views. updateView then stores
 * the CalendarYear, sets the title and pushes its months into the grid adapter, so getView must
 * run before updateView. A tap on a month cell reports the year, month number, cell size and
 * screen position to OnItemGridListener, and a tap on the total reports the year through
 * onWebClick.
 */
package cn.obnotra.iov.app.report.widget.year;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.report.ReportYearFragment;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.report.bean.CalendarYear;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.BaseView;
import cn.cstonline.kartor3.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GridViewHolder extends SparseArray<View> implements AdapterView.OnItemClickListener {

    private Context mContext;
    private View convertView;
    @InjectView(R.id.text_year)
    public TextView textYear;
    @InjectView(R.id.text_values)
    public TextView textValues;

    @InjectView(R.id.grid_year)
    public GridView mGridView;

    private int year = 0;
    private int month = 0;
    private double values = 0;

    private CalendarYear mCalendarYear;

    private LayoutInflater mInflater;
    private MyGridAdapter mAdapter;

    private float width;
    private float height;
    private OnItemGridListener mListener;
    private ReportYearFragment.ScreenSize screen;

    public GridViewHolder(Context context, ReportYearFragment.ScreenSize screen) {
        mContext = context;
        this.screen = screen;
        mInflater = LayoutInflater.from(context);
        mAdapter = new MyGridAdapter(mContext);
        // Three columns share the screen width minus four 15 dp gaps. For example, a 1080 px
        // screen where 15 dp is 45 px leaves 900 px, so each cell is 300 px wide, and its height
        // is that width divided by CalendarYearView.scale.
        width = screen.width - ImageUtils.dip2px(mContext, 15) * 4;
        width /= 3f;
        height = width / CalendarYearView.scale;
    }

    public View getView() {
        convertView = mInflater.inflate(R.layout.item_year_view, null);
        ButterKnife.inject(this, convertView);

        // The height fits four rows of cells, enough for twelve months in three columns, plus 10
        // px; height is truncated before it is multiplied, so 250.7 gives 250 * 4 + 10 = 1010.
        mGridView.setLayoutParams(new LinearLayout.LayoutParams((int) screen.width, ((int) height * 4 + 10)));

        mGridView.setOnItemClickListener(this);
        mGridView.setAdapter(mAdapter);

        // Stores this holder in the view's tag so a caller that holds only the view can reach it
        // again.
        convertView.setTag(this);
        return convertView;
    }

    @OnClick(R.id.text_values)
    public void goWeb() {
        // updateView must have run first, because the year is read from mCalendarYear.
        if (mListener != null) {
            mListener.onWebClick(mCalendarYear.mYear);
        }
    }

    /**
     * 更新界面
     */
    public void updateView(CalendarYear data) {

        mCalendarYear = data;

        setTitleView();
        setGridView();
    }

    /**
     * 设置Grid界面
     */
    private void setGridView() {
        mAdapter.setMonthListData(mCalendarYear.getMonthArrayList());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置title年份界面
     */
    private void setTitleView() {
        if (mCalendarYear != null) {
            if (!MyTextUtils.isBlank("" + mCalendarYear.mYear)) {
                year = mCalendarYear.mYear;
            }
            if (!MyTextUtils.isBlank("" + mCalendarYear.getTotalMoney())) {
                ViewUtils.visible(textValues);
                values = mCalendarYear.getTotalMoney();
            } else {
                ViewUtils.invisible(textValues);
            }
            textYear.setText(year + "年");
            // This later check decides whether the total is shown: it stays visible only when
            // every month has data, and the value is printed with no decimals.
            if (mCalendarYear.getIsEveryMonthHaveData()) {
                ViewUtils.visible(textValues);
                textValues.setText("总花费：约" + formatInteger(values) + "元");
            } else {
                ViewUtils.invisible(textValues);
            }

        }
    }

    /**
     * 保留一位小数
     */
    private String formatData(double data) {
        DecimalFormat format = new DecimalFormat("0.0");
        return format.format(data);
    }

    private String formatInteger(double data) {
        DecimalFormat format = new DecimalFormat("#0");
        return format.format(data);
    }

    public void setOnItemClick(OnItemGridListener data) {
        mListener = data;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            int year = (Integer) view.getTag();
            // Grid positions count from 0, so position 0 is month 1; the year comes from the tag
            // that MyGridAdapter.getView sets on every cell.
            int month = position + 1;
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // width and height are the cell sizes computed in the constructor, and location holds
            // the cell's left and top on screen.
            mListener.onItemGridClick(year, month, width, height, location[0], location[1]);
        }
    }

    public interface OnItemGridListener {
        void onItemGridClick(int year, int month, float width, float height, float x, float y);

        void onItemGridClick(int year, int month);

        void onWebClick(int year);
    }

    /**
     * Keeps its own copy of the month list and turns each month into one CalendarYearView cell of
     * the computed width and height.
     */
    private class MyGridAdapter extends BaseAdapter {

        private List<CalendarMonth> mMonthList = new ArrayList<CalendarMonth>();

        private Context mContext;

        private CalendarYearView calendarYearView = null;

        public MyGridAdapter(Context context) {
            mContext = context;
        }


        public void setMonthListData(List<CalendarMonth> data) {
            // A null list leaves the previous months in place; the caller then calls
            // notifyDataSetChanged.
            if (data != null) {
                mMonthList.clear();
                mMonthList.addAll(data);
            }
        }


        @Override
        public int getCount() {
            return mMonthList.size();
        }

        @Override
        public Object getItem(int position) {
            return mMonthList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Log.i("GridViewHolder", "position=" + position);
            final CalendarMonth calendarMonth = mMonthList.get(position);
            if (convertView == null) {
                calendarYearView = new CalendarYearView(mContext, null);
                calendarYearView.setLayoutParams(new AbsListView.LayoutParams((int) width, (int) height));

                // A new cell is filled only once BaseView reports that its size is known, while a
                // recycled cell is filled at once in the else branch.
                calendarYearView.setOnSizeCompleteListener(new BaseView.onSizeCompleteListener() {

                    @Override
                    public void complete() {
                        setView(calendarMonth, calendarYearView);
                    }
                });
                convertView = calendarYearView;

                // The year tag is set in both branches because onItemClick casts it back to
                // Integer.
                convertView.setTag(calendarMonth.mYear);
            } else {
                calendarYearView = (CalendarYearView) convertView;
                setView(calendarMonth, calendarYearView);
                convertView.setTag(calendarMonth.mYear);
            }
            return convertView;
        }

        private void setView(CalendarMonth calendarMonth, CalendarYearView view) {
            if (calendarMonth != null) {
                view.setCalendarMonthList(calendarMonth);
            }
        }
    }
}
