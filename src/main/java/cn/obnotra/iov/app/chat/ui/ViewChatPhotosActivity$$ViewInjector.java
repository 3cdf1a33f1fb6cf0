package cn.obnotra.iov.app.chat.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.photogallery.PhotoViewPager;
import cn.cstonline.kartor3.R;

public class ViewChatPhotosActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ViewChatPhotosActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (PhotoViewPager) view;
    view = finder.findRequiredView(source, R.id.func_btn, "field 'mFuncBtn' and method 'onFuncBtnClick'");
    target.mFuncBtn = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onFuncBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.background_layout, "method 'onBackgroundLayoutClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onBackgroundLayoutClick();
        }
      });
  }

  public static void reset(ViewChatPhotosActivity target) {
    target.mViewPager = null;
    target.mFuncBtn = null;
  }
}
