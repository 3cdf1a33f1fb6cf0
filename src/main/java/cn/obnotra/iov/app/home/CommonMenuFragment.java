/*
 * Shows a web page inside a fragment with the title bar hidden, by handing the injected layout,
 * web view and progress bar to a WebViewController that loads a menu start URL. The view is built
 * in onCreateView, and loading waits until onActivityCreated, when the activity is available to
 * compute that URL.
 */
package cn.obnotra.iov.app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.cstonline.kartor3.R;

public class CommonMenuFragment extends BaseFragment {

    @InjectView(R.id.webview_title_layout)
    ViewGroup mTitleLayout;
    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.load_web_wv)
    WebView mWebView;
    @InjectView(R.id.loading)
    ProgressBar mProgressBar;
    private WebViewController mWebViewController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.common_webview_act, container, false);
        ButterKnife.inject(this, root);
        // Dropping any old controller forces loadStartPage to build a new one on the views just
        // inflated, instead of reusing one tied to a previous view.
        mWebViewController = null;

        ViewUtils.gone(mTitleLayout);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadStartPage();
    }

    //加载首页面
    public void loadStartPage() {
        // Built lazily once per created view; later calls only reload the start page through the
        // existing controller.
        if (mWebViewController == null) {
            String mStartUrl = WebViewUrl.getCommonMenuUrl(mActivity);
            mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView, mProgressBar, mStartUrl, null);
        }
        mWebViewController.loadStartPage();
    }
}
