package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.cstonline.kartor3.R;

public class OtherCarHomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OtherCarHomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.other_car_home_main_layout, "field 'mOtherCarHomeMainLayout'");
    target.mOtherCarHomeMainLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.sliding_layout, "field 'mSlidingLayout'");
    target.mSlidingLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.top_content, "field 'mTopContent'");
    target.mTopContent = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.car_home_default_img, "field 'mCarHomeDefaultImg' and method 'showDetail'");
    target.mCarHomeDefaultImg = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.showDetail();
        }
      });
    view = finder.findRequiredView(source, R.id.car_other_home_header_img, "field 'mCarOtherHomeHeaderImg'");
    target.mCarOtherHomeHeaderImg = (CircularImage) view;
    view = finder.findRequiredView(source, R.id.car_home_plate_text, "field 'mCarHomePlateText'");
    target.mCarHomePlateText = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_other_home_pic_v, "field 'mCarOtherHomePicV' and method 'onCarAvatarClick'");
    target.mCarOtherHomePicV = (CircularImage) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onCarAvatarClick();
        }
      });
    view = finder.findRequiredView(source, R.id.car_home_user_nickname, "field 'mCarHomeUserNickname'");
    target.mCarHomeUserNickname = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_home_model, "field 'mCarHomeModel'");
    target.mCarHomeModel = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_home_hfuel, "field 'mCarHomeHfuel'");
    target.mCarHomeHfuel = (TextView) view;
    view = finder.findRequiredView(source, R.id.common_car_device_type_enterprise, "field 'mCommonCarDeviceTypeEnterprise'");
    target.mCommonCarDeviceTypeEnterprise = (ImageView) view;
    view = finder.findRequiredView(source, R.id.common_car_device_type_enterprise1, "field 'mCommonCarDeviceTypeEnterprise1'");
    target.mCommonCarDeviceTypeEnterprise1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.car_home_map_main_layout, "field 'mCarHomeMapMainLayout'");
    target.mCarHomeMapMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.map_fun_layout, "field 'mMapFunLayout'");
    target.mMapFunLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.user_position_btn, "field 'mUserPositionBtn' and method 'toUserCenter'");
    target.mUserPositionBtn = (CheckBox) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.toUserCenter();
        }
      });
    view = finder.findRequiredView(source, R.id.car_home_car_addresss_layout, "field 'mCarHomeCarAddressLayout'");
    target.mCarHomeCarAddressLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.car_home_car_addresss_text, "field 'mCarHomeCarAddressText'");
    target.mCarHomeCarAddressText = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_position_btn, "field 'mCarPositionBtn' and method 'carCenter'");
    target.mCarPositionBtn = (CheckBox) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.carCenter();
        }
      });
    view = finder.findRequiredView(source, R.id.navigate_mode_layout, "field 'mNavigateModeLayout'");
    target.mNavigateModeLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.other_home_open_map, "field 'mOtherHomeOpenMapV' and method 'doOpenMap'");
    target.mOtherHomeOpenMapV = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.doOpenMap();
        }
      });
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'");
    target.mMapTrafficSwitchButton = (MapTrafficSwitchButton) view;
    view = finder.findRequiredView(source, R.id.go, "method 'startToNavigator'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.startToNavigator();
        }
      });
  }

  public static void reset(OtherCarHomeActivity target) {
    target.mOtherCarHomeMainLayout = null;
    target.mSlidingLayout = null;
    target.mTopContent = null;
    target.mCarHomeDefaultImg = null;
    target.mCarOtherHomeHeaderImg = null;
    target.mCarHomePlateText = null;
    target.mCarOtherHomePicV = null;
    target.mCarHomeUserNickname = null;
    target.mCarHomeModel = null;
    target.mCarHomeHfuel = null;
    target.mCommonCarDeviceTypeEnterprise = null;
    target.mCommonCarDeviceTypeEnterprise1 = null;
    target.mCarHomeMapMainLayout = null;
    target.mMapFunLayout = null;
    target.mUserPositionBtn = null;
    target.mCarHomeCarAddressLayout = null;
    target.mCarHomeCarAddressText = null;
    target.mCarPositionBtn = null;
    target.mNavigateModeLayout = null;
    target.mOtherHomeOpenMapV = null;
    target.mScrollView = null;
    target.mMapTrafficSwitchButton = null;
  }
}
