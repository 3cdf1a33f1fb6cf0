package cn.obnotra.iov.app.home.parking;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.cstonline.kartor3.R;

public class ParkingMapFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ParkingMapFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parking_voice_cb, "field 'mVoiceRemindBox' and method 'setVoiceCheckBox'");
    target.mVoiceRemindBox = (CheckBox) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setVoiceCheckBox();
        }
      });
    view = finder.findRequiredView(source, R.id.parking_name, "field 'mSelectParkingName'");
    target.mSelectParkingName = (TextView) view;
    view = finder.findRequiredView(source, R.id.parking_address, "field 'mSelectParkingAddress'");
    target.mSelectParkingAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.num_left, "field 'mSelectParkingLeftNum'");
    target.mSelectParkingLeftNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.num_total, "field 'mSelectParkingTotalNum'");
    target.mSelectParkingTotalNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'");
    target.mMapTrafficSwitchButton = (MapTrafficSwitchButton) view;
    view = finder.findRequiredView(source, R.id.common_list_empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.none_data_prompt_tv, "field 'mEmptyPrompt'");
    target.mEmptyPrompt = (TextView) view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.parking_map_bottom_nav_btn, "method 'setNavBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setNavBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.car_map_nav_btn, "method 'setCarNavBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setCarNavBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.personal_map_nav_btn, "method 'setPersonNavBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setPersonNavBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.parking_map_bottom_layout, "method 'setBottomLayout'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setBottomLayout();
        }
      });
  }

  public static void reset(ParkingMapFragment target) {
    target.mVoiceRemindBox = null;
    target.mSelectParkingName = null;
    target.mSelectParkingAddress = null;
    target.mSelectParkingLeftNum = null;
    target.mSelectParkingTotalNum = null;
    target.mMapTrafficSwitchButton = null;
    target.mEmptyLayout = null;
    target.mEmptyPrompt = null;
    target.mDataLayout = null;
  }
}
