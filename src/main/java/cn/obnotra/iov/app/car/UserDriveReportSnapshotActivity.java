/*
 * Displays a drive report snapshot handed over in the launching intent: a single-day report, a
 * month report and the time the message was received. onCreate reads the extras, writes the
 * receive time and title, then fills each section or hides it when its report is missing or has no
 * day. getReportTime turns a "yyyy-MM-dd" day string into epoch milliseconds for the date
 * captions.
 */
package cn.obnotra.iov.app.car;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Date;

public class UserDriveReportSnapshotActivity extends BaseActivity {

    /**
     * Extra keys the caller must use. The two report extras are serialized MessageBody report
     * objects, and the receive time is a long in seconds.
     */
    public static final String PARAM_YESTERDAY = "yesterdayReport";
    public static final String PARAM_MONTH = "currentMonthReport";
    public static final String PARAM_MSG_RECEIVE_TIME = "receiveTime";

    @InjectView(R.id.yesterday_share_view)
    LinearLayout mYesterdayLayout;

    @InjectView(R.id.last_month_report_ll)
    LinearLayout mCurrentMonthLayout;

    @InjectView(R.id.date_tv)
    TextView mReceiveTimeTv;

    @InjectView(R.id.yestery_money_tv)
    TextView mYesterdayMoney;
    @InjectView(R.id.yesterday_time_tv)
    TextView mYesterdayDriveTime;
    @InjectView(R.id.yesterday_total_mileage_tv)
    TextView mYesterdayTotalMile;
    @InjectView(R.id.yesterday_average_fuelc100_tv)
    TextView mYesterdayAverageFuelc100;
    @InjectView(R.id.yesterday_average_speed_tv)
    TextView mYesterdayAverageSpeed;
    @InjectView(R.id.yesterday_fuelc_tv)
    TextView mYesterdayFuelc;

    @InjectView(R.id.month_money_tv)
    TextView mMonthMoney;
    @InjectView(R.id.month_total_mileage_tv)
    TextView mMonthTotalMileage;
    @InjectView(R.id.month_fuel_tv)
    TextView mMonthFuel;
    @InjectView(R.id.month_per_mile_cast_tv)
    TextView mMonthPerMileCastv;
    @InjectView(R.id.cast_date_month)
    TextView mMonthTime;
    @InjectView(R.id.cast_date)
    TextView mYesterdayTime;
    /**
     * df2 shows two decimals for money and cost per distance; df1 shows one decimal for distance
     * and fuel, e.g. 130 becomes "130.0".
     */
    DecimalFormat df2=new DecimalFormat("#0.00");
    DecimalFormat df1=new DecimalFormat("#0.0");
    private long mRecicedTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_report_snapshot);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setHeaderTitle("用车报告");

        Serializable yesterdayReportObj = getIntent().getSerializableExtra(PARAM_YESTERDAY);
        MessageBody.ReceivedCntDriveReport.YesterdayReport yesterdayReport = (MessageBody.ReceivedCntDriveReport.YesterdayReport) yesterdayReportObj;
        Serializable currentMonthReportObj = getIntent().getSerializableExtra(PARAM_MONTH);
        MessageBody.ReceivedCntDriveReport.LastmonthReport currentMonthReport = (MessageBody.ReceivedCntDriveReport.LastmonthReport) currentMonthReportObj;
        // A missing extra defaults to 0 seconds. The value is multiplied by 1000 because
        // TimeUtils.getDate takes milliseconds.
        mRecicedTime = getIntent().getLongExtra(PARAM_MSG_RECEIVE_TIME,0);
        mReceiveTimeTv.setText(TimeUtils.getDate(mRecicedTime *1000,"yyyy年MM月dd日 HH:mm"));

        // Replaces the fixed title set a few lines above with the display name carried in the
        // intent.
        setHeaderTitle(IntentExtra.getDisplayName(getIntent()));

        // The single-day section is hidden when its report is absent or has an empty day, so none
        // of its fields are dereferenced.
        if(yesterdayReport==null||TextUtils.isEmpty(yesterdayReport.day)){
            ViewUtils.gone(mYesterdayLayout);
        }else{
            String yesterdayStr=TimeUtils.getDate(getReportTime(yesterdayReport.day),"MM月dd日");
            mYesterdayTime.setText(yesterdayStr+"大约费用(元)");
            mYesterdayMoney.setText(""+yesterdayReport.price);
            mYesterdayDriveTime.setText(""+TimeUtils.getDuration(yesterdayReport.duration));
            mYesterdayTotalMile.setText(""+yesterdayReport.mile);
            mYesterdayAverageFuelc100.setText(""+ yesterdayReport.hfuel);
            mYesterdayAverageSpeed.setText(""+yesterdayReport.kmph);
            mYesterdayFuelc.setText(""+ yesterdayReport.fuel);
        }
        if(currentMonthReport ==null||TextUtils.isEmpty(currentMonthReport.day)){
            ViewUtils.gone(mCurrentMonthLayout);
        }else{
            String currentMonthStr =  TimeUtils.getDate(getReportTime(currentMonthReport.day),"MM月dd日");
            // The range end comes from the single-day report. When that report is absent,
            // getReportTime receives null and returns 0.
            String yesterdayStr = TimeUtils.getDate(getReportTime(yesterdayReport != null ? yesterdayReport.day : null),"MM月dd日");
            mMonthTime.setText(currentMonthStr +"至"+yesterdayStr+"大约费用(元)");
            mMonthMoney.setText(""+df2.format(currentMonthReport.price));
            mMonthTotalMileage.setText(""+df1.format(currentMonthReport.mile));
            mMonthFuel.setText(""+df1.format(currentMonthReport.fuel));
            // Cost per distance is forced to 0 when mileage is 0, so there is no division by zero.
            // Example: price 45.5 and mile 130 give 0.35, formatted as "0.35".
            mMonthPerMileCastv.setText(""+df2.format(currentMonthReport.mile == 0 ? 0 : currentMonthReport.price/currentMonthReport.mile));
        }
    }

    /**
     * Returns 0 for a null or empty string. Otherwise it returns the millisecond time that
     * StringToDate gives for the parsed "yyyy-MM-dd" date.
     */
    private long getReportTime(String timeStr) {
        long time;
        if(TextUtils.isEmpty(timeStr)){
            time = 0;
        }else{
            Date date=TimeUtils.StringToDate(timeStr,"yyyy-MM-dd");
            time = date.getTime();
        }
        return time;
    }

}
