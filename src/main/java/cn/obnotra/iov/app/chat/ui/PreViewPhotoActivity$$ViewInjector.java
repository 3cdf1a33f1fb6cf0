/*
 * Binds the preview screen's views and its send action. inject finds the photo view and header
 * container by id, stores them in the target activity's fields, and makes a click on the header's
 * right text call onSendBtnClick. reset nulls both fields but leaves that click listener in place.
 */
package cn.obnotra.iov.app.chat.ui;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

// Generated code from Butter Knife. Do not modify!
public class PreViewPhotoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PreViewPhotoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_view, "field 'mPhotoView'");
    target.mPhotoView = (cn.obnotra.iov.app.chat.ui.PhotoView) view;
    view = finder.findRequiredView(source, R.id.header_view, "field 'toolsView'");
    target.toolsView = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'onSendBtnClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSendBtnClick();
        }
      });
  }

  public static void reset(PreViewPhotoActivity target) {
    target.mPhotoView = null;
    target.toolsView = null;
  }
}
