/*
 * Holds one calendar date (year, 1-based month, day of month, weekday) together with the report
 * data that is attached to it later. Both constructors fix the today flag and a seconds timestamp
 * once, and the year, month and day setters never refresh them. setReportDayBean marks the day as
 * having data, copies the price into mMoney and asks CarData for the bitmap of the first medal
 * after sorting. CalendarMonth reads mMoney, isToday and isHint to build the month totals.
 */
package cn.obnotra.iov.app.report.bean;

import android.content.Context;
import android.graphics.Bitmap;

import cn.obnotra.iov.app.report.widget.CalendarUtils;
import cn.obnotra.iov.app.sys.CarData;

import java.util.Calendar;
import java.util.List;

/**
 * 日期实体类
 */
public class CalendarDay {
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mDayOfWeek;
    private boolean mSelected;
    //测试 是否有有数据
    private boolean mIsHint;
    private ReportDayBean mReportDayBean;
    private Bitmap mMedalBit;
    private int mMedalType;
    private long mDaySeconds;
    private boolean mIsToday;

    //当天 是否在更新
    private boolean mIsReLoading;

    public double mMoney;

    /**
     * The month is 1-based here. The timestamp comes from getTimeCalendar, so it keeps the current
     * time of day rather than midnight.
     */
    public CalendarDay(int mYear, int mMonth, int mDay, int mDayOfWeek) {
        this.mYear = mYear;
        this.mMonth = mMonth;
        this.mDay = mDay;
        this.mDayOfWeek = mDayOfWeek;
        checkIsToday();
        Calendar calendar = getTimeCalendar();
        mDaySeconds = calendar.getTime().getTime() / 1000;
    }

    public CalendarDay(Calendar calendar) {
        this.mYear = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so 1 is added to keep mMonth 1-based. The timestamp uses
        // the calendar's full time, hour fields included.
        this.mMonth = calendar.get(Calendar.MONTH) + 1;
        this.mDay = calendar.get(Calendar.DAY_OF_MONTH);
        this.mDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        checkIsToday();
        mDaySeconds = calendar.getTime().getTime() / 1000;
    }

    /**
     * The year, month and day setters leave mIsToday and mDaySeconds as they were computed in the
     * constructor.
     */
    public CalendarDay setYear(int year) {
        mYear = year;
        return this;
    }

    public CalendarDay setMonth(int month) {
        mMonth = month;
        return this;
    }

    public CalendarDay setDay(int day) {
        mDay = day;
        return this;
    }

    public ReportDayBean getReportDayBean() {
        return mReportDayBean;
    }

    public double getMoney() {
        return mMoney;
    }

    public boolean isHint() {
        return mIsHint;
    }


    public Bitmap getMedalBit() {
        return mMedalBit;
    }


    /**
     * A null bean or context leaves the day unchanged, so mIsHint stays false and mMoney stays 0.
     * Otherwise the price becomes the day's money.
     */
    public final void setReportDayBean(ReportDayBean bean, Context context) {
        if (bean == null || context == null) {
            return;
        }
        mReportDayBean = bean;
        mIsHint = true;
        this.mMoney = bean.price;
        List<ReportDayBean.Medal> medalList = bean.medal;
        if (medalList != null && medalList.size() > 0) {
            // Sorting runs only when there are two or more medals. The type of the element that
            // ends up first is the one shown.
            if (medalList.size() > 1) {
                CarData.getInstance(context).sortBeanMedals(medalList);
            }
            mMedalType = medalList.get(0).mtype;
            CarData.getInstance(context)
                .getCarDateMedalBitmap(mMedalType, new CarData.CarMedalListener() {
                    @Override
                    public void getMedal(Bitmap bit) {
                        mMedalBit = bit;
                    }
                });
        }

    }


    public void setDayOfWeek(int weekDay) {
        mDayOfWeek = weekDay;
    }


    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getDay() {
        return mDay;
    }

    public int getDayOfWeek() {
        return mDayOfWeek;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }

    /**
     * There is no zero padding, so month 3 and day 5 give "-3-5" after the year.
     */
    public String getTimeStr() {
        return mYear + "-" + mMonth + "-" + mDay;
    }


    public int getKey() {
        return CalendarUtils.getSpecialTime(mYear, mMonth, mDay);
    }


    public void setMedalBit(Bitmap mMedalBit) {
        this.mMedalBit = mMedalBit;
    }

    public int getMedalType() {
        return mMedalType;
    }

    public long getTimestamp() {
        return mDaySeconds;
    }

    /**
     * Subtracting 1 turns the month back into Calendar's 0-based form. Only year, month and day
     * are set, so hour, minute and second stay at the current clock time.
     */
    public Calendar getTimeCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(mYear, mMonth - 1, mDay);
        return calendar;
    }

    public boolean isReLoading() {
        return mIsReLoading;
    }

    public void setReLoading(boolean isReLoading) {
        this.mIsReLoading = isReLoading;
    }

    public boolean isToday() {
        return mIsToday;
    }

    public boolean isSameDay(int year, int month, int day) {
        return mYear == year && mMonth == month && mDay == day;

    }

    /**
     * Compares against the device's current date and returns early on a year or month mismatch.
     * The month is shifted to 0-based before it is compared.
     */
    private void checkIsToday() {

        Calendar calendar = Calendar.getInstance();

        if (mYear != calendar.get(Calendar.YEAR)) {
            mIsToday = false;
        } else if (mMonth - 1 != calendar.get(Calendar.MONTH)) {
            mIsToday = false;
        } else {
            mIsToday = mDay == calendar.get(Calendar.DAY_OF_MONTH);
        }
    }

}
