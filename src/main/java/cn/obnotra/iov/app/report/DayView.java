/*
 * Fills a daily driving report card from a ReportDayBean: duration, mileage, average speed, fuel,
 * fuel per 100 km and cost, each with an arrow for its difference, plus a comment and medals.
 * setReport picks the medal or no-medal state. Once the two-argument constructor has inflated the
 * layout, updateView applies that state's cost layout and then the fields common to both. With
 * medals, the cost goes to textPrice in mLinearCost and MedalView is filled only after it reports
 * its size. Without medals, the cost goes to textPriceBig in mLinearCostCenter.
 */
package cn.obnotra.iov.app.report;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.report.widget.day.MedalView;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.bean.KartorCarMedalData;
import cn.obnotra.iov.app.widget.BaseView;
import cn.cstonline.kartor3.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DayView extends LinearLayout {

    private Context mContext;
    /**
     * Set only by the two-argument constructor after injection; until then setReport records state
     * without touching views.
     */
    private boolean isCreateView = false;
    @InjectView(R.id.report_value_time)
    TextView textTime;
    @InjectView(R.id.report_value_mile)
    TextView textMile;
    @InjectView(R.id.report_value_speed)
    TextView textSpeed;
    @InjectView(R.id.report_value_oil)
    TextView textOil;
    @InjectView(R.id.report_value_100)
    TextView text100;
    @InjectView(R.id.report_value_cost)
    TextView textPrice;
    @InjectView(R.id.report_value_cost_big)
    TextView textPriceBig;

    @InjectView(R.id.report_lin_cost_center)
    LinearLayout mLinearCostCenter;
    @InjectView(R.id.report_lin_cost)
    LinearLayout mLinearCost;
    @InjectView(R.id.report_medal)
    MedalView mMedalView;

    @InjectView(R.id.report_comment)
    TextView mComment;

    private ReportDayBean mReport;
    private StateReport stateReport;
    /**
     * Reused across reports: getKartorMedal clears and refills this same list, and the size
     * callback replaces it with the sorted result.
     */
    List<KartorCarMedalData.CarReport.Medal> mMedalList = null;


    /**
     * Inflates and injects nothing and leaves mContext null, so a view built this way shows no
     * report.
     */
    public DayView(Context context) {
        super(context);
    }

    public DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;


        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.fragment_day_view, null);


        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        ButterKnife.inject(this, view);
        isCreateView = true;

        addView(view);

    }


    public void setReport(ReportDayBean report) {
        mReport = report;

        if (mReport != null) {
            // A null or empty medal list selects the no-medal state.
            if (mReport.medal != null && mReport.medal.size() != 0) {
                stateReport = StateReport.medal;
                mMedalList = getKartorMedal(mReport.medal);
            } else {
                stateReport = StateReport.noMedal;
            }

            if (isCreateView) {
                updateView();
            }
        }


    }

    private void updateView() {
        switch (stateReport) {
            case medal:
                setMedalView();
                break;
            case noMedal:
                setNoMedalView();
                break;
        }
        setCommonView();
    }


    private void setMedalView() {

        ViewUtils.visible(mMedalView, mLinearCost);
        ViewUtils.invisible(mLinearCostCenter);
        getUpOrDown(textPrice, mReport.pricediff, formatData(mReport.price) + "元");
        // Sorting and setting the data wait for MedalView's size callback; the list used is
        // whatever mMedalList holds when that callback runs.
        mMedalView.setOnSizeCompleteListener(new BaseView.onSizeCompleteListener() {

            @Override
            public void complete() {
                mMedalList = CarData.getInstance(mContext).sortKartorMedals(mMedalList);
                mMedalView.setData(mMedalList);
            }
        });

    }

    /**
     * 根据勋章类型得到对应的Medal
     */
    private List<KartorCarMedalData.CarReport.Medal> getKartorMedal(List<ReportDayBean.Medal> medalList) {

        if (mMedalList == null) {
            mMedalList = new ArrayList<KartorCarMedalData.CarReport.Medal>();
        }

        mMedalList.clear();

        KartorCarMedalData.CarReport.Medal medal = null;

        // Type 0 entries and types CarData cannot resolve are skipped; for example, types 0, 5 and
        // 7 with 7 unknown yield one medal.
        for (ReportDayBean.Medal m : medalList) {
            if (m.mtype != 0) {
                medal = CarData.getInstance(mContext).getCarMedal(m.mtype, true);
                if (medal != null) {
                    mMedalList.add(medal);
                }
            }
        }

        return mMedalList;
    }

    private void setNoMedalView() {
        ViewUtils.invisible(mMedalView, mLinearCost);
        ViewUtils.visible(mLinearCostCenter);


        textPriceBig.setText(formatData(mReport.price));
        getUpOrDown(textPriceBig, mReport.pricediff, formatData(mReport.price) + "元");

    }

    private void setCommonView() {
        getUpOrDown(textTime, mReport.durationdiff, formatTime(mReport.duration));
        getUpOrDown(textOil, mReport.fueldiff, formatData(mReport.fuel) + "L");
        getUpOrDown(textMile, mReport.milediff, formatData(mReport.mile) + "km");
        getUpOrDown(textSpeed, mReport.kmphdiff, formatData(mReport.kmph) + "km/h");
        getUpOrDown(text100, mReport.hfuediff, format2Data(mReport.hfuel) + "L/100km");

        mComment.setText(getCommentText(mReport.commentid));
    }

    /**
     * Id 0 means no comment and returns an empty string without a lookup.
     */
    private String getCommentText(int commentid) {
        String comment="";

        if(commentid==0){
            return comment;
        }else {
            comment= CarData.getInstance(mContext).getSingleComment(commentid);
        }

        return comment;
    }


    /**
     * Despite its name this returns nothing: it writes the text and a right-hand arrow chosen by
     * the sign of from, with no arrow for today's report or a zero difference.
     */
    private void getUpOrDown(TextView textView, int from, String text) {
        Drawable drawable = null;
        textView.setText(text);
        boolean isToday = TimeUtils.isToday(mReport.day);
        if (isToday) {
            drawable = null;
        } else {
            if (from == 0) {
                drawable = null;
            } else if (from > 0) {
                drawable = getResources().getDrawable(R.drawable.icon_report_increase);
                // setCompoundDrawables uses the drawable's bounds, so they are set to its minimum
                // size or nothing would be drawn.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            } else if (from < 0) {
                drawable = getResources().getDrawable(R.drawable.icon_report_reduce);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            }
        }
        // Passing null clears any arrow left from an earlier report.
        textView.setCompoundDrawables(null, null, drawable, null);

    }

    /**
     * 隐藏徽章详情页
     */
    public void disPop() {
        // Null when the one-argument constructor was used, since it injects no views.
        if(mMedalView!=null){
            mMedalView.dismissPop();
        }

    }


    /**
     * One decimal place, so 3.14 becomes "3.1"; a new formatter is built on each call.
     */
    private String formatData(double data) {
        DecimalFormat format = new DecimalFormat("0.0");
        return format.format(data);
    }


    /**
     * Two decimal places, so 7.456 becomes "7.46".
     */
    private String format2Data(double data) {
        DecimalFormat format = new DecimalFormat("0.00");

        return format.format(data);
    }

    /**
     * time is in seconds. 3725 gives hour 1 and 125 s left, so "1h2min". Minutes are truncated, so
     * 59 gives "0min", and the hour part is dropped when it is zero.
     */
    private String formatTime(long time) {

        int hour = (int) (time / 60 / 60);
        double min = (time % 3600) / 60.0;
        String strHour = "";
        String strMin = "";

        if (hour == 0) {
            strHour = "";
        } else {
            strHour = hour + "h";
        }

        if (min == 0) {
            strMin = "0min";
        } else {
            strMin = (int) min + "min";

        }
        return strHour + strMin;
    }

    /**
     * Chosen in setReport; decides which cost layout updateView shows.
     */
    private enum StateReport {
        medal, noMedal
    }
}
