/*
 * Wraps an Android WebView so that it loads pages with extra request headers, routes special URL
 * schemes to native handlers, and manages back navigation for the activity that hosts it. The
 * WebViewClient tracks whether the current load succeeded through mIsCurrentPageloading. After
 * each page finishes, it asks the page's JavaScript for back-navigation hints, and the "android"
 * bridge stores them in mGoBackUrl and mHistoryGoDelta for goBack to use. Links with the appcall
 * scheme are dispatched by host name to AppCallProcesser handlers kept in a map. The host activity
 * must forward onActivityResult so the add-car flow can reload its return page, and it gets title,
 * page-start, dismiss and back events through WebViewCallback.
 */
package cn.obnotra.iov.app.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.publics.PublicUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.AsyncProcessListener;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webview.appcall.AppCallProcesser;
import cn.obnotra.iov.app.webview.appcall.MapNavProcesser;

import java.util.HashMap;
import java.util.Map;

public class WebViewController {

    /**
     * Handlers keyed by the host part of an appcall URI, filled by initAppCallProcessers and
     * extendable through addAppCallProcessers.
     */
    private final Map<String, AppCallProcesser> mAppCallProcessers = new HashMap<>();
    /**
     * One map reused by every loadUrl call, so headers set for earlier loads stay in it and are
     * overwritten by newer values.
     */
    private final Map<String, String> mAdditionalHttpHeaders = new HashMap<>();

    private final Activity mActivity;
    private ViewGroup mMainLayout;
    private View mDataLayout;
    private final WebView mWebView;
    private final ProgressBar mProgressBar;
    private String mStartUrl;
    private String mGoBackUrl;
    private String mHistoryGoDelta;
    private String mAddCarBackUrl;
    private final WebViewCallback mWebViewCallback;

    /**
     * Set to true at the start of each load and cleared by onReceivedError; onPageFinished reads
     * it to choose between showing the page and showing the failure view.
     */
    private boolean mIsCurrentPageloading = true;
    private ViewTipModule mViewTipModule;

    /**
     * startUrl must not be null, since startsWith is called on it. Several app-call handlers cast
     * activity to BaseActivity, so those handlers need a BaseActivity.
     */
    public WebViewController(Activity activity, ViewGroup mainLayout, View dataLayot, WebView webView, ProgressBar progressBar, String startUrl, WebViewCallback callback) {
        mActivity = activity;
        mMainLayout = mainLayout;
        mDataLayout = dataLayot;
        mWebView = webView;
        mProgressBar = progressBar;
        mStartUrl = startUrl;
        mWebViewCallback = callback;

        if (!mStartUrl.startsWith("http://") && !mStartUrl.startsWith("https://")) {
            mStartUrl = "http://" + mStartUrl;
        }

        // The retry action of the tip view reloads whatever URL the WebView currently holds,
        // resetting the load flag so a successful retry is shown as a normal page.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new
                ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        mIsCurrentPageloading = true;
                        loadUrl(mWebView.getUrl());
                    }
                });

        initAppCallProcessers();
        setupWebView(mWebView);
    }

    @SuppressWarnings("deprecation")
    protected void setupWebView(WebView webView) {
        webView.setVerticalScrollBarEnabled(true);

        final WebSettings setting = webView.getSettings();
        // Fixing text zoom at 100 keeps the page's text size independent of the system font scale.
        setting.setTextZoom(100);

        setting.setJavaScriptEnabled(true);
        setting.setBuiltInZoomControls(false);

        setting.setDatabaseEnabled(true);

        // A directory private to the app, used below as the geolocation permission database path.
        final String dir = mActivity.getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();

        setting.setGeolocationEnabled(true);
        setting.setGeolocationDatabasePath(dir);
        setting.setDomStorageEnabled(true);

        // Exposed to page scripts as window.android; getAppConnectionInfo depends on this exact
        // name.
        webView.addJavascriptInterface(new CustomJavaScriptInterface(), "android");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself, and returning
                // false lets it navigate normally. The flag is reset so that an error on an
                // earlier page does not mark the new one as failed.
                mIsCurrentPageloading = true;
                return interceptUrlLoading(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                WebViewController.this.onPageStarted(url);

                // Showing the success state at every page start hides a failure view left over
                // from the last load while the new page loads.
                mViewTipModule.showSuccessState();
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Runs after every page finish so the back hints come from the page just loaded;
                // if the page's script never calls the bridge, the earlier values remain.
                getAppConnectionInfo();

                mProgressBar.setVisibility(View.GONE);

                // When onReceivedError has cleared the flag during this load, the failure view and
                // a fixed title replace the page title.
                if (mIsCurrentPageloading) {
                    onTitleUpdate(view.getTitle());
                } else {
                    mViewTipModule.showFailState();
                    onTitleUpdate("提示");
                }

            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, final
            SslError error) {
                // Pages with invalid certificates are not loaded
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String
                    failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Marks the load as failed so the onPageFinished that follows shows the failure
                // state.
                mIsCurrentPageloading = false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            // Both overrides only defer to the base class; the title reaches the callback through
            // onPageFinished instead.
            @Override
            public void onProgressChanged(WebView paramWebView, int paramInt) {
                super.onProgressChanged(paramWebView, paramInt);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin,
                                                           final GeolocationPermissions.Callback
                                                                   callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // The dialog cannot be cancelled, so the user must press one button and the
                // callback is always invoked. The third invoke argument is false, so the choice is
                // not retained and the origin is asked again next time.
                new AlertDialog.Builder(mActivity)
                        .setMessage(origin + " 请求获取您的位置")
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
            }
        });

    }

    /**
     * An empty start URL leaves the WebView untouched.
     */
    public void loadStartPage() {
        if (mStartUrl != null && !mStartUrl.isEmpty()) {
            loadUrl(mStartUrl);
        }
    }

    private void onTitleUpdate(String title) {
        if (mWebViewCallback != null) {
            mWebViewCallback.onTitleUpdate(title);
        }
    }

    private void onPageStarted(String url) {
        if (mWebViewCallback != null) {
            mWebViewCallback.onPageStarted(url);
        }
    }

    /**
     * Each javascript: load runs its snippet in the current page and passes the page's
     * app_connection.backurl and app_connection.gonum values to the bridge methods getBackUrl and
     * getGonum.
     */
    private void getAppConnectionInfo() {
        mWebView.loadUrl("javascript:android.getBackUrl(app_connection.backurl);");
        mWebView.loadUrl("javascript:android.getGonum(app_connection.gonum);");
    }

    /**
     * Opens the dialer with the number filled in rather than placing the call; a null or empty
     * number is ignored.
     */
    private void dailInWebView(String telephoneStr) {
        if (telephoneStr != null && !telephoneStr.isEmpty()) {
            mActivity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephoneStr)));
        }
    }

    protected void initAppCallProcessers() {
        mAppCallProcessers.put("telephone", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                if (appCallUri != null) {
                    final String telephoneStr = appCallUri.getQueryParameter("target");
                    dailInWebView(telephoneStr);
                }
            }
        });
        mAppCallProcessers.put("chat", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                final String groupId = appCallUri.getQueryParameter("group");
                final String groupType = appCallUri.getQueryParameter("type");
                final String groupName = appCallUri.getQueryParameter("name");
                final String merchantId = appCallUri.getQueryParameter("merchant");
                ActivityNav.chat().startServiceProviderChat(mActivity, merchantId, groupId,
                        groupType, groupName, ((BaseActivity) mActivity).getPageInfo());
            }
        });
        mAppCallProcessers.put("photos", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                final String urls = appCallUri.getQueryParameter("urls");
                ActivityNav.common().startShowPicture(mActivity, urls, ((BaseActivity)
                        mActivity)
                        .getPageInfo());
            }
        });
        mAppCallProcessers.put("map", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                final String title = appCallUri.getQueryParameter("title");
                final String lngStr = appCallUri.getQueryParameter("lng");
                final String latStr = appCallUri.getQueryParameter("lat");
                // A missing or unparsable coordinate drops the call silently. The handler passes
                // lat before lng, the reverse of the order in which it reads them.
                if (lngStr == null || latStr == null) {
                    return;
                }
                final double lng;
                final double lat;
                try {
                    lng = Double.valueOf(lngStr);
                    lat = Double.valueOf(latStr);
                } catch (NumberFormatException e) {
                    return;
                }
                ActivityNav.chat().startMapLocation(mActivity, title, lat, lng, 18, ((BaseActivity)
                        mActivity)
                        .getPageInfo());
            }
        });
        mAppCallProcessers.put("addcar", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                // Kept until onActivityResult sees request 2010 return RESULT_OK, which then loads
                // this URL; 2010 is the request code used here.
                mAddCarBackUrl = appCallUri.getQueryParameter("back");
                ActivityNav.car().startAddCarForResult(mActivity, 2010, ((BaseActivity)
                        mActivity).getPageInfo());
            }
        });
        mAppCallProcessers.put("publicchat", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                final String publicId = appCallUri.getQueryParameter("publicid");
                // A blocking dialog is shown while the public detail request runs and dismissed
                // when that request ends.
                final BlockDialog mBlockDialog = new BlockDialog(mActivity);
                PublicUtils.getPublicDetail(mActivity, publicId, new AsyncProcessListener() {
                    @Override
                    public void onProcessStart() {
                        mBlockDialog.show();
                    }

                    @Override
                    public void onProcessEnd() {
                        mBlockDialog.dismiss();
                    }
                });
            }
        });
        mAppCallProcessers.put("dismiss", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                if (mWebViewCallback != null) {
                    mWebViewCallback.onAppCallDismiss();
                }
            }
        });
        mAppCallProcessers.put("openurl", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                if (appCallUri != null) {
                    final String openurl = appCallUri.getQueryParameter("url");
                    final String topstyle = appCallUri.getQueryParameter("topstyle");
                    final PageInfo pageInfo = new PageInfo();
                    final CommonWebViewActivity.CommonWebviewHeaderController mHeader = new CommonWebViewActivity.CommonWebviewHeaderController();
                    // "car_detect_deal" gives ERROR status with no close button,
                    // "car_detect_notice" gives WARN with no close button, and any other value
                    // gives NONE. If topstyle is absent, pageInfo and the header keep their
                    // defaults.
                    if (topstyle != null) {
                        switch (topstyle) {
                            case "car_detect_deal":
                                pageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                                mHeader.isNeedCloseBtn = false;
                                break;
                            case "car_detect_notice":
                                pageInfo.setStatus(PageInfo.ColorStatus.WARN);
                                mHeader.isNeedCloseBtn = false;
                                break;
                            default:
                                pageInfo.setStatus(PageInfo.ColorStatus.NONE);
                                break;
                        }
                    }
                    ActivityNav.common().startCommonWebView(mActivity, openurl, pageInfo, mHeader);
                }
            }
        });

        // The handler is initialised before it is registered, so it is ready when the first mapnav
        // call arrives.
        MapNavProcesser mapNavProcesser = new MapNavProcesser(mActivity);
        mapNavProcesser.init();
        mAppCallProcessers.put("mapnav", mapNavProcesser);
    }

    /**
     * Because HashMap.put replaces an existing entry, registering a name already in use, such as
     * "map", overrides the built-in handler.
     */
    public void addAppCallProcessers(String appCallName, AppCallProcesser processer) {
        mAppCallProcessers.put(appCallName, processer);
    }

    /**
     * Returns true when the WebView must not load the URL itself. appcall URLs go to a handler,
     * intent URLs are swallowed with no action, and tel URLs open the dialer. Every other scheme,
     * including http and https, returns false.
     */
    protected boolean interceptUrlLoading(String url) {
        boolean intercepted = false;
        final Uri requestUri = Uri.parse(url);
        final String scheme = requestUri.getScheme();

        if ("appcall".equals(scheme)) {

            processAppCall(requestUri);
            intercepted = true; // handled the app call

        } else if ("intent".equals(scheme)) {

            intercepted = true;

        } else if ("tel".equals(scheme)) {

            try {
                // substring(4) strips the "tel:" prefix, so "tel:123456" dials "123456".
                final String telephoneStr = url.substring(4);
                dailInWebView(telephoneStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            intercepted = true;

        }
        return intercepted;
    }

    protected void processAppCall(Uri requestUri) {
        // An unknown host finds no handler and is ignored, but interceptUrlLoading still reports
        // the URL as handled.
        final String functionPath = requestUri.getHost();
        final AppCallProcesser processer = mAppCallProcessers.get(functionPath);
        if (processer != null) {
            processer.process(requestUri);
        }
    }

    public void loadUrl(String url) {
        mIsCurrentPageloading = true;
        // Headers are refreshed before each load so the location and app details are current;
        // getLastLoc must return a non-null location, since its fields are read directly.
        updateAdditionalHttpHeaders();
        mWebView.loadUrl(url, mAdditionalHttpHeaders);
    }

    private void updateAdditionalHttpHeaders() {
        final KartorMapLatLng loc = SharedPreferencesUtils.getLastLoc(mActivity);
        mAdditionalHttpHeaders.putAll(WebViewUrl.getLatLngHeader(loc.lat, loc.lng));
        mAdditionalHttpHeaders.put("ver", AppHelper.getInstance().getVersionName());
        mAdditionalHttpHeaders.put("pkg", AppHelper.getInstance().getPackageName());
        // The os header is always the string "2".
        mAdditionalHttpHeaders.put("os", String.valueOf(2));
    }

    /**
     * Checked in order: on the start page nothing happens; otherwise a page-supplied back URL is
     * used, then a history delta, then the WebView's own history. Each page hint is used once and
     * then cleared. A gonum of "-2", for example, runs window.history.go(-2). The back URL goes
     * through interceptUrlLoading first, so an appcall back URL runs a handler instead of loading.
     * The callback hears the result in every case.
     */
    public boolean goBack() {
        boolean canGoBack;
        if (checkCurrentPageIsStartPage()) {
            canGoBack = false;
        } else {
            if (MyTextUtils.isNotBlank(mGoBackUrl)) {
                if (!interceptUrlLoading(mGoBackUrl)) {
                    loadUrl(mGoBackUrl);
                }
                mGoBackUrl = null;
                canGoBack = true;
            } else if (MyTextUtils.isNotBlank(mHistoryGoDelta)) {
                mWebView.loadUrl("javascript:window.history.go(" + mHistoryGoDelta + ");");
                mHistoryGoDelta = null;
                canGoBack = true;
            } else if (mWebView.canGoBack()) {
                mWebView.loadUrl("javascript:window.history.back();");
                canGoBack = true;
            } else {
                canGoBack = false;
            }
        }
        if (mWebViewCallback != null) {
            mWebViewCallback.onGoBack(canGoBack);
        }
        return canGoBack;
    }

    private boolean checkCurrentPageIsStartPage() {
        boolean result;
        final String currentUrl = mWebView.getUrl();
        if (MyTextUtils.isAllNotEmpty(mStartUrl, currentUrl)) {
            final Uri startUri = Uri.parse(mStartUrl);
            final Uri currentUri = Uri.parse(currentUrl);
            final String startPath = startUri.getPath();
            final String currentPath = currentUri.getPath();
            if (startPath != null && startPath.equals(currentPath)) {
                result = true;
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    public String getCurrentUrl() {
        // Appending "" means a WebView with no URL yields the text "null" rather than null;
        // getTitle below works the same way.
        return mWebView.getUrl() + "";
    }

    public String getTitle() {
        return mWebView.getTitle() + "";
    }

    /**
     * Only request code 2010, the one the addcar handler uses, is handled; other results are
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2010: {
                if (resultCode == Activity.RESULT_OK && mAddCarBackUrl != null) {
                    loadUrl(mAddCarBackUrl);
                    mAddCarBackUrl = null;
                }
                break;
            }
        }
    }

    /**
     * These methods are called from page JavaScript on a WebView thread, not the UI thread, and
     * they write the hints that goBack later reads and clears.
     */
    private final class CustomJavaScriptInterface {

        @JavascriptInterface
        public void getBackUrl(String backUrl) {
            // The literal text "undefined" is treated as no hint and clears the stored back URL;
            // getGonum does the same for the history delta.
            if ("undefined".equals(backUrl)) {
                mGoBackUrl = null;
            } else {
                mGoBackUrl = backUrl;
            }
        }

        @JavascriptInterface
        public void getGonum(String gonum) {
            if ("undefined".equals(gonum)) {
                mHistoryGoDelta = null;
            } else {
                mHistoryGoDelta = gonum;
            }
        }

    }

    /**
     * Implemented by the host. onGoBack receives whether the controller handled the back press, so
     * the host can close the page when it did not.
     */
    public interface WebViewCallback {
        void onTitleUpdate(String title);

        void onPageStarted(String url);

        void onAppCallDismiss();

        void onGoBack(boolean canGoBack);
    }

}
