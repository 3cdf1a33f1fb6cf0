package cn.obnotra.iov.app.car.condition;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class DetectNormalMaintainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DetectNormalMaintainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.current_text, "field 'mFirstTv'");
    target.mFirstTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.current_value, "field 'mFirstValue'");
    target.mFirstValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.end_text, "field 'mSecondTv'");
    target.mSecondTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.end_value, "field 'mSecondValue'");
    target.mSecondValue = (TextView) view;
  }

  public static void reset(DetectNormalMaintainActivity target) {
    target.mFirstTv = null;
    target.mFirstValue = null;
    target.mSecondTv = null;
    target.mSecondValue = null;
  }
}
