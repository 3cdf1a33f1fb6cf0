package cn.obnotra.iov.app.chat.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class ViewChatPhotosPagerAdapter$PhotoViewFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ViewChatPhotosPagerAdapter.PhotoViewFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_view, "field 'mPhotoView'");
    target.mPhotoView = (PhotoView) view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mLoadingView = view;
    view = finder.findRequiredView(source, R.id.fail_view, "field 'mFailView'");
    target.mFailView = view;
    view = finder.findRequiredView(source, R.id.click_mask_view, "field 'mClickMaskView'");
    target.mClickMaskView = view;
  }

  public static void reset(ViewChatPhotosPagerAdapter.PhotoViewFragment target) {
    target.mPhotoView = null;
    target.mLoadingView = null;
    target.mFailView = null;
    target.mClickMaskView = null;
  }
}
