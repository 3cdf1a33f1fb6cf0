package cn.obnotra.iov.app.report;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.share.SelectSharingPlatformActivity;
import cn.obnotra.iov.app.sys.ActivityNav;

import static cn.obnotra.iov.app.home.HomeScreens.card;
import static cn.obnotra.iov.app.home.HomeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drive reports by day, month and year, the web reports and the report snapshot. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    /** The data file's report day (2024-05-20 in China) and its January 2013 day, in ms. */
    private static final long REPORT_DAY = 1716134400000L;
    private static final long JANUARY_2013_DAY = 1358222400000L;

    private String mBoundCar;

    @After
    public void freeTheDevice() {
        if (mBoundCar != null) {
            AppTests.deleteCar(mBoundCar);
        }
    }

    private MainActivity home(String mobile, String plate) {
        AppTests.signIn(mobile, "报告");
        mBoundCar = AppTests.addCar(plate, "D1000001");
        return AppTests.openHome();
    }

    /** The report opened at a day, as a report message of the car's chat opens it. */
    private Activity reportAt(MainActivity home, long dayMillis) {
        ActivityNav.car().startCarInform(home, mBoundCar, dayMillis, ReportActivity.DAY_VIEW, home.getPageInfo());
        Activity report = AppTests.next(home);
        AppTests.waitFor(() -> report.findViewById(R.id.header_right_text).getVisibility() == View.VISIBLE);
        loadedPage(report, dayMillis);
        return report;
    }

    @Test
    public void theCarCardOpensTodaysReportWhichHasNoDriveYet() {
        MainActivity home = home("13800017401", "渝A17401");
        card(home, "渝A17401").findViewById(R.id.home_list_item_car_inform).performClick();
        Activity report = AppTests.next(home);
        AppTests.waitFor(() -> report.findViewById(R.id.header_right_text).getVisibility() == View.VISIBLE);
        assertEquals("用车报告", text(report.findViewById(R.id.common_title_layout), R.id.header_title));
        assertEquals("今日没有用车报告", text(dayPage(report, System.currentTimeMillis()), R.id.hava_no_data_tips));
    }

    @Test
    public void aDaysReportShowsItsDrivingAndIsShared() {
        MainActivity home = home("13800017402", "渝A17402");
        Activity report = reportAt(home, REPORT_DAY);
        View page = dayPage(report, REPORT_DAY);
        assertEquals("12.4km", text(page, R.id.report_value_mile));
        assertEquals("74.4km/h", text(page, R.id.report_value_speed));
        assertEquals(View.GONE, page.findViewById(R.id.load_fail_layout).getVisibility());
        assertTrue(((ImageView) page.findViewById(R.id.car_report_share)).getDrawable() != null);

        page.findViewById(R.id.car_report_share).performClick();
        AppTests.waitFor(() -> shadowOf(report).peekNextStartedActivity() != null);
        Intent share = shadowOf(report).getNextStartedActivity();
        assertEquals(SelectSharingPlatformActivity.class.getName(), share.getComponent().getClassName());
    }

    @Test
    public void aPastDayWithoutDrivingSaysThereIsNoData() {
        MainActivity home = home("13800017403", "渝A17403");
        long dayBefore = REPORT_DAY - 24 * 3600 * 1000L;
        Activity report = reportAt(home, dayBefore);
        assertEquals("暂无数据", text(dayPage(report, dayBefore), R.id.hava_no_data_tips));
    }

    @Test
    public void theReportReachesBackToTheFirstDayOfItsCalendar() {
        MainActivity home = home("13800017404", "渝A17404");
        Activity report = reportAt(home, JANUARY_2013_DAY);
        assertEquals("30.2km", text(dayPage(report, JANUARY_2013_DAY), R.id.report_value_mile));
    }

    @Test
    public void theMonthViewOpensTheMonthsWebReportAndReopensAlone() {
        MainActivity home = home("13800017405", "渝A17405");
        Activity report = reportAt(home, REPORT_DAY);
        report.findViewById(R.id.header_right_text).performClick();
        AppTests.idle(0);
        View month = report.findViewById(R.id.report_month);
        assertEquals(View.VISIBLE, month.getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.report_day).getVisibility());

        ListView months = (ListView) month.findViewById(R.id.month_list_view);
        // May's row once its month figures have come in
        View[] row = new View[1];
        AppTests.waitFor(() -> {
            AppTests.idle(20);
            for (int i = 0; i < months.getAdapter().getCount(); i++) {
                CalendarMonth m = (CalendarMonth) months.getAdapter().getItem(i);
                if (m.mYear == 2024 && m.mMonth == 5) {
                    row[0] = months.getAdapter().getView(i, null, months);
                }
            }
            return row[0] != null && text(row[0], R.id.month_money).length() > 0;
        });
        View may = row[0];
        assertEquals("总花费:约9元", text(may, R.id.month_money));
        may.findViewById(R.id.month_money).performClick();
        AppTests.waitFor(() -> shadowOf(report).peekNextStartedActivity() != null);
        Activity web = AppTests.next(report);
        assertTrue(web instanceof DriveReportWebViewActivity);
        String url = shadowOf((WebView) web.findViewById(R.id.load_web_wv)).getLastLoadedUrl();
        assertEquals("Car report of the month", AppTests.pageTitle(url));
        assertEquals(View.VISIBLE, web.findViewById(R.id.header_right_btn).getVisibility());

        // the report remembers the month view (saved as the web report covers it): opened again
        // from the car card, the month shows alone
        new Instrumentation().callActivityOnPause(report);
        report.finish();
        card(home, "渝A17405").findViewById(R.id.home_list_item_car_inform).performClick();
        Activity fromCard = AppTests.next(home);
        AppTests.waitFor(() -> fromCard.findViewById(R.id.header_right_text).getVisibility() == View.VISIBLE);
        AppTests.idle(0);
        assertEquals(View.VISIBLE, fromCard.findViewById(R.id.report_month).getVisibility());
        assertEquals(View.GONE, fromCard.findViewById(R.id.report_day).getVisibility());
    }

    @Test
    public void theYearViewShowsTheYearsCostAndOpensItsWebReport() {
        MainActivity home = home("13800017407", "渝A17407");
        Activity report = reportAt(home, REPORT_DAY);
        report.findViewById(R.id.header_right_text).performClick();
        AppTests.idle(0);
        report.findViewById(R.id.header_right_text).performClick();
        AppTests.idle(0);
        View yearView = report.findViewById(R.id.report_year);
        assertEquals(View.VISIBLE, yearView.getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.header_right_text).getVisibility());

        ListView years = (ListView) yearView.findViewById(R.id.list_year);
        View year2024 = null;
        for (int i = 0; i < years.getAdapter().getCount(); i++) {
            View row = years.getAdapter().getView(i, null, years);
            TextView title = (TextView) row.findViewById(R.id.text_year);
            if (title != null && "2024年".contentEquals(title.getText())) {
                year2024 = row;
            }
        }
        assertEquals("总花费：约9元", text(year2024, R.id.text_values));
        // each mini-calendar of the year's grid draws its own month
        GridView grid = (GridView) year2024.findViewById(R.id.grid_year);
        year2024.measure(View.MeasureSpec.makeMeasureSpec(years.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        year2024.layout(0, 0, year2024.getMeasuredWidth(), year2024.getMeasuredHeight());
        assertTrue(grid.getChildCount() > 1);
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertEquals(i + 1, drawnMonth(grid.getChildAt(i)));
        }
        year2024.findViewById(R.id.text_values).performClick();
        AppTests.waitFor(() -> shadowOf(report).peekNextStartedActivity() != null);
        Activity web = AppTests.next(report);
        String url = shadowOf((WebView) web.findViewById(R.id.load_web_wv)).getLastLoadedUrl();
        assertEquals("Car report of the year", AppTests.pageTitle(url));
    }

    @Test
    public void theSnapshotShowsYesterdayAndLastMonthAndOpensTheReport() {
        MainActivity home = home("13800017406", "渝A17406");
        MessageBody.ReceivedCntDriveReport.YesterdayReport day = new MessageBody.ReceivedCntDriveReport.YesterdayReport();
        day.day = "2024-05-20";
        day.mile = 12.4;
        day.price = 8.8;
        MessageBody.ReceivedCntDriveReport.LastmonthReport month = new MessageBody.ReceivedCntDriveReport.LastmonthReport();
        month.day = "2024-04-20";
        month.price = 321.55;
        month.mile = 1234.56;
        month.pricekm = 0.261;
        // as the car's report message opens it
        ActivityNav.car().startDriveReportSnapshot(home, day, month, "2", mBoundCar, home.getPageInfo());
        Activity snapshot = AppTests.next(home);

        assertEquals("2024年05月20日", shown(snapshot, R.id.yesterday_report_date));
        assertEquals("321.6元", shown(snapshot, R.id.month_money_tv));
        assertEquals("1234.6", shown(snapshot, R.id.month_total_mileage_tv));
        assertEquals("0.26", shown(snapshot, R.id.month_per_mile_cast_tv));
        assertEquals("04月20日到05月20日", shown(snapshot, R.id.last_month_report_date));
        snapshot.findViewById(R.id.car_report).performClick();
        assertEquals(ReportActivity.class.getName(),
                shadowOf(snapshot).getNextStartedActivity().getComponent().getClassName());
    }

    /** The month a year-view mini-calendar was given to draw (it only paints it). */
    private static int drawnMonth(View calendarYearView) {
        try {
            java.lang.reflect.Field f = calendarYearView.getClass().getDeclaredField("mCalendarMonth");
            f.setAccessible(true);
            CalendarMonth month = (CalendarMonth) f.get(calendarYearView);
            return month == null ? 0 : month.mMonth;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The day's page once its data is in. The loading view may close before the report's days are
     * stored, and until then the page offers a reload.
     */
    public static View loadedPage(Activity report, long dayMillis) {
        AppTests.waitFor(() -> dayPage(report, dayMillis).findViewById(R.id.load_fail_layout).getVisibility() == View.GONE);
        return dayPage(report, dayMillis);
    }

    /** The day page of the report's day pager showing the day of dayMillis. */
    public static View dayPage(Activity report, long dayMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayMillis);
        String title = String.format("%d年%02d月%02d日", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH));
        ViewGroup pager = (ViewGroup) report.findViewById(R.id.day_detail_view_page);
        List<String> seen = new ArrayList<String>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView day = (TextView) pager.getChildAt(i).findViewById(R.id.car_report_select_day);
            seen.add(String.valueOf(day == null ? null : day.getText()));
            if (day != null && title.contentEquals(day.getText())) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + title + " in " + seen);
    }
}
