/*
 * Binds the account screen's views to MyAccountActivity fields and wires its taps. inject looks up
 * each view by id in source, casts it to the field's widget type, and for the four button rows
 * also sets a click listener that calls the matching handler on target. reset nulls the same six
 * fields.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.cstonline.kartor3.R;

public class MyAccountActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners can capture it; each listener forwards the click
   * with no arguments, ignoring the clicked view.
   */
  public static void inject(ButterKnife.Finder finder, final MyAccountActivity target, Object source) {
    View view;
    // The description string names the field (and method) bound to this id, so a missing view can
    // be reported against them.
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.my_account_kartorNo, "field 'mKartorNoView' and method 'onSetKartorNo'");
    target.mKartorNoView = (FullHorizontalButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(android.view.View p0) {
          target.onSetKartorNo();
        }
      });
    view = finder.findRequiredView(source, R.id.my_account_mobileNo, "field 'mMobileNoView' and method 'onSetMobileNO'");
    target.mMobileNoView = (FullHorizontalButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(android.view.View p0) {
          target.onSetMobileNO();
        }
      });
    view = finder.findRequiredView(source, R.id.my_account_login_password, "field 'mLoginPassword' and method 'onSetLoginPassword'");
    target.mLoginPassword = (FullHorizontalButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(android.view.View p0) {
          target.onSetLoginPassword();
        }
      });
    view = finder.findRequiredView(source, R.id.my_account_pay_password, "field 'mPayPassword' and method 'onSetPayPassword'");
    target.mPayPassword = (FullHorizontalButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(android.view.View p0) {
          target.onSetPayPassword();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay attached to the
   * views.
   */
  public static void reset(MyAccountActivity target) {
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mKartorNoView = null;
    target.mMobileNoView = null;
    target.mLoginPassword = null;
    target.mPayPassword = null;
  }
}
