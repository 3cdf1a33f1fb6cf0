package cn.obnotra.iov.app.httpclient.appserver;

import cn.obnotra.iov.app.httpclient.json.JsonTaskCallback;

/**
 * Result of an app server request: onSuccess when ret == 0, onTimestampInvalid or
 * onChecksumInvalid for those two error codes, onFailure for any other error reply, onError when
 * there is no usable reply or a callback throws, onCancelled after the task handle was cancelled.
 */
public interface AppServerTaskCallback<Q, B, R> extends JsonTaskCallback<Q, B, R> {
    void onTimestampInvalid();

    void onChecksumInvalid();
}
