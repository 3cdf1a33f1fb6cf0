/*
 * Binds the circles activity's list and its two layouts from the given source by view id, casting
 * each to its field's type. reset sets the same three fields back to null. Each string argument
 * names the field being bound.
 */
package cn.obnotra.iov.app.mainmenu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class FocusCirclesActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.mainmenu.FocusCirclesActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_circles, "field 'listCircle'");
    target.listCircle = (ListView) view;
    view = finder.findRequiredView(source, R.id.circle_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.circle_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (LinearLayout) view;
  }

  public static void reset(cn.obnotra.iov.app.mainmenu.FocusCirclesActivity target) {
    target.listCircle = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
  }
}
