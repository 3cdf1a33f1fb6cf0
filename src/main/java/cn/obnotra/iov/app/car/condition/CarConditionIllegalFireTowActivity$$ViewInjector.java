package cn.obnotra.iov.app.car.condition;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class CarConditionIllegalFireTowActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CarConditionIllegalFireTowActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.divide_line, "field 'mDivideLine'");
    target.mDivideLine = view;
    view = finder.findRequiredView(source, R.id.summary_descript, "field 'mSummaryDescript'");
    target.mSummaryDescript = (TextView) view;
    view = finder.findRequiredView(source, R.id.parameter_title_01, "field 'mParameterTitle01'");
    target.mParameterTitle01 = (TextView) view;
    view = finder.findRequiredView(source, R.id.parameter_value_01, "field 'mParameterValue01'");
    target.mParameterValue01 = (TextView) view;
    view = finder.findRequiredView(source, R.id.parameter_title_02, "field 'mParameterTitle02'");
    target.mParameterTitle02 = (TextView) view;
    view = finder.findRequiredView(source, R.id.parameter_value_02, "field 'mParameterValue02'");
    target.mParameterValue02 = (TextView) view;
  }

  public static void reset(CarConditionIllegalFireTowActivity target) {
    target.mDivideLine = null;
    target.mSummaryDescript = null;
    target.mParameterTitle01 = null;
    target.mParameterValue01 = null;
    target.mParameterTitle02 = null;
    target.mParameterValue02 = null;
  }
}
