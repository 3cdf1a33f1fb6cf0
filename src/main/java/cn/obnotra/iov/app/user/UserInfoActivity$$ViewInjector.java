/*
 * Binds UserInfoActivity's view fields and click handlers to views in its layout, and clears the
 * field bindings again. inject looks up each view by resource id through the Finder. It casts six
 * of the views into the activity's fields, and gives seven others click listeners that forward to
 * the activity's handler methods. reset nulls the six fields but leaves the listeners in place.
 * The activity reaches inject through ButterKnife.inject in onCreate, so setContentView must run
 * first or the required lookups fail.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

/**
 * Wires UserInfoActivity's annotated fields and click methods. Those members have package access,
 * so this class must stay in cn.obnotra.iov.app.user.
 */
public class UserInfoActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails, with its description string, when the id is absent from
   * source, so every id below must exist in the layout the activity has set.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.user.UserInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_info_avatar_img, "field 'mUserAvatar'");
    // The cast is not checked against the layout, so a view of another type at this id raises
    // ClassCastException here.
    target.mUserAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_info_nickName_tv, "field 'mUserNickNameTv'");
    target.mUserNickNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_info_mood_tv, "field 'mUserMoodTv'");
    target.mUserMoodTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_info_sex_tv, "field 'mUserSexTv'");
    target.mUserSexTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_info_birth_tv, "field 'mUserBirthTv'");
    target.mUserBirthTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_info_city_tv, "field 'mUserCityTv'");
    target.mUserCityTv = (TextView) view;
    // From here on the views are not stored. Each one only gets a listener that ignores the
    // clicked view and calls the named method on target.
    view = finder.findRequiredView(source, R.id.user_info_avatar, "method 'onSetAvatar'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
           android.view.View p0
        ) {
          target.onSetAvatar();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_nickName, "method 'onSetNickName'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
           android.view.View p0
        ) {
          target.onSetNickName();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_mood, "method 'onSetMood'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
           android.view.View p0
        ) {
          target.onSetMood();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_sex, "method 'onSetSex'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
           android.view.View p0
        ) {
          target.onSetSex();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_birth, "method 'onSetBirth'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
           android.view.View p0
        ) {
          target.onSetBirth();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_city, "method 'onSetCity'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
           android.view.View p0
        ) {
          target.onSetCity();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_driving_license, "method 'onSetDrivingLicense'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
           android.view.View p0
        ) {
          target.onSetDrivingLicense();
        }
      });
  }

  /**
   * Clears only the six stored fields. The click listeners set in inject stay on their views.
   */
  public static void reset(cn.obnotra.iov.app.user.UserInfoActivity target) {
    target.mUserAvatar = null;
    target.mUserNickNameTv = null;
    target.mUserMoodTv = null;
    target.mUserSexTv = null;
    target.mUserBirthTv = null;
    target.mUserCityTv = null;
  }
}
