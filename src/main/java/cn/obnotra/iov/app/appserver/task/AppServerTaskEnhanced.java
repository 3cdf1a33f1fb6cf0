package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserverlib.AppServerRequestHandle;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerTaskHandle;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

/**
 * An AppServerTask whose execute also takes an attachment, handed on to onExecute.
 */
public abstract class AppServerTaskEnhanced<P, R extends AppServerResJO, S, F> extends AppServerTask<P, R, S, F> {
    private Object mAttachment;

    public AppServerTaskEnhanced(boolean isAsync, boolean appendChecksum, AppServerTaskCallback<S, F> callback) {
        super(isAsync, appendChecksum, callback);
    }

    public AppServerTaskHandle execute(P param, Object attachment) {
        mAttachment = attachment;
        return execute(param);
    }

    @Override
    protected final AppServerRequestHandle onExecute(P param) throws Throwable {
        return onExecute(param, mAttachment);
    }

    protected abstract AppServerRequestHandle onExecute(P param, Object attachment) throws Throwable;
}
