/*
 * Produces CalendarDay lists between two dates and groups them into years, months or weeks for
 * calendar display. The String, Date and int overloads all lead into the Calendar-based generator.
 * When a string cannot be parsed, both dates fall back to the current time. Grouping uses a
 * HashMap plus a separate key list, which keeps groups in first-seen order. Month lists can be
 * padded with leading nulls so the first day sits under its weekday column. Week lists are padded
 * at both ends and cut into groups of seven.
 */
package cn.obnotra.iov.app.report.widget;

import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.report.bean.CalendarWeek;
import cn.obnotra.iov.app.report.bean.CalendarYear;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;

public final class CalendarDateFactory{


    /**
     * Passing null as the end time makes the range end at the current moment.
     */
    public static ArrayList<CalendarDay> getCalendarDays(String startTime, String format, int firstDayWeek, boolean isWorkTime) {
        return getCalendarDays(startTime, null, format, firstDayWeek, isWorkTime);
    }

    /**
     * 根据 instance.set(year, month, day)的参数来制造日期
     *
     * @param month  从0开始
     */
    public static ArrayList<CalendarDay> getCalendarDays(int year, int month, int day, int firstDayWeek, boolean isWorkTime) {
        // The month is 0-based here. The start keeps the current time of day, and the end is the
        // current moment.
        Calendar start = Calendar.getInstance();
        start.set(year, month, day);

        Calendar end = Calendar.getInstance();
        return getCalendarDays(start, end, firstDayWeek, isWorkTime);
    }

    /**
     * 方式一：不传endTime
     * 用年份、月份、星期去制造日期
     * 方式二：传了endTime
     * 用年份、月份、星期计算出开始的日期，用年份、月份、星期计算出结束的日期，然后根据这两个日期，制造中间些的日期
     */
    public static ArrayList<CalendarDay> getCalendarDays(String startTime, String endTime, String format, int firstDayWeek, boolean isWorkTime) {

        Date start, end;
        try {

            // A null string means the current moment. If either string fails to parse, both start
            // and end are reset to the current moment.
            if (startTime != null) {
                start = CalendarUtils.switchTimeStr(startTime, format);
            } else {
                start = new Date();
            }
            if (endTime != null) {
                end = CalendarUtils.switchTimeStr(endTime, format);
            } else {
                end = new Date();

            }
        } catch (ParseException e) {
            e.printStackTrace();
            start = new Date();
            end = new Date();
        }


        return getCalendarDays(start, end, firstDayWeek, isWorkTime);
    }

    /**
     * @param start        起始日期
     * @param end          结束日期
     * @param firstDayWeek 一周的第一天，一般为Calendar.MONDAY/SUNDAY
     * @param isWorkTime   是否严格按起止日期范围，否则扩展为整年
     */
    public static ArrayList<CalendarDay> getCalendarDays(Date start, Date end, int firstDayWeek, boolean isWorkTime) {

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(start);


        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(end);


        return getCalendarDays(startCalendar, endCalendar, firstDayWeek, isWorkTime);

    }

    /**
     * Both calendars passed in are changed, and start finishes one day past end. When
     * isAbsoluteRange is false, the range widens to whole years: start becomes January 1 of its
     * year, and end becomes January 1 of the year after its year, moved back one day to December
     * 31 of its own year.
     */
    public static ArrayList<CalendarDay> getCalendarDays(Calendar start, Calendar end, int firstDayWeek, boolean isAbsoluteRange) {
        ArrayList<CalendarDay> list = new ArrayList<>();

        start.setFirstDayOfWeek(firstDayWeek);
        int startYear = start.get(Calendar.YEAR);
        end.setFirstDayOfWeek(firstDayWeek);
        int endYear = end.get(Calendar.YEAR);

        if (!isAbsoluteRange) {
            start.set(startYear, 0, 1);
            end.set(endYear + 1, 0, 1);
            end.add(Calendar.DATE, -1);
        }
        // The comparison uses full instants, time of day included, not just dates. Each
        // CalendarDay copies the fields of start before start is advanced.
        while (start.before(end) || start.equals(end)) {
            CalendarDay calendarDay = new CalendarDay(start);
            list.add(calendarDay);
            start.add(Calendar.DATE, 1);
        }

        return list;
    }

    public static ArrayList<CalendarYear> getYearCalendar(ArrayList<CalendarDay> dateList, int firstDayWeek, boolean isSplitDay) {
        if (dateList == null) {
            return null;
        }
        HashMap<Integer, ArrayList<CalendarDay>> hashMap = new HashMap<>();
        // yearKey keeps years in the order they are first seen, because the HashMap has no order.
        ArrayList<Integer> yearKey = new ArrayList<>();

        for (CalendarDay date : dateList) {
            if (date != null) {
                int year = date.getYear();
                ArrayList<CalendarDay> arrayList = hashMap.get(year);
                if (arrayList == null) {
                    arrayList = new ArrayList<>();
                    hashMap.put(year, arrayList);
                    yearKey.add(year);
                }
                arrayList.add(date);
            }
        }

        int yearKeySize = yearKey.size();
        ArrayList<CalendarYear> yearList = new ArrayList<>(yearKeySize);
        for (int i = 0; i < yearKeySize; ++i) {
            int year = yearKey.get(i);
            CalendarYear calendarYear = new CalendarYear(year);
            ArrayList<CalendarDay> yearDays = hashMap.get(year);
            // Each year's days are split into months, with the same padding choice.
            calendarYear.mMonthArray.addAll(getMonthCalendar(yearDays, firstDayWeek, isSplitDay));
            yearList.add(calendarYear);
        }

        return yearList;
    }

    public static ArrayList<CalendarMonth> getMonthCalendar(ArrayList<CalendarDay> dateList, int firstDayWeek, boolean isSplitDay) {
        if (dateList == null) {
            return null;
        }

        HashMap<String, ArrayList<CalendarDay>> hashMap = new HashMap<>();
        ArrayList<String> monthKey = new ArrayList<>();

        try {
            for (CalendarDay date : dateList) {
                if (date != null) {
                    // The "year-month" string key keeps the same month of different years in
                    // separate groups.
                    String yearMonth = date.getYear() + "-" + date.getMonth();
                    ArrayList<CalendarDay> arrayList = hashMap.get(yearMonth);
                    if (arrayList == null) {
                        arrayList = new ArrayList<>();
                        hashMap.put(yearMonth, arrayList);
                        monthKey.add(yearMonth);
                    }
                    arrayList.add(date);
                }
            }
        } catch (ConcurrentModificationException ex) {
            ex.printStackTrace();
        }

        int monthKeySize = monthKey.size();
        ArrayList<CalendarMonth> monthList = new ArrayList<>(monthKeySize);
        for (int i = 0; i < monthKeySize; ++i) {
            ArrayList<CalendarDay> monthDays = hashMap.get(monthKey.get(i));
            // The first day in each group sets the month's year and month and the count of leading
            // blanks. mBeforeNullDays is recorded either way, but null slots are added only when
            // isSplitDay is true.
            CalendarDay date = monthDays.get(0);
            CalendarMonth calendarMonth = new CalendarMonth(date.getYear(), date.getMonth());
            calendarMonth.mFirstDayWeek = firstDayWeek;

            int daySpacingStartForWeek = CalendarUtils.getDaySpacingStartForWeek(date.getDayOfWeek(), firstDayWeek);
            calendarMonth.mBeforeNullDays = daySpacingStartForWeek;
            if (isSplitDay) {
                for (int s = 0; s < daySpacingStartForWeek; ++s) {
                    calendarMonth.mDays.add(null);
                }
            }
            calendarMonth.mDays.addAll(monthDays);
            monthList.add(calendarMonth);
        }

        return monthList;
    }

    public static ArrayList<CalendarWeek> getWeekCalendar(ArrayList<CalendarDay> mDateList, int firstDayWeek) {
        // Null or empty input gives an empty list, not null as the year and month builders do.
        if (mDateList == null || mDateList.size() == 0) {
            return new ArrayList<>();
        }

        int size = mDateList.size();
        int startDaySpacing = CalendarUtils.getDaySpacingStartForWeek(mDateList.get(0).getDayOfWeek(), firstDayWeek);
        int endDaySpacing = CalendarUtils.getDaySpacingEndForWeek(mDateList.get(size - 1).getDayOfWeek(), firstDayWeek);
        // The loop below reads seven entries per step up to i + 6. The padded total must therefore
        // be a multiple of 7, or the last read falls outside the list.
        int totalNumDay = size + startDaySpacing + endDaySpacing;
        ArrayList<CalendarDay> nullDayList = new ArrayList<>(totalNumDay);

        for (int i = 0; i < startDaySpacing; i++) {
            nullDayList.add(null);
        }
        nullDayList.addAll(mDateList);
        for (int i = 0; i < endDaySpacing; i++) {
            nullDayList.add(null);
        }


        ArrayList<CalendarWeek> weekList = new ArrayList<>(totalNumDay / 7);

        for (int i = 0; i < totalNumDay; i += 7) {
            // Each week is created with the index of its first slot in the padded list.
            CalendarWeek week = new CalendarWeek(i, firstDayWeek);
            week.mDays.add(nullDayList.get(i));
            week.mDays.add(nullDayList.get(i + 1));
            week.mDays.add(nullDayList.get(i + 2));
            week.mDays.add(nullDayList.get(i + 3));
            week.mDays.add(nullDayList.get(i + 4));
            week.mDays.add(nullDayList.get(i + 5));
            week.mDays.add(nullDayList.get(i + 6));
            weekList.add(week);
        }

        return weekList;
    }

}
