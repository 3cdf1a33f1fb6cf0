/*
 * Shows the URL from the intent in a WebView, with a close text and a share button in the header.
 * The share type read from the intent decides what gets shared. NEWS builds a news card message
 * from the intent's title, content and card object together with the start URL. Any other type
 * builds a link from the title and URL of the page currently shown. Back navigation goes through
 * the WebViewController, and the activity finishes once there is no earlier page.
 */
package cn.obnotra.iov.app.webview;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.messages.BaseSendMessage;
import cn.obnotra.iov.app.messages.SendLinkMsg;
import cn.obnotra.iov.app.messages.SendNewsCardMessage;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ShareWXFriendsUtils;
import cn.cstonline.kartor3.R;

public class ShareWebViewActivity extends BaseActivity {

    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.load_web_wv)
    WebView mWebView;
    @InjectView(R.id.loading)
    ProgressBar mProgressBar;
    @InjectView(R.id.header_close_text)
    TextView closeTxv;

    private String startUrl;
    private ShareType mShareType;
    private WebViewController mWebViewController;

    public enum ShareType {
        LINK, NEWS
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_act);
        ButterKnife.inject(this);

        // The right header image button is the share button; share() is bound to header_right_btn.
        setHeaderLeftTextBtn();
        setHeaderRightImageBtn(R.drawable.head_share_btn);

        startUrl = IntentExtra.getWebViewUrl(getIntent());
        // May be null; share() then treats it like LINK.
        mShareType = IntentExtra.getWebViewShareType(getIntent());

        closeTxv.setText("关闭");
        loadPage();
    }

    /**
     * The anonymous callback finishes the screen when back has no history and copies page titles
     * into the header. It ignores dismissal requests and page starts.
     */
    private void loadPage() {
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView, mProgressBar, startUrl,
                new WebViewController.WebViewCallback() {
                    @Override
                    public void onGoBack(boolean canGoBack) {
                        if (!canGoBack) {
                            finish();
                        }
                    }

                    // Unlike CommonWebViewActivity, a dismissal request from the page does not
                    // close this screen.
                    @Override
                    public void onAppCallDismiss() {
                    }

                    @Override
                    public void onTitleUpdate(String title) {
                        setHeaderTitle(title);
                    }

                    @Override
                    public void onPageStarted(String url) {
                    }
                });
        mWebViewController.loadStartPage();
    }

    @OnClick(R.id.header_right_btn)
    void share() {
        // Only NEWS takes this branch; LINK and a null share type both share the current page.
        if (mShareType == ShareType.NEWS) {
            MessageBody.NewsCard newsCard = IntentExtra.getNewsCardObj(getIntent());
            String title = IntentExtra.getTitle(getIntent());
            String summary = IntentExtra.getContent(getIntent());

            // The news card always points at startUrl, even after the user has moved to another
            // page.
            BaseSendMessage msg = new SendNewsCardMessage(title, summary, startUrl, newsCard);
            ActivityNav.common().startSelectSharingPlatfrom(mActivity, msg, false, mPageInfo);
        } else {
            String title = mWebViewController.getTitle();
            String url = mWebViewController.getCurrentUrl();

            // If the controller has no title or no URL yet, tapping share does nothing.
            if (title != null && url != null) {
                BaseSendMessage msg = new SendLinkMsg(title, url, ShareWXFriendsUtils.WeiXinShareType.MSG_LINK);
                ActivityNav.common().startSelectSharingPlatfrom(mActivity, msg, false, mPageInfo);
            }
        }
    }

    @OnClick(R.id.header_close_text)
    void headCloceClick() {
        finish();
    }

    /**
     * Back goes through the controller, which calls onGoBack in the callback above.
     */
    @Override
    protected void onBackBtnClick() {
        mWebViewController.goBack();
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same path as the header back button.
        onBackBtnClick();
    }
}
