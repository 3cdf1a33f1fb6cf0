package cn.obnotra.iov.app.user;

import android.view.View;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class UpdateMobileNoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UpdateMobileNoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.update_mobile_confirm, "method 'onConfirmBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onConfirmBtn();
        }
      });
  }

  public static void reset(UpdateMobileNoActivity target) {
  }
}
