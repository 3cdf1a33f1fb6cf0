package cn.obnotra.iov.app.httpclient.json;

import android.os.Looper;
import android.util.Log;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * Parses the reply body into R (Gson) and reports to a Callback. For an async client the callbacks
 * run on the main looper; with the sync client they run on the calling thread.
 */
public class JsonResponseHandler<R> extends AsyncHttpResponseHandler {

    public interface Callback<R> {
        void onSuccess(R response);

        void onFailure(R response);

        void onError(Throwable throwable);

        void onCancelled();
    }

    private final boolean mLogResponse;
    private final Class<R> mResponseClass;
    private final Callback<R> mCallback;
    private final String mTag;

    /**
     * @param logResponse log each reply body (formatted) under tag
     */
    public JsonResponseHandler(boolean logResponse, Class<R> responseClass, Callback<R> callback, String tag) {
        super(Looper.getMainLooper());
        mLogResponse = logResponse;
        mResponseClass = responseClass;
        mCallback = callback;
        mTag = tag;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        R response;
        try {
            response = parse(statusCode, responseBody);
            if (response == null) {
                throw new IllegalStateException("empty response, status " + statusCode);
            }
        } catch (Throwable t) {
            mCallback.onError(t);
            return;
        }
        mCallback.onSuccess(response);
    }

    /**
     * An error status whose body parses goes to onFailure; everything else (no connection, status
     * 0, a body that is not R) goes to onError.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        R response = null;
        if (statusCode != 0 && responseBody != null && responseBody.length > 0) {
            try {
                response = parse(statusCode, responseBody);
            } catch (Throwable ignored) {
                // not a reply of the expected shape: reported as an error below
            }
        }
        if (response != null) {
            mCallback.onFailure(response);
        } else {
            mCallback.onError(error != null ? error : new IllegalStateException("status " + statusCode));
        }
    }

    @Override
    public void onCancel() {
        mCallback.onCancelled();
    }

    private R parse(int statusCode, byte[] responseBody) {
        String json = TextHttpResponseHandler.getResponseString(responseBody, getCharset());
        if (mLogResponse) {
            Log.d(mTag, "response " + statusCode + ":\n" + MyJsonUtils.formatJsonString(json));
        }
        return MyJsonUtils.jsonToBean(json, mResponseClass);
    }
}
