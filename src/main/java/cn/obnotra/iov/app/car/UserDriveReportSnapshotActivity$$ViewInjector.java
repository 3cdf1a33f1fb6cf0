/*
 * Binds fifteen views of the drive report snapshot layout onto the activity's fields: two section
 * containers, a receive time label, six values for the day's report, four values for the month's
 * report, and two date captions. reset clears the same fifteen fields.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class UserDriveReportSnapshotActivity$$ViewInjector {
	/**
	 * Every lookup uses findRequiredView, so the layout must contain each id. The quoted field
	 * name is the text ButterKnife reports when an id is absent. Each cast throws
	 * ClassCastException if the view found is not of the declared widget type.
	 */
	public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.UserDriveReportSnapshotActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.yesterday_share_view, "field 'mYesterdayLayout'");
		target.mYesterdayLayout = (LinearLayout) view;
		// The layout id and the field name differ here; the binding follows the id, and the
		// activity uses the field to hide or show the month section.
		view = finder.findRequiredView(source, R.id.last_month_report_ll, "field 'mCurrentMonthLayout'");
		target.mCurrentMonthLayout = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.date_tv, "field 'mReceiveTimeTv'");
		target.mReceiveTimeTv = (TextView) view;
		view = finder.findRequiredView(source, R.id.yestery_money_tv, "field 'mYesterdayMoney'");
		target.mYesterdayMoney = (TextView) view;
		view = finder.findRequiredView(source, R.id.yesterday_time_tv, "field 'mYesterdayDriveTime'");
		target.mYesterdayDriveTime = (TextView) view;
		view = finder.findRequiredView(source, R.id.yesterday_total_mileage_tv, "field 'mYesterdayTotalMile'");
		target.mYesterdayTotalMile = (TextView) view;
		view = finder.findRequiredView(source, R.id.yesterday_average_fuelc100_tv, "field 'mYesterdayAverageFuelc100'");
		target.mYesterdayAverageFuelc100 = (TextView) view;
		view = finder.findRequiredView(source, R.id.yesterday_average_speed_tv, "field 'mYesterdayAverageSpeed'");
		target.mYesterdayAverageSpeed = (TextView) view;
		view = finder.findRequiredView(source, R.id.yesterday_fuelc_tv, "field 'mYesterdayFuelc'");
		target.mYesterdayFuelc = (TextView) view;
		view = finder.findRequiredView(source, R.id.month_money_tv, "field 'mMonthMoney'");
		target.mMonthMoney = (TextView) view;
		view = finder.findRequiredView(source, R.id.month_total_mileage_tv, "field 'mMonthTotalMileage'");
		target.mMonthTotalMileage = (TextView) view;
		view = finder.findRequiredView(source, R.id.month_fuel_tv, "field 'mMonthFuel'");
		target.mMonthFuel = (TextView) view;
		view = finder.findRequiredView(source, R.id.month_per_mile_cast_tv, "field 'mMonthPerMileCastv'");
		target.mMonthPerMileCastv = (TextView) view;
		// The two date captions are bound last; the activity writes the report date ranges into
		// them in front of the cost values.
		view = finder.findRequiredView(source, R.id.cast_date_month, "field 'mMonthTime'");
		target.mMonthTime = (TextView) view;
		view = finder.findRequiredView(source, R.id.cast_date, "field 'mYesterdayTime'");
		target.mYesterdayTime = (TextView) view;
	}

	/**
	 * Nulls each field that inject set, so the activity no longer holds views once unbound.
	 */
	public static void reset(cn.obnotra.iov.app.car.UserDriveReportSnapshotActivity target) {
		target.mYesterdayLayout = null;
		target.mCurrentMonthLayout = null;
		target.mReceiveTimeTv = null;
		target.mYesterdayMoney = null;
		target.mYesterdayDriveTime = null;
		target.mYesterdayTotalMile = null;
		target.mYesterdayAverageFuelc100 = null;
		target.mYesterdayAverageSpeed = null;
		target.mYesterdayFuelc = null;
		target.mMonthMoney = null;
		target.mMonthTotalMileage = null;
		target.mMonthFuel = null;
		target.mMonthPerMileCastv = null;
		target.mMonthTime = null;
		target.mYesterdayTime = null;
	}
}
