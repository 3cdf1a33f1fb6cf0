/*
 * Adds app-server details, a checksum on the query parameters and headers built from header
 * params, then hands GET and JSON POST requests to AsyncHttpClientHelper. Any exception while
 * preparing a request is caught and sent to the response handler's failure path through
 * onRequestError, or logged when there is no handler. In that case a handle wrapping null is
 * returned, so callers get a handle back even when no request was sent.
 */
package cn.obnotra.iov.app.httpclient.appserver;

import android.util.Log;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerUtils;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientHelper;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientTaskHandle;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.Map;

import org.apache.http.Header;

final class AppServerRequestHelper {
    public static AsyncHttpClientTaskHandle get(boolean async,
                                                boolean appendChecksum,
                                                String url,
                                                Map<String, String> queryParams,
                                                ResponseHandlerInterface responseHandler,
                                                String loggingTag,
                                                AppServerRequestHeaderParams headerParams) {
        AsyncHttpClientTaskHandle taskHandle = null;
        Throwable throwable = null;
        try {
            // For GET, the checksum is added only when appendChecksum is set and there is at least
            // one parameter, so an empty or null map goes out unchanged.
            if (queryParams != null && queryParams.size() > 0 && appendChecksum)
                queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);

            Header[] headers = AppServerUtils.createRequestHeaders(headerParams);

            taskHandle = AsyncHttpClientHelper.get(async, url, queryParams,
                    responseHandler, loggingTag, headers);
            return taskHandle;
        } catch (Throwable tr) {
            throwable = tr;
        }

        if (!AsyncHttpClientHelper.onRequestError(responseHandler, throwable))
            Log.e(loggingTag, url, throwable);

        // Reached only when preparing or sending threw. The caller gets a handle around null
        // instead of an exception.
        return new AsyncHttpClientTaskHandle(null);
    }

    public static AsyncHttpClientTaskHandle post(boolean async,
                                                 boolean appendChecksum,
                                                 String url,
                                                 Map<String, String> queryParams,
                                                 Object bodyJO,
                                                 AsyncHttpResponseHandler responseHandler,
                                                 String loggingTag,
                                                 AppServerRequestHeaderParams headerParams) {
        AsyncHttpClientTaskHandle taskHandle = null;
        Throwable throwable = null;
        try {
            // The body is serialized once, so the same JSON string is both checksummed and sent.
            String postBodyJson = MyJsonUtils.beanToJson(bodyJO);
            // Unlike GET, POST adds the checksum even for an empty map as long as it is non-null,
            // and the serialized body is passed into the checksum step too.
            if (queryParams != null) {
                if (appendChecksum)
                    queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams, postBodyJson);
            }

            Header[] headers = AppServerUtils.createRequestHeaders(headerParams);

            taskHandle = AsyncHttpClientHelper.postJson(async, url, queryParams, postBodyJson,
                    responseHandler, loggingTag, headers);

            return taskHandle;
        } catch (Throwable tr) {
            throwable = tr;
        }

        // If a handler exists, the failure reaches it as a normal request failure. Otherwise it is
        // only logged under the caller's tag.
        if (!AsyncHttpClientHelper.onRequestError(responseHandler, throwable))
            Log.e(loggingTag, url, throwable);

        return new AsyncHttpClientTaskHandle(null);
    }

}
