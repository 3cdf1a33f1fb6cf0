package cn.obnotra.iov.app.car;

import android.view.View;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class BreakRuleListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BreakRuleListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_right_btn, "method 'query'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.query();
        }
      });
  }

  public static void reset(BreakRuleListActivity target) {
  }
}
