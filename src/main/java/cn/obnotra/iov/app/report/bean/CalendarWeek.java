package cn.obnotra.iov.app.report.bean;

import java.util.ArrayList;

/**
 * 周历：一周七天，日历开始前和结束后的格子为 null
 */
public class CalendarWeek {

    /**
     * 这一周第一格在整个日历里的位置（0、7、14……）
     */
    public int mStartIndex;
    public int mFirstDayWeek;
    public ArrayList<CalendarDay> mDays = new ArrayList<>(7);

    public CalendarWeek(int startIndex, int firstDayWeek) {
        this.mStartIndex = startIndex;
        this.mFirstDayWeek = firstDayWeek;
    }
}
