package cn.obnotra.iov.app.httpclient.appserver;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.Map;

/**
 * Describes one app server request; AppServerTaskManager runs it. Subclasses need a public no-arg
 * constructor and name the reply class as R.
 */
public abstract class AppServerTask<Q, R extends AppServerResJO> {

    public abstract String getUrl();

    /**
     * Whether a checksum (cs) is added to the query parameters.
     */
    public abstract boolean needChecksum();

    public abstract Map<String, String> processQueryParams(Q queryParams);
}
