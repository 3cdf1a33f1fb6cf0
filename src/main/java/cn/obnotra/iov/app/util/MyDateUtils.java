package cn.obnotra.iov.app.util;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of car and user records. They are kept as epoch seconds and shown as "yyyy-MM-dd"; months
 * are 1-based, as the date sheets report them.
 */
public final class MyDateUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    public static String carDateFormat(int year, int month, int dayOfMonth) {
        return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, dayOfMonth);
    }

    public static String userBirthdayFormat(int year, int month, int dayOfMonth) {
        return carDateFormat(year, month, dayOfMonth);
    }

    /**
     * Epoch seconds of the day's local midnight; 0 when the text is not "yyyy-MM-dd".
     */
    public static Long getCarTime(String date) {
        Date d = TimeUtils.StringToDate(date, DATE_PATTERN);
        return d == null ? 0L : d.getTime() / 1000L;
    }

    public static long getUserTime(String date) {
        return getCarTime(date);
    }

    public static String timestampToCarDateString(long timeSecs) {
        return TimeUtils.getDate(timeSecs * 1000L, DATE_PATTERN);
    }

    public static String timestampToUserDateString(long timeSecs) {
        return timestampToCarDateString(timeSecs);
    }

    /**
     * Full years from a "yyyy-MM-dd" birthday to today; 0 for unreadable or future dates.
     */
    public static int getCurrentAgeByBirthday(String birthday) {
        Date birth = TimeUtils.StringToDate(birthday, DATE_PATTERN);
        if (birth == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int bornMonth = born.get(Calendar.MONTH);
        if (nowMonth < bornMonth
                || (nowMonth == bornMonth && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }
}
