package cn.obnotra.iov.app.httpclient.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects query parameters as strings. A null value is skipped, so optional parameters can be put
 * unconditionally. build() hands out a fresh, mutable HashMap.
 */
public class QueryParamBuilder {
    /**
     * Key of the timestamp put by putTimestamp: milliseconds since the epoch, as decimal text.
     */
    public static final String KEY_TIMESTAMP = "ts";

    private final HashMap<String, String> mParams = new HashMap<String, String>();

    protected QueryParamBuilder() {
    }

    public static QueryParamBuilder create() {
        return new QueryParamBuilder();
    }

    public QueryParamBuilder put(String key, String value) {
        if (value != null) {
            mParams.put(key, value);
        }
        return this;
    }

    public QueryParamBuilder put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public QueryParamBuilder put(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public QueryParamBuilder put(String key, double value) {
        return put(key, String.valueOf(value));
    }

    public QueryParamBuilder put(String key, Integer value) {
        return put(key, value == null ? null : value.toString());
    }

    public QueryParamBuilder put(String key, Long value) {
        return put(key, value == null ? null : value.toString());
    }

    public QueryParamBuilder putTimestamp() {
        return put(KEY_TIMESTAMP, System.currentTimeMillis());
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(mParams);
    }
}
