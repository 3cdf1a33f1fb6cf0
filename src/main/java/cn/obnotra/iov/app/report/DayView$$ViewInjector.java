package cn.obnotra.iov.app.report;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.report.widget.day.MedalView;
import cn.cstonline.kartor3.R;

/**
 * Code manipulating {@link DayView} fields. Generated as a view injector class
 * by Butter Knife. Do not edit directly.
 *
 * @see DayView
 */
public class DayView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, DayView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.report_value_time, "field 'textTime'");
        target.textTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.report_value_mile, "field 'textMile'");
        target.textMile = (TextView) view;
        view = finder.findRequiredView(source, R.id.report_value_speed, "field 'textSpeed'");
        target.textSpeed = (TextView) view;
        view = finder.findRequiredView(source, R.id.report_value_oil, "field 'textOil'");
        target.textOil = (TextView) view;
        view = finder.findRequiredView(source, R.id.report_value_100, "field 'text100'");
        target.text100 = (TextView) view;
        view = finder.findRequiredView(source, R.id.report_value_cost, "field 'textPrice'");
        target.textPrice = (TextView) view;
        view = finder.findRequiredView(source, R.id.report_value_cost_big, "field 'textPriceBig'");
        target.textPriceBig = (TextView) view;
        view = finder.findRequiredView(source, R.id.report_lin_cost_center, "field 'mLinearCostCenter'");
        target.mLinearCostCenter = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.report_lin_cost, "field 'mLinearCost'");
        target.mLinearCost = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.report_medal, "field 'mMedalView'");
        target.mMedalView = (MedalView) view;
        view = finder.findRequiredView(source, R.id.report_comment, "field 'mComment'");
        target.mComment = (TextView) view;
    }

    public static void reset(DayView target) {
        target.textTime = null;
        target.textMile = null;
        target.textSpeed = null;
        target.textOil = null;
        target.text100 = null;
        target.textPrice = null;
        target.textPriceBig = null;
        target.mLinearCostCenter = null;
        target.mLinearCost = null;
        target.mMedalView = null;
        target.mComment = null;
    }
}
