package cn.obnotra.iov.app.httpclient.asynchttpclient;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

/**
 * One shared client per mode. The async client runs requests on its thread pool; the sync client
 * runs them on the calling thread and calls the response handler there before returning.
 */
public final class AsyncHttpClientFactory {
    private static AsyncHttpClient sAsyncClient;
    private static AsyncHttpClient sSyncClient;

    private AsyncHttpClientFactory() {
    }

    public static synchronized AsyncHttpClient create(boolean async) {
        if (async) {
            if (sAsyncClient == null) {
                sAsyncClient = new AsyncHttpClient();
            }
            return sAsyncClient;
        }
        if (sSyncClient == null) {
            sSyncClient = new SyncHttpClient();
        }
        return sSyncClient;
    }
}
