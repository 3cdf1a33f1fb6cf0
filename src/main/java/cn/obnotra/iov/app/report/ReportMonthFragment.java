/*
 * Shows calendar months in a MonthListView, tracks which month counts as current while the list
 * scrolls, and reports it and the user's taps through OnMonthChangeistener. A touch listener
 * records whether the finger last moved up or down. The scroll listener uses that direction to
 * pick the first visible month or the one after it, and when scrolling stops at either end it
 * reports the end month. setCalendarData and setYearMonthDay keep their input so onActivityCreated
 * can apply it once the list exists. setPosition builds matching enter and exit animator sets that
 * scale and move between a source rectangle and full size.
 */
package cn.obnotra.iov.app.report;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.report.widget.CalendarDateFactory;
import cn.obnotra.iov.app.report.widget.OnCalendarDayClickListener;
import cn.obnotra.iov.app.report.widget.month.MonthListView;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

public class ReportMonthFragment extends Fragment implements OnReportFragmentListener {
    /**
     * Duration of both setIn and setOut, in milliseconds.
     */
    private static final int ANIM_DURATION = 350;

    private int mFirstDayOfWeek;
    private ArrayList<CalendarDay> mCalendarDayArrayList = new ArrayList<>();
    private ArrayList<CalendarMonth> mCalendarMonthArrayList = new ArrayList<>();

    @InjectView(R.id.month_list_view)
    public MonthListView mMonthListView;

    private OnMonthChangeistener mOnMonthClickListener;


    private static final int SCROLL_UP = 1;
    private static final int SCROLL_DOWN = 2;
    private static final int SCROLL_TOP = 3;
    private static final int SCROLL_BOTTOM = 4;

    /**
     * Direction of the last touch move (SCROLL_UP or SCROLL_DOWN) and the Y it was measured at.
     * The direction starts as 0, which matches neither case, so onScroll reports nothing until the
     * first move.
     */
    private int mScroolDirection, mLastY = 0;
    /**
     * Index of the current month in mCalendarMonthArrayList, -1 until one is set. onScroll
     * compares against it to avoid reporting the same month again.
     */
    private int mCurrentPosition = -1;
    /**
     * Last requested date, kept so onActivityCreated can scroll to it once the list is injected.
     */
    private int mCurrentYear, mCurrentMonth, mCurrentDay;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initAnim();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_month_fragment_layout, container, false);
        ButterKnife.inject(this, view);


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (mMonthListView != null) {

            mMonthListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case SCROLL_STATE_IDLE:
                            Log.v("MonthListView", "停止滚动...");

                            // At rest at the top, the first month is reported even if the
                            // direction rule chose another; the bottom works the same way.
                            if (view.getFirstVisiblePosition() == 0) {
                                notificationCurrentMonth(0);
                            }

                            // With an empty list lastPos is -1, which notificationCurrentMonth
                            // rejects. If every month fits on screen, both ends are reported and
                            // the last month ends up current.
                            int lastPos = view.getCount() - 1;
                            if (view.getLastVisiblePosition() == lastPos) {
                                notificationCurrentMonth(lastPos);
                            }
                            break;

                        case SCROLL_STATE_TOUCH_SCROLL:
                            Log.v("MonthListView", "正在滚动...");
                            break;
                        case SCROLL_STATE_FLING:
                            Log.v("MonthListView", "开始滚动...");
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {

                    // Moving the finger up makes the top visible month current, and moving it down
                    // makes the one below it current. For example, with first visible item 3, an
                    // up move reports 3 and a down move reports 4, unless that index is already
                    // current.
                    switch (mScroolDirection) {
                        case SCROLL_UP:
                            if (mCurrentPosition != firstVisibleItem) {
                                notificationCurrentMonth(firstVisibleItem);
                            }
                            break;

                        case SCROLL_DOWN:
                            if (mCurrentPosition != firstVisibleItem + 1) {
                                notificationCurrentMonth(firstVisibleItem + 1);
                            }
                            break;
                    }
                }
            });


            mMonthListView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            mLastY = (int) event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int newY = (int) event.getY();

                            // mLastY is reset when a new touch starts, so the first move
                            // compares against this gesture's down Y. Equal Y counts as
                            // up.
                            if (newY > mLastY) {
                                mScroolDirection = SCROLL_DOWN;
                            } else {
                                mScroolDirection = SCROLL_UP;
                            }
                            mLastY = newY;
                            break;
                        default:
                            break;

                    }

                    // Returning false lets the list handle the same event, so scrolling still
                    // works.
                    return false;
                }
            });

            // Taps only pass the date (and, in the second variant, Y) to the listener; this
            // fragment keeps no day selection of its own.
            mMonthListView.setOnClickCalendarDayListener(new OnCalendarDayClickListener() {
                @Override
                public boolean onSelected(CalendarDay calendarDay) {
                    if (mOnMonthClickListener != null) {
                        mOnMonthClickListener.onMonthClick(calendarDay.getYear(), calendarDay.getMonth(), calendarDay.getDay());
                    }
                    return false;
                }

                @Override
                public boolean onSelected(CalendarDay calendarDay, float Y) {
                    if (mOnMonthClickListener != null) {
                        mOnMonthClickListener.onMonthClick(calendarDay.getYear(), calendarDay.getMonth(), calendarDay.getDay(), Y);
                    }
                    return false;
                }
            });

            mMonthListView.setOnOpenMonthDetailListener(new MonthListView.OnOpenMonthDetailListener() {

                @Override
                public void onOpenMonthDetail(CalendarMonth calendarMonth) {
                    if (mOnMonthClickListener != null) {
                        mOnMonthClickListener.onOpenMonthDetail(calendarMonth.mYear, calendarMonth.mMonth);
                    }
                }
            });


            // Applies months given to setCalendarData before the view existed, then replays the
            // stored date.
            if (mCalendarDayArrayList != null) {
                mMonthListView.setCalendarData(mCalendarMonthArrayList);
            }

            setYearMonthDay(mCurrentYear, mCurrentMonth, mCurrentDay);
        }

    }

    private void notificationCurrentMonth(int position) {

        // Positions outside the month list are ignored, so -1 or an index past the end leaves
        // mCurrentPosition unchanged.
        if (position >= 0 && position <= mCalendarMonthArrayList.size() - 1) {
            mCurrentPosition = position;

            CalendarMonth calendarMonth = mCalendarMonthArrayList.get(position);


            // mCurrentPosition is updated even with no listener or a null month entry; only the
            // callback is skipped.
            if (mOnMonthClickListener != null && calendarMonth != null) {
                mOnMonthClickListener.onMonthScrollChange(calendarMonth.mYear, calendarMonth.mMonth);
            }
        }
    }

    @Override
    public void setCalendarData(ArrayList<CalendarDay> calendarData, int firstDayOfWeek) {
        mCalendarDayArrayList = calendarData;
        mFirstDayOfWeek = firstDayOfWeek;

        // Months are rebuilt from the day list on each call, replacing the previous month list.
        mCalendarMonthArrayList = CalendarDateFactory.getMonthCalendar(calendarData, firstDayOfWeek, true);

        // If the list is not injected yet, onActivityCreated hands these months to it later.
        if (mMonthListView != null) {
            mMonthListView.setCalendarData(mCalendarMonthArrayList);
        }
    }

    public void updateCalendar() {
        // Each month's ready() runs before the list redraws.
        if (mCalendarMonthArrayList != null && mCalendarMonthArrayList.size() > 0) {
            for (CalendarMonth calendarMonth : mCalendarMonthArrayList) {
                calendarMonth.ready();
            }
        }

        if (mMonthListView != null) {
            mMonthListView.updateCalendar();
        }
    }

    @Override
    public void setYearMonthDay(int year, int month, int day) {
        // The date is stored first, so a call made before the view exists is replayed from
        // onActivityCreated.
        mCurrentYear = year;
        mCurrentMonth = month;
        mCurrentDay = day;

        if (mMonthListView != null) {
            int mCalendarMonthArrayListSize = mCalendarMonthArrayList.size();

            // Finds the first month matching year and month; the day plays no part in positioning.
            // If none matches, mCurrentPosition keeps its previous value and the list is set to
            // that position again.
            for (int i = 0; i < mCalendarMonthArrayListSize; i++) {
                CalendarMonth mMonth = mCalendarMonthArrayList.get(i);

                if (mMonth != null && mMonth.isSameMonth(year, month)) {
                    mCurrentPosition = i;
                    break;
                }
            }

            if (mMonthListView != null) {
                mMonthListView.setSelection(mCurrentPosition);
            }

            // Reports the month even when it is already current, unlike onScroll.
            notificationCurrentMonth(mCurrentPosition);
        }
    }

    public void setOnMonthClickListener(OnMonthChangeistener onMonthChangeListener) {
        mOnMonthClickListener = onMonthChangeListener;
    }

    public OnMonthChangeistener getOnMonthChangeListener() {
        return mOnMonthClickListener;
    }

    /**
     * Receives month taps, requests to open a month, and the month that becomes current while
     * scrolling.
     */
    public interface OnMonthChangeistener {
        void onMonthClick(int year, int month, int day);

        void onMonthClick(int year, int month, int day, float y);

        //点击打开月份详情、
        void onOpenMonthDetail(int year, int month);

        void onMonthScrollChange(int year, int month);
    }


    private AnimatorSet setIn, setOut;

    private ValueAnimator fadeAnim;
    private ValueAnimator scaleAnimX;
    private ValueAnimator scaleAnimY;
    private ValueAnimator tranAnimX;
    private ValueAnimator tranAnimY;

    private ValueAnimator scaleAnimX_Out;
    private ValueAnimator scaleAnimY_Out;
    private ValueAnimator tranAnimX_Out;
    private ValueAnimator tranAnimY_Out;

    private float startX, startY, endX, endY;// 位移起始与结束坐标

    /**
     * Creates fresh, empty sets with the shared duration and a linear interpolator.
     */
    private void initAnim() {
        setIn = new AnimatorSet();
        setIn.setDuration(ANIM_DURATION);
        setIn.setInterpolator(new LinearInterpolator());

        setOut = new AnimatorSet();
        setOut.setDuration(ANIM_DURATION);
        setOut.setInterpolator(new LinearInterpolator());
    }

    private void calData(float width, float height, float mStartX, float mStartY, float targetWidth, float targetHeight) {
        // Start scale is source size over full size, so width 100 and targetWidth 400 give 0.25.
        float mWidth = width / targetWidth;
        float mHeight = height / targetHeight;

        // Offsets the view so that, scaled about its centre, it sits on the source rectangle. With
        // width 100, mStartX 50 and targetWidth 400, startX is 50 + 50 - 200 = -100, and the view,
        // scaled to 100 wide, then spans x 50 to 150.
        startX = width / 2 + mStartX - targetWidth / 2;
        startY = height / 2 + mStartY - targetHeight / 2;

        endX = 0;
        endY = 0;

        // Alpha runs from 1 to 1, so opacity does not change in either set.
        fadeAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, 1f);
        scaleAnimX = ObjectAnimator.ofFloat(this, "scaleX", mWidth, 1f);
        scaleAnimY = ObjectAnimator.ofFloat(this, "scaleY", mHeight, 1f);

        // Exit animators run the enter values in reverse, from full size and position back to the
        // source rectangle.
        scaleAnimX_Out = ObjectAnimator.ofFloat(this, "scaleX", 1f, mWidth);
        scaleAnimY_Out = ObjectAnimator.ofFloat(this, "scaleY", 1f, mHeight);

        tranAnimX = ObjectAnimator.ofFloat(this, "x", startX, endX);
        tranAnimY = ObjectAnimator.ofFloat(this, "y", startY, endY);

        tranAnimX_Out = ObjectAnimator.ofFloat(this, "x", endX, startX);
        tranAnimY_Out = ObjectAnimator.ofFloat(this, "y", endY, startY);
    }

    public void setPosition(float width, float height, float mStartX, float mStartY, float targetWidth, float targetHeight) {
        calData(width, height, mStartX, mStartY, targetWidth, targetHeight);
        // initAnim runs after calData, so each call gets new sets holding only the animators just
        // built.
        initAnim();
        setIn.playTogether(fadeAnim, scaleAnimX, scaleAnimY, tranAnimX, tranAnimY);
        setOut.playTogether(fadeAnim, scaleAnimX_Out, scaleAnimY_Out, tranAnimX_Out, tranAnimY_Out);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Returning null means this method supplies no transition animator for the fragment.
        return null;
    }

}
