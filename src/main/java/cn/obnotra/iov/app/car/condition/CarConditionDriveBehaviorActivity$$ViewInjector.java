package cn.obnotra.iov.app.car.condition;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class CarConditionDriveBehaviorActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CarConditionDriveBehaviorActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_checked_item_prompt_tv, "field 'mResultPromptTv'");
    target.mResultPromptTv = (TextView) view;
  }

  public static void reset(CarConditionDriveBehaviorActivity target) {
    target.mResultPromptTv = null;
  }
}
