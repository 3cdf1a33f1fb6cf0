package cn.obnotra.iov.app.chat.ui;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class ViewPhotoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ViewPhotoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_view, "field 'mPhotoView'");
    target.mPhotoView = (PhotoView) view;
    view = finder.findRequiredView(source, R.id.header_view, "field 'toolsView'");
    target.toolsView = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'onSaveBtnClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onSaveBtnClick();
        }
      });
  }

  public static void reset(ViewPhotoActivity target) {
    target.mPhotoView = null;
    target.toolsView = null;
  }
}
