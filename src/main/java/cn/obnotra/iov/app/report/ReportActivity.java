/*
 * Shows a car's usage report in day, month and year views, each hosted by a fragment, and all
 * three share one list of calendar days that is filled in place. onCreate binds views, reads the
 * car id, start date and view from the intent, and shows the chosen fragment. The Init task then
 * builds the calendar, loads the local report cache and applies it. After that, initData starts up
 * to two requests: the missing date range and today's live data. Each request raises a pending
 * counter that its result lowers. The merge runs in a background task, and loading ends only when
 * the counter is zero and both result flags are set. After that, fragment callbacks and the header
 * button move between views, and share requests open a share picker or a report web view.
 */
package cn.obnotra.iov.app.report;

import android.app.FragmentTransaction;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.messages.BaseSendMessage;
import cn.obnotra.iov.app.messages.SendDriveReportMsg;
import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.report.widget.CalendarDateFactory;
import cn.obnotra.iov.app.report.widget.CalendarUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.CarReportData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarReportShareTask;
import cn.obnotra.iov.app.webapi.task.CarReportTask;
import cn.obnotra.iov.app.webapi.task.CarReportTodayTask;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.List;

/**
 * 用车报告
 *
 */
public class ReportActivity extends BaseActivity {

    /**
     * View codes held in mCurrentView and saved in onPause; switchView and initFragmentView map
     * any value outside 1..3 to DAY_VIEW.
     */
    public static final int DAY_VIEW = 1;// 日视图
    public static final int MONTH_VIEW = 2;// 月视图
    public static final int YEAR_VIEW = 3;// 年视图

    /**
     * Passed as the week's first day to CalendarDateFactory and to each fragment; 1 equals
     * Calendar.SUNDAY.
     */
    public static final int FIRST_DAY_OF_WEEK = 1;// 周日开始

    private final String TAG = ReportActivity.class.getSimpleName();

    /**
     * Package-private so the view injector in this package can assign them.
     */
    @InjectView(R.id.main_layout)
    FrameLayout mMainLayout;
    @InjectView(R.id.data_layout)
    FrameLayout mDataLayout;

    /**
     * Taken from the layout by id in initView. Transactions only show or hide them, so the
     * references stay valid for the activity's life.
     */
    private ReportDayFragment mReportDayFragment;
    private ReportMonthFragment mReportMonthFragment;
    private ReportYearFragment mReportYearFragment;
    @InjectView(R.id.operate_tip)
    public ImageView mOperateTip;// 操作提示

    @InjectView(R.id.header_right_text)
    public TextView mHeaderRightText;

    /**
     * Switches the main and data layouts between loading and content; loading starts in initView
     * and ends in closeLoading.
     */
    private ViewTipModule mViewTipModule;

    /**
     * Set by Init on a worker thread. ReportAsyncTask reloads the cache after appending days, and
     * onDestroy nulls both fields.
     */
    private CarReportData mCarReportData;
    private CarReportData.CarReportCache mCarReportCache; // 本地缓存的数据
    /**
     * Range returned by getUpdateQueryTime when the cache needs updating; read only when
     * isRequestReportData is true.
     */
    private CarReportData.CarReportCache.QueryTime mQueryTime;// 请求的网络数据时间

    private int mCurrentYear;// 当前年视图展示数据年份
    /**
     * 1-based month (Calendar.MONTH + 1); code that builds a Calendar subtracts 1 again.
     */
    private int mCurrentMonth;// 当前月视图展示数据月份
    private int mCurrentDay;// 当前日视图展示数据天数
    private int mCurrentView = DAY_VIEW;// 当前展示视图
    private String mCarId;// 车辆id
    /**
     * Set true when the range result arrives, whether or not it succeeded, or in initData when no
     * range request is made; closeLoading needs it and isSuccessDayData both true.
     */
    private boolean isSuccessReportData;// 用车周报连接请求是否成功
    private boolean isRequestReportData = false;// 月统计周报请求命令
    private boolean isSuccessDayData;// 用车实时连接请求是否成功
    private ReportAsyncTask mReportAsyncTask;
    private DayDataAsyncTask mDayDataAsyncTask;
    /**
     * Requests in flight: raised when a request starts, lowered in its result handler. Example:
     * with an update pending, initData starts 2; if only one has returned when its task finishes,
     * the count is 1 and loading stays open.
     */
    private int mRquestConnectTimes; // 网络请求次数
    private ArrayList<CalendarDay> mCalendarDayArrayList;

    /**
     * Views must be bound before initView uses the layouts, and initDefaultData must set mCarId
     * and mCurrentView before initView and Init read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.inject(this);
        initDefaultData();
        initView();
        new Init().execute();
    }

    // 初始化数据
    private void initDefaultData() {
        mCarId = IntentExtra.getCarId(getIntent());
        long time = IntentExtra.getEventTime(getIntent());
        // 设置默认日期
        Calendar calendarTemp = Calendar.getInstance();
        // A time of zero or less keeps the calendar at now, so the day view opens on today;
        // otherwise it opens on the event's date.
        if (time > 0) {
            calendarTemp.setTime(new Date(time));
        }
        mCurrentYear = calendarTemp.get(Calendar.YEAR);
        mCurrentMonth = calendarTemp.get(Calendar.MONTH) + 1;
        mCurrentDay = calendarTemp.get(Calendar.DAY_OF_MONTH);

        // 0 means the intent gave no view, so the view saved in onPause is used.
        mCurrentView = IntentExtra.getViewStatus(getIntent());
        if (mCurrentView == 0) {
            mCurrentView = SharedPreferencesUtils.getReportViewStatus(mActivity);
        }

    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("用车报告");
        setPageInfoStatic();

        mBlockDialog = new BlockDialog(mActivity);

        // Loading state is shown at once and stays until closeLoading sees both requests finished.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, false, null);
        mViewTipModule.showLodingState();

        // Each fragment is declared in the layout, so it is looked up by id rather than created.
        mReportDayFragment = (ReportDayFragment) getFragmentManager().findFragmentById(R.id.report_day);
        mReportDayFragment.setOnDayChangedListener(mOnDayChangedListener); // 设置天监听回调
        mReportMonthFragment = (ReportMonthFragment) getFragmentManager().findFragmentById(R.id.report_month);
        mReportMonthFragment.setOnMonthClickListener(mOnMonthChangeistener); // 设置月监听回调
        mReportYearFragment = (ReportYearFragment) getFragmentManager().findFragmentById(R.id.report_year);
        mReportYearFragment.setOnYearClickListener(mOnYearClickListener); // 设置年监听回调
        // Only shows and hides fragments; no date is pushed until closeLoading calls switchView.
        initFragmentView(mCurrentView);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Runs on the main thread after Init and does nothing once the activity is finishing.
        if (!isFinishing()) {

            if (isRequestReportData && mQueryTime != null) {
                requestReportData(mCarId, mQueryTime);
            } else {
                // No range request is made here, so its flag is set now to let closeLoading
                // proceed when the today request returns.
                isSuccessReportData = true;
            }

            // Live data for today is requested on every call, so at least one result arrives to
            // drive closeLoading.
            requestReportDataToday(mCarId);
        }

    }

    /**
     * 用车数据返回
     *
     * @param dayArr
     * @param isOk
     */
    private void requestReportRusult(List<ReportDayBean> dayArr, CarReportData.CarReportCache.QueryTime queryTime, boolean isOk) {
        // Counter and flag change even when the activity is finishing; only the merge task is
        // skipped.
        mRquestConnectTimes--;
        isSuccessReportData = true;
        if (!isFinishing()) {
            // Kept so onDestroy can cancel it.
            mReportAsyncTask = new ReportAsyncTask(queryTime, isOk);
            mReportAsyncTask.execute(dayArr);
        }

    }

    /**
     * 用车实时数据返回
     *
     * @param dayItem
     * @param isOk
     */
    private void requestReportTodayResult(ReportDayBean dayItem, boolean isOk) {
        mRquestConnectTimes--;
        isSuccessDayData = true;
        if (!isFinishing()) {
            mDayDataAsyncTask = new DayDataAsyncTask(isOk);
            mDayDataAsyncTask.execute(dayItem);
        }

    }

    /**
     * Merges a range result into the local cache off the main thread, then reapplies the cache to
     * the calendar days. On the main thread it closes loading if no request is pending.
     */
    private class ReportAsyncTask extends AsyncTask<List<ReportDayBean>, Void, Void> {

        private CarReportData.CarReportCache.QueryTime queryTime;
        private boolean isOk = false;

        ReportAsyncTask(CarReportData.CarReportCache.QueryTime queryTime, boolean isOk) {
            this.isOk = isOk;
            this.queryTime = queryTime;
        }

        @Override
        protected Void doInBackground(List<ReportDayBean>... params) {
            List<ReportDayBean> dayArr = null;
            if (params[0] != null) {
                // Shallow copy of the response list; a null result stays null.
                dayArr = new ArrayList<>(params[0]);
            }
            try {
                // A failed request skips the merge but still reapplies the existing cache,
                // refreshing each day's uncertain flag.
                if (queryTime != null && isOk) {
                    boolean result = mCarReportData.appendCarReportCache(mCarId, queryTime.startTime, queryTime.endTime, dayArr);
                    if (result) {
                        Log.v(TAG, "添加缓存成功");
                        // Reloaded after a successful append so the injection below sees the
                        // merged days.
                        mCarReportCache = mCarReportData.getCarReportCache(mCarId);
                    } else {
                        Log.v(TAG, "添加缓存失败");
                    }
                }

                injectDataFromCalendarData(mCarReportCache.data);

            } catch (Exception e) {
                // Errors are only logged; onPostExecute still runs and may close loading.
                Log.e(TAG, "requestReportRusult error:", e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Every task checks this, so only the last result to arrive closes loading;
            // closeLoading also needs both flags.
            if (mRquestConnectTimes == 0) {
                closeLoading();
            }
        }
    }

    /**
     * Writes today's live data into the calendar entry marked as today; on failure it marks that
     * entry for reloading instead.
     */
    private class DayDataAsyncTask extends AsyncTask<ReportDayBean, Void, Void> {
        private boolean isOk = false;

        DayDataAsyncTask(boolean isOk) {
            this.isOk = isOk;
        }

        @Override
        protected Void doInBackground(ReportDayBean... params) {
            ReportDayBean dayItem = null;
            // With a null argument dayItem stays null, and a successful call then sets a null bean
            // on today.
            if (params[0] != null) {
                dayItem = params[0];
            }
            if (mCalendarDayArrayList != null) {
                CalendarDay todayCalendarDay = null;
                // Stops at the first day marked today; if the list is null after onDestroy nothing
                // is changed.
                for (CalendarDay calendarDay : mCalendarDayArrayList) {
                    if (calendarDay.isToday()) {
                        todayCalendarDay = calendarDay;
                        break;
                    }
                }
                if (todayCalendarDay != null) {
                    if (isOk) {
                        todayCalendarDay.setReportDayBean(dayItem, mActivity);
                        todayCalendarDay.setReLoading(false);
                    } else {
                        todayCalendarDay.setReLoading(true);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (mRquestConnectTimes == 0) {
                closeLoading();
            }
        }
    }

    /**
     * Builds the calendar and reads the cache off the main thread, then hands off to initData on
     * the main thread.
     */
    private class Init extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Builds the shared day list with the start arguments shown and the Sunday-first week.
            mCalendarDayArrayList = CalendarDateFactory.getCalendarDays(2013, 1, 1, FIRST_DAY_OF_WEEK, false);
            mCarReportData = getAppHelper().getCarReportData();
            mCarReportCache = mCarReportData.getCarReportCache(mCarId);
            injectDataFromCalendarData(mCarReportCache.data);
            // needUpdate decides whether initData requests a range; otherwise the cached days are
            // shown as they are.
            if (mCarReportCache != null && mCarReportCache.needUpdate()) {
                mQueryTime = CarReportData.CarReportCache.getUpdateQueryTime(mCarReportCache);
                isRequestReportData = true;
            } else {
                isRequestReportData = false;
            }
            if (mCalendarDayArrayList != null) {
                // All three fragments receive the same list instance, so filling it updates every
                // view's data.
                mReportDayFragment.setCalendarData(mCalendarDayArrayList, FIRST_DAY_OF_WEEK);
                mReportMonthFragment.setCalendarData(mCalendarDayArrayList, FIRST_DAY_OF_WEEK);
                mReportYearFragment.setCalendarData(mCalendarDayArrayList, FIRST_DAY_OF_WEEK);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Requests start only after the calendar and cache exist, since their results are
            // merged into both.
            initData();
        }
    }

    /**
     * 在闭包里面修改日历里面的数据，不用重新创建日历数据。
     *
     * @param days
     */
    private void injectDataFromCalendarData(List<ReportDayBean> days) {
        // 创建一个SparseArray用于获取对象
        SparseArray<ReportDayBean> daysMap = new SparseArray<>();
        // Indexes beans by CalendarUtils.getSpecialTime(day) so each calendar day finds its bean
        // with one getKey() lookup; with duplicate keys the last bean wins. A null list leaves the
        // map empty, so every day other than today gets a null bean.
        if (days != null) {
            for (ReportDayBean iterable_element : days) {
                daysMap.put(CalendarUtils.getSpecialTime(iterable_element.day), iterable_element);
            }
        }

        try {
            for (CalendarDay calendarDay : mCalendarDayArrayList) {
                // Today is skipped so cached data never overwrites the live data set by
                // DayDataAsyncTask.
                if (!calendarDay.isToday()) { // 将今天的数据排除在外
                    ReportDayBean csBean = daysMap.get(calendarDay.getKey());
                    calendarDay.setReportDayBean(csBean, mActivity);
                    // Hint days get no reload flag. The timestamp is scaled by 1000 as a long, so
                    // the product cannot overflow int.
                    if (!calendarDay.isHint()) {
                        calendarDay.setReLoading(mCarReportCache.isDayDataUncertain(calendarDay.getTimestamp() * 1000L));
                    }
                }
            }
        } catch (ConcurrentModificationException e) {
            // The list is touched by worker tasks; a concurrent change ends this pass with only a
            // stack trace, leaving later days unchanged.
            e.printStackTrace();
        }

    }

    /**
     * 请求用车报告数据
     */
    private void requestReportData(final String mCarId, final CarReportData.CarReportCache.QueryTime queryTime) {
        // Counted before the call so the result handler's decrement balances it; the header button
        // and tips stay hidden while loading.
        mRquestConnectTimes++;
        setHeadRightBtVisibility(false);
        long startTime = queryTime.startTime;
        long endTime = queryTime.endTime;

        CarWebService.getInstance().getCarReport(true, mCarId, startTime, endTime,
                new MyAppServerGetTaskCallback<CarReportTask.QueryParams, CarReportTask.ResJO>() {

                    @Override
                    public void onSuccess(CarReportTask.QueryParams queryParams, Void body, CarReportTask.ResJO resJO) {
                        List<ReportDayBean> dayArr = null;
                        // A success without days passes null with isOk true, so the cache is still
                        // appended for the range.
                        if (resJO.result != null && resJO.result.days != null) {
                            dayArr = resJO.result.days;
                        }
                        requestReportRusult(dayArr, queryTime, true);
                    }

                    @Override
                    public void onFailure(CarReportTask.QueryParams queryParams, Void body, CarReportTask.ResJO resJO) {
                        // Failure and error both report with isOk false and no data, so the
                        // counter still goes down.
                        requestReportRusult(null, queryTime, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        requestReportRusult(null, queryTime, false);
                    }
                });
    }

    /**
     * 请求用车实时数据
     */
    private void requestReportDataToday(final String mCarId) {
        // Also called from reLoadingDay, which raises the counter again and lets this result
        // re-run closeLoading.
        mRquestConnectTimes++;
        setHeadRightBtVisibility(false);
        CarWebService.getInstance().getCarReportByToday(true, mCarId,
                new MyAppServerGetTaskCallback<CarReportTodayTask.QueryParams, CarReportTodayTask.ResJO>() {
                    @Override
                    public void onSuccess(CarReportTodayTask.QueryParams queryParams, Void body, CarReportTodayTask.ResJO resJO) {
                        // result is passed as is and may be null.
                        requestReportTodayResult(resJO.result, true);
                    }

                    @Override
                    public void onFailure(CarReportTodayTask.QueryParams queryParams, Void body, CarReportTodayTask.ResJO resJO) {
                        requestReportTodayResult(null, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        requestReportTodayResult(null, false);
                    }
                });
    }

    /**
     * 获取用车报告加载状态
     *
     * @return
     */
    private boolean getLoadingState() {
        // True once both requests have reported back, or once the range request was skipped and
        // today's has returned.
        return isSuccessReportData && isSuccessDayData;
    }

    /**
     * 关闭加载动画
     */
    private void closeLoading() {
        // 由于添加了实时数据所以这里增加了一个实时数据的成功判断
        if (getLoadingState()) {
            // Refreshes all three fragments from the filled list, then shows the current view and
            // its header state.
            if (!isFinishing()) {
                mReportDayFragment.updateCalendar();
                mReportMonthFragment.updateCalendar();
                mReportYearFragment.updateCalendar();
                switchView(mCurrentView, false);
                setHeadRightBtVisibility(true);
                mViewTipModule.showSuccessState();
            }
        }
    }

    /**
     * 切换视图
     *
     * @param goalView
     * @param isRight
     */
    private void switchView(int goalView, boolean isRight) {
        // Out-of-range codes become DAY_VIEW, e.g. 0 or 4 gives 1.
        mCurrentView = (goalView < DAY_VIEW || goalView > YEAR_VIEW) ? DAY_VIEW : goalView;
        // 开启事务
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (!isFinishing()) {
            switch (mCurrentView) {
                case DAY_VIEW:// 天视图
                    transaction.hide(mReportYearFragment);
                    transaction.show(mReportDayFragment);
                    transaction.hide(mReportMonthFragment);
                    // commitAllowingStateLoss does not throw when the commit comes after state is
                    // saved; the change may then be lost on restore.
                    transaction.commitAllowingStateLoss();// 提交事务

                    // The date is pushed after the commit so the shown fragment scrolls to it.
                    mReportDayFragment.setYearMonthDay(mCurrentYear, mCurrentMonth, mCurrentDay);
                    break;
                case MONTH_VIEW:// 月视图
                    // isRight is true only from the header button, which comes from the day view,
                    // so the day fragment is hidden. Otherwise the year fragment is hidden. Only
                    // two fragments are touched in either case.
                    if (isRight) {
                        transaction.show(mReportMonthFragment);
                        transaction.hide(mReportDayFragment);
                    } else {
                        transaction.show(mReportMonthFragment);
                        transaction.hide(mReportYearFragment);
                    }
                    transaction.commitAllowingStateLoss();// 提交事务

                    mReportMonthFragment.setYearMonthDay(mCurrentYear, mCurrentMonth, mCurrentDay);
                    break;
                case YEAR_VIEW:// 年视图
                    transaction.hide(mReportDayFragment);
                    transaction.hide(mReportMonthFragment);
                    transaction.show(mReportYearFragment);
                    transaction.commitAllowingStateLoss();// 提交事务

                    mReportYearFragment.setYearMonthDay(mCurrentYear, mCurrentMonth, mCurrentDay);
                    break;
                default:
                    break;
            }
            // The header text follows the new view and date.
            updateHeaderRightText();
        }
    }

    /**
     * Shows only the starting fragment with no date and no header update, since data is not loaded
     * yet.
     */
    private void initFragmentView(int goalView) {
        if (!isFinishing()) {
            mCurrentView = (goalView < DAY_VIEW || goalView > YEAR_VIEW) ? DAY_VIEW : goalView;
            // 开启事务
            android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
            switch (mCurrentView) {
                case DAY_VIEW:// 天视图
                    transaction.hide(mReportYearFragment);
                    transaction.show(mReportDayFragment);
                    transaction.hide(mReportMonthFragment);
                    transaction.commitAllowingStateLoss();// 提交事务
                    break;
                case MONTH_VIEW:// 月视图
                    transaction.hide(mReportDayFragment);
                    transaction.show(mReportMonthFragment);
                    transaction.hide(mReportYearFragment);
                    transaction.commitAllowingStateLoss();// 提交事务
                    break;
                case YEAR_VIEW:// 年视图
                    transaction.hide(mReportDayFragment);
                    transaction.hide(mReportMonthFragment);
                    transaction.show(mReportYearFragment);
                    transaction.commitAllowingStateLoss();// 提交事务
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 切换操作指导
     */
    private void switchOperationTips() {
        // The preference is true until the first header click clears it, so the tip shows until
        // then.
        if (SharedPreferencesUtils.getReportOperationTips(mActivity)) {
            ViewUtils.visible(mOperateTip);
        } else {
            ViewUtils.gone(mOperateTip);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Restored in initDefaultData when the intent gives no view.
        SharedPreferencesUtils.saveReportViewStatus(mActivity, mCurrentView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask skips onPostExecute, so closeLoading is not reached after destroy.
        if (mDayDataAsyncTask != null) {
            mDayDataAsyncTask.cancel(true);
        }

        if (mReportAsyncTask != null) {
            mReportAsyncTask.cancel(true);
        }

        // DayDataAsyncTask checks for null, so a late result skips the search.
        if (mCalendarDayArrayList != null) {
            mCalendarDayArrayList.clear();
            mCalendarDayArrayList = null;
        }
        mCarReportData = null;
        mCarReportCache = null;
    }

    /**
     * 页面回调
     */
    private ReportDayFragment.OnDayChangedListener mOnDayChangedListener = new ReportDayFragment.OnDayChangedListener() {

        // Selecting a day only stores it and refreshes the header text; the view does not change.
        @Override
        public void onSelectDay(int year, int month, int day) {
            mCurrentYear = year;
            mCurrentMonth = month;
            mCurrentDay = day;
            updateHeaderRightText();
        }

        @Override
        public void shareDay(int year, int month, int day) {
            KartorStatsAgent.onEvent(mActivity, "050204");
            StatisticsUtils.onEvent(mActivity, "main_report_share");

            // Fetches the day's share link, then opens the share picker.
            shareReportAndOpenDetail(DAY_VIEW, year, month, day);
        }

        @Override
        public void reLoadingDay(int year, int month, int day) {
            Calendar calendarTemp = Calendar.getInstance();
            // month is 1-based here, hence month - 1.
            calendarTemp.set(year, month - 1, day);
            Calendar calendarNow = Calendar.getInstance();
            // 仅当重新加载的是今天时请求实时数据
            if (calendarTemp.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR)
                    && calendarTemp.get(Calendar.DAY_OF_YEAR) == calendarNow.get(Calendar.DAY_OF_YEAR)) {
                requestReportDataToday(mCarId);
            }

        }
    };

    /**
     * 月视图点击回调
     */
    private ReportMonthFragment.OnMonthChangeistener mOnMonthChangeistener = new ReportMonthFragment.OnMonthChangeistener() {

        @Override
        public void onMonthClick(int year, int month, int day) {
            mCurrentYear = year;
            mCurrentMonth = month;
            mCurrentDay = day;
            switchView(DAY_VIEW, false);
        }

        @Override
        public void onMonthClick(int year, int month, int day, float fromX) {
            mCurrentYear = year;
            mCurrentMonth = month;
            mCurrentDay = day;
            mReportDayFragment.setPosition(fromX);
            switchView(DAY_VIEW, false);
        }

        @Override
        public void onMonthScrollChange(int year, int month) {
            // Only year and month change; the stored day is kept.
            mCurrentYear = year;
            mCurrentMonth = month;
            updateHeaderRightText();
        }

        @Override
        public void onOpenMonthDetail(int year, int month) {
            KartorStatsAgent.onEvent(mActivity, "050304");

            // Month reports are fetched for the month's first day.
            shareReportAndOpenDetail(MONTH_VIEW, year, month, 1);
        }
    };

    /**
     * 年视图点击回调
     */
    private ReportYearFragment.OnYearClickListener mOnYearClickListener = new ReportYearFragment.OnYearClickListener() {

        @Override
        public void onYearClick(int year, int month) {

        }

        @Override
        public void onYearViewClick(int year, int month, float width, float height, float fromX, float fromY,
                                    float toX, float toY) {
            // The stored day is kept; month and year fragments get the same geometry before the
            // switch to month view.
            mCurrentYear = year;
            mCurrentMonth = month;

            mReportYearFragment.setPosition(width, height, fromX, fromY, toX, toY);
            mReportMonthFragment.setPosition(width, height, fromX, fromY, toX, toY);
            switchView(MONTH_VIEW, false);
        }

        @Override
        public void onOpenYearDetail(int year) {
            KartorStatsAgent.onEvent(mActivity, "050504");
            // Year reports are fetched for January 1 of that year.
            shareReportAndOpenDetail(YEAR_VIEW, year, 1, 1);
        }

    };

    /**
     * 用车报告顶部右侧切换按钮
     */
    @OnClick(R.id.header_right_text)
    public void headerRightClick() {
        // Steps day to month and month to year; in the year view the click changes nothing.
        switch (mCurrentView) {
            case DAY_VIEW:
                StatisticsUtils.onEvent(mActivity, "main_report_month");

                switchView(MONTH_VIEW, true);
                break;
            case MONTH_VIEW:
                switchView(YEAR_VIEW, true);
                break;
            default:
                break;
        }
        // The tip is cleared on the first click and stays hidden afterwards.
        if (SharedPreferencesUtils.getReportOperationTips(mActivity)) {
            SharedPreferencesUtils.saveReportOperationTips(mActivity, false);
            // 隐藏操作指导
            switchOperationTips();
        }
    }

    /**
     * 更新顶部按钮状态和更新按钮文本内容
     */
    private void updateHeaderRightText() {
        if (mHeaderRightText != null) {
            switch (mCurrentView) {
                case DAY_VIEW:
                    ViewUtils.visible(mHeaderRightText);
                    // The month is padded to two digits, e.g. month 3 shows as "03" and 11 as
                    // "11".
                    mHeaderRightText.setText(mCurrentYear + "." + (mCurrentMonth < 10 ? "0" + mCurrentMonth : mCurrentMonth));
                    break;
                case MONTH_VIEW:// 月视图
                    ViewUtils.visible(mHeaderRightText);
                    mHeaderRightText.setText(mCurrentYear + "");
                    break;
                case YEAR_VIEW:// 年视图
                    ViewUtils.gone(mHeaderRightText);
                    break;
                default:
                    ViewUtils.gone(mHeaderRightText);
                    break;
            }
        }
    }

    /**
     * 设置视图顶部按钮和操作指导显示隐藏
     *
     * @param isShow
     */
    private void setHeadRightBtVisibility(boolean isShow) {
        if (isShow) {
            // The year view keeps the button hidden, and the tips appear only together with the
            // button.
            if (mCurrentView != YEAR_VIEW) { // 阻止年視圖顯示
                ViewUtils.visible(mHeaderRightText);
                switchOperationTips();
            }
        } else {
            ViewUtils.gone(mHeaderRightText);
            // 隐藏操作指导
            ViewUtils.gone(mOperateTip);
        }
    }

    /**
     * 转成分享的页面，并且打开详情
     */
    private void shareReportAndOpenDetail(final int type, int year, int month, int day) {
        Calendar localCalendar = Calendar.getInstance();
        // set keeps the current time of day, so reportCreateTime is in seconds at that date's
        // current clock time; the callbacks multiply by 1000 again, dropping the sub-second part.
        localCalendar.set(year, month - 1, day);
        final long reportCreateTime = localCalendar.getTime().getTime() / 1000L;

        MyAppServerTaskCallback<CarReportShareTask.QueryParams, CarReportShareTask.BodyJO, CarReportShareTask.ResJO> taskCallback = new MyAppServerTaskCallback<CarReportShareTask.QueryParams, CarReportShareTask.BodyJO, CarReportShareTask.ResJO>() {
            @Override
            public void onSuccess(CarReportShareTask.QueryParams queryParams, CarReportShareTask.BodyJO body,
                                  CarReportShareTask.ResJO resJO) {
                String weixinShareUrl;
                // Both id and url are required; otherwise the same toast as for a failure is
                // shown.
                if (resJO.result != null && MyObjectUtils.isAllNotNull(resJO.result.id, resJO.result.url)) {
                    switch (type) {
                        case DAY_VIEW:
                            //日报告
                            BaseSendMessage baseSendMessage = new SendDriveReportMsg(1, mCarId,
                                    reportCreateTime * 1000L, resJO.result.url, resJO.result.id);
                            // Day reports go to the share-platform picker with a message built
                            // from the share id and url.
                            ActivityNav.common().startSelectSharingPlatfrom(mActivity,
                                    baseSendMessage, false, mPageInfo);
                            break;
                        case MONTH_VIEW:
                            //月报告
                            //分享出去的链接
                            weixinShareUrl = resJO.result.url;
                            // Month and year open a web view of the report page, with the response
                            // url as the link to share; the type numbers 2 and 3 equal MONTH_VIEW
                            // and YEAR_VIEW.
                            String monthUrl = WebViewUrl.getCarReportMonth(mCarId, reportCreateTime);
                            ActivityNav.car().startDriveReportWebView(mActivity, monthUrl, weixinShareUrl,
                                    mCarId, getUserId_2(), resJO.result.id, reportCreateTime * 1000L, 2, mPageInfo);
                            break;
                        case YEAR_VIEW:
                            //年报告
                            //分享出去的链接
                            weixinShareUrl = resJO.result.url;
                            String yearUrl = WebViewUrl.getCarReportYear(mCarId, reportCreateTime);
                            ActivityNav.car().startDriveReportWebView(mActivity, yearUrl, weixinShareUrl,
                                    mCarId, getUserId_2(), resJO.result.id, reportCreateTime * 1000L, 3, mPageInfo);
                            break;
                        default:
                            break;
                    }
                } else {
                    Toast.makeText(mActivity, "数据获取失败", Toast.LENGTH_SHORT).show();
                }
                // The blocking dialog is dismissed on every callback path.
                mBlockDialog.dismiss();
            }

            @Override
            public void onFailure(CarReportShareTask.QueryParams queryParams, CarReportShareTask.BodyJO body,
                                  CarReportShareTask.ResJO resJO) {
                Toast.makeText(mActivity, "数据获取失败", Toast.LENGTH_SHORT).show();
                mBlockDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showError(mActivity);
                mBlockDialog.dismiss();
            }
        };
        // Shown before the request so the screen is blocked until a callback dismisses it.
        mBlockDialog.show();
        // The endpoint is chosen by type, and all three share the callback above.
        switch (type) {
            case DAY_VIEW:
                //日报告
                CarWebService.getInstance().getCarReportShareByDay(true, mCarId, reportCreateTime, taskCallback);
                break;
            case MONTH_VIEW:
                //月报告
                CarWebService.getInstance().getCarReportShareByMonth(true, mCarId, reportCreateTime, taskCallback);
                break;
            case YEAR_VIEW:
                //年报告
                CarWebService.getInstance().getCarReportShareByYear(true, mCarId, reportCreateTime, taskCallback);
                break;
            default:
                break;
        }
    }

}
