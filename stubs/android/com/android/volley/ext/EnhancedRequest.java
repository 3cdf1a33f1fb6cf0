// Stand-in for com.android.volley.ext.EnhancedRequest, part of a Volley extension that is not
// served: a small working replacement on the served Volley (com.android.volley.Request), written
// from what the app's requests (AppServerRequest and its tasks) expect of it.
package com.android.volley.ext;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A Volley request built from a query object Q, a body object B and a reply class R. Subclasses
 * turn Q into query parameters, B into body bytes and the network response into R. The query
 * string is built once, on the first getUrl(), after beforeBuildUrl().
 */
public abstract class EnhancedRequest<Q, B, R> extends Request<R> {
    private final boolean mEncodeUrl;
    private final Q mQueryParams;
    private final B mBodyObject;
    private final String mContentType;
    private final Class<R> mResponseClass;
    private final Response.Listener<R> mListener;
    private final Map<String, String> mHeaders = new HashMap<String, String>();
    private ResponsePostProcessor<Q, B, R> mPostProcessor;
    private String mUrl;

    /**
     * @param encodeUrl also percent-encode characters that are not allowed in the url itself (the
     *                  query parameters are always encoded)
     */
    public EnhancedRequest(int method, String url, boolean encodeUrl, Q queryParams, B body,
                           String contentType, Class<R> responseClass,
                           Response.Listener<R> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mEncodeUrl = encodeUrl;
        mQueryParams = queryParams;
        mBodyObject = body;
        mContentType = contentType;
        mResponseClass = responseClass;
        mListener = listener;
    }

    public Q getQueryParams() {
        return mQueryParams;
    }

    public B getBodyObject() {
        return mBodyObject;
    }

    public EnhancedRequest<Q, B, R> addHeader(String key, String value) {
        mHeaders.put(key, value);
        return this;
    }

    public EnhancedRequest<Q, B, R> addHeaders(Map<? extends String, ? extends String> map) {
        mHeaders.putAll(map);
        return this;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders;
    }

    /**
     * Runs on the network thread after the response is parsed (see ResponsePostProcessor).
     */
    public void setResponsePostProcessor(ResponsePostProcessor<Q, B, R> postProcessor) {
        mPostProcessor = postProcessor;
    }

    /**
     * Called once, just before the query parameters are converted.
     */
    protected void beforeBuildUrl() {
    }

    @Override
    public String getUrl() {
        String current = super.getUrl();
        if (!current.equals(getOriginUrl())) {
            return current; // redirected
        }
        return getBuiltUrl();
    }

    @Override
    public String getBodyContentType() {
        return mContentType;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        getBuiltUrl(); // the body may depend on beforeBuildUrl()
        try {
            return convertBody(mBodyObject);
        } catch (AuthFailureError e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /**
     * Public so that a request can also be run on the calling thread.
     */
    @Override
    public Response<R> parseNetworkResponse(NetworkResponse response) {
        R result;
        try {
            result = parseResponse(response, mResponseClass);
        } catch (Throwable t) {
            return Response.error(new ParseError(t));
        }
        if (mPostProcessor != null) {
            try {
                result = mPostProcessor.process(this, result);
            } catch (Throwable t) {
                if (mPostProcessor.throwProcessError()) {
                    return Response.error(new ParseError(t));
                }
                VolleyLog.e(t, "post process error, delivering the response anyway: %s", getUrl());
            }
        }
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Public so that a request can also be run on the calling thread.
     */
    @Override
    public void deliverResponse(R response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    protected abstract Map<? extends String, ? extends String> convertQueryParams(Q queryParams);

    protected abstract byte[] convertBody(B body) throws Throwable;

    protected abstract R parseResponse(NetworkResponse networkResponse, Class<R> clazz) throws Throwable;

    private synchronized String getBuiltUrl() {
        if (mUrl == null) {
            String url = getOriginUrl();
            beforeBuildUrl();
            mUrl = buildUrl(mEncodeUrl ? encodeUrl(url) : url, convertQueryParams(mQueryParams));
        }
        return mUrl;
    }

    private static String buildUrl(String url, Map<? extends String, ? extends String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        try {
            for (Map.Entry<? extends String, ? extends String> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                sb.append(separator)
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    private static String encodeUrl(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c > 0x20 && c < 0x7f && c != '"' && c != '<' && c != '>' && c != '\\' && c != '^'
                    && c != '`' && c != '{' && c != '|' && c != '}') {
                sb.append((char) c);
            } else {
                sb.append('%').append(String.format("%02X", c));
            }
        }
        return sb.toString();
    }
}
