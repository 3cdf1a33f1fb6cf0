/*
 * Binds each view field of ReportSnapshotActivity to the view under its resource id, found through
 * the given finder on the source, and makes a click on the car report row call
 * startReportActivity. reset clears the same fields, so inject must run before the fields are
 * read, and after reset they are null.
 */
package cn.obnotra.iov.app.report;

import android.view.View;

import cn.cstonline.kartor3.R;

public class ReportSnapshotActivity$$ViewInjector {
  /**
   * Each found view is cast to its field's type, so a layout whose view under one of these ids has
   * another class fails here with a ClassCastException; the description string names the field in
   * the finder's error when a required view is absent.
   */
  public static void inject(final butterknife.ButterKnife.Finder finder, final cn.obnotra.iov.app.report.ReportSnapshotActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_scrool_view, "field 'mScrollView'");
    target.mScrollView = (android.widget.ScrollView) view;
    view = finder.findRequiredView(source, R.id.month_money_tv, "field 'mMonthCost'");
    target.mMonthCost = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.month_total_mileage_tv, "field 'mMonthTotalMileage'");
    target.mMonthTotalMileage = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.month_fuel_tv, "field 'mMonthFuel'");
    target.mMonthFuel = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.month_per_mile_cast_tv, "field 'mPerMileCost'");
    target.mPerMileCost = (android.widget.TextView) view;
    // The car_report view feeds both a field and a click handler, so it is looked up once and
    // given a listener that ignores the clicked view and calls startReportActivity.
    view = finder.findRequiredView(source, R.id.car_report, "field 'mCarReport' and method 'startReportActivity'");
    target.mCarReport = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.startReportActivity();
        }
      });
    view = finder.findRequiredView(source, R.id.last_month_report_date, "field 'mMonthDate'");
    target.mMonthDate = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.yesterday_report_date, "field 'mDayReport'");
    target.mDayReport = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.report_day_view, "field 'mDayView'");
    target.mDayView = (cn.obnotra.iov.app.report.DayView) view;
  }

  /**
   * Nulls all nine view references so the target no longer holds them; the click listener set in
   * inject stays on its view.
   */
  public static void reset(cn.obnotra.iov.app.report.ReportSnapshotActivity target) {
    target.mScrollView = null;
    target.mMonthCost = null;
    target.mMonthTotalMileage = null;
    target.mMonthFuel = null;
    target.mPerMileCost = null;
    target.mCarReport = null;
    target.mMonthDate = null;
    target.mDayReport = null;
    target.mDayView = null;
  }
}
