package cn.obnotra.iov.app.appserverlib;

/**
 * Result of an AppServerTask: S is what the task makes of a success reply, F of an error reply.
 * Nothing is delivered after the task was cancelled.
 */
public interface AppServerTaskCallback<S, F> {
    void onSuccess(S result);

    void onFailure(F result);

    void onError(Throwable throwable);

    void onTimestampInvalid();

    void onChecksumInvalid();

    void onCancelled();
}
