package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class ClearPatternActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ClearPatternActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.clear_pattern_login_password_input, "field 'mClearPatternLoginPasswordInput'");
    target.mClearPatternLoginPasswordInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.clear_pattern_save_btn, "method 'onSaveBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onSaveBtn();
        }
      });
  }

  public static void reset(ClearPatternActivity target) {
    target.mClearPatternLoginPasswordInput = null;
  }
}
