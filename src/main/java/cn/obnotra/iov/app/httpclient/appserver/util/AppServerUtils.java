package cn.obnotra.iov.app.httpclient.appserver.util;

import cn.obnotra.iov.app.httpclient.appserver.AppServerRequestHeaderParams;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signing of app server requests. The app (all three request layers) and the replacement server
 * apply the same rules:
 * <ul>
 * <li>Timestamp: query parameter "ts" = milliseconds since the epoch as decimal text
 * (QueryParamBuilder.putTimestamp). The server answers error ERROR_TIMESTAMP_INVALID (9001) when it
 * is more than 10 minutes away from its clock.</li>
 * <li>Checksum: query parameter "cs" = lowercase hex MD5 of the UTF-8 bytes of S + B, where S is
 * every query parameter except "cs" (uid, sid and ts included) that has a non-null value, sorted by
 * key (String.compareTo), written key=value with the raw, not URL-encoded, value and joined with "&amp;";
 * and B is the exact JSON body text of the request, or nothing when there is no body.
 * Example: {uid=7, sid=ab, ts=1500000000000} and body {"gid":"3"} give
 * md5("sid=ab&amp;ts=1500000000000&amp;uid=7{\"gid\":\"3\"}"). No key is added. A multipart upload
 * has no B; its "filename" parameter is part of S but is not sent: the server takes it from the
 * file part. The server answers error ERROR_CHECKSUM_INVALID (9002) when cs does not match.</li>
 * <li>Headers: pkg (package name), ver (version name), os = 2.</li>
 * </ul>
 */
public final class AppServerUtils {
    public static final String KEY_CHECKSUM = "cs";
    public static final String OS_ANDROID = "2";

    private AppServerUtils() {
    }

    public static Map<String, String> processQueryParamsWithChecksum(Map<String, String> queryParams) {
        return processQueryParamsWithChecksum(queryParams, null);
    }

    /**
     * A copy of queryParams with "cs" computed over them and body (null for none).
     */
    public static Map<String, String> processQueryParamsWithChecksum(Map<String, String> queryParams, String body) {
        Map<String, String> result = new HashMap<String, String>(queryParams);
        result.put(KEY_CHECKSUM, generateChecksum(queryParams, body));
        return result;
    }

    public static String generateChecksum(Map<String, String> queryParams) {
        return generateChecksum(queryParams, null);
    }

    public static String generateChecksum(Map<String, String> queryParams, String body) {
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null && !KEY_CHECKSUM.equals(entry.getKey())) {
                sorted.put(entry.getKey(), entry.getValue());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        if (body != null) {
            sb.append(body);
        }
        return DigestUtils.md5Hex(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static Header[] createRequestHeaders(AppServerRequestHeaderParams params) {
        List<Header> headers = new ArrayList<Header>();
        if (params != null) {
            if (params.packageName != null) {
                headers.add(new BasicHeader("pkg", params.packageName));
            }
            if (params.versionName != null) {
                headers.add(new BasicHeader("ver", params.versionName));
            }
        }
        headers.add(new BasicHeader("os", OS_ANDROID));
        return headers.toArray(new Header[headers.size()]);
    }
}
