package cn.obnotra.iov.app.httpclient.json;

import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientHelper;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientTaskHandle;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.httpclient.task.HttpTaskUtils;

import java.util.Map;

/**
 * A plain GET (no token, checksum or app headers) whose JSON reply is parsed into R, the second type
 * argument the subclass declares.
 */
public abstract class JsonGetTask<Q, R> {

    public abstract String getUrl();

    /**
     * May return null for a request without parameters.
     */
    public abstract Map<String, String> processQueryParams(Q queryParams);

    /**
     * Always returns a handle; a failure before the request is sent reaches callback.onError.
     */
    @SuppressWarnings("unchecked")
    public HttpTaskHandle execute(boolean async, Q queryParams, JsonGetTaskCallback<Q, R> callback) {
        String tag = HttpTaskUtils.genTaskTag(this);
        try {
            Class<R> responseClass = (Class<R>) HttpTaskUtils.getTypeArgument(getClass(), JsonGetTask.class, 1);
            JsonResponseHandler<R> responseHandler = new JsonResponseHandler<R>(true, responseClass,
                    new JsonResponseHandlerCallbackImpl<Q, Void, R>(queryParams, null, callback, tag), tag);
            return AsyncHttpClientHelper.get(async, getUrl(), processQueryParams(queryParams),
                    responseHandler, tag, null);
        } catch (Throwable t) {
            HttpTaskUtils.handleTaskError(tag, "task error:", t, callback);
            return new AsyncHttpClientTaskHandle(null);
        }
    }
}
