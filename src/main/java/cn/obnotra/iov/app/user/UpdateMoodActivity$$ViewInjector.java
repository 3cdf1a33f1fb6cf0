package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class UpdateMoodActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UpdateMoodActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.update_mood_input, "field 'mMoodInput'");
    target.mMoodInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.update_mood_input_length, "field 'mInputLength'");
    target.mInputLength = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'onSavebtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onSavebtn();
        }
      });
  }

  public static void reset(UpdateMoodActivity target) {
    target.mMoodInput = null;
    target.mInputLength = null;
  }
}
