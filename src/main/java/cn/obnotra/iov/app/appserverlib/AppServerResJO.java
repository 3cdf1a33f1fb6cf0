package cn.obnotra.iov.app.appserverlib;

/**
 * The app server reply of this library's tasks. It is the one reply type of the httpclient layer
 * (kept under this name for the callers that import it here), so both kinds of task share one
 * parser rule and one ToastUtils.showFailure.
 */
public class AppServerResJO extends cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO {
}
