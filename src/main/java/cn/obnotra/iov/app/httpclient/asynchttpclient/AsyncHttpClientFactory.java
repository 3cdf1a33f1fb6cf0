package cn.obnotra.iov.app.httpclient.asynchttpclient;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * One shared client per mode. The async client runs requests on its thread pool; the sync client
 * runs them on the calling thread and calls the response handler there before returning. Each
 * request gets a context of its own over the client's shared one: HttpClient keeps a request's
 * connection in its context, so requests running at once in one context read each other's
 * connection and fail once that one is released.
 */
public final class AsyncHttpClientFactory {
    private static AsyncHttpClient sAsyncClient;
    private static AsyncHttpClient sSyncClient;

    private AsyncHttpClientFactory() {
    }

    public static synchronized AsyncHttpClient create(boolean async) {
        if (async) {
            if (sAsyncClient == null) {
                sAsyncClient = new AsyncHttpClient() {
                    @Override
                    protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                            HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
                            Context context) {
                        return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest,
                                contentType, responseHandler, context);
                    }
                };
            }
            return sAsyncClient;
        }
        if (sSyncClient == null) {
            sSyncClient = new SyncHttpClient() {
                @Override
                protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                        HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
                        Context context) {
                    return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest,
                            contentType, responseHandler, context);
                }
            };
        }
        return sSyncClient;
    }
}
