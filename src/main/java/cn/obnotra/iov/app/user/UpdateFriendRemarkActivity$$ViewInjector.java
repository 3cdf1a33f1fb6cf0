package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class UpdateFriendRemarkActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UpdateFriendRemarkActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_clean_btn, "field 'cleanBtn' and method 'onCleanText'");
    target.cleanBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onCleanText();
        }
      });
    view = finder.findRequiredView(source, R.id.update_remark_input, "field 'contentInput'");
    target.contentInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.header_text_right_button_tv, "method 'completeClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.completeClick();
        }
      });
  }

  public static void reset(UpdateFriendRemarkActivity target) {
    target.cleanBtn = null;
    target.contentInput = null;
  }
}
