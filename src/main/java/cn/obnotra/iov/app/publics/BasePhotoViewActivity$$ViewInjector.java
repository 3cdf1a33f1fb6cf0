/*
 * Binds the layout's header view into the photo viewer's toolsView field with a required lookup;
 * reset sets that field back to null.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class BasePhotoViewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.publics.BasePhotoViewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_view, "field 'toolsView'");
    target.toolsView = (android.view.ViewGroup) view;
  }

  public static void reset(cn.obnotra.iov.app.publics.BasePhotoViewActivity target) {
    target.toolsView = null;
  }
}
