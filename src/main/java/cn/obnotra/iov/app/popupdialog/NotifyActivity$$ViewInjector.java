package cn.obnotra.iov.app.popupdialog;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class NotifyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NotifyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notify_content, "field 'mContentView'");
    target.mContentView = (RelativeLayout) view;
  }

  public static void reset(NotifyActivity target) {
    target.mContentView = null;
  }
}
