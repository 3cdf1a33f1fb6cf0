package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class CommonItemEditForResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommonItemEditForResultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_item_input, "field 'mCommonItemInput'");
    target.mCommonItemInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_clean_btn, "field 'mCleanBtn' and method 'onCleanText'");
    target.mCleanBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onCleanText();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_text_btn, "method 'doSave'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.doSave();
        }
      });
  }

  public static void reset(CommonItemEditForResultActivity target) {
    target.mCommonItemInput = null;
    target.mCleanBtn = null;
  }
}
