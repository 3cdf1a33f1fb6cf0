/*
 * Shows a driving report snapshot: yesterday's report, last month's report, a group type and a car
 * id come from the launching intent, yesterday's figures are copied into a ReportDayBean for the
 * DayView, and text views show last month's cost, mileage, fuel and per-km cost. onCreate runs
 * getParams_2 before init and updateView because both read the fields it sets. The car report row
 * is visible only for group type "2", and clicking it opens car info for carId.
 */
package cn.obnotra.iov.app.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReportSnapshotActivity extends BaseActivity {

    @InjectView(R.id.content_scrool_view)
    ScrollView                      mScrollView;

    @InjectView(R.id.month_money_tv)
    TextView                        mMonthCost;

    @InjectView(R.id.month_total_mileage_tv)
    TextView                        mMonthTotalMileage;

    @InjectView(R.id.month_fuel_tv)
    TextView                        mMonthFuel;

    @InjectView(R.id.month_per_mile_cast_tv)
    TextView                        mPerMileCost;

    @InjectView(R.id.car_report)
    RelativeLayout                  mCarReport;

    @InjectView(R.id.last_month_report_date)
    TextView                        mMonthDate;

    @InjectView(R.id.yesterday_report_date)
    TextView                        mDayReport;

    @InjectView(R.id.report_day_view)
    DayView                         mDayView;

    /**
     * Compared with "2" in updateView to decide whether mCarReport is shown or gone.
     */
    String                          mGroupType;

    /**
     * These default instances are overwritten in getParams_2 with whatever the intent helpers
     * return.
     */
    MessageBody.ReceivedCntDriveReport.YesterdayReport  mYesterdayReport = new MessageBody.ReceivedCntDriveReport.YesterdayReport();

    MessageBody.ReceivedCntDriveReport.LastmonthReport  mLastmonthReport = new MessageBody.ReceivedCntDriveReport.LastmonthReport();

    /**
     * Filled by init from mYesterdayReport and passed to mDayView; it keeps its default values
     * when there is no yesterday report.
     */
    ReportDayBean                   mBean = new ReportDayBean();

    String                          carId;

    /**
     * One decimal with at least one integer digit, e.g. 12.345 becomes "12.3"; the two-decimal
     * format below turns 3 into "3.00" and 0.456 into "0.46".
     */
    private DecimalFormat mDecimalFormat1 = new DecimalFormat("#0.0");

    private DecimalFormat mDecimalFormat2 = new DecimalFormat("#0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_snapshot);
        ButterKnife.inject(this);

        setHeaderTitle("用车报告");
        setPageInfoStatic();
        setHeaderLeftTextBtn();

        // Intent values must be read first, since init copies from mYesterdayReport and updateView
        // reads every field set here.
        getParams_2();
        init();
        updateView();
    }

    private void getParams_2() {
        Intent intent = getIntent();

        mYesterdayReport = IntentExtra.getReportDay(intent);
        mLastmonthReport = IntentExtra.getReportMonth(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        carId = IntentExtra.getCarId(intent);
    }

    void init() {
        if (mYesterdayReport != null) {
            // commentid arrives as text and is parsed into the bean's int field only when present,
            // otherwise the bean's default stays.
            if (mYesterdayReport.commentid != null) {
                mBean.commentid = MyTextUtils.parseInt(mYesterdayReport.commentid);
            }
            mBean.duration = mYesterdayReport.duration;
            mBean.durationdiff = mYesterdayReport.durationdiff;
            mBean.fuel = mYesterdayReport.fuel;
            mBean.fueldiff = mYesterdayReport.fueldiff;
            mBean.mile = mYesterdayReport.mile;
            mBean.hfuel = mYesterdayReport.hfuel;
            mBean.price = mYesterdayReport.price;
            mBean.kmph = mYesterdayReport.kmph;

            mBean.milediff = mYesterdayReport.milediff;
            mBean.hfuediff = mYesterdayReport.hfuediff;
            mBean.kmphdiff = mYesterdayReport.kmphdiff;
            mBean.pricediff = mYesterdayReport.pricediff;

            // Medals are converted by type alone; null entries are skipped, and mBean.medal is
            // replaced only when the source list is non-null, so a null list leaves the bean's own
            // value.
            ArrayList<MessageBody.ReceivedCntDriveReport.YesterdayReport.Medal> oldListMedals = mYesterdayReport.medal;
            ArrayList<ReportDayBean.Medal> listMedals = new ArrayList<>();
            if (oldListMedals != null) {
                for (MessageBody.ReceivedCntDriveReport.YesterdayReport.Medal oldMedal : oldListMedals) {
                    ReportDayBean.Medal medal = new ReportDayBean.Medal();
                    if (oldMedal != null) {
                        medal.mtype = MyTextUtils.parseInt(oldMedal.mtype);
                        listMedals.add(medal);
                    }
                }
                mBean.medal = listMedals;
            }

        }
    }

    private void updateView() {
        // Any drag inside the scroll view dismisses DayView's popup; returning false leaves the
        // event to the ScrollView so scrolling still happens.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        mDayView.disPop();
                        break;
                }
                return false;
            }
        });

        mDayView.setReport(mBean);
        mDayReport.setText(formatDate(mYesterdayReport.day,true));

        // Price, mileage and fuel use one decimal and cost per km uses two; only the monthly cost
        // gets the yuan suffix.
        String price = mDecimalFormat1.format(mLastmonthReport.price);
        mMonthCost.setText(price + "元");

        String mileage = mDecimalFormat1.format(mLastmonthReport.mile);
        mMonthTotalMileage.setText(mileage);

        String fuel = mDecimalFormat1.format(mLastmonthReport.fuel);
        mMonthFuel.setText(fuel);

        String priceKm = mDecimalFormat2.format(mLastmonthReport.pricekm);
        mPerMileCost.setText(priceKm);

        // The period label runs from last month's day to yesterday's day, both without year; a
        // null date from formatDate shows as the text "null" through string concatenation.
        mMonthDate.setText(formatDate(mLastmonthReport.day, false) + "到" + formatDate(mYesterdayReport.day, false));
        if ("2".equals(mGroupType)) {
            ViewUtils.visible(mCarReport);
        } else {
            ViewUtils.gone(mCarReport);
        }
    }

    /**
     * Returns null for a null date; otherwise converts it to epoch milliseconds via getReportTime
     * and formats it through TimeUtils with or without the year, so an empty string is formatted
     * as time 0.
     */
    private String formatDate(String date,boolean isShowYear) {
        String newString = null;
        if (date != null) {
            if (isShowYear) {
                newString = TimeUtils.getYYYYMMDDCN(this.getReportTime(date));
            } else {
                newString = TimeUtils.getMDCN(this.getReportTime(date));
            }
        }
        return newString;
    }

    @OnClick(R.id.car_report)
    void startReportActivity() {
        // Passes the car id read from the intent and this page's info to the car info screen.
        ActivityNav.car().startCarInform(mActivity, carId, mPageInfo);
    }


    /**
     * Null or empty text gives 0; other text is parsed with the pattern yyyy-MM-dd and its epoch
     * milliseconds returned.
     */
    private long getReportTime(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return 0;
        } else {
            Date date = TimeUtils.StringToDate(timeStr, "yyyy-MM-dd");
            return date.getTime();
        }
    }
}
