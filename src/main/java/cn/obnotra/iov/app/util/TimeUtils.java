package cn.obnotra.iov.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration formatting. Unless a parameter says "Secs", times are epoch milliseconds and
 * are shown in the device time zone.
 */
public final class TimeUtils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Returns null when the text does not fit the pattern.
     */
    public static Date StringToDate(String dateStr, String pattern) {
        if (dateStr == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(dateStr);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String getHM(long time) {
        return getDate(time, "HH:mm");
    }

    public static String getHHMM(long timeSecs) {
        return getDate(timeSecs * 1000L, "HH:mm");
    }

    public static String getMD(long time) {
        return getDate(time, "MM-dd");
    }

    public static String getMDCN(long time) {
        return getDate(time, "MM月dd日");
    }

    public static String getYYYY(long time) {
        return getDate(time, "yyyy");
    }

    public static String getYYYYCN(long time) {
        return getDate(time, "yyyy年");
    }

    public static String getYYYYMM(long time) {
        return getDate(time, "yyyy-MM");
    }

    public static String getYYYYMMCN(long time) {
        return getDate(time, "yyyy年MM月");
    }

    public static String getYYYYMMDDCN(long time) {
        return getDate(time, "yyyy年MM月dd日");
    }

    public static String getYYYYMMDDCNHM(long time) {
        return getDate(time, "yyyy年MM月dd日 HH:mm");
    }

    public static String getDriveReportDisplayTime(long time) {
        return getDate(time, "yyyy-MM-dd");
    }

    public static String getMyBreakRuletimer(long time) {
        return getDate(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * Chat bubble time from epoch seconds: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm"
     * earlier this year, otherwise "yyyy-MM-dd HH:mm".
     */
    public static String getChatDisplayTime(long timeSecs) {
        long time = timeSecs * 1000L;
        int days = getBeforeOrAfterDays(time);
        if (days == 0) {
            return getDate(time, "HH:mm");
        } else if (days == 1) {
            return "昨天 " + getDate(time, "HH:mm");
        } else if (getYYYY(time).equals(getYYYY(System.currentTimeMillis()))) {
            return getDate(time, "MM-dd HH:mm");
        } else {
            return getDate(time, "yyyy-MM-dd HH:mm");
        }
    }

    /**
     * Both times in seconds; true when they are less than a minute apart.
     */
    public static boolean isLessOneMinutes(long timeSecs1, long timeSecs2) {
        return Math.abs(timeSecs2 - timeSecs1) < 60;
    }

    /**
     * Seconds as "X小时Y分", e.g. 4500 gives "1小时15分" and 300 gives "5分".
     */
    public static String getDuration(long secs) {
        long hours = secs / 3600;
        long minutes = (secs % 3600) / 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分";
        }
        return minutes + "分";
    }

    /**
     * Seconds as "HH:mm", e.g. 4500 gives "01:15".
     */
    public static String getDurationHHMM(int secs) {
        return String.format(Locale.CHINA, "%02d:%02d", secs / 3600, (secs % 3600) / 60);
    }

    /**
     * Seconds as "HH:mm:ss", e.g. 4510 gives "01:15:10".
     */
    public static String secToTime(int secs) {
        if (secs <= 0) {
            return "00:00:00";
        }
        return String.format(Locale.CHINA, "%02d:%02d:%02d", secs / 3600, (secs % 3600) / 60, secs % 60);
    }

    /**
     * Seconds as days, hours and minutes, leaving out zero parts: 95400 gives "1天2小时30分钟",
     * 7200 gives "2小时", 0 gives "0分钟".
     */
    public static String formatTimeToStr(int secs) {
        int days = secs / 86400;
        int hours = (secs % 86400) / 3600;
        int minutes = (secs % 3600) / 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        if (minutes > 0 || sb.length() == 0) {
            sb.append(minutes).append("分钟");
        }
        return sb.toString();
    }

    public static long addMonth(long time, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTimeInMillis();
    }

    public static boolean isSameDay(long time1, long time2) {
        return getStartOfDay(time1) == getStartOfDay(time2);
    }

    public static boolean isToday(long timeSecs) {
        return isSameDay(timeSecs * 1000L, System.currentTimeMillis());
    }

    /**
     * Whole calendar days from the given day to today: yesterday gives 1, today 0, tomorrow -1.
     */
    public static int getBeforeOrAfterDays(long time) {
        long today = getStartOfDay(System.currentTimeMillis());
        long day = getStartOfDay(time);
        return (int) Math.round((today - day) / (double) DAY_MILLIS);
    }

    private static long getStartOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
