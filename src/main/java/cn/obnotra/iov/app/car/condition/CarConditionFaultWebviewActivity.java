/*
 * Shows a car fault detection result as a web page. onCreate reads the car id, title, description
 * and a fault data string from the intent, then sets the header. It builds the start URL from the
 * car id and fault data, and hands the page to a WebViewController that loads it.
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

public class CarConditionFaultWebviewActivity extends BaseDetectActivity {

    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.load_web_wv)
    WebView mWebView;
    @InjectView(R.id.loading)
    ProgressBar mProgressBar;
    private String mCarId;
    private String type;
    private String mTitle;
    private String mDescription;
    private WebViewController mWebViewController;
    /**
     * The fault data string from the intent; it goes into the start URL with the car id.
     */
    private String data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detect_webview);
        ButterKnife.inject(this);

        getIntentParams();
        initView();
        loadStartPage();
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        type = IntentExtra.getDetectionType(intent);
        mTitle = IntentExtra.getDetectionTitle(intent);
        mDescription = IntentExtra.getDetectionDes(intent);
        data = IntentExtra.getCarConditionFaultV435(intent);
    }


    private void initView() {
        setHeaderTitle(mTitle);
        setHeaderLeftTextBtn();
        setDetectTitle(mDescription);
    }

    private void loadStartPage() {

        String mStartUrl = WebViewUrl.getCarDetectFaultUrl(mActivity, mCarId, data);
        // The controller is created here with the layout, web view and progress bar, and it loads
        // the start page once per onCreate.
        mWebViewController = new WebViewController(
                mActivity,
                mMainLayout,
                mWebView,
                mWebView,
                mProgressBar,
                mStartUrl,
                null
        );
        mWebViewController.loadStartPage();
    }
}
