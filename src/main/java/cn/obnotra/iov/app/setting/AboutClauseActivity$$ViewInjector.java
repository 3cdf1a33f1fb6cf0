/*
 * Binds AboutClauseActivity's web view and progress bar by id through the ButterKnife finder.
 * reset sets both fields back to null.
 */
package cn.obnotra.iov.app.setting;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class AboutClauseActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.setting.AboutClauseActivity target, Object source) {
    View view;
    // The casts assume that these ids are a WebView and a ProgressBar in the inflated layout.
    view = finder.findRequiredView(source, R.id.load_web_wv, "field 'loadWebWv'");
    target.loadWebWv = (android.webkit.WebView) view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
    target.mProgressBar = (android.widget.ProgressBar) view;
  }

  public static void reset(cn.obnotra.iov.app.setting.AboutClauseActivity target) {
    target.loadWebWv = null;
    target.mProgressBar = null;
  }
}
