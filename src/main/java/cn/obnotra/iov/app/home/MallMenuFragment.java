package cn.obnotra.iov.app.home;

import android.content.Intent;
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
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.app.webview.jsbridge.JSBridge;
import cn.obnotra.iov.app.webview.jsbridge.JSBridgeCallback;
import cn.obnotra.iov.app.webview.jsbridge.JSBridgeListener;
import cn.cstonline.kartor3.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mall tab showing a web page inside the main pager.
 */
public class MallMenuFragment extends BaseFragment {

    @InjectView(R.id.webview_title_layout)
    ViewGroup mTitleLayout;
    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.load_web_wv)
    WebView mWebView;
    @InjectView(R.id.loading)
    ProgressBar mProgressBar;
    private WebViewController mWebViewController;
    private JSBridge jsBridge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_webview_act, container, false);

        ButterKnife.inject(this, view);
        mWebViewController = null;
        // The screen-level title is set by MainActivity, so the page's own title bar is hidden.
        ViewUtils.gone(mTitleLayout);

        // Only the KartorStats namespace's onEvent call is handled. A missing eventId is ignored,
        // and every call returns null to the page.
        jsBridge = new JSBridge(mWebView, new JSBridgeListener() {
            @Override
            public JSONObject onApiCall(String ns, String api, JSONObject param) {
                if (ns != null) {
                    switch (ns) {
                        case "KartorStats":
                            if ("onEvent".equals(api)) {
                                try {
                                    StatisticsUtils.onEvent(mActivity, param.getString("eventId"));
                                } catch (JSONException e) {
                                    // ignore
                                }
                            }
                            break;
                    }
                }

                return null;
            }

            // Events from the page are not handled, and the callback is never invoked.
            @Override
            public void onEvent(String ns, String api, JSONObject param, JSBridgeCallback callback) {

            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load happens once the host activity exists; re-tapping the tab calls this
        // again.
        loadStartPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebViewController != null) {
            mWebViewController.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The controller is built once per view with the start URL. Later calls reload that same start page on
     * the existing controller.
     */
    public void loadStartPage() {
        if (mWebViewController == null) {
            String mStartUrl = WebViewUrl
                    .getSingleMenuUrl(mActivity, getString(R.string.main_mall_url_address));
            mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView, mProgressBar, mStartUrl, null);
        }
        mWebViewController.loadStartPage();
    }
}
