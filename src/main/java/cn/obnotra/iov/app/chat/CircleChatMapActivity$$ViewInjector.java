package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class CircleChatMapActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CircleChatMapActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_right_text, "field 'mHeaderRightTxv' and method 'setShareBtn'");
    target.mHeaderRightTxv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setShareBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_put_left_bottom, "method 'onSetCarLocation'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onSetCarLocation();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_put_right_top, "method 'onPersonLocation'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onPersonLocation();
        }
      });
  }

  public static void reset(CircleChatMapActivity target) {
    target.mHeaderRightTxv = null;
  }
}
