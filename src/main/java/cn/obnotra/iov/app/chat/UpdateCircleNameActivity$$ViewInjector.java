package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class UpdateCircleNameActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UpdateCircleNameActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.circle_name_edit, "field 'mEditText'");
    target.mEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.header_right_text_btn, "method 'setBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setBtn();
        }
      });
  }

  public static void reset(UpdateCircleNameActivity target) {
    target.mEditText = null;
  }
}
