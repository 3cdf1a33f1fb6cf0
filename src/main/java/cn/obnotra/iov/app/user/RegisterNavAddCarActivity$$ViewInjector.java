package cn.obnotra.iov.app.user;

import android.view.View;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class RegisterNavAddCarActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RegisterNavAddCarActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_rightBtn, "method 'pass'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.pass();
        }
      });
    view = finder.findRequiredView(source, R.id.bind_car, "method 'nav1'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.nav1();
        }
      });
    view = finder.findRequiredView(source, R.id.create_new_car, "method 'nav2'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.nav2();
        }
      });
  }

  public static void reset(RegisterNavAddCarActivity target) {
  }
}
