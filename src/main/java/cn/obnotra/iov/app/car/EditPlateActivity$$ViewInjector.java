package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class EditPlateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditPlateActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mycar_info_item_car_num_normal_btn, "field 'normalBtn'");
    target.normalBtn = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.mycar_info_item_car_num_special_btn, "field 'specialBtn'");
    target.specialBtn = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.mycar_info_item_car_num_temp_tv, "field 'carNumTypeTv'");
    target.carNumTypeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.mycar_info_item_car_city_tv, "field 'carNumCityTv'");
    target.carNumCityTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.mycar_info_item_car_num_normal_layout, "field 'normalLayout' and method 'switchToNormal'");
    target.normalLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.switchToNormal();
        }
      });
    view = finder.findRequiredView(source, R.id.mycar_info_item_car_num_special_layout, "field 'specialLayout' and method 'switchToSpecial'");
    target.specialLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.switchToSpecial();
        }
      });
    view = finder.findRequiredView(source, R.id.mycar_info_item_car_num_edit, "field 'carNumEt'");
    target.carNumEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.mycar_info_item_car_num_special_et, "field 'carNumSpecialEt'");
    target.carNumSpecialEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.mycar_info_item_car_num_city_parent_layout, "method 'setCarNumCity'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setCarNumCity();
        }
      });
    view = finder.findRequiredView(source, R.id.titlebar_right_btn, "method 'completeOnClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.completeOnClick();
        }
      });
  }

  public static void reset(EditPlateActivity target) {
    target.normalBtn = null;
    target.specialBtn = null;
    target.carNumTypeTv = null;
    target.carNumCityTv = null;
    target.normalLayout = null;
    target.specialLayout = null;
    target.carNumEt = null;
    target.carNumSpecialEt = null;
  }
}
