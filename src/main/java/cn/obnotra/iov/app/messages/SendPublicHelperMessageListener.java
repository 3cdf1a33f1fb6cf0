package cn.obnotra.iov.app.messages;

/**
 * Outcome of sending one public helper message; called on the main thread.
 */
public interface SendPublicHelperMessageListener {

    void onSuccess();

    void onFailure();
}
