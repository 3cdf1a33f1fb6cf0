package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class UpdateMobileNoBindActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UpdateMobileNoBindActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.update_mobileNo_bind_mobileNo_tv, "field 'mobileNoTv'");
    target.mobileNoTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.update_mobileNo_bind_bindBtn, "method 'onBindBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onBindBtn();
        }
      });
  }

  public static void reset(UpdateMobileNoBindActivity target) {
    target.mobileNoTv = null;
  }
}
