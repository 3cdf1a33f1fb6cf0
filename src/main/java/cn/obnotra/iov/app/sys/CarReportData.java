/*
 * Keeps one file cache of daily report data per car under the app cache directory, stored as UTF-8
 * JSON named by car id. Callers read the cache, ask it for the time range still to fetch, then
 * append the fetched days, which rewrites the whole file. Cache times are in seconds, and
 * ReportDayBean day values are multiplied by 1000 before being passed to the date helpers.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@SuppressWarnings("WeakerAccess")
public final class CarReportData {

    /**
     * The last element of data is treated as the newest day, which holds only while appends arrive
     * in date order.
     */
    public static class CarReportCache implements Serializable {
        public long queryStartTime;
        public long queryEndTime;
        public ArrayList<ReportDayBean> data;

        /**
         * True when there is no day data, or when TimeUtils.getBeforeOrAfterDays for the newest
         * day exceeds 1; for example a result of 2 triggers an update and 1 does not.
         */
        public boolean needUpdate() {
            ReportDayBean reportBean = getLastDayData();
            return reportBean == null ||
                    TimeUtils.getBeforeOrAfterDays(reportBean.day * 1000L) > 1;
        }

        private ReportDayBean getLastDayData() {
            ReportDayBean reportBean = null;
            if (null != data && data.size() >= 1) {
                reportBean = data.get(data.size() - 1);
            }
            return reportBean;
        }

        public static class QueryTime {
            public long startTime;
            public long endTime;
        }

        /**
         * Returns null when cacheData is null or no update is needed. Start is one day after the
         * newest cached day, e.g. day 1000 gives (1000000 + 86400000) / 1000 = 87400 seconds; for
         * an empty cache it is DEFAULT_START_TIME_SEC. End is the current time minus one day, in
         * seconds.
         */
        public static QueryTime getUpdateQueryTime(CarReportCache cacheData) {
            QueryTime queryTime = null;
            if (cacheData != null && cacheData.needUpdate()) {
                ReportDayBean reportBean = cacheData.getLastDayData();
                queryTime = new QueryTime();
                if (reportBean != null) {
                    queryTime.startTime = new Date(reportBean.day * 1000L
                            + DateUtils.DAY_IN_MILLIS).getTime() / 1000;
                } else {
                    queryTime.startTime = DEFAULT_START_TIME_SEC;
                }
                // 不包括当天数据
                queryTime.endTime = (new Date().getTime() - DateUtils.DAY_IN_MILLIS) / 1000;
            }
            return queryTime;
        }

        // 日期是否在数据网络查询时间范围内
        public boolean isDayDataUncertain(long dayTime) {
            boolean result = false;
            int days = TimeUtils.getBeforeOrAfterDays(dayTime);
            if (days < TimeUtils.getBeforeOrAfterDays(queryEndTime * 1000L) && days > 0) {
                result = true;
            }
            return result;
        }
    }

    private static final String TAG = CarReportData.class.getSimpleName();
    private static final String CACHE_DATA_CHARSET_NAME = "UTF-8";

    public static final TimeZone START_TIME_TIMEZONE = TimeZone.getTimeZone("GMT");
    public static final int START_TIME_YEAR = 2013;
    public static final int START_TIME_MONTH = 1;
    public static final int START_TIME_DAY = 1;
    /**
     * Seconds since the epoch for midnight GMT on the date given by the START_TIME_* fields;
     * clear() discards the current time that getInstance filled in, so only the set date counts.
     */
    private static final long DEFAULT_START_TIME_SEC;
    static {
        Calendar defCal = Calendar.getInstance(START_TIME_TIMEZONE);
        // Calendar months are zero-based, so month 1 (January) is passed as 0, at midnight.
        defCal.clear();
        defCal.set(START_TIME_YEAR, START_TIME_MONTH - 1, START_TIME_DAY);
        DEFAULT_START_TIME_SEC = defCal.getTime().getTime() / 1000L;
    }

    /**
     * Never returns null: a missing or unreadable file yields an empty cache, whose needUpdate is
     * true.
     */
    public CarReportCache getCarReportCache(String carid) {
        CarReportCache cacheCarReport = getCarReportCacheFromDisc(mContext, carid);
        if (cacheCarReport == null) {
            cacheCarReport = new CarReportCache();
        }
        return cacheCarReport;
    }

    /**
     * 把查询到的新数据与本地缓存中的数据合并
     */
    public boolean appendCarReportCache(String carid, long queryStartTimeSec, long queryEndTimeSec,
                                        List<ReportDayBean> newReportData) {
        boolean result = false;
        if (queryStartTimeSec >= 1 && queryEndTimeSec >= 1 && queryStartTimeSec <= queryEndTimeSec) {
            Context context = mContext;
            CarReportCache cacheCarReport = getCarReportCacheFromDisc(context, carid);
            if (cacheCarReport == null) {
                cacheCarReport = new CarReportCache();
            }
            if (cacheCarReport.queryStartTime == 0) {
                cacheCarReport.queryStartTime = queryStartTimeSec;
            }
            cacheCarReport.queryEndTime = queryEndTimeSec;
            if (cacheCarReport.data == null) {
                cacheCarReport.data = new ArrayList<>();
            }
            if (newReportData != null) {
                cacheCarReport.data.addAll(newReportData);
            }
            result = saveCarReportCacheToDisc(context, carid, cacheCarReport);
        } else {
            Log.w(TAG, "addCarReportCache: param invalid, return false");
        }
        return result;
    }

    /**
     * Any serialization or write exception is printed and reported as false.
     */
    private static boolean saveCarReportCacheToDisc(Context context, String carid, CarReportCache cacheCarReport) {
        boolean result = false;
        try {
            String json = MyJsonUtils.beanToJson(cacheCarReport);
            result = FileUtils.writeString(getCarReportCacheFilePath(context, carid),
                    json, CACHE_DATA_CHARSET_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Any exception while reading or parsing is printed and yields null, which callers turn into
     * an empty cache.
     */
    private static CarReportCache getCarReportCacheFromDisc(Context context, String carid) {
        CarReportCache bean = null;
        try {
            String json = FileUtils.readString(getCarReportCacheFilePath(context, carid),
                    CACHE_DATA_CHARSET_NAME);
            bean = (CarReportCache) MyJsonUtils.jsonToBean(json, CarReportCache.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    private static String getCarReportCacheDirPath(Context context) {
        String result = "";
        try {
            String dataDir = context.getCacheDir().getAbsolutePath();
            result = FileUtils.joinPath(dataDir, "carreport");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * carid is used unchanged as the file name stem, e.g. car 42 maps to 42.json.
     */
    private static String getCarReportCacheFilename(String carid) {
        return carid + ".json";
    }

    private static String getCarReportCacheFilePath(Context context, String carid) {
        return (FileUtils.joinPath(getCarReportCacheDirPath(context),
                (getCarReportCacheFilename(carid))));
    }

    /**
     * Deletes the whole carreport directory, removing the caches of every car at once.
     */
    public static boolean clearCache(Context context) {
        return FileUtils.deleteDir(getCarReportCacheDirPath(context));
    }

    private final Context mContext;

    private CarReportData(Context context) {
        mContext = context;
    }

    private static volatile CarReportData sInstance;

    /**
     * Creates the single instance on the first call and keeps the application context, so the
     * context passed on later calls is ignored.
     */
    public static synchronized CarReportData getInstance(Context context) {
        if (sInstance == null) {
            // 注意：建议使用ApplicationContext，获取Context的类对ApplicationContext要足够重视。
            sInstance = new CarReportData(context.getApplicationContext());
        }
        return (sInstance);
    }
}
