package cn.obnotra.iov.app.httpclient.asynchttpclient;

import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;

import com.loopj.android.http.RequestHandle;

/**
 * Wraps the async client's RequestHandle; a null handle (request never started) cancels nothing.
 */
public class AsyncHttpClientTaskHandle implements HttpTaskHandle {
    private final RequestHandle mRequestHandle;

    public AsyncHttpClientTaskHandle(RequestHandle requestHandle) {
        mRequestHandle = requestHandle;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return mRequestHandle != null && mRequestHandle.cancel(mayInterruptIfRunning);
    }
}
