package cn.obnotra.iov.app.appserverlib;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.obnotra.iov.app.httpclient.appserver.AppServerRequestHeaderParams;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerUtils;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientHelper;
import cn.obnotra.iov.app.httpclient.json.JsonResponseHandler;
import cn.obnotra.iov.app.httpclient.task.HttpTaskUtils;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;

import java.util.Map;

/**
 * One app server request. P is the task's input, R the reply class (read from the subclass's type
 * arguments), S and F what onSuccessResponse and onFailureResponse make of a reply for the
 * callback. isAsync: run on the client's threads and call back on the main looper; otherwise run
 * on the calling thread and call back there before execute returns. appendChecksum: add "cs" (see
 * AppServerUtils) to the query parameters (a GET only when it has parameters).
 */
public abstract class AppServerTask<P, R extends AppServerResJO, S, F> {
    private final boolean mIsAsync;
    private final boolean mAppendChecksum;
    private final AppServerTaskCallback<S, F> mCallback;
    private final String mTag = HttpTaskUtils.genTaskTag(this);
    private final Client mClient = new Client();
    private Class<R> mResponseClass;
    private AppServerRequestHandle mRequestHandle;
    private volatile boolean mCancelled;

    public AppServerTask(boolean isAsync, boolean appendChecksum, AppServerTaskCallback<S, F> callback) {
        mIsAsync = isAsync;
        mAppendChecksum = appendChecksum;
        mCallback = callback;
    }

    /**
     * Starts the request through onExecute. A failure to start reaches the callback's onError.
     */
    @SuppressWarnings("unchecked")
    public final AppServerTaskHandle execute(P param) {
        try {
            mResponseClass = (Class<R>) HttpTaskUtils.getTypeArgument(getClass(), AppServerTask.class, 1);
            mRequestHandle = onExecute(param);
        } catch (final Throwable t) {
            Log.e(mTag, "task error:", t);
            if (mIsAsync) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliverError(t);
                    }
                });
            } else {
                deliverError(t);
            }
        }
        return new AppServerTaskHandle(this);
    }

    /**
     * Starts the request with getClient() and returns its handle.
     */
    protected abstract AppServerRequestHandle onExecute(P param) throws Throwable;

    protected abstract S onSuccessResponse(R resJO) throws Throwable;

    protected abstract F onFailureResponse(R resJO) throws Throwable;

    protected final Client getClient() {
        return mClient;
    }

    boolean cancel(boolean mayInterruptIfRunning) {
        mCancelled = true;
        return mRequestHandle != null && mRequestHandle.cancel(mayInterruptIfRunning);
    }

    private void deliver(R resJO) {
        if (mCancelled || mCallback == null) {
            return;
        }
        try {
            if (resJO.isSuccess()) {
                mCallback.onSuccess(onSuccessResponse(resJO));
            } else if (resJO.isTimestampInvalid()) {
                mCallback.onTimestampInvalid();
            } else if (resJO.isChecksumInvalid()) {
                mCallback.onChecksumInvalid();
            } else {
                mCallback.onFailure(onFailureResponse(resJO));
            }
        } catch (Throwable t) {
            deliverError(t);
        }
    }

    private void deliverError(Throwable throwable) {
        if (mCancelled || mCallback == null) {
            return;
        }
        try {
            mCallback.onError(throwable);
        } catch (Throwable t) {
            Log.e(mTag, "onError failed", t);
        }
    }

    private JsonResponseHandler<R> createResponseHandler() {
        return new JsonResponseHandler<R>(true, mResponseClass, new JsonResponseHandler.Callback<R>() {
            @Override
            public void onSuccess(R response) {
                deliver(response);
            }

            @Override
            public void onFailure(R response) {
                deliver(response);
            }

            @Override
            public void onError(Throwable throwable) {
                deliverError(throwable);
            }

            @Override
            public void onCancelled() {
                // nothing is delivered after a cancel
            }
        }, mTag);
    }

    /**
     * Sends the task's requests: signed as the task asks, with the app headers, reply parsed into R.
     */
    public final class Client {
        public AppServerRequestHandle get(String url, Map<String, String> queryParams) {
            if (mAppendChecksum && queryParams != null && queryParams.size() > 0) {
                queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);
            }
            return new AppServerRequestHandle(AsyncHttpClientHelper.get(mIsAsync, url, queryParams,
                    createResponseHandler(), mTag, createHeaders()));
        }

        /**
         * body is sent as JSON (Gson); the checksum covers that exact text.
         */
        public AppServerRequestHandle post(String url, Map<String, String> queryParams, Object body) {
            String bodyJson = MyJsonUtils.beanToJson(body);
            if (mAppendChecksum && queryParams != null) {
                queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams, bodyJson);
            }
            return new AppServerRequestHandle(AsyncHttpClientHelper.postJson(mIsAsync, url, queryParams,
                    bodyJson, createResponseHandler(), mTag, createHeaders()));
        }

        private org.apache.http.Header[] createHeaders() {
            return AppServerUtils.createRequestHeaders(
                    AppServerRequestHeaderParams.create(AppHelper.getInstance().getContext()));
        }
    }
}
