package cn.obnotra.iov.app.home;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class MallMenuFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MallMenuFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview_title_layout, "field 'mTitleLayout'");
    target.mTitleLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.webview_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.load_web_wv, "field 'mWebView'");
    target.mWebView = (WebView) view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
  }

  public static void reset(MallMenuFragment target) {
    target.mTitleLayout = null;
    target.mMainLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
