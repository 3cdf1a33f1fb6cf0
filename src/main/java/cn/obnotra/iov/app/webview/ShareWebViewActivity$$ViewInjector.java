package cn.obnotra.iov.app.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class ShareWebViewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShareWebViewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.load_web_wv, "field 'mWebView'");
    target.mWebView = (WebView) view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.header_close_text, "field 'closeTxv' and method 'headCloceClick'");
    target.closeTxv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.headCloceClick();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_btn, "method 'share'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.share();
        }
      });
  }

  public static void reset(ShareWebViewActivity target) {
    target.mMainLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
    target.closeTxv = null;
  }
}
