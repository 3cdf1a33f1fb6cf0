package cn.obnotra.iov.app.car.condition;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class CommonDetectionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommonDetectionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.current_text, "field 'mCommonCurText'");
    target.mCommonCurText = (TextView) view;
    view = finder.findRequiredView(source, R.id.current_value, "field 'mCommonCurValue'");
    target.mCommonCurValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.end_text, "field 'mCommonEndText'");
    target.mCommonEndText = (TextView) view;
    view = finder.findRequiredView(source, R.id.end_value, "field 'mCommonEndValue'");
    target.mCommonEndValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.common_tip, "field 'mCommonTip'");
    target.mCommonTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.common_handle, "method 'handle'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.handle();
        }
      });
  }

  public static void reset(CommonDetectionActivity target) {
    target.mCommonCurText = null;
    target.mCommonCurValue = null;
    target.mCommonEndText = null;
    target.mCommonEndValue = null;
    target.mCommonTip = null;
  }
}
