package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class UnBindCarDeviceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UnBindCarDeviceActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.unbind_car_device_card_input, "field 'mUnbindCarDeviceCardInput'");
    target.mUnbindCarDeviceCardInput = (TextView) view;
    view = finder.findRequiredView(source, R.id.unbind_car_device_submit_btn, "method 'submitCilck'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.submitCilck();
        }
      });
  }

  public static void reset(UnBindCarDeviceActivity target) {
    target.mUnbindCarDeviceCardInput = null;
  }
}
