/*
 * Binds AboutActivity's view fields and click handlers to ids in its layout. inject looks up each
 * view in the source through the ButterKnife Finder, casts it and assigns it to the matching
 * field, and attaches listeners that call the activity's methods. reset sets the stored fields
 * back to null.
 */
package cn.obnotra.iov.app.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class AboutActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners can capture it. Each lookup is required, so a
   * missing id fails inside the finder instead of leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.setting.AboutActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mainmenu_about_log, "field 'mLog'");
    target.mLog = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.mainmenu_about_version_tv, "field 'mVersionTv'");
    target.mVersionTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.mainmenu_about_update_tv, "field 'mUpdateTv'");
    target.mUpdateTv = (android.widget.TextView) view;
    // This one view is both stored in mUpdateItem and given a listener that calls toUpdate. The
    // string describes both bindings for the finder.
    view = finder.findRequiredView(source, R.id.mainmenu_about_update, "field 'mUpdateItem' and method 'toUpdate'");
    target.mUpdateItem = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.toUpdate();
        }
      });
    view = finder.findRequiredView(source, R.id.dot_alert, "field 'mDotAlert'");
    target.mDotAlert = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.mainmenu_about_update_arrow, "field 'mArrow'");
    // mArrow is declared as a plain View, so no cast is needed.
    target.mArrow = view;
    // The feedback, welcome and protocol views are bound only for clicks and are not kept in
    // fields.
    view = finder.findRequiredView(source, R.id.mainmenu_about_feedback, "method 'feedbackClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.feedbackClick();
        }
      });
    view = finder.findRequiredView(source, R.id.mainmenu_about_welcome, "method 'toWelcome'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.toWelcome();
        }
      });
    view = finder.findRequiredView(source, R.id.mainmenu_about_protocol, "method 'toProtocol'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.toProtocol();
        }
      });
  }

  /**
   * Only the six stored fields are nulled. The listeners stay attached to their views.
   */
  public static void reset(cn.obnotra.iov.app.setting.AboutActivity target) {
    target.mLog = null;
    target.mVersionTv = null;
    target.mUpdateTv = null;
    target.mUpdateItem = null;
    target.mDotAlert = null;
    target.mArrow = null;
  }
}
