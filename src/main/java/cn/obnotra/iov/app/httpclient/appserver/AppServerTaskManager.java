package cn.obnotra.iov.app.httpclient.appserver;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientTaskHandle;
import cn.obnotra.iov.app.httpclient.json.JsonResponseHandler;
import cn.obnotra.iov.app.httpclient.json.JsonResponseHandlerCallbackImpl;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.httpclient.task.HttpTaskUtils;

/**
 * Runs AppServerTasks: creates the task, signs its query parameters, sends the request with the app
 * headers and parses the reply into the task's R. async=true runs on the client's threads and calls
 * back on the main looper; async=false runs on the calling thread and calls back there before
 * returning.
 */
public final class AppServerTaskManager {
    private final Context mContext;
    private AppServerRequestHeaderParams mHeaderParams;

    public AppServerTaskManager(Context context) {
        mContext = context;
    }

    public <Q, R extends AppServerResJO> HttpTaskHandle executeGetTask(
            boolean async, Class<? extends AppServerTask<Q, R>> taskClass, Q queryParams,
            AppServerGetTaskCallback<Q, R> callback) {
        String tag = taskClass.getSimpleName();
        try {
            AppServerTask<Q, R> task = taskClass.getDeclaredConstructor().newInstance();
            tag = HttpTaskUtils.genTaskTag(task);
            JsonResponseHandler<R> responseHandler = new JsonResponseHandler<R>(true, getResponseClass(taskClass),
                    new AppServerCallbackImpl<Q, Void, R>(queryParams, null, callback, tag), tag);
            return AppServerRequestHelper.get(async, task.needChecksum(), task.getUrl(),
                    task.processQueryParams(queryParams), responseHandler, tag, getHeaderParams());
        } catch (Throwable t) {
            HttpTaskUtils.handleTaskError(tag, "task error:", t, callback);
            return new AsyncHttpClientTaskHandle(null);
        }
    }

    /**
     * body is sent as JSON (Gson); the checksum covers that exact text.
     */
    public <Q, B, R extends AppServerResJO> HttpTaskHandle executePostTask(
            boolean async, Class<? extends AppServerTask<Q, R>> taskClass, Q queryParams, B body,
            AppServerTaskCallback<Q, B, R> callback) {
        String tag = taskClass.getSimpleName();
        try {
            AppServerTask<Q, R> task = taskClass.getDeclaredConstructor().newInstance();
            tag = HttpTaskUtils.genTaskTag(task);
            JsonResponseHandler<R> responseHandler = new JsonResponseHandler<R>(true, getResponseClass(taskClass),
                    new AppServerCallbackImpl<Q, B, R>(queryParams, body, callback, tag), tag);
            return AppServerRequestHelper.post(async, task.needChecksum(), task.getUrl(),
                    task.processQueryParams(queryParams), body, responseHandler, tag, getHeaderParams());
        } catch (Throwable t) {
            HttpTaskUtils.handleTaskError(tag, "task error:", t, callback);
            return new AsyncHttpClientTaskHandle(null);
        }
    }

    @SuppressWarnings("unchecked")
    private static <R> Class<R> getResponseClass(Class<?> taskClass) {
        return (Class<R>) HttpTaskUtils.getTypeArgument(taskClass, AppServerTask.class, 1);
    }

    private synchronized AppServerRequestHeaderParams getHeaderParams() {
        if (mHeaderParams == null) {
            mHeaderParams = AppServerRequestHeaderParams.create(mContext);
        }
        return mHeaderParams;
    }

    /**
     * Sorts a parsed reply: success, timestamp invalid, checksum invalid, then failure. A reply
     * that came with an HTTP error status is sorted the same way.
     */
    private static final class AppServerCallbackImpl<Q, B, R extends AppServerResJO>
            extends JsonResponseHandlerCallbackImpl<Q, B, R> {
        private final AppServerTaskCallback<Q, B, R> mCallback;

        AppServerCallbackImpl(Q queryParams, B body, AppServerTaskCallback<Q, B, R> callback, String tag) {
            super(queryParams, body, callback, tag);
            mCallback = callback;
        }

        @Override
        public void onSuccess(R response) {
            dispatch(response);
        }

        @Override
        public void onFailure(R response) {
            dispatch(response);
        }

        private void dispatch(R response) {
            if (mCallback == null) {
                return;
            }
            try {
                if (response.isSuccess()) {
                    mCallback.onSuccess(mQueryParams, mBody, response);
                } else if (response.isTimestampInvalid()) {
                    mCallback.onTimestampInvalid();
                } else if (response.isChecksumInvalid()) {
                    mCallback.onChecksumInvalid();
                } else {
                    mCallback.onFailure(mQueryParams, mBody, response);
                }
            } catch (Throwable t) {
                HttpTaskUtils.handleTaskError(mTag, "callback error:", t, mCallback);
            }
        }
    }
}
