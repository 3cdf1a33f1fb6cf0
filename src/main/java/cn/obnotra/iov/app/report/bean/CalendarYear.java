package cn.obnotra.iov.app.report.bean;

import java.util.ArrayList;

/**
 * 年历：一年里有数据的各月
 */
public class CalendarYear {

    public int mYear;
    public ArrayList<CalendarMonth> mMonthArray = new ArrayList<>();
    private double mTotalMoney;
    private boolean mIsMonthHaveData;

    public CalendarYear(int year) {
        this.mYear = year;
    }

    public ArrayList<CalendarMonth> getMonthArrayList() {
        return mMonthArray;
    }

    /**
     * 汇总各月的花费和是否有数据。各月的 ready() 要先调用。
     */
    public void ready() {
        double totalMoney = 0;
        boolean haveData = false;
        for (CalendarMonth month : mMonthArray) {
            if (month != null) {
                if (month.getTotalMoney() > 0) {
                    totalMoney += month.getTotalMoney();
                }
                haveData |= month.getIsHaveData();
            }
        }
        mTotalMoney = totalMoney;
        mIsMonthHaveData = haveData;
    }

    public double getTotalMoney() {
        return mTotalMoney;
    }

    /**
     * 这一年的月份里是否有数据（有才显示全年花费）
     */
    public boolean getIsEveryMonthHaveData() {
        return mIsMonthHaveData;
    }
}
