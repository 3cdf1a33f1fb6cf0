package cn.obnotra.iov.app.car.condition;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class CarConditionCrashIllegalOpenDoorActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CarConditionCrashIllegalOpenDoorActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parameter_title_01, "field 'mParameterTitle01'");
    target.mParameterTitle01 = (TextView) view;
    view = finder.findRequiredView(source, R.id.parameter_value_01, "field 'mParameterValue01'");
    target.mParameterValue01 = (TextView) view;
    view = finder.findRequiredView(source, R.id.parameter_title_02, "field 'mParameterTitle02'");
    target.mParameterTitle02 = (TextView) view;
    view = finder.findRequiredView(source, R.id.parameter_value_02, "field 'mParameterValue02'");
    target.mParameterValue02 = (TextView) view;
    view = finder.findRequiredView(source, R.id.summary_descript, "field 'mSummaryDescript'");
    target.mSummaryDescript = (TextView) view;
    view = finder.findRequiredView(source, R.id.divide_line, "field 'mDivideLine'");
    target.mDivideLine = view;
  }

  public static void reset(CarConditionCrashIllegalOpenDoorActivity target) {
    target.mParameterTitle01 = null;
    target.mParameterValue01 = null;
    target.mParameterTitle02 = null;
    target.mParameterValue02 = null;
    target.mSummaryDescript = null;
    target.mDivideLine = null;
  }
}
