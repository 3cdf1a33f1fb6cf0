/*
 * Keeps a week-strip pager and a per-day detail pager showing the same selected day.
 * setCalendarData groups the days into weeks and fills two lookup tables: one from an encoded week
 * position (week index × 10 + day of week) to a day, and one from a day's key to its week position
 * and detail page. Every selection path (a swipe of either pager, a tap in the week strip, or
 * setYearMonthDay) goes through selectedNewDay. That method moves the selected flag, reports the
 * date to the OnDayChangedListener and then turns both pagers to match. The detail pager's share
 * and reload requests are passed on to the same listener.
 */
package cn.obnotra.iov.app.report;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarWeek;
import cn.obnotra.iov.app.report.widget.CalendarDateFactory;
import cn.obnotra.iov.app.report.widget.CalendarUtils;
import cn.obnotra.iov.app.report.widget.OnCalendarDayClickListener;
import cn.obnotra.iov.app.report.widget.day.DayDetailViewPager;
import cn.obnotra.iov.app.report.widget.day.DayDetailViewPagerAdapter;
import cn.obnotra.iov.app.report.widget.day.WeekCalendarViewPager;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

public class ReportDayFragment extends Fragment implements OnReportFragmentListener {
    /**
     * Duration of the setIn animation set, in milliseconds.
     */
    private static final int ANIM_DURATION = 420;

    private int mFirstDayOfWeek;
    /**
     * Days in detail-pager order: page i of the detail pager is element i, which the detail
     * pager's onPageSelected and the padding entries in setCalendarData both rely on.
     */
    private ArrayList<CalendarDay> mCalendarDayArrayList = new ArrayList<>();
    private ArrayList<CalendarWeek> mCalendarWeekArrayList = new ArrayList<>();

    @InjectView(R.id.week_pager)
    public WeekCalendarViewPager mWeekCalendarViewPager;

    @InjectView(R.id.day_detail_view_page)
    public DayDetailViewPager mDayDetailViewPage;

    /**
     * Maps week index × 10 + day of week to a day, so week 3, day 5 is key 35. setCalendarData
     * fills it, including padding entries for empty week slots.
     */
    private SparseArray<CalendarDay> mWeekForDay = new SparseArray<>();
    /**
     * Maps CalendarDay.getKey() to that day's Pages entry. It holds only real days, so a key with
     * no day returns null.
     */
    private SparseArray<Pages> mDayForPage = new SparseArray<>();

    /**
     * Currently selected day. selectedNewDay compares it by reference, so a different object for
     * the same date counts as a new selection.
     */
    private CalendarDay mCurCalendarDay;
    /**
     * Day that was selected before mCurCalendarDay; changeWeekPage compares the two before
     * redrawing the week strip.
     */
    private CalendarDay mOldCalendarDay;

    private OnDayChangedListener mOnDaySelectListener;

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
        View view = inflater.inflate(R.layout.report_day_fragment_layout, container, false);
        ButterKnife.inject(this, view);


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (mWeekCalendarViewPager != null) {
            mWeekCalendarViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (mCurCalendarDay != null && mWeekForDay != null) {
                        // A week swipe keeps the same day of week: with the current day at day of
                        // week 3 and a swipe to page 4, key 43 is looked up. A padded slot yields
                        // the fallback day stored by setCalendarData, and a missing key yields
                        // null, which selectedNewDay ignores.
                        selectedNewDay(mWeekForDay.get(position * 10 + mCurCalendarDay.getDayOfWeek()), false);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            mWeekCalendarViewPager.setOnSelectCalendarDayListener(new OnCalendarDayClickListener() {
                @Override
                public boolean onSelected(CalendarDay calendarDay) {
                    // Both tap variants select the day with no delayed redraw; the Y position is
                    // not used here.
                    selectedNewDay(calendarDay, false);
                    return false;
                }

                @Override
                public boolean onSelected(CalendarDay calendarDay, float Y) {
                    selectedNewDay(calendarDay, false);
                    return false;
                }
            });
        }

        if (mDayDetailViewPage != null) {
            mDayDetailViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Called for the page at position and for the next one, the two pages that can
                    // be on screen while dragging.
                    mDayDetailViewPage.disPop(position);
                    mDayDetailViewPage.disPop(position + 1);
                }

                @Override
                public void onPageSelected(int position) {
                    if (mCalendarDayArrayList != null) {
                        // isDelayed is true here, so changeWeekPage redraws the week strip 300 ms
                        // later instead of at once.
                        selectedNewDay(mCalendarDayArrayList.get(position), true);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            mDayDetailViewPage.setOnDayDetailLinstener(new DayDetailViewPagerAdapter.OnDayDetailLinstener() {
                @Override
                public void shareDay(int year, int month, int day) {
                    // Share and reload requests are dropped while no listener is set.
                    if (mOnDaySelectListener != null) {
                        mOnDaySelectListener.shareDay(year, month, day);
                    }
                }

                @Override
                public void reLoadingDay(int year, int month, int day) {
                    if (mOnDaySelectListener != null) {
                        mOnDaySelectListener.reLoadingDay(year, month, day);
                    }
                }
            });
        }
    }

    public void setCalendarData(ArrayList<CalendarDay> calendarData, int firstDayOfWeek) {
        mCalendarDayArrayList = calendarData;
        mFirstDayOfWeek = firstDayOfWeek;
        mWeekForDay.clear();
        mDayForPage.clear();

        mCalendarWeekArrayList = CalendarDateFactory.getWeekCalendar(calendarData, firstDayOfWeek);

        int weeksize = mCalendarWeekArrayList.size();

        // Counts the real days placed so far, so a real day's detail page is the number of real
        // days before it in week order.
        int detailPage = 0;

        for (int i = 0; i < weeksize; i++) {
            ArrayList<CalendarDay> dayList = mCalendarWeekArrayList.get(i).mDays;

            // Each week is read as exactly seven slots, and a null slot has no day.
            for (int k = 0; k < 7; k++) {
                CalendarDay mCalendarDay = dayList.get(k);

                if (mCalendarDay != null) {
                    Pages mPages = new Pages(i * 10 + mCalendarDay.getDayOfWeek(), detailPage, mCalendarDay);

                    mWeekForDay.put(i * 10 + mCalendarDay.getDayOfWeek(), mCalendarDay);
                    mDayForPage.put(mCalendarDay.getKey(), mPages);
                    detailPage++;
                } else {
                    if (mCalendarDayArrayList != null && mCalendarDayArrayList.size() != 0) {
                        if (i == 0) {
                            // An empty slot k is keyed with day of week k + 1, so a week swipe
                            // from that weekday still finds a day. In the first week the key
                            // points at the first day of the data. In later weeks it points at the
                            // last real day placed before the slot (index detailPage - 1). Nothing
                            // is added when the data list is empty.
                            mWeekForDay.put(i * 10 + k + 1, mCalendarDayArrayList.get(0));
                        } else {
                            mWeekForDay.put(i * 10 + k + 1, mCalendarDayArrayList.get(detailPage - 1));
                        }
                    }
                }
            }
        }


        // Pagers that are not injected yet are skipped and get nothing from this call, though both
        // tables are still rebuilt.
        if (calendarData != null) {
            if (mWeekCalendarViewPager != null) {
                mWeekCalendarViewPager.setCalendarData(mCalendarWeekArrayList);
            }

            if (mDayDetailViewPage != null) {
                mDayDetailViewPage.setCalendarData(mCalendarDayArrayList);
            }
        }
    }

    public void updateCalendar() {
        if (mWeekCalendarViewPager != null) {
            mWeekCalendarViewPager.updateCalendar();
        }
        if (mDayDetailViewPage != null) {
            mDayDetailViewPage.updateCalendar();
        }
    }

    public void setYearMonthDay(int year, int month, int day) {
        if (mDayForPage != null) {
            // The key from getSpecialTime must equal CalendarDay.getKey() for the same date. A
            // date with no Pages entry is ignored.
            Pages pages = mDayForPage.get(CalendarUtils.getSpecialTime(year, month, day));

            if (pages != null) {
                selectedNewDay(pages.mCalendarDay, false);
            }
        }
    }

    private void selectedNewDay(CalendarDay mCalendarDay, boolean isDelayed) {
        // The reference check also stops re-entry when a pager callback, fired by setCurrentItem
        // below, passes back the object that is already current.
        if (mCalendarDay != null && mCurCalendarDay != mCalendarDay) {
            if (mDayForPage != null) {
                Pages pages = mDayForPage.get(mCalendarDay.getKey());

                if (mCurCalendarDay != null) {
                    mCurCalendarDay.setSelected(false);
                }

                mOldCalendarDay = mCurCalendarDay;
                mCurCalendarDay = mCalendarDay;

                mCurCalendarDay.setSelected(true);

                // The listener hears about the new date before either pager moves.
                if (mOnDaySelectListener != null) {
                    mOnDaySelectListener.onSelectDay(mCurCalendarDay.getYear(), mCurCalendarDay.getMonth(), mCurCalendarDay.getDay());
                }

                // A day with no Pages entry is still marked selected and reported, but neither
                // pager moves.
                if (pages != null) {
                    // Decodes the week position: 35 becomes week page 3, day of week 5.
                    changeWeekPage(pages.mWeekPageAndItem / 10, pages.mWeekPageAndItem % 10, isDelayed);
                    changeDetailPage(pages.mDetailPage);
                }
            }
        }
    }

    private void changeDetailPage(int detailPage) {
        if (detailPage >= 0 && mDayDetailViewPage != null) {
            if (detailPage != mDayDetailViewPage.getCurrentItem()) {
                mDayDetailViewPage.setCurrentItem(detailPage);
            }
        }
    }

    private void changeWeekPage(int weekPage, int dayOfWeek, boolean isDelayed) {
        // The day of week must be 1 to 7, the single digit decoded from the week position.
        if (weekPage >= 0 && mWeekCalendarViewPager != null && dayOfWeek <= 7 && dayOfWeek >= 1) {
            if (weekPage != mWeekCalendarViewPager.getCurrentItem()) {
                mWeekCalendarViewPager.setCurrentItem(weekPage);
            }
            if (mCurCalendarDay != mOldCalendarDay) {
                if (isDelayed) {
                    // A change that came from a detail-pager swipe waits 300 ms before the redraw;
                    // a tap or a week swipe redraws at once.
                    mWeekCalendarViewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mWeekCalendarViewPager.updateCalendar();
                        }
                    }, 300);
                } else {
                    mWeekCalendarViewPager.updateCalendar();
                }
            }
        }
    }


    public void setOnDayChangedListener(OnDayChangedListener onDayClickListener) {
        mOnDaySelectListener = onDayClickListener;
    }

    public OnDayChangedListener getOnDayChangedListener() {
        return mOnDaySelectListener;
    }


    /**
     * Adds the selection callback to the detail pager's share and reload callbacks, so one
     * listener receives all three.
     */
    public interface OnDayChangedListener extends DayDetailViewPagerAdapter.OnDayDetailLinstener {
        void onSelectDay(int year, int month, int day);
    }

    /**
     * Cached position of one real day: encoded week position, detail-pager index and the day
     * itself.
     */
    private class Pages {
        int mWeekPageAndItem;
        int mDetailPage;
        CalendarDay mCalendarDay;

        Pages(int mWeekPageAndItem, int mDetailPage, CalendarDay mCalendarDay) {
            this.mWeekPageAndItem = mWeekPageAndItem;
            this.mDetailPage = mDetailPage;
            this.mCalendarDay = mCalendarDay;
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Returning null means this method supplies no transition animator for the fragment.
        return null;
    }

    private AnimatorSet setIn;

    private ValueAnimator fadeAnimX;
    private ValueAnimator tranAnimX;
    private ValueAnimator tranAnimY;

    private float startX, startY, endX, endY;// 位移起始与结束坐标

    /**
     * Replaces setIn with a new, empty set using the shared duration and an accelerating
     * interpolator.
     */
    private void initAnim() {
        setIn = new AnimatorSet();
        setIn.setDuration(ANIM_DURATION);
        setIn.setInterpolator(new AccelerateInterpolator());
    }

    /**
     * Each call creates new animators from calData and a new setIn for them.
     */
    public void setPosition(float mStartY) {
        calData(mStartY);
        initAnim();
        // The three animators play together: x stays at 0, y runs from mStartY to 0 and alpha
        // stays at 1.
        setIn.playTogether(fadeAnimX, tranAnimX, tranAnimY);
    }

    private void calData(float mStartY) {
        startX = 0;
        startY = mStartY;

        endX = 0;
        endY = 0;

        fadeAnimX = ObjectAnimator.ofFloat(this, "alpha", 1f, 1f);
        tranAnimX = ObjectAnimator.ofFloat(this, "x", startX, endX);
        tranAnimY = ObjectAnimator.ofFloat(this, "y", startY, endY);
    }
}
