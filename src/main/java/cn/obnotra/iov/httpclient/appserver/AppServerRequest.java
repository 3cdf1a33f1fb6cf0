/*
 * A Volley EnhancedRequest for the app server that sends JSON and parses the JSON reply into an
 * AppServerResJO subtype. beforeBuildUrl turns the body object into JSON once. convertQueryParams
 * passes that string to AppServerUtils.getQueryParams, along with the checksum flag, and
 * convertBody sends it as the body bytes, so both rely on beforeBuildUrl having set mBodyJson.
 * Replies go to the AppServerTaskCallback as success, invalid timestamp, invalid checksum or other
 * failure. Thrown exceptions and Volley errors go to onError. Headers are a fixed set built once
 * for all requests, and adding custom headers throws.
 */
package cn.obnotra.iov.httpclient.appserver;

import android.util.Log;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTaskUtils;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

public class AppServerRequest<QueryParamsT, BodyT, ResponseT extends AppServerResJO>
        extends EnhancedRequest<QueryParamsT, BodyT, ResponseT> {

    private static final String DEFAULT_CHARSET = "UTF-8";
    private static final String CONTENT_TYPE =
            String.format("application/json; charset=%s", DEFAULT_CHARSET);

    /**
     * Shared by all instances and built on the first getHeaders call. It is volatile, and the map
     * is filled before it is assigned, so other threads see only a complete map.
     */
    private static volatile Map<String, String> sHeaders;

    /**
     * Used as the log tag for this request's URL, body and response debug output.
     */
    private final String mTag = HttpTaskUtils.genTaskTag(this);

    private final boolean mNeedChecksum;
    private String mBodyJson;

    private static <QueryParamsT, BodyT, ResponseT extends AppServerResJO>
    Response.Listener<ResponseT> createResponseListener(
            final QueryParamsT queryParams,
            final BodyT body,
            final AppServerTaskCallback<QueryParamsT, BodyT, ResponseT> taskCallback) {
        Response.Listener<ResponseT> responseListener = null;
        // A null callback gives a null listener.
        if (taskCallback != null) {
            responseListener = new Response.Listener<ResponseT>() {
                @Override
                public void onResponse(ResponseT response) {
                    try {
                        // Checked in this order, so a reply that is both timestamp-invalid and
                        // checksum-invalid reports only onTimestampInvalid.
                        if (response.isSuccess()) {
                            taskCallback.onSuccess(queryParams, body, response);
                        } else {
                            if (response.isTimestampInvalid()) {
                                taskCallback.onTimestampInvalid();
                            } else if (response.isChecksumInvalid()) {
                                taskCallback.onChecksumInvalid();
                            } else {
                                taskCallback.onFailure(queryParams, body, response);
                            }
                        }
                    } catch (Throwable t) {
                        // Anything the checks or a callback throw, including onSuccess itself, is
                        // reported here through onError.
                        taskCallback.onError(t);
                    }
                }
            };
        }
        return responseListener;
    }

    private static Response.ErrorListener createErrorListener(
            final AppServerTaskCallback<?, ?, ?> taskCallback) {
        Response.ErrorListener errorListener = null;
        if (taskCallback != null) {
            errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    taskCallback.onError(error);
                }
            };
        }
        return errorListener;
    }

    public AppServerRequest(int method,
                            String url,
                            QueryParamsT queryParams,
                            boolean needChecksum,
                            Class<ResponseT> responseClass,
                            AppServerTaskCallback<QueryParamsT, BodyT, ResponseT> taskCallback) {
        // Requests built without a body leave mBodyJson null, so convertBody returns null and
        // getQueryParams receives null for the body.
        this(method, url, false, queryParams, needChecksum, null, responseClass, taskCallback);
    }

    public AppServerRequest(int method,
                            String url,
                            QueryParamsT queryParams,
                            boolean needChecksum,
                            BodyT body,
                            Class<ResponseT> responseClass,
                            AppServerTaskCallback<QueryParamsT, BodyT, ResponseT> taskCallback) {
        this(method, url, false, queryParams, needChecksum, body, responseClass, taskCallback);
    }

    public AppServerRequest(int method,
                            String url,
                            boolean shouldEncodeUrl,
                            QueryParamsT queryParams,
                            boolean needChecksum,
                            BodyT body,
                            Class<ResponseT> responseClass,
                            AppServerTaskCallback<QueryParamsT, BodyT, ResponseT> taskCallback) {
        super(method,
                url,
                shouldEncodeUrl,
                queryParams,
                body,
                CONTENT_TYPE,
                responseClass,
                createResponseListener(queryParams, body, taskCallback),
                createErrorListener(taskCallback));

        mNeedChecksum = needChecksum;

        // Replies are never taken from or written to the Volley cache.
        setShouldCache(false);
    }

    @Override
    public EnhancedRequest<QueryParamsT, BodyT, ResponseT> addHeader(String key, String value) {
        // Only the fixed set from getHeaders is sent, so extra headers are rejected rather than
        // silently ignored.
        throw new RuntimeException("Unsupported Method");
    }

    @Override
    public EnhancedRequest<QueryParamsT, BodyT, ResponseT> addHeaders(
            Map<? extends String, ? extends String> map) {
        throw new RuntimeException("Unsupported Method");
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Built from AppHelper's package name and version name, then reused for every later
        // request in the process.
        if (sHeaders == null) {
            AppHelper appHelper = AppHelper.getInstance();

            Map<String, String> headers = new HashMap<String, String>();
            headers.put("pkg", appHelper.getPackageName());
            headers.put("ver", appHelper.getVersionName());
            headers.put("os", String.valueOf(2));
            sHeaders = headers;
        }
        return sHeaders;
    }

    @Override
    protected void beforeBuildUrl() {
        BodyT body = getBodyObject();
        if (body != null) {
            // Serialized once here so the query parameters, and any checksum made from them, see
            // the same JSON text that convertBody sends.
            mBodyJson = MyJsonUtils.beanToJson(body);
        }
    }

    @Override
    public String getUrl() {
        Log.d(mTag, "request url:\n" + super.getUrl());
        return super.getUrl();
    }

    @Override
    protected Map<? extends String, ? extends String> convertQueryParams(QueryParamsT queryParams) {
        // Passes the body JSON together with the checksum flag; mBodyJson is null when there is no
        // body.
        return AppServerUtils.getQueryParams(mNeedChecksum, queryParams, mBodyJson);
    }

    @Override
    protected byte[] convertBody(BodyT body) throws Throwable {
        Log.d(mTag, "request body:\n" + MyJsonUtils.formatJsonString(mBodyJson));
        // Sends the JSON made in beforeBuildUrl instead of serializing again; a null body sends no
        // body.
        return body == null ? null : mBodyJson.getBytes(DEFAULT_CHARSET);
    }

    @Override
    protected ResponseT parseResponse(NetworkResponse networkResponse, Class<ResponseT> clazz)
            throws Throwable {
        // Decodes with the charset named in the response headers, or UTF-8 when none is given.
        String jsonString = new String(networkResponse.data,
                HttpHeaderParser.parseCharset(networkResponse.headers, DEFAULT_CHARSET));
        Log.d(mTag, "response:\n" + MyJsonUtils.formatJsonString(jsonString));
        // The parsed object's isSuccess and error checks drive the listener built in
        // createResponseListener.
        return MyJsonUtils.jsonToBean(jsonString, clazz);
    }
}
