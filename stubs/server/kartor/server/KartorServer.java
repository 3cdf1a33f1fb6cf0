// The replacement app server: a stand-in for the app's back end (in memory, loopback only).
package kartor.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts one HttpServer per port on 127.0.0.1 for the hosts of Configs.init (EnvType.RELEASE) and
 * the command channel, and routes each request by Host header and path to a handler of the
 * *Api classes. Wire rules (the app's AppServerUtils): query auth uid and sid, timestamp "ts" in ms
 * (more than 10 minutes off: error 9001), checksum "cs" = md5 hex of the sorted "k=v" query
 * (cs left out) joined by "&amp;" plus the exact body text (mismatch: error 9002; an unknown or
 * superseded sid gets 9002 too, which the app treats as a kick-out). Replies are
 * {"ret":0,"error":0,"msg":"ok","result":...}; a failure has ret 1 and its error code.
 *
 * Start: java -cp ... kartor.server.KartorServer [device-data.json], or start(path) in-process;
 * the data file can also be named by -Dkartor.server.data.
 */
public final class KartorServer {
    public static final String API = "api.service.example";
    public static final String VIEW = "appview.service.example";
    public static final String RESOURCE = "resource.service.example";
    public static final String CARPORT = "appcarport.service.example";
    public static final String STAT = "stat.service.example";
    public static final String CRAWLER = "weizhang.service.example";
    public static final String SIGN = "sign.service.example";
    public static final String CMD = "cmdserver.service.example";
    public static final String BAIDU = "api.map.baidu.com";
    public static final int CMD_PORT = 6003;

    static final int ERROR_GENERIC = 1;
    static final int ERROR_NO_USER = 99;
    static final int ERROR_ACCOUNT_EXISTS = 97;
    static final int ERROR_TIMESTAMP_INVALID = 9001;
    static final int ERROR_CHECKSUM_INVALID = 9002;
    static final long TS_WINDOW_MS = 10 * 60 * 1000L;

    /** Route flags. */
    static final int NONE = 0;      // no session, checksum only when sent
    static final int SIGNED = 1;    // ts and cs required
    static final int SESSION = 3;   // SIGNED plus a current uid/sid
    static final int RAW = 4;       // the handler writes its own reply (pages, files, plain JSON)

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static final Map<String, Integer> PORTS = new LinkedHashMap<String, Integer>();
    static {
        PORTS.put(API, 6002);
        PORTS.put(VIEW, 6002);
        PORTS.put(CARPORT, 6002);
        PORTS.put(CRAWLER, 6002);
        PORTS.put(SIGN, 6002);
        PORTS.put(RESOURCE, 6001);
        PORTS.put(STAT, 6004);
        PORTS.put(BAIDU, 80);
    }

    private static KartorServer sInstance;
    /** Added to this server's clock for the timestamp check (tests: a phone whose clock is off). */
    private static volatile long sClockOffsetMs;

    final Store store = new Store();
    final DeviceData data;
    private final Map<String, Route> mRoutes = new HashMap<String, Route>();
    private final List<HttpServer> mServers = new ArrayList<HttpServer>();
    private ExecutorService mExecutor;
    final CmdChannelServer cmd;
    /** uid -&gt; requests refused for a session that is not (or no longer) current. */
    private final Map<String, Integer> mRefused = new HashMap<String, Integer>();
    /** The latest release as published at run time (version_update), or null for the data file's. */
    volatile JsonObject latestVersion;
    /** The public accounts pinned to every home list as set at run time (initialize_data), or null for the data file's. */
    volatile JsonArray pinned;

    private KartorServer(DeviceData data) {
        this.data = data;
        this.cmd = new CmdChannelServer(this);
        AccountApi.register(this);
        UserApi.register(this);
        CarApi.register(this);
        DeviceApi.register(this);
        CircleApi.register(this);
        PublicApi.register(this);
        PageApi.register(this);
    }

    // ---- start / stop ----

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : null);
        System.out.println("kartor replacement server: " + sInstance.mRoutes.size() + " routes on 127.0.0.1 "
                + new java.util.TreeSet<Integer>(PORTS.values()) + ", command channel " + CMD_PORT);
    }

    /** Starts with the data file of -Dkartor.server.data (none: device data lists stay empty). */
    public static synchronized void start() throws IOException {
        start(null);
    }

    public static synchronized void start(String dataFile) throws IOException {
        if (sInstance != null) {
            return;
        }
        if (dataFile == null) {
            dataFile = System.getProperty("kartor.server.data");
        }
        KartorServer server = new KartorServer(DeviceData.load(dataFile));
        server.listen();
        sInstance = server;
    }

    public static synchronized void stop() {
        if (sInstance != null) {
            for (HttpServer s : sInstance.mServers) {
                s.stop(0);
            }
            sInstance.cmd.close();
            sInstance.mExecutor.shutdownNow();
            sInstance = null;
        }
    }

    public static synchronized boolean isRunning() {
        return sInstance != null;
    }

    static synchronized KartorServer get() {
        if (sInstance == null) {
            throw new IllegalStateException("server not started");
        }
        return sInstance;
    }

    /** The in-memory store of the running server (tests read what the app stored). */
    public static Store store() {
        return get().store;
    }

    /** Every SMS the server sent, "mobile: text", oldest first (it stands in for the SMS gateway). */
    public static List<String> smsLog() {
        return store().smsLog();
    }

    /** The last verification code sent to mobile, or null. */
    public static String lastSmsCode(String mobile) {
        return store().lastSmsCode(mobile);
    }

    /** An SMS that the phone mobile sent to the server's number (login by sent SMS). */
    public static void receiveSms(String mobile, String text) {
        store().receiveSms(mobile, text);
    }

    /**
     * The device of car cid reports the driving event eventId of one of its trips (data file,
     * tracks[].events): the car tells its owner in their chat (instruct 10010023, with a button to
     * see it), as the back end passes on what a device reports. Returns false if there is no such
     * event.
     */
    public static boolean reportDrivingEvent(String cid, String eventId) {
        KartorServer s = get();
        synchronized (s.store) {
            Store.Car c = s.store.car(cid);
            for (JsonObject t : DeviceApi.tracks(s, c)) {
                for (JsonObject e : Json.objects(Json.arr(t, "events"))) {
                    if (eventId.equals(Json.str(e, "id"))) {
                        com.google.gson.JsonArray button = new com.google.gson.JsonArray();
                        button.add(Json.o("title", "查看", "instruct", "10010023", "style", "1"));
                        JsonObject body = Json.o("instruct", "10010023", "txt", "驾驶行为提醒",
                                "cnt", Json.o("id", eventId, "lat", Json.dbl(e, "lat", 0), "lng", Json.dbl(e, "lng", 0),
                                        "event", Json.num(e, "event", 0), "head", Json.dbl(e, "head", 0),
                                        "time", Json.num(e, "time", 0)), "button", button);
                        Store.Group g = s.store.pairGroup(c.owner, cid, 2);
                        s.store.addMessage(Json.o("mid", cid, "mtype", "2", "type", "4", "message", body.toString(),
                                "needcount", "1"), g, null);
                        CircleApi.notifyReaders(s, g, "");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Queues a popup for uid (the app keeps and shows type "94") and tells the app on the command channel. */
    public static String addPopup(String uid, String type, String stype, String sender, String message) {
        KartorServer s = get();
        String id = Json.str(s.store.addPopup(uid, type, stype, sender, message), "msgid");
        s.cmd.notifyPopup(uid);
        return id;
    }

    /** Queues a point popup (HtmlMsg JSON) for uid; the app asks for these on entering the foreground. */
    public static String addPointPopup(String uid, String message) {
        return Json.str(get().store.addPointPopup(uid, message), "msgid");
    }

    /** A message from public account merchantid to user uid (stands in for the merchant's side). */
    public static String sendPublicMessage(String merchantid, String uid, String type, String message) {
        return Json.str(PublicApi.send(get(), merchantid, uid, type, message), "msgid");
    }

    /** Moves the clock the timestamp check reads by ms (0 puts it back). */
    public static void setClockOffset(long ms) {
        sClockOffsetMs = ms;
    }

    /** Open command-channel connections. */
    public static int cmdConnections() {
        return get().cmd.connections();
    }

    /** A file that user uid uploaded from another app (its upfile); returns its URL. */
    public static String putFile(String uid, String name, String type, byte[] bytes) {
        return PageApi.fileUrl(get().store.addFile(name, type, bytes, uid));
    }

    /**
     * Publishes a release {version, min (older versions must update), url, des} in place of the
     * data file's catalog "version"; a null version goes back to the data file's.
     */
    public static void publishVersion(String version, String min, String url, String des) {
        get().latestVersion = version == null ? null : Json.o("version", version, "min", min, "url", url, "des", des);
    }

    /**
     * The operator pins the public accounts merchantids (of catalog "publics") to every user's home
     * list in place of the data file's catalog "pinned"; null goes back to the data file's.
     */
    public static void pinPublics(String... merchantids) {
        JsonArray ids = null;
        if (merchantids != null) {
            ids = new JsonArray();
            for (String id : merchantids) {
                ids.add(id);
            }
        }
        get().pinned = ids;
    }

    /** User uid signs in on another phone (stands in for that phone's login): the app's session is superseded. */
    public static void signInElsewhere(String uid, String device) {
        Store st = get().store;
        st.login(st.user(uid), null, device);
    }

    /** Requests of uid that were refused for a stale session (tests). */
    public static int refusedRequests(String uid) {
        KartorServer s = get();
        synchronized (s.mRefused) {
            return s.mRefused.getOrDefault(uid, 0);
        }
    }

    /** Open command-channel connections of uid. */
    public static int cmdConnections(String uid) {
        return get().cmd.connections(uid);
    }

    /**
     * A chat message from user fromUid to user toUid in their pair chat (stands in for the other
     * user's app); the two become friends. Returns the message id.
     */
    public static String sendChat(String fromUid, String toUid, String type, String message) {
        KartorServer s = get();
        synchronized (s.store) {
            UserApi.befriend(s.store, s.store.user(fromUid), s.store.user(toUid));
            Store.Group g = s.store.pairGroup(fromUid, toUid, 1);
            JsonObject m = s.store.addMessage(Json.o("mid", fromUid, "mtype", "1", "type", type,
                    "message", message, "needcount", "1"), g, fromUid);
            CircleApi.notifyReaders(s, g, fromUid);
            return Json.str(m, "msgid");
        }
    }

    private void listen() throws IOException {
        mExecutor = Executors.newCachedThreadPool();
        InetAddress lo = InetAddress.getByName(System.getProperty("kartor.server.address", "127.0.0.1"));
        for (Integer port : new java.util.TreeSet<Integer>(PORTS.values())) {
            HttpServer s = HttpServer.create(new InetSocketAddress(lo, port), 50);
            s.createContext("/", this::serve);
            s.setExecutor(mExecutor);
            s.start();
            mServers.add(s);
        }
        cmd.listen(lo, CMD_PORT, mExecutor);
    }

    // ---- routing ----

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final class Route {
        final String method;
        final int flags;
        final Handler handler;

        Route(String method, int flags, Handler handler) {
            this.method = method;
            this.flags = flags;
            this.handler = handler;
        }
    }

    /** A failure reply: {ret:1, error, msg}. */
    static final class ApiException extends Exception {
        final int error;

        ApiException(int error, String msg) {
            super(msg);
            this.error = error;
        }
    }

    static ApiException fail(String msg) {
        return new ApiException(ERROR_GENERIC, msg);
    }

    void get(String host, String path, int flags, Handler h) {
        mRoutes.put(host + path, new Route("GET", flags, h));
    }

    void post(String host, String path, int flags, Handler h) {
        mRoutes.put(host + path, new Route("POST", flags, h));
    }

    /** Routes whose path starts with prefix (files served back). */
    void getPrefix(String host, String prefix, int flags, Handler h) {
        mRoutes.put(host + prefix + "*", new Route("GET", flags, h));
    }

    int routeCount() {
        return mRoutes.size();
    }

    private Route find(String host, String path) {
        Route r = mRoutes.get(host + path);
        if (r != null) {
            return r;
        }
        for (Map.Entry<String, Route> e : mRoutes.entrySet()) {
            String k = e.getKey();
            if (k.endsWith("*") && (host + path).startsWith(k.substring(0, k.length() - 1))) {
                return e.getValue();
            }
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            int port = ex.getLocalAddress().getPort();
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            Integer hostPort = PORTS.get(host);
            Route route = hostPort != null && hostPort == port ? find(host, ex.getRequestURI().getRawPath()) : null;
            if (route == null) {
                sendText(ex, 404, "text/plain", "not served: " + host + ex.getRequestURI().getRawPath());
                return;
            }
            if (!route.method.equals(ex.getRequestMethod())) {
                sendText(ex, 405, "text/plain", "method not allowed");
                return;
            }
            Req req = new Req(this, ex, host);
            Object result;
            try {
                checkAuth(req, route.flags);
                result = route.handler.handle(req);
            } catch (ApiException e) {
                sendJson(ex, reply(e.error, e.getMessage(), null));
                return;
            }
            if ((route.flags & RAW) != 0) {
                if (!req.replied) {
                    sendText(ex, 404, "text/plain", "not found");
                }
                return;
            }
            sendJson(ex, reply(0, "ok", result));
        } catch (Throwable t) {
            t.printStackTrace();
            sendJson(ex, reply(ERROR_GENERIC, "server error: " + t, null));
        } finally {
            ex.close();
        }
    }

    static JsonObject reply(int error, String msg, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", error == 0 ? 0 : 1);
        o.addProperty("error", error);
        o.addProperty("msg", msg);
        if (error == 0) {
            o.add("result", result == null ? JsonNull.INSTANCE
                    : result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
        }
        return o;
    }

    private void checkAuth(Req r, int flags) throws ApiException {
        String ts = r.q.get("ts");
        String cs = r.q.get("cs");
        if ((flags & SIGNED) != 0 || cs != null) {
            long t;
            try {
                t = Long.parseLong(ts);
            } catch (RuntimeException e) {
                throw new ApiException(ERROR_TIMESTAMP_INVALID, "timestamp missing");
            }
            if (Math.abs(System.currentTimeMillis() + sClockOffsetMs - t) > TS_WINDOW_MS) {
                throw new ApiException(ERROR_TIMESTAMP_INVALID, "timestamp invalid");
            }
            if (cs == null || !cs.equalsIgnoreCase(checksum(r.q, r.checksumBody()))) {
                throw new ApiException(ERROR_CHECKSUM_INVALID, "checksum invalid");
            }
        }
        if ((flags & SESSION) == SESSION) {
            r.user = store.session(r.q.get("uid"), r.q.get("sid"));
            if (r.user == null) {
                synchronized (mRefused) {
                    mRefused.merge(String.valueOf(r.q.get("uid")), 1, Integer::sum);
                }
                throw new ApiException(ERROR_CHECKSUM_INVALID, "session invalid");
            }
        }
    }

    /** The app's checksum rule (AppServerUtils.generateChecksum). */
    public static String checksum(Map<String, String> query, String body) {
        TreeMap<String, String> sorted = new TreeMap<String, String>(query);
        sorted.remove("cs");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        if (body != null) {
            sb.append(body);
        }
        return md5(sb.toString());
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- replies ----

    static void sendJson(HttpExchange ex, JsonElement json) throws IOException {
        sendText(ex, 200, "application/json; charset=UTF-8", GSON.toJson(json));
    }

    static void sendText(HttpExchange ex, int status, String type, String text) throws IOException {
        sendBytes(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void sendBytes(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(bytes);
            os.close();
        }
    }

    /** One request: query (decoded), body text, parsed JSON body, multipart parts, the user. */
    static final class Req {
        final KartorServer server;
        final HttpExchange ex;
        final String host;
        final String path;
        final Map<String, String> q;
        final byte[] raw;
        final String body;
        Multipart multipart;
        Store.User user;
        boolean replied;
        private JsonObject mJson;

        Req(KartorServer server, HttpExchange ex, String host) throws IOException {
            this.server = server;
            this.ex = ex;
            this.host = host;
            this.path = ex.getRequestURI().getRawPath();
            this.q = parseQuery(ex.getRequestURI().getRawQuery());
            this.raw = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart = Multipart.parse(type, raw);
                for (Map.Entry<String, String> e : multipart.fields.entrySet()) {
                    q.putIfAbsent(e.getKey(), e.getValue());
                }
                // The app hashes "filename" without sending it; it is the file part's name.
                if (multipart.fileName != null) {
                    q.putIfAbsent("filename", multipart.fileName);
                }
                body = null;
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                q.putAll(parseQuery(new String(raw, StandardCharsets.UTF_8)));
                body = null;
            } else {
                body = "POST".equals(ex.getRequestMethod()) ? new String(raw, StandardCharsets.UTF_8) : null;
            }
        }

        String checksumBody() {
            return body;
        }

        JsonObject json() throws ApiException {
            if (mJson == null) {
                try {
                    JsonElement e = body == null || body.isEmpty() ? null : JsonParser.parseString(body);
                    mJson = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException e) {
                    throw fail("body is not JSON");
                }
            }
            return mJson;
        }

        /** A body field as text (numbers too), or null. */
        String b(String key) throws ApiException {
            return Json.str(json(), key);
        }

        String need(String key) throws ApiException {
            String v = b(key);
            if (v == null || v.isEmpty()) {
                throw fail(key + " missing");
            }
            return v;
        }

        String q(String key) {
            return q.get(key);
        }

        String needQ(String key) throws ApiException {
            String v = q.get(key);
            if (v == null || v.isEmpty()) {
                throw fail(key + " missing");
            }
            return v;
        }

        long ql(String key, long def) {
            try {
                return Long.parseLong(q.get(key));
            } catch (RuntimeException e) {
                try {
                    return (long) Double.parseDouble(q.get(key));
                } catch (RuntimeException e2) {
                    return def;
                }
            }
        }

        int qi(String key, int def) {
            return (int) ql(key, def);
        }

        double qd(String key, double def) {
            try {
                return Double.parseDouble(q.get(key));
            } catch (RuntimeException e) {
                return def;
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        void send(int status, String type, byte[] bytes) throws IOException {
            replied = true;
            sendBytes(ex, status, type, bytes);
        }

        void sendHtml(String html) throws IOException {
            send(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }

        void sendPlainJson(JsonElement json) throws IOException {
            send(200, "application/json; charset=UTF-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A multipart/form-data body: text fields and the one file part ("filedata"). */
    static final class Multipart {
        final Map<String, String> fields = new LinkedHashMap<String, String>();
        String fileName;
        String fileType;
        byte[] file;

        static Multipart parse(String contentType, byte[] raw) {
            Multipart m = new Multipart();
            int bi = contentType.indexOf("boundary=");
            if (bi < 0) {
                return m;
            }
            String boundary = contentType.substring(bi + 9).replace("\"", "").split(";")[0].trim();
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(raw, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 2 <= raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF
                int next = indexOf(raw, delim, start);
                if (next < 0) {
                    break;
                }
                int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0 || headerEnd > next) {
                    break;
                }
                String headers = new String(raw, start, headerEnd - start, StandardCharsets.UTF_8);
                int dataStart = headerEnd + 4;
                int dataEnd = Math.max(dataStart, next - 2);
                byte[] data = java.util.Arrays.copyOfRange(raw, dataStart, dataEnd);
                String name = attr(headers, "name");
                String filename = attr(headers, "filename");
                if (filename != null) {
                    m.fileName = filename;
                    m.file = data;
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) {
                            m.fileType = line.substring(13).trim();
                        }
                    }
                } else if (name != null) {
                    m.fields.put(name, new String(data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
            return m;
        }

        private static String attr(String headers, String key) {
            java.util.regex.Matcher mt = java.util.regex.Pattern
                    .compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
            return mt.find() ? mt.group(1) : null;
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) {
                    if (a[i + j] != b[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
