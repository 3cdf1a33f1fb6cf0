/*
 * Shows the insurance web page and adapts the header's right-hand button to each page that loads.
 * On every page start the URL host is checked: pages on the app's own view host get a declaration
 * image button, and other hosts get a text close button. mRightClickAction records which button is
 * live, so both click handlers act the same way. The page can also call back into the app under
 * the name insurance to move on to the information-completion screen.
 */
package cn.obnotra.iov.app.insure;

import android.net.Uri;

import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.BaseAppServerUrl;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.app.webview.appcall.AppCallProcesser;
import cn.cstonline.kartor3.R;

public class InsuranceActivity extends CommonWebViewActivity {

    private static final int DECLARATION = 1;
    private static final int CLOSE = 2;
    /**
     * Holds DECLARATION or CLOSE once a page has started. Until then it is 0, and a click on
     * either header button does nothing.
     */
    private int mRightClickAction;


    @Override
    protected void initWebViewController(WebViewController webViewController) {
        super.initWebViewController(webViewController);

        // When the call carries status 1, the car id from cid and this screen's page info go to
        // the completion screen, and this activity finishes. Any other status is ignored.
        webViewController.addAppCallProcessers("insurance", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                String status = appCallUri.getQueryParameter("status");
                String cid = appCallUri.getQueryParameter("cid");
                if("1".equals(status)){
                    ActivityNav.car().startInsuranceInfoPerfect(mActivity,cid, IntentExtra.getPageInfo(mActivity.getIntent()));
                    InsuranceActivity.this.finish();
                }
            }
        });

    }

    @Override
    public void onPageStarted(String url) {
        super.onPageStarted(url);
        updateRightBtn(url);
    }


    /**
     * 根据加载的URL更新右侧按钮
     * @param url 加载的url
     */
    private void updateRightBtn(String url){
        Uri requestUri = Uri.parse(url);
        String requestUriHost = requestUri.getHost();
        Uri appViewUri = Uri.parse(BaseAppServerUrl.getAppViewHost());
        String appViewUriHost = appViewUri.getHost();

        // A host counts as the app's own when it contains the app-view host as a substring, so a
        // subdomain also gets the declaration button. A URL without a host also falls to the
        // declaration branch.
        if (requestUriHost != null && !requestUriHost.contains(appViewUriHost)) {
            setHeaderRightTextBtn("关闭");
            hiddenHeaderRightImageBtn();
            mRightClickAction = CLOSE;
        } else {
            setHeaderRightImageBtn(R.drawable.declaration_selector);
            hiddenHeaderRightTextBtn();
            mRightClickAction = DECLARATION;
        }
    }

    @OnClick(R.id.common_header_right_img_btn)
    void onHeaderRightBtnClick() {
        switch (mRightClickAction){
            case DECLARATION:
                ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.INSURE_DECLARATION,
                        ((BaseActivity) mActivity).getPageInfo());
                break;
            case CLOSE:
                finish();
                break;
        }
    }

    @OnClick(R.id.common_header_right_txt_btn)
    void onHeaderRightTxvClick() {
        switch (mRightClickAction){
            case DECLARATION:
                ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.INSURE_DECLARATION,
                        ((BaseActivity) mActivity).getPageInfo());
                break;
            case CLOSE:
                finish();
                break;
        }
    }
}
