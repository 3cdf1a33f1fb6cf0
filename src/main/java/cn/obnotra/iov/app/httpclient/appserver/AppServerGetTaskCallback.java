package cn.obnotra.iov.app.httpclient.appserver;

/**
 * Callback of a GET request, which has no body.
 */
public interface AppServerGetTaskCallback<Q, R> extends AppServerTaskCallback<Q, Void, R> {
}
