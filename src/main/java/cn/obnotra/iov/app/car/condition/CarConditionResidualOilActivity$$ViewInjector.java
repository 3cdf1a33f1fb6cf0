package cn.obnotra.iov.app.car.condition;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class CarConditionResidualOilActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CarConditionResidualOilActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.person_nav_btn, "field 'mPersonNavBtn' and method 'setPersonCenter'");
    target.mPersonNavBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setPersonCenter();
        }
      });
    view = finder.findRequiredView(source, R.id.car_checked_item_prompt_tv, "field 'mPromptTv'");
    target.mPromptTv = (TextView) view;
  }

  public static void reset(CarConditionResidualOilActivity target) {
    target.mPersonNavBtn = null;
    target.mPromptTv = null;
  }
}
