package cn.obnotra.iov.app.appserverlib;

/**
 * The query builder of app server requests: the httpclient builder plus the token data (uid, sid).
 * Nulls are skipped; build() returns a mutable HashMap.
 */
public class QueryParamBuilder extends cn.obnotra.iov.app.httpclient.util.QueryParamBuilder {

    protected QueryParamBuilder() {
    }

    public static QueryParamBuilder create() {
        return new QueryParamBuilder();
    }

    public QueryParamBuilder putTokenData(String userId, String sessionId) {
        put("uid", userId);
        put("sid", sessionId);
        return this;
    }

    @Override
    public QueryParamBuilder put(String key, String value) {
        super.put(key, value);
        return this;
    }

    @Override
    public QueryParamBuilder put(String key, int value) {
        super.put(key, value);
        return this;
    }

    @Override
    public QueryParamBuilder put(String key, long value) {
        super.put(key, value);
        return this;
    }

    @Override
    public QueryParamBuilder put(String key, double value) {
        super.put(key, value);
        return this;
    }

    @Override
    public QueryParamBuilder put(String key, Integer value) {
        super.put(key, value);
        return this;
    }

    @Override
    public QueryParamBuilder put(String key, Long value) {
        super.put(key, value);
        return this;
    }

    @Override
    public QueryParamBuilder putTimestamp() {
        super.putTimestamp();
        return this;
    }
}
