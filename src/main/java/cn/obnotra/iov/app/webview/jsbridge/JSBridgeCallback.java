package cn.obnotra.iov.app.webview.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Answers one JSBridge event: the result is passed to the page's window.JSBridgeCallback(id, result).
 */
public class JSBridgeCallback {

    private final WebView mWebView;
    private final String mCallbackId;

    JSBridgeCallback(WebView webView, String callbackId) {
        mWebView = webView;
        mCallbackId = callbackId;
    }

    public void callback(JSONObject result) {
        final String script = "javascript:window.JSBridgeCallback&&window.JSBridgeCallback("
                + JSONObject.quote(mCallbackId) + "," + (result == null ? "null" : result.toString()) + ");";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(script);
            }
        });
    }
}
