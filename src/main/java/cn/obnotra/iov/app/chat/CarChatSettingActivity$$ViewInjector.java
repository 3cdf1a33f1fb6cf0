package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.cstonline.kartor3.R;

public class CarChatSettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CarChatSettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_head_icon, "field 'mCarHeadIcon'");
    target.mCarHeadIcon = (CircularImage) view;
    view = finder.findRequiredView(source, R.id.car_display_name, "field 'mCarDialayName'");
    target.mCarDialayName = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_plate_text, "field 'mCarPlateText'");
    target.mCarPlateText = (TextView) view;
    view = finder.findRequiredView(source, R.id.common_car_device_type_enterprise, "field 'mCommonCarDeviceTypeEnterprise'");
    target.mCommonCarDeviceTypeEnterprise = (ImageView) view;
    view = finder.findRequiredView(source, R.id.news_notification, "field 'mNewsNotification' and method 'newsNotification'");
    target.mNewsNotification = (FullHorizontalButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.newsNotification();
        }
      });
    view = finder.findRequiredView(source, R.id.head, "method 'carHeadIconClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.carHeadIconClick();
        }
      });
    view = finder.findRequiredView(source, R.id.clear_chat_record_btn, "method 'setClearBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setClearBtn();
        }
      });
  }

  public static void reset(CarChatSettingActivity target) {
    target.mCarHeadIcon = null;
    target.mCarDialayName = null;
    target.mCarPlateText = null;
    target.mCommonCarDeviceTypeEnterprise = null;
    target.mNewsNotification = null;
  }
}
