package cn.obnotra.iov.app.webview.appcall;

import android.net.Uri;

/**
 * Handles one kind of "appcall://" link from a web page; the link's host names the kind and its
 * query carries the arguments.
 */
public interface AppCallProcesser {

    void process(Uri appCallUri);
}
