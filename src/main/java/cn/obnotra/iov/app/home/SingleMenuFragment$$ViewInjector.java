/*
 * Binds a SingleMenuFragment's view fields by looking each one up by id in the given source and
 * casting it to the field's type, and clears them again on reset.
 */
package cn.obnotra.iov.app.home;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class SingleMenuFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.SingleMenuFragment target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is absent, so every one
    // of the four views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.webview_title_layout, "field 'mTitleLayout'");
    target.mTitleLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.webview_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.load_web_wv, "field 'mWebView'");
    target.mWebView = (WebView) view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
  }

  /**
   * Clearing the references lets the old views be released once the fragment's view is destroyed.
   */
  public static void reset(cn.obnotra.iov.app.home.SingleMenuFragment target) {
    target.mTitleLayout = null;
    target.mMainLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
