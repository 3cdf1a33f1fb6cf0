package cn.obnotra.iov.app.car.events;

import android.view.View;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class CarEventActivity$PopStartEvent$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CarEventActivity.PopStartEvent target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_guide_open, "method 'start'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.start();
        }
      });
    view = finder.findRequiredView(source, R.id.header_left_text, "method 'finishThis'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.finishThis();
        }
      });
  }

  public static void reset(CarEventActivity.PopStartEvent target) {
  }
}
