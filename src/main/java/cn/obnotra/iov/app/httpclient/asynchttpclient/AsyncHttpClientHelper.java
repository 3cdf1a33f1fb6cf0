/*
 * Builds and sends HTTP requests through the loopj async client, choosing the client by the async
 * flag. get hands the query map to the client as RequestParams. post merges the map into the URI
 * itself and sends the given entity as the body. postJson wraps a JSON string in a UTF-8 entity
 * and delegates to post. Each method catches any Throwable, reports it through onRequestError and
 * returns a handle wrapping null, so callers always receive a handle.
 */
package cn.obnotra.iov.app.httpclient.asynchttpclient;

import android.util.Log;

import cn.obnotra.iov.app.httpclient.util.HttpClientUtils;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.httpclient.util.http.entity.ContentType;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public final class AsyncHttpClientHelper {
    /**
     * This one string is used both as the entity's Content-Type and as the content type passed to
     * the client's post.
     */
    private static final String CONTENT_TYPE_APPLICATION_JSON = ContentType.APPLICATION_JSON.toString();
    private static final String ERROR_MSG_URL_IS_EMPTY = "url is empty";

    public static AsyncHttpClientTaskHandle get(boolean async,
                                                String url,
                                                Map<String, String> queryParams,
                                                ResponseHandlerInterface responseHandler,
                                                String loggingTag,
                                                Header[] headers) {
        Throwable throwable = null;
        try {
            // A null or empty url is turned into an exception here so it takes the same
            // catch-and-report path as any other failure.
            if (url == null || url.length() < 1) {
                throw new IllegalArgumentException(ERROR_MSG_URL_IS_EMPTY);
            }

            AsyncHttpClientTaskHandle taskHandle;

            // The log line shows the full URL with the query string when parameters exist. The
            // client gets the bare url plus RequestParams and builds the query string itself.
            if (queryParams != null && queryParams.size() >= 1) {
                RequestParams parameters = new RequestParams(queryParams);
                Log.d(loggingTag, "GET:" + HttpClientUtils.getUrlWithQueryString(true, url, parameters));
                // A null context is passed to the client's get, and the returned request handle is
                // wrapped for the caller.
                taskHandle = new AsyncHttpClientTaskHandle(AsyncHttpClientFactory.create(async)
                        .get(null, url, headers, parameters, responseHandler));
            } else {
                Log.d(loggingTag, "GET:" + url);
                taskHandle = new AsyncHttpClientTaskHandle(AsyncHttpClientFactory.create(async)
                        .get(null, url, headers, null, responseHandler));
            }

            return taskHandle;

        } catch (Throwable tr) {
            throwable = tr;
        }

        if (!onRequestError(responseHandler, throwable))
            Log.e(loggingTag, url, throwable);

        return new AsyncHttpClientTaskHandle(null);
    }

    public static AsyncHttpClientTaskHandle post(boolean async,
                                                 String url,
                                                 Map<String, String> queryParams,
                                                 HttpEntity entity,
                                                 String contentType,
                                                 ResponseHandlerInterface responseHandler,
                                                 String loggingTag,
                                                 Header[] headers) {
        Throwable throwable = null;
        try {
            if (url == null || url.length() < 1) {
                throw new IllegalArgumentException(ERROR_MSG_URL_IS_EMPTY);
            }

            AsyncHttpClientTaskHandle taskHandle;

            String uriString = url;

            // For POST the body carries the entity, so query parameters are merged into the URI
            // string before sending. With no parameters, uriString stays equal to url.
            if (queryParams != null && queryParams.size() >= 1) {
                RequestParams parameters = new RequestParams(queryParams);
                uriString = HttpClientUtils.getUrlWithQueryString(true, url, parameters);
            }

            Log.d(loggingTag, "POST:" + uriString);
            taskHandle = new AsyncHttpClientTaskHandle(AsyncHttpClientFactory.create(async).post(null, uriString,
                    headers, entity, contentType, responseHandler));
            return taskHandle;

        } catch (Throwable tr) {
            throwable = tr;
        }

        // The error log uses the original url, not uriString, so the logged address omits any
        // query string.
        if (!onRequestError(responseHandler, throwable))
            Log.e(loggingTag, url, throwable);

        return new AsyncHttpClientTaskHandle(null);
    }

    public static AsyncHttpClientTaskHandle postJson(boolean async,
                                                     String url,
                                                     Map<String, String> queryParams,
                                                     String postBody,
                                                     ResponseHandlerInterface responseHandler,
                                                     String loggingTag,
                                                     Header[] headers) {
        Throwable throwable = null;
        try {
            // Any exception from logging or building the entity is caught below. Failures inside
            // post are reported by post's own catch, which returns a handle instead of throwing.
            Log.d(loggingTag, "POST:" + url + "\n" + MyJsonUtils.formatJsonString(postBody));

            // The body is encoded as UTF-8, and the entity's content type is set to the JSON type.
            StringEntity se = new StringEntity(postBody, "UTF-8");
            se.setContentType(CONTENT_TYPE_APPLICATION_JSON);
            AsyncHttpClientTaskHandle taskHandle = post(
                    async, url, queryParams, se, CONTENT_TYPE_APPLICATION_JSON,
                    responseHandler, loggingTag, headers);
            return taskHandle;

        } catch (Throwable tr) {
            throwable = tr;
        }

        if (!onRequestError(responseHandler, throwable))
            Log.e(loggingTag, url, throwable);

        return new AsyncHttpClientTaskHandle(null);
    }

    /**
     * Sends a failure to the handler with status 0 and null headers and body, since no response
     * exists. It returns true so callers skip their own logging, and false when there is no
     * handler, so callers log instead.
     */
    public static boolean onRequestError(ResponseHandlerInterface responseHandler, Throwable throwable) {
        if (responseHandler != null) {
            responseHandler.sendFailureMessage(0, null, null, throwable);
            return true;
        }
        return false;
    }


}
