package cn.obnotra.iov.app.httpclient.json;

import android.util.Log;

import cn.obnotra.iov.app.httpclient.task.HttpTaskUtils;

/**
 * Passes a JsonResponseHandler's results to a JsonTaskCallback together with the query and body
 * the task was started with. Anything a callback throws goes to its onError.
 */
public class JsonResponseHandlerCallbackImpl<Q, B, R> implements JsonResponseHandler.Callback<R> {
    protected final Q mQueryParams;
    protected final B mBody;
    private final JsonTaskCallback<Q, B, R> mCallback;
    protected final String mTag;

    public JsonResponseHandlerCallbackImpl(Q queryParams, B body, JsonTaskCallback<Q, B, R> callback, String tag) {
        mQueryParams = queryParams;
        mBody = body;
        mCallback = callback;
        mTag = tag;
    }

    @Override
    public void onSuccess(R response) {
        if (mCallback == null) {
            return;
        }
        try {
            mCallback.onSuccess(mQueryParams, mBody, response);
        } catch (Throwable t) {
            HttpTaskUtils.handleTaskError(mTag, "onSuccess error:", t, mCallback);
        }
    }

    @Override
    public void onFailure(R response) {
        if (mCallback == null) {
            return;
        }
        try {
            mCallback.onFailure(mQueryParams, mBody, response);
        } catch (Throwable t) {
            HttpTaskUtils.handleTaskError(mTag, "onFailure error:", t, mCallback);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        HttpTaskUtils.handleTaskError(mTag, "request error:", throwable, mCallback);
    }

    @Override
    public void onCancelled() {
        if (mCallback == null) {
            return;
        }
        try {
            mCallback.onCancelled();
        } catch (Throwable t) {
            Log.e(mTag, "onCancelled error:", t);
        }
    }
}
