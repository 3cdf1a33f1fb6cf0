/*
 * Shows the URL from the launching intent in a WebView, inside a header configured by a
 * serializable controller that is also read from the intent. A WebViewController owns the page and
 * calls back into this activity for titles, back navigation and dismissal requests. The header
 * back button and the system back key both ask the controller to go back. It answers through
 * onGoBack, and the activity finishes when there is no earlier page. Subclasses can adjust the
 * controller in initWebViewController before the start page loads.
 */
package cn.obnotra.iov.app.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import java.io.Serializable;

/**
 * 公共WebView
 */
public class CommonWebViewActivity extends BaseActivity implements WebViewController.WebViewCallback {

    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.load_web_wv)
    WebView mWebView;
    @InjectView(R.id.loading)
    ProgressBar mProgressBar;
    @InjectView(R.id.header_close_text)
    TextView closeTxv;

    private WebViewController mWebViewController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_act);
        // Must come after setContentView so the ids resolve, and before closeTxv and the other
        // views are used below.
        ButterKnife.inject(this);
        String url = IntentExtra.getWebViewUrl(getIntent());

        CommonWebviewHeaderController headerController = IntentExtra.getHeaderController(getIntent());
        // With no controller in the intent, the defaults apply: title shown and close button
        // shown.
        if (headerController == null) {
            headerController = new CommonWebviewHeaderController();
        }

        setHeaderLeftTextBtn();
        if (headerController.shouldDisplayTitle) {
            setTitleVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the title's space in the header, while GONE below removes the close
            // text from the layout.
            setTitleVisibility(View.INVISIBLE);
        }

        if (headerController.isNeedCloseBtn) {
            closeTxv.setText("关闭");
        }else {
            closeTxv.setVisibility(View.GONE);
        }

        // This activity is passed as the callback, so the controller's title, back and dismiss
        // events arrive in the overrides below.
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView, mProgressBar, url, this);
        // The hook runs before loadStartPage, so its settings apply to the first page.
        initWebViewController(mWebViewController);
        mWebViewController.loadStartPage();
    }

    /** 供子类继承,对WebViewController做初始化配置 */
    protected void initWebViewController(WebViewController webViewController) {}

    @Override
    protected void onBackBtnClick() {
        mWebViewController.goBack();
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same path as the header back button.
        onBackBtnClick();
    }

    @Override
    public void onGoBack(boolean canGoBack) {
        // When the WebView has no history left, back closes the screen.
        if (!canGoBack) {
            finish();
        }
    }

    @OnClick(R.id.header_close_text)
    void headCloceClick() {
        finish();
    }

    /**
     * Carried in the intent, hence Serializable; both flags default to true.
     */
    public static class CommonWebviewHeaderController implements Serializable {
        /**是否需要关闭按钮*/
        public boolean isNeedCloseBtn = true;
        /**是否需要显示标题(返回按钮的和关闭之按钮之间的标题)*/
        public boolean shouldDisplayTitle = true;
    }

    @Override
    public void onAppCallDismiss() {
        // Hides the page and clears the title before finishing.
        ViewUtils.invisible(mWebView);
        setHeaderTitle("");
        finish();
    }

    @Override
    public void onTitleUpdate(String title) {
        setHeaderTitle(title);
    }

    @Override
    public void onPageStarted(String url) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to the controller after the base handling.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }
}
