package cn.obnotra.iov.httpclient.appserver;

import cn.obnotra.iov.app.httpclient.util.QueryParamBuilder;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Query parameters of the Volley app server requests, signed by the rule of
 * cn.obnotra.iov.app.httpclient.appserver.util.AppServerUtils.
 */
final class AppServerUtils {

    private AppServerUtils() {
    }

    /**
     * queryParams is either a Map (copied as it is) or an object whose @QueryParam fields are read
     * (String.valueOf of each non-null value, superclass fields included). A timestamp "ts" is
     * added; with needChecksum also "cs" over these parameters and bodyJson (null: no body).
     */
    static Map<String, String> getQueryParams(boolean needChecksum, Object queryParams, String bodyJson) {
        Map<String, String> params = new HashMap<String, String>();
        if (queryParams instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) queryParams).entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    params.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        } else if (queryParams != null) {
            for (Class<?> c = queryParams.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    QueryParam queryParam = field.getAnnotation(QueryParam.class);
                    if (queryParam == null) {
                        continue;
                    }
                    Object value;
                    try {
                        field.setAccessible(true);
                        value = field.get(queryParams);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                    if (value != null) {
                        params.put(queryParam.key(), String.valueOf(value));
                    }
                }
            }
        }
        params.putAll(QueryParamBuilder.create().putTimestamp().build());
        if (needChecksum) {
            params = cn.obnotra.iov.app.httpclient.appserver.util.AppServerUtils
                    .processQueryParamsWithChecksum(params, bodyJson);
        }
        return params;
    }
}
