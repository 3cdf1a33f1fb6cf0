package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import uk.co.chrisjenx.paralloid.views.ParallaxScrollView;
import cn.cstonline.kartor3.R;

public class UserCarHomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserCarHomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = (ParallaxScrollView) view;
    view = finder.findRequiredView(source, R.id.car_home_map_main_layout, "field 'mCarHomeMapMainLayout'");
    target.mCarHomeMapMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.car_home_main_layout, "field 'mCarHomeMainLayout'");
    target.mCarHomeMainLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.car_home_data_layout, "field 'mCarHomeDataLayout'");
    target.mCarHomeDataLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.car_home_inform_layout, "field 'mCarHomeInformLl' and method 'toCarInform'");
    target.mCarHomeInformLl = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.toCarInform();
        }
      });
    view = finder.findRequiredView(source, R.id.car_home_breakrule_layout, "field 'mCarHomeBreakruleLl' and method 'toBreakRule'");
    target.mCarHomeBreakruleLl = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.toBreakRule();
        }
      });
    view = finder.findRequiredView(source, R.id.car_home_plate_text, "field 'mCarHomePlateText'");
    target.mCarHomePlateText = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_home_car_addresss_layout, "field 'mCarHomeCarAddressLayout'");
    target.mCarHomeCarAddressLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.car_home_car_addresss_text, "field 'mCarHomeCarAddressText' and method 'startToNavigator'");
    target.mCarHomeCarAddressText = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.startToNavigator();
        }
      });
    view = finder.findRequiredView(source, R.id.car_condition_text, "field 'mCarConditionTv'");
    target.mCarConditionTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_home_inform_text, "field 'mCarHomeInformTv'");
    target.mCarHomeInformTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_home_breakrule_text, "field 'mCarHomeBreakruleTv'");
    target.mCarHomeBreakruleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_home_hfuel_text, "field 'mCarHomeHfuel'");
    target.mCarHomeHfuel = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_home_track_layout, "field 'mCarHomeTrackLayout' and method 'toCarCirle'");
    target.mCarHomeTrackLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.toCarCirle();
        }
      });
    view = finder.findRequiredView(source, R.id.car_home_unbind_layout, "field 'mCarHomeUnbindLayout' and method 'toNewCarCondition'");
    target.mCarHomeUnbindLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.toNewCarCondition();
        }
      });
    view = finder.findRequiredView(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'");
    target.mMapTrafficSwitchButton = (MapTrafficSwitchButton) view;
    view = finder.findRequiredView(source, R.id.user_position_btn, "field 'mUserPositionBtn' and method 'toUserCenter'");
    target.mUserPositionBtn = (CheckBox) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.toUserCenter();
        }
      });
    view = finder.findRequiredView(source, R.id.car_position_btn, "field 'mCarPositionBtn' and method 'toCarCenter'");
    target.mCarPositionBtn = (CheckBox) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.toCarCenter();
        }
      });
    view = finder.findRequiredView(source, R.id.car_home_car_header_img, "field 'mUserCarHomeHeaderImg'");
    target.mUserCarHomeHeaderImg = (CircularImage) view;
    view = finder.findRequiredView(source, R.id.common_car_device_type_enterprise, "field 'mCommonCarDeviceTypeEnterprise'");
    target.mCommonCarDeviceTypeEnterprise = (ImageView) view;
    view = finder.findRequiredView(source, R.id.common_car_device_type_enterprise1, "field 'mCommonCarDeviceTypeEnterprise1'");
    target.mCommonCarDeviceTypeEnterprise1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.car_home_status_cb, "field 'mCarHomeStatusCb' and method 'doOpenMap'");
    target.mCarHomeStatusCb = (CheckBox) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.doOpenMap();
        }
      });
    view = finder.findRequiredView(source, R.id.car_home_map_status_cb, "field 'mCarHomeMapStatusCb' and method 'showDetail'");
    target.mCarHomeMapStatusCb = (CheckBox) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.showDetail();
        }
      });
    view = finder.findRequiredView(source, R.id.car_home_next_maintain_mile_text, "field 'mCarHomeNextMaintainMileText'");
    target.mCarHomeNextMaintainMileText = (TextView) view;
    view = finder.findRequiredView(source, R.id.navigate_mode_layout, "field 'mNavigateModeLayout'");
    target.mNavigateModeLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.user_car_home_pic_v, "field 'mUserCarHomePicV'");
    target.mUserCarHomePicV = (CircularImage) view;
    view = finder.findRequiredView(source, R.id.send_btn, "field 'mSendBtn' and method 'toCarChat'");
    target.mSendBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.toCarChat();
        }
      });
    view = finder.findRequiredView(source, R.id.map_fun_layout, "field 'mMapFunLayout'");
    target.mMapFunLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.header_right_text_btn, "method 'toSetting'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.toSetting();
        }
      });
    view = finder.findRequiredView(source, R.id.car_condition_layout, "method 'toCarCondition'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.toCarCondition();
        }
      });
    view = finder.findRequiredView(source, R.id.car_home_account_layout, "method 'toAccount'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.toAccount();
        }
      });
  }

  public static void reset(UserCarHomeActivity target) {
    target.mScrollView = null;
    target.mCarHomeMapMainLayout = null;
    target.mCarHomeMainLayout = null;
    target.mCarHomeDataLayout = null;
    target.mCarHomeInformLl = null;
    target.mCarHomeBreakruleLl = null;
    target.mCarHomePlateText = null;
    target.mCarHomeCarAddressLayout = null;
    target.mCarHomeCarAddressText = null;
    target.mCarConditionTv = null;
    target.mCarHomeInformTv = null;
    target.mCarHomeBreakruleTv = null;
    target.mCarHomeHfuel = null;
    target.mCarHomeTrackLayout = null;
    target.mCarHomeUnbindLayout = null;
    target.mMapTrafficSwitchButton = null;
    target.mUserPositionBtn = null;
    target.mCarPositionBtn = null;
    target.mUserCarHomeHeaderImg = null;
    target.mCommonCarDeviceTypeEnterprise = null;
    target.mCommonCarDeviceTypeEnterprise1 = null;
    target.mCarHomeStatusCb = null;
    target.mCarHomeMapStatusCb = null;
    target.mCarHomeNextMaintainMileText = null;
    target.mNavigateModeLayout = null;
    target.mUserCarHomePicV = null;
    target.mSendBtn = null;
    target.mMapFunLayout = null;
  }
}
