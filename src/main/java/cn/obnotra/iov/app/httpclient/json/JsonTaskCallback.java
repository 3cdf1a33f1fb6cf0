package cn.obnotra.iov.app.httpclient.json;

/**
 * Result of an HTTP task whose reply is JSON. Q and B are the query and body objects the task was
 * started with, R the parsed reply.
 */
public interface JsonTaskCallback<Q, B, R> {
    /**
     * The server answered (status 2xx) and the reply parsed.
     */
    void onSuccess(Q queryParams, B body, R response);

    /**
     * The server answered with an error status and a reply that parsed.
     */
    void onFailure(Q queryParams, B body, R response);

    /**
     * No usable reply: the request failed, the reply did not parse, or a callback threw.
     */
    void onError(Throwable throwable);

    /**
     * The task was cancelled; nothing else is delivered. Callbacks that don't care keep this default.
     */
    default void onCancelled() {
    }
}
