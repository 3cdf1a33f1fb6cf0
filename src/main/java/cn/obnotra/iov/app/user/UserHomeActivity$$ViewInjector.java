/*
 * Binds the user home screen's view fields and click handlers onto a UserHomeActivity. inject
 * looks up each id in source through the finder, casts it to the field's widget type and assigns
 * it to target. For clickable ids it attaches an OnClickListener that calls the matching
 * no-argument method on target. reset nulls the same fields again. inject has to run after the
 * layout holding these ids is part of source; the activity calls it right after setContentView.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class UserHomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.user.UserHomeActivity target, Object source) {
    View view;
    // Every lookup is required, so an id absent from the layout fails inject instead of leaving a
    // null field; the quoted text names the field or method in that failure. The cast that follows
    // assumes the layout declares this widget type, and any other type throws ClassCastException.
    view = finder.findRequiredView(source, R.id.user_home_car_icon_circle, "field 'mCarIconCircle'");
    target.mCarIconCircle = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_home_car_icon_layout1, "field 'mCarIconLayout1' and method 'onCarAvatarClick1'");
    target.mCarIconLayout1 = (LinearLayout) view;
    // The anonymous listener captures the final target parameter, so each click calls
    // onCarAvatarClick1 on the activity instance passed to inject; the clicked view p0 is ignored.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onCarAvatarClick1();
        }
      });
    view = finder.findRequiredView(source, R.id.user_home_car_icon1, "field 'mCarIcon1'");
    target.mCarIcon1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_home_car_icon_layout2, "field 'mCarIconLayout2' and method 'onCarAvatarClick2'");
    target.mCarIconLayout2 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onCarAvatarClick2();
        }
      });
    view = finder.findRequiredView(source, R.id.user_home_car_icon2, "field 'mCarIcon2'");
    target.mCarIcon2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'mUserAvatar' and method 'onUserAvatarClick'");
    target.mUserAvatar = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onUserAvatarClick();
        }
      });
    view = finder.findRequiredView(source, R.id.user_home_nickName_tv, "field 'mUserNickName'");
    target.mUserNickName = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_home_sex_icon, "field 'mUserSex'");
    target.mUserSex = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_home_age_tv, "field 'mUserAge'");
    target.mUserAge = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_home_kartorNo_tv, "field 'mUserKartorNo'");
    target.mUserKartorNo = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_home_city_tv, "field 'mUserCity'");
    target.mUserCity = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_home_car_tv, "field 'mUserCarTv'");
    target.mUserCarTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_home_car_list, "field 'carListLayout'");
    target.carListLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.user_home_mood_tv, "field 'mUserMood'");
    target.mUserMood = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_home_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.user_home_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (LinearLayout) view;
    // These two ids only get listeners and are stored in no field, so reset never touches them.
    view = finder.findRequiredView(source, R.id.user_info_mood, "method 'onSetMood'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSetMood();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'onEditUserInfo'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onEditUserInfo();
        }
      });
  }

  /**
   * Nulls each of the sixteen fields inject assigns; the listeners set by inject stay attached to
   * their views.
   */
  public static void reset(cn.obnotra.iov.app.user.UserHomeActivity target) {
    target.mCarIconCircle = null;
    target.mCarIconLayout1 = null;
    target.mCarIcon1 = null;
    target.mCarIconLayout2 = null;
    target.mCarIcon2 = null;
    target.mUserAvatar = null;
    target.mUserNickName = null;
    target.mUserSex = null;
    target.mUserAge = null;
    target.mUserKartorNo = null;
    target.mUserCity = null;
    target.mUserCarTv = null;
    target.carListLayout = null;
    target.mUserMood = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
  }
}
