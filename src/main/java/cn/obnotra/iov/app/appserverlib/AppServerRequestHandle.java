package cn.obnotra.iov.app.appserverlib;

import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;

/**
 * The request an AppServerTask started in onExecute.
 */
public class AppServerRequestHandle {
    private final HttpTaskHandle mHandle;

    AppServerRequestHandle(HttpTaskHandle handle) {
        mHandle = handle;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return mHandle != null && mHandle.cancel(mayInterruptIfRunning);
    }
}
