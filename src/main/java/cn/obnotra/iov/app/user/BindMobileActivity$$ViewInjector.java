/*
 * Binds BindMobileActivity's views. inject looks up the phone input and stores it in bindPhone,
 * then sends clicks on the bind button to sendRetrieveVerifyCode. Both lookups are required. reset
 * clears only the stored field reference.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class BindMobileActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final BindMobileActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_bind_mobile_et, "field 'bindPhone'");
    target.bindPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.user_bind_mobile_btn, "method 'sendRetrieveVerifyCode'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0) {
          target.sendRetrieveVerifyCode();
        }
      });
  }

  public static void reset(BindMobileActivity target) {
    target.bindPhone = null;
  }
}
