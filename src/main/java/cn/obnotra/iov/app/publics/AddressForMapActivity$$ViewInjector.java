package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class AddressForMapActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddressForMapActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map_location_navigation_btn, "field 'mCarLocationBtn' and method 'onSetMapCenterForCar'");
    target.mCarLocationBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onSetMapCenterForCar();
        }
      });
    view = finder.findRequiredView(source, R.id.map_location_myself_btn, "method 'onSetMapCenterForDevice'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onSetMapCenterForDevice();
        }
      });
  }

  public static void reset(AddressForMapActivity target) {
    target.mCarLocationBtn = null;
  }
}
