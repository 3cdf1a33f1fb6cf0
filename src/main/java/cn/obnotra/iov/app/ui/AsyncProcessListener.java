package cn.obnotra.iov.app.ui;

/**
 * Told when a background request that the user waits for starts and ends, e.g. to show a
 * BlockDialog.
 */
public interface AsyncProcessListener {
    void onProcessStart();

    void onProcessEnd();
}
