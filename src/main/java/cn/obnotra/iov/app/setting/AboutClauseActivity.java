/*
 * Shows the terms page in a WebView. onCreate inflates the shared web view layout and binds views,
 * then init configures the WebView before loading the start URL. That URL is built from
 * WebViewUrl.COPY_RIGHT by substituting the package name and version code. Load progress drives
 * the progress bar, the page title becomes the header title, and links open inside the same view.
 */
package cn.obnotra.iov.app.setting;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.cstonline.kartor3.R;

public class AboutClauseActivity extends BaseActivity {
    @InjectView(R.id.load_web_wv)
    WebView loadWebWv;
    @InjectView(R.id.loading)
    ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_act);
        ButterKnife.inject(this);
        init();
    }

    void init() {
        setHeaderLeftTextBtn();

        // setupWebView must run before loadUrl so that JavaScript and both clients are in place
        // for the first page.
        setupWebView(loadWebWv);
        String url = getStartUrl();
        loadWebWv.loadUrl(url);
    }

    protected String getStartUrl() {
        // If the package lookup fails, 0 stays as the version, and "@ver" becomes "0".
        int currVersionCode = 0;
        try {
            currVersionCode = mActivity.getPackageManager()
                    .getPackageInfo(mActivity.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // String.replace substitutes every occurrence. For example, with version code 12, each
        // "@appid" becomes the package name and each "@ver" becomes "12".
        return WebViewUrl.COPY_RIGHT
                .replace("@appid",
                        getPackageName())
                .replace("@ver", String.valueOf(currVersionCode));
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebView(WebView webView) {
        webView.setVerticalScrollBarEnabled(true);

        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setBuiltInZoomControls(false);

        webView.setWebViewClient(new MyWebViewClient());

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView paramWebView, int paramInt) {
                // The bar is hidden at 100 and shown at any other value. For example, at 40 it is
                // visible with progress 40.
                mProgressBar.setVisibility(paramInt == 100 ? View.GONE : View.VISIBLE);
                mProgressBar.setProgress(paramInt);
                super.onProgressChanged(paramWebView, paramInt);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The header follows the page title, so navigating inside the view updates it.
                setHeaderTitle(title);
            }
        });
    }

    private final class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each link is loaded in this same WebView, and returning true marks the navigation as
            // handled, so it is not passed to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Refuse pages whose certificate cannot be verified
            handler.cancel();
        }
    }

}
