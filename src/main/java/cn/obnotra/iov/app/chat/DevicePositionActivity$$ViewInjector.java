package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class DevicePositionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DevicePositionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pos_tv, "field 'mPlaceTv'");
    target.mPlaceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_right_text_btn, "method 'setSharelBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setSharelBtn();
        }
      });
  }

  public static void reset(DevicePositionActivity target) {
    target.mPlaceTv = null;
  }
}
