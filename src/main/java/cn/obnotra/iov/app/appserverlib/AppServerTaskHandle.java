package cn.obnotra.iov.app.appserverlib;

/**
 * Returned by AppServerTask.execute. After cancel the task's callback gets nothing more.
 */
public class AppServerTaskHandle {
    private final AppServerTask<?, ?, ?, ?> mTask;

    AppServerTaskHandle(AppServerTask<?, ?, ?, ?> task) {
        mTask = task;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return mTask.cancel(mayInterruptIfRunning);
    }
}
