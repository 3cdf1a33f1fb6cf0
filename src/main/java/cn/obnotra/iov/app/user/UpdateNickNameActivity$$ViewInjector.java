/*
 * Binds UpdateNickNameActivity's nickname input field and wires the click of the header's right
 * text view to onSaveBtn; reset clears the field reference.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class UpdateNickNameActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.user.UpdateNickNameActivity target, Object source) {
    View view;
    // findRequiredView fails if the view is absent, and the quoted text names the binding in that
    // failure.
    view = finder.findRequiredView(source, R.id.update_nickname_input, "field 'mNickNameInput'");
    target.mNickNameInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'onSaveBtn'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.onSaveBtn();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.user.UpdateNickNameActivity target) {
    // Only the field is cleared; the click listener set in inject stays on the view.
    target.mNickNameInput = null;
  }
}
