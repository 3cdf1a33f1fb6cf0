package cn.obnotra.iov.app.httpclient;

import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerUtils;
import kartor.server.KartorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** How a request's query is built and signed (the rule the server checks). */
public class QueryAndChecksumTest {

    @Test
    public void theQuerySkipsNullsAndCarriesTheTimestamp() {
        long before = System.currentTimeMillis();
        Map<String, String> q = QueryParamBuilder.create()
                .putTokenData("7", null)
                .put("start", (Long) null).put("size", (Integer) null).put("sort", (String) null)
                .put("page", 2).put("lat", 29.5).put("time", 1500000000000L)
                .putTimestamp()
                .build();
        long ts = Long.parseLong(q.get("ts"));

        assertEquals(new HashSet<String>(Arrays.asList("uid", "page", "lat", "time", "ts")), q.keySet());
        assertEquals("2", q.get("page"));
        assertEquals("29.5", q.get("lat"));
        assertEquals("1500000000000", q.get("time"));
        assertTrue(before <= ts && ts <= System.currentTimeMillis());
        q.put("cs", "x"); // the map handed out takes the checksum
    }

    @Test
    public void theChecksumCoversTheSortedQueryAndTheExactBody() throws Exception {
        Map<String, String> q = new HashMap<String, String>();
        q.put("uid", "7");
        q.put("sid", "ab");
        q.put("ts", "1500000000000");
        q.put("name", "a b&c");
        String body = "{\"gid\":\"3\",\"note\":\"\u5b89\"}";
        String expected = md5("name=a b&c&sid=ab&ts=1500000000000&uid=7" + body);

        Map<String, String> signed = AppServerUtils.processQueryParamsWithChecksum(q, body);
        assertEquals(expected, signed.get("cs"));
        assertEquals(expected, AppServerUtils.generateChecksum(signed, body)); // cs itself is left out
        assertEquals(expected, KartorServer.checksum(signed, body));
        assertNotEquals(expected, AppServerUtils.generateChecksum(q, "{\"gid\":3,\"note\":\"\u5b89\"}"));
        assertEquals(md5("name=a b&c&sid=ab&ts=1500000000000&uid=7"),
                AppServerUtils.processQueryParamsWithChecksum(q).get("cs"));
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
