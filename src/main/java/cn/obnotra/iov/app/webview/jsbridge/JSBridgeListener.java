package cn.obnotra.iov.app.webview.jsbridge;

import org.json.JSONObject;

/**
 * Receives the calls a web page makes through JSBridge. ns is the namespace, api the function.
 */
public interface JSBridgeListener {

    /**
     * A call that returns at once; the returned object (or null) goes back to the page. Runs on
     * the WebView's bridge thread.
     */
    JSONObject onApiCall(String ns, String api, JSONObject param);

    /**
     * A call answered later through callback. Runs on the main thread.
     */
    void onEvent(String ns, String api, JSONObject param, JSBridgeCallback callback);
}
