package cn.obnotra.iov.app.webview.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets a page call the app as window.JSBridge.call(ns, api, paramJson), which returns a JSON string
 * (or null), and window.JSBridge.event(ns, api, paramJson, callbackId), answered through
 * window.JSBridgeCallback(callbackId, result). It only adds a JavaScript interface, so the
 * WebView's clients stay free for others.
 */
public class JSBridge {

    public static final String NAME = "JSBridge";

    private final WebView mWebView;
    private final JSBridgeListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public JSBridge(WebView webView, JSBridgeListener listener) {
        mWebView = webView;
        mListener = listener;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, NAME);
    }

    @JavascriptInterface
    public String call(String ns, String api, String param) {
        JSONObject result = mListener.onApiCall(ns, api, parse(param));
        return result == null ? null : result.toString();
    }

    @JavascriptInterface
    public void event(final String ns, final String api, String param, String callbackId) {
        final JSONObject paramObject = parse(param);
        final JSBridgeCallback callback = new JSBridgeCallback(mWebView, callbackId);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onEvent(ns, api, paramObject, callback);
            }
        });
    }

    /**
     * An empty or malformed param gives an empty object.
     */
    private static JSONObject parse(String param) {
        if (param != null && param.length() > 0) {
            try {
                return new JSONObject(param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }
}
