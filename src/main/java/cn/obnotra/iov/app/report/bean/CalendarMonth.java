/*
 * Groups the CalendarDay entries of one month, which may include null padding slots, and derives
 * the month's total money and whether it has data. ready() must run after mDays is filled.
 */
package cn.obnotra.iov.app.report.bean;

import java.util.ArrayList;

/**
 * 月历日历实体类
 */
public class CalendarMonth {

    public int mYear;
    public int mMonth;
    public int mFirstDayWeek;
    public int mBeforeNullDays;
    public ArrayList<CalendarDay> mDays;
    /**
     * The total stays -1 until ready() is called.
     */
    private double mTotalMoney = -1;
    private boolean mIsHint;//表示这个月份里 是否 有数据

    public CalendarMonth(int year, int month) {
        this.mDays = new ArrayList<>(42);
        this.mYear = year;
        this.mMonth = month;
    }

    public void ready() {
        mTotalMoney = countTotalMoney();
        mIsHint = analyzeIsHaveData();
    }

    public double getTotalMoney() {
        return mTotalMoney;
    }

    private double countTotalMoney() {
        double totalMoney = 0;
        for (CalendarDay day : mDays) {
            if (day != null) {
                // Today's day is skipped, so its money never counts toward the month total and its
                // data flag never marks the month as having data.
                if (!day.isToday()) {
                    totalMoney += day.mMoney;
                }
            }
        }

        return totalMoney;
    }

    public boolean getIsHaveData() {
        return mIsHint;
    }

    public boolean analyzeIsHaveData() {
        for (CalendarDay day : mDays) {
            if (day != null) {
                if (!day.isToday() && day.isHint()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isSameMonth(int year, int month) {
        return mYear == year && mMonth == month;
    }
}
