/*
 * Shows a web page for a detection item when the device has not come online. The title and
 * description arrive as intent extras and fill the header, and then a WebViewController loads the
 * page URL from WebViewUrl into the injected WebView.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.cstonline.kartor3.R;

public class CarConditionDealNeverOnline extends BaseDetectActivity {
    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.loading)
    ProgressBar mProgressBar;
    @InjectView(R.id.load_web_wv)
    WebView mWebView;

    private WebViewController mWebViewController;
    private String mTitle;
    private String mDescription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detect_webview);
        // This must follow setContentView so the annotated views exist to bind. loadStartPage
        // passes those views on and would get nulls if it ran before this call.
        ButterKnife.inject(this);
        // Runs before initView because the header text comes from mTitle and mDescription.
        getIntentParams();
        initView();
        loadStartPage();
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        mTitle = IntentExtra.getDetectionTitle(intent);
        mDescription = IntentExtra.getDetectionDes(intent);
    }

    private void initView() {
        setHeaderTitle(mTitle);
        setHeaderLeftTextBtn();
        setDetectTitle(mDescription);
    }

    private void loadStartPage() {
        String mStartUrl = WebViewUrl.getDeviceNotOnlinePageUrl();
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView, mProgressBar, mStartUrl, null);
        mWebViewController.loadStartPage();
    }
}
