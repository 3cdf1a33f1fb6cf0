package cn.obnotra.iov.app.report.widget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the drive-report calendar.
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * Key of a day, yyyyMMdd as a number, e.g. (2015, 3, 8) gives 20150308.
     *
     * @param month 1-based
     */
    public static int getSpecialTime(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    /**
     * Key of the day holding the given time (seconds since the epoch, local time zone); the same
     * key getSpecialTime(year, month, day) gives for that day.
     */
    public static int getSpecialTime(long daySeconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(daySeconds * 1000);
        return getSpecialTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static Date switchTimeStr(String time, String format) throws ParseException {
        return new SimpleDateFormat(format, Locale.getDefault()).parse(time);
    }

    /**
     * Blank cells before a day in its week row, for weeks starting on firstDayWeek (both
     * Calendar.SUNDAY..SATURDAY). E.g. a Wednesday in a Monday-first week gives 2.
     */
    public static int getDaySpacingStartForWeek(int dayOfWeek, int firstDayWeek) {
        return (dayOfWeek - firstDayWeek + 7) % 7;
    }

    /**
     * Blank cells after a day in its week row. E.g. a Wednesday in a Monday-first week gives 4.
     */
    public static int getDaySpacingEndForWeek(int dayOfWeek, int firstDayWeek) {
        return 6 - getDaySpacingStartForWeek(dayOfWeek, firstDayWeek);
    }
}
