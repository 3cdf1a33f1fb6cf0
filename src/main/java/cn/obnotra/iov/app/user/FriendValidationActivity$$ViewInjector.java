package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class FriendValidationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FriendValidationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.friend_validation_input, "field 'mValidationInput'");
    target.mValidationInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.friend_validation_send_btn, "method 'onSendBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onSendBtn();
        }
      });
  }

  public static void reset(FriendValidationActivity target) {
    target.mValidationInput = null;
  }
}
