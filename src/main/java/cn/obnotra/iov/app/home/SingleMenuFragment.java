/*
 * Shows one fixed web page, whose address comes from a string resource and is passed through
 * WebViewUrl, in a shared web view layout with its title bar hidden. The view is inflated and
 * injected first, and the controller is built on the first loadStartPage call once the activity
 * exists. That call is made from onActivityCreated and reloads the start page on each later call.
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

public class SingleMenuFragment extends BaseFragment {

    private WebViewController mWebViewController;

    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.loading)
    ProgressBar mProgressBar;
    @InjectView(R.id.load_web_wv)
    WebView mWebView;
    @InjectView(R.id.webview_title_layout)
    ViewGroup mTitleLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(
                R.layout.common_webview_act, container, false);

        ButterKnife.inject(this, rootView);
        // Resetting on every new view ensures that the next loadStartPage builds a controller
        // bound to the freshly injected views instead of views from an earlier layout.
        mWebViewController = null;
        // The shared layout has its own title bar, which is hidden because this fragment sits
        // inside a screen that supplies its own.
        ViewUtils.gone(mTitleLayout);

        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadStartPage();
    }

    public void loadStartPage() {
        // The controller is created once per view. Repeat calls reload the same start URL.
        if (mWebViewController == null) {
            String mStartUrl = WebViewUrl.getSingleMenuUrl(mActivity,
                    getString(R.string.main_single_url_address));
            // No callback is given, so title changes and navigation events from the page are not
            // forwarded anywhere.
            mWebViewController = new WebViewController(mActivity,
                    mMainLayout, mWebView, mWebView, mProgressBar, mStartUrl,
                    null);

        }
        mWebViewController.loadStartPage();

    }
}
