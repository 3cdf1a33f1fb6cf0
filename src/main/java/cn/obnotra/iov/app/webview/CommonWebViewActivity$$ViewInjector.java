/*
 * Fills the four view fields of CommonWebViewActivity by looking each one up by id in source, and
 * routes clicks on the close text to headCloceClick. reset clears the same four fields.
 * ButterKnife.inject calls inject, and it has to run after the layout is set so that the ids
 * resolve.
 */
package cn.obnotra.iov.app.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class CommonWebViewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.webview.CommonWebViewActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the description string names the field for
    // that error.
    view = finder.findRequiredView(source, R.id.webview_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.load_web_wv, "field 'mWebView'");
    target.mWebView = (WebView) view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    // This view is both stored in closeTxv and given the click listener.
    view = finder.findRequiredView(source, R.id.header_close_text, "field 'closeTxv' and method 'headCloceClick'");
    target.closeTxv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.headCloceClick();
        }
      });
  }

  /**
   * Only the fields are nulled; the click listener stays on the view.
   */
  public static void reset(cn.obnotra.iov.app.webview.CommonWebViewActivity target) {
    target.mMainLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
    target.closeTxv = null;
  }
}
