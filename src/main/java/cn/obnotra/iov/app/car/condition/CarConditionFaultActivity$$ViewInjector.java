package cn.obnotra.iov.app.car.condition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class CarConditionFaultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CarConditionFaultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_condition_fault_list_view, "field 'mPublicListView'");
    target.mPublicListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.car_condition_fault_public_layout, "field 'mPublicLayout'");
    target.mPublicLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.fault_cause, "field 'faultCause'");
    target.faultCause = (TextView) view;
    view = finder.findRequiredView(source, R.id.fault_effect, "field 'faultEffect'");
    target.faultEffect = (TextView) view;
    view = finder.findRequiredView(source, R.id.fault_advice, "field 'faultAdvice'");
    target.faultAdvice = (TextView) view;
  }

  public static void reset(CarConditionFaultActivity target) {
    target.mPublicListView = null;
    target.mPublicLayout = null;
    target.faultCause = null;
    target.faultEffect = null;
    target.faultAdvice = null;
  }
}
