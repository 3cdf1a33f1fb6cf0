package cn.obnotra.iov.app.report;

import cn.obnotra.iov.app.report.bean.CalendarDay;

import java.util.ArrayList;

/**
 * 报告的日、月、年三个页面共同接受的调用：设置日历数据、数据更新后刷新、跳到某一天
 */
public interface OnReportFragmentListener {

    void setCalendarData(ArrayList<CalendarDay> calendarData, int firstDayOfWeek);

    void updateCalendar();

    void setYearMonthDay(int year, int month, int day);
}
