/*
 * Connects a HeaderSelectView to views found in source: it stores the count icon in the target's
 * mNewMessageCount field and gives four header buttons click listeners that each forward the tap
 * to one target method. reset clears only that stored field; the listeners stay attached to their
 * views.
 */
package cn.obnotra.iov.app.mainmenu;

import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.ui.CountIcon;
import cn.cstonline.kartor3.R;

public class HeaderSelectView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HeaderSelectView target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted text names the
    // field or method in that error, so every id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.menu_right_friend_notice, "field 'mNewMessageCount'");
    target.mNewMessageCount = (CountIcon) view;
    view = finder.findRequiredView(source, R.id.menu_right_add_friend, "method 'onAddFriend'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onAddFriend();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_right_add_car, "method 'onAddCar'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onAddCar();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_right_public, "method 'onGetPublicAccount'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onGetPublicAccount();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_right_circle, "method 'onGetCircleList'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onGetCircleList();
        }
      });
  }

  public static void reset(HeaderSelectView target) {
    target.mNewMessageCount = null;
  }
}
