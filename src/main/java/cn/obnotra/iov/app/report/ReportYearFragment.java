/*
 * Shows calendar years as rows of a ListView framed by a header and a footer text row. Calendar
 * days pushed in through setCalendarData are grouped into CalendarYear items by
 * CalendarDateFactory and handed to a YearListAdapter, whose clicks are forwarded to the
 * registered OnYearClickListener, the view click getting the screen size as well. setYearMonthDay
 * stores a target year and month and scrolls to that year's row; when it runs before the list view
 * is bound, onActivityCreated replays it. setPosition builds a scale-and-move animator set from a
 * clicked cell's size and position.
 */
package cn.obnotra.iov.app.report;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.report.bean.CalendarYear;
import cn.obnotra.iov.app.report.widget.CalendarDateFactory;
import cn.obnotra.iov.app.report.widget.year.YearListAdapter;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public class ReportYearFragment extends Fragment implements YearListAdapter.OnYearListClickListener,
        OnReportFragmentListener {

    /**
     * Bound in onCreateView and null before it, which setYearMonthDay checks.
     */
    @InjectView(R.id.list_year)
    public ListView mListView;
    private Context mContext;
    /**
     * Last non-null day list given to setCalendarData; refreshCalendarYearData builds mYearList
     * from it.
     */
    private ArrayList<CalendarDay> mCalendarDays;
    private List<CalendarYear> mYearList;

    private LayoutInflater mLayoutInflater;
    private View mTextHead;
    private View mTextFoot;

    private YearListAdapter mMyAdapter;

    private OnYearClickListener mListener;
    private static final int ANIM_DURATION = 350;

    /**
     * Stay -1 until setYearMonthDay stores a target; onActivityCreated replays only when both are
     * positive.
     */
    private int year = -1;
    private int month = -1;

    /**
     * Rebuilt by calData on every setPosition call; they are null before the first call.
     */
    private ValueAnimator tranAnimX_Out, tranAnimY_Out;
    private ValueAnimator scaleAnimX_Out, scaleAnimY_Out;
    private AnimatorSet setOut;
    /**
     * The start is always (0,0); calData computes the end as the scaled, negated cell offset.
     */
    private float startX;
    private float startY;
    private float endX;
    private float endY;

    /**
     * Display size in pixels taken in onCreate; given to the adapter and appended to every
     * view-click callback.
     */
    private ScreenSize screen;

    public class ScreenSize{
        public float width;
        public float height;

        public ScreenSize(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * onYearViewClick takes the same values as setPosition, with the screen size appended by this
     * fragment from screen.
     */
    public interface OnYearClickListener {
        void onYearClick(int year, int month);
        void onYearViewClick(int year, int month, float width, float height, float startX, float startY,float screenWidth,float screenHeight);
        void onOpenYearDetail(int year);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initCreate needs the context for the screen metrics and the adapter, so it is taken
        // first.
        mContext = getActivity();

        initCreate();
        initAnim(); //初始化动画
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Kept because getExtraView inflates the header and footer with it, so initView must run
        // after this assignment.
        mLayoutInflater = inflater;
        View convertView = inflater.inflate(R.layout.fragment_year, container, false);
        ButterKnife.inject(this,convertView);

        /*设置头部和底部*/
        initView();

        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

      /* 报告列表, 如果有年和月, 则直接选择到目标年/月 */
        if (year > 0 && month > 0) {
            // A setYearMonthDay call made before mListView was bound could not scroll, so the
            // stored year and month are replayed here with day -1.
            setYearMonthDay(year,month,-1);
        }
    }

    private void initCreate() {
        //获取屏幕宽高
        screen = getWindowScreen(mContext);
        /* 初始化 adapter */
        mMyAdapter = new YearListAdapter(mContext,screen);
        mMyAdapter.setOnYearListClickListener(this);
        /* 开始加载默认数据的日历数据 */
        if (mYearList == null) {
            mYearList = new ArrayList<CalendarYear>();
        }
        // Until setCalendarData delivers days, the adapter shows this empty list.
        mMyAdapter.setListData(mYearList);
    }

    /* 设置头部和底部 */
    private void initView() {
        /* 设置头部和底部 */
        mTextHead = getExtraView(getString(R.string.report_start_birth));
        mTextFoot = getExtraView(getString(R.string.report_next_year));

        // Header and footer are added before setAdapter, and the header takes list position 0, so
        // year index i sits at position i+1.
        mListView.addHeaderView(mTextHead);
        mListView.addFooterView(mTextFoot);

        mListView.setAdapter(mMyAdapter);
    }

    /**
     * 刷新整个日历群视图数据
     */
    private void refreshCalendarYearData() {
        // mYearList is assigned before the null check, so it holds the factory result even when
        // the adapter is not updated.
        mYearList = CalendarDateFactory.getYearCalendar(mCalendarDays, 1, false);
        if (mYearList == null || mMyAdapter == null) {
            return;
        }
        mMyAdapter.setListData(mYearList);
    }

    /**
     * 加载报告书头部控件
     */
    private View getExtraView(String text) {
        // Inflated with a null parent, so the layout's own root layout parameters are not applied.
        View linearLayout = mLayoutInflater.inflate(R.layout.item_year_extra_view,null);
        TextView textView = (TextView) linearLayout.findViewById(R.id.report_text_extra);
        textView.setText(text);
        return linearLayout;
    }

    public void setOnYearClickListener(OnYearClickListener yearClickListener) {
        this.mListener = yearClickListener;
    }

    /**
     * 年item点击事件
     */
    @Override
    public void onYearListClick(int year, int month) {
        // Each callback is dropped when no listener is set, including after onDetach clears it.
        if (mListener != null) {
            mListener.onYearClick(year, month);
        }
    }

    /**
     * 年View的点击事件
     */
    @Override
    public void onYearListClick(int year, int month, float width, float height, float startX, float startY) {
        if (mListener != null) {
            // Appends the screen size measured in onCreate to the cell's size and position.
            mListener.onYearViewClick(year, month, width, height, startX, startY,screen.width,screen.height);
        }
    }

    /**
     * 点击进入WEB查看年报告
     */
    @Override
    public void onWebListClick(int year) {
        if (mListener != null) {
            mListener.onOpenYearDetail(year);
        }
    }

    /**
     * 日接口: 设置数据
     */
    @Override
    public void setCalendarData(ArrayList<CalendarDay> calendarData, int firstDayOfWeek) {
        // A null list is ignored and the previous year data stays.
        if (calendarData != null) {
            //设置数据
            mCalendarDays = calendarData;

            refreshCalendarYearData();
        }
    }

    /**
     * 更新
     */
    @Override
    public void updateCalendar() {
        /* 通知所有子类的数据清除状态 */
        if ((mYearList != null) && (mYearList.size() > 0)) {
            // Calls ready on each non-null month of each non-null year and then on the year
            // itself, before the adapter redraws.
            for (CalendarYear year : mYearList) {
                if (year != null) {
                    if (year.mMonthArray != null) {
                        for (CalendarMonth month : year.mMonthArray) {
                            if (month != null) {
                                month.ready();
                            }
                        }
                    }
                    year.ready();
                }
            }
        }

        if (mMyAdapter != null) {
            mMyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setYearMonthDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        // Needs onCreate to have run, since mYearList is created there. If several entries share
        // the year the last match wins; i+1 skips the header, e.g. the year at index 2 becomes
        // list position 3, and no match leaves 0 so nothing is selected.
        int size = mYearList.size();
        int selectYear = 0;
        for (int i = 0; i < size; i++){
            if (mYearList.get(i).mYear == year){
                selectYear = i +1;
            }
        }
        if(selectYear > 0 && mListView != null){
            final int temp = selectYear;
            // The selection is posted with a 10 ms delay, so it runs from the list's message queue
            // after this call returns.
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.setSelection(temp);
                }
            }, 10);
        }
    }

    //获取屏幕的宽高
    public ScreenSize getWindowScreen(Context context) {

        // Width and height in pixels of the display the context's resources report.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float w = dm.widthPixels;
        float h = dm.heightPixels;

        return new ScreenSize(w,h);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener stops adapter clicks being forwarded once the fragment leaves its
        // activity.
        mListener = null;
    }

    //初始化动画
    private void initAnim() {
        setOut = new AnimatorSet();
        // A duration set on the AnimatorSet applies to every child animator that setPosition adds
        // later.
        setOut.setDuration(ANIM_DURATION);
        setOut.setInterpolator(new LinearInterpolator());
    }

    //设置坐标
    public void setPosition(float width,float height,float mStartX,float mStartY,
                            float screenWidth,float screenHeight) {
        calData(width,height,mStartX,mStartY,screenWidth,screenHeight);

        // Each call creates new animators from calData and a new set for them.
        initAnim();
        // All four animators start together from scale 1 and position (0,0).
        setOut.playTogether(scaleAnimX_Out, scaleAnimY_Out, tranAnimX_Out, tranAnimY_Out);
    }

    //计算在屏幕空间中的坐标
    private void calData(float width,float height,float mStartX,float mStartY,
                         float screenWidth,float screenHeight) {
        //设置放大的值
        float xScaleVal = screenWidth / width;
        // E.g. a 360 by 240 cell at (180, 480) on a 1080 by 1920 screen gives scales 3 and 8 and
        // end position (-540, -3840); a zero width or height gives an infinite scale through float
        // division.
        float yScaleVal = screenHeight / height;
        //设置偏移量X与Y轴的偏移量
        float tranXVal, tranYVal;
        /*** 开始的位置 ***/
        startX = 0;//位置从左上端开始
        startY = 0;//位置从左上端开始

          /*** 结束的位置 ***/
        tranXVal =  0 - mStartX * xScaleVal;
        tranYVal =  0 - mStartY * yScaleVal;
        //设置结束位置值
        endX = tranXVal;
        endY = tranYVal;
        // ObjectAnimator resolves these property names against the target passed here, which is
        // this fragment object.
        scaleAnimX_Out = ObjectAnimator.ofFloat(this, "scaleX", 1, xScaleVal);
        scaleAnimY_Out = ObjectAnimator.ofFloat(this, "scaleY", 1, yScaleVal);
        tranAnimX_Out = ObjectAnimator.ofFloat(this, "x", startX, endX);
        tranAnimY_Out = ObjectAnimator.ofFloat(this, "y", startY, endY);
    }


    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Returning null supplies no custom animator for this fragment's transitions.
        return null;
    }
}
