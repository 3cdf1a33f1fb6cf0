package cn.obnotra.iov.app.httpclient.task;

/**
 * Handle of a started HTTP task.
 */
public interface HttpTaskHandle {
    /**
     * Stops the task if it is still running; its callback then gets onCancelled instead of a
     * result. Returns false when there was nothing to cancel.
     */
    boolean cancel(boolean mayInterruptIfRunning);
}
