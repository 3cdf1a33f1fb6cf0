// The replacement app server (a stand-in for the app's back end): pages, files, static data, stats.
package kartor.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import static kartor.server.KartorServer.API;
import static kartor.server.KartorServer.BAIDU;
import static kartor.server.KartorServer.NONE;
import static kartor.server.KartorServer.RAW;
import static kartor.server.KartorServer.RESOURCE;
import static kartor.server.KartorServer.SIGN;
import static kartor.server.KartorServer.SIGNED;
import static kartor.server.KartorServer.STAT;
import static kartor.server.KartorServer.VIEW;
import static kartor.server.KartorServer.fail;

/**
 * The web pages the app opens in a WebView (a plain HTML page that names what it is; signed pages
 * check the signature and the session), the static JSON files under /appview, uploaded files
 * (stored, then served back from the resource host), the statistics upload, the version check and
 * a stand-in for the Baidu geocoder web API.
 */
final class PageApi {
    private PageApi() {
    }

    static void register(final KartorServer s) {
        final Store st = s.store;
        final String v = "/appview/";

        // signed pages: name -> title
        String[][] signed = {
                {"news_activity_list", "Service square: activities"},
                {"merchant_home", "Merchant home"},
                {"get_compare_price", "Insurance price comparison"},
                {"car_report_month", "Car report of the month"},
                {"car_report_year", "Car report of the year"},
                {"introduce_page", "About the car device"},
                {"device_notonline", "The device is not online"},
                {"service_square", "Service square"},
        };
        for (final String[] page : signed) {
            s.get(VIEW, v + page[0], RAW, r -> signedPage(s, r, page[1], null));
        }
        s.get(VIEW, v + "fault_detail", RAW, r -> signedPage(s, r, "Fault detail", r.q("data")));
        s.get(API, "/appserver/req_server", RAW, r -> signedPage(s, r, "Merchant service", null));
        s.get(API, "/appserver/common_menu", RAW, r -> signedPage(s, r, "Common menu", null));
        s.get(SIGN, "/signature/get_cas_url", RAW, r -> signedPage(s, r, "Menu: " + r.q("functionid"), null));

        // unsigned pages
        s.get(VIEW, v + "card_detail_v41", RAW, r -> {
            String title = "1".equals(r.q("cardfrom")) ? "Merchant card" : "User card";
            r.sendHtml(html(title + " " + r.q("cardid"), r.q));
            return null;
        });
        s.get(VIEW, v + "copy_right", RAW, r -> page(r, "Copyright"));
        s.get(VIEW, v + "insurance_declaration", RAW, r -> page(r, "Insurance declaration"));
        s.get(VIEW, v + "violation_faq", RAW, r -> page(r, "Traffic violations: questions and answers"));
        s.get(VIEW, v + "share", RAW, r -> {
            JsonObject share = st.shares.get(r.needQ("id"));
            if (share == null) {
                r.send(404, "text/html; charset=UTF-8", html("Share not found", r.q).getBytes(StandardCharsets.UTF_8));
                return null;
            }
            Map<String, String> fields = new java.util.LinkedHashMap<String, String>();
            for (String k : share.keySet()) {
                fields.put(k, Json.str(share, k));
            }
            r.sendHtml(html("Shared " + Json.str(share, "kind"), fields));
            return null;
        });

        // static JSON files of the app view host (the data file's catalog "static")
        staticJson(s, v + "images/phiz/dynamic-phiz.json", "phiz");
        staticJson(s, v + "images/car_habit/car_habit.json", "car_habit");
        staticJson(s, v + "json/data_initialize.json", "data_initialize");
        // the emoticon pictures the phiz data names: files in phiz/ beside the data file
        s.getPrefix(VIEW, v + "images/phiz/", RAW, r -> {
            byte[] png = s.data.file("phiz/" + r.path.substring((v + "images/phiz/").length()));
            if (png == null) {
                r.send(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            } else {
                r.send(200, "image/png", png);
            }
            return null;
        });

        // files
        s.post(RESOURCE, "/resource/upfile", SIGNED, r -> {
            if (r.multipart == null || r.multipart.file == null) {
                throw fail("filedata missing");
            }
            if (st.user(r.q("uid")) == null) {
                throw fail("no such user");
            }
            Store.StoredFile f = st.addFile(r.multipart.fileName, r.multipart.fileType, r.multipart.file, r.q("uid"));
            return Json.o("fileurl", fileUrl(f));
        });
        s.getPrefix(RESOURCE, "/resource/files/", RAW, r -> {
            String[] parts = r.path.split("/");
            Store.StoredFile f = parts.length > 3 ? st.files.get(parts[3]) : null;
            if (f == null) {
                r.send(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            } else {
                r.send(200, f.type != null ? f.type : "application/octet-stream", f.bytes);
            }
            return null;
        });
        s.post(STAT, "/appstatistics/upfile", SIGNED, r -> {
            if (r.multipart == null || r.multipart.file == null) {
                throw fail("filedata missing");
            }
            synchronized (st) {
                st.statsFiles.add(new Store.StoredFile(st.newId(), r.multipart.fileName, r.multipart.fileType,
                        r.multipart.file, r.q("uid")));
            }
            return null;
        });

        // version check: the data file's catalog "version" {version, url, des, min}
        s.get(API, "/appserver/version_update", NONE, r -> {
            JsonObject latest = s.latestVersion != null ? s.latestVersion : s.data.catalogObject("version");
            String mine = r.q("version");
            if (latest == null || mine == null || compare(mine, Json.str(latest, "version", "0")) >= 0) {
                return Json.o("update", "0", "version", mine);
            }
            boolean force = Json.str(latest, "min") != null && compare(mine, Json.str(latest, "min")) < 0;
            return Json.o("update", force ? "2" : "1", "version", Json.str(latest, "version"),
                    "url", Json.str(latest, "url"), "des", Json.str(latest, "des"));
        });

        // Baidu geocoder stand-in: the data file's catalog "places" [{address, lat, lng, province, city, ...}]
        s.get(BAIDU, "/geocoder/v2/", RAW, r -> {
            JsonObject reply = Json.o("status", 1, "msg", "no result");
            if (r.q("location") != null) {
                String[] ll = r.q("location").split(",");
                double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]);
                JsonObject best = null;
                for (JsonObject pl : Json.objects(s.data.catalogList("places"))) {
                    if (best == null || DeviceApi.meters(lat, lng, Json.dbl(pl, "lat", 0), Json.dbl(pl, "lng", 0))
                            < DeviceApi.meters(lat, lng, Json.dbl(best, "lat", 0), Json.dbl(best, "lng", 0))) {
                        best = pl;
                    }
                }
                if (best != null) {
                    reply = Json.o("status", 0, "result", Json.o("formatted_address", Json.str(best, "address"),
                            "business", Json.str(best, "business", ""),
                            "location", Json.o("lat", lat, "lng", lng),
                            "addressComponent", Json.o("province", Json.str(best, "province"),
                                    "city", Json.str(best, "city"), "district", Json.str(best, "district"),
                                    "street", Json.str(best, "street"), "street_number", Json.str(best, "street_number"))));
                }
            } else if (r.q("address") != null) {
                for (JsonObject pl : Json.objects(s.data.catalogList("places"))) {
                    if (Json.str(pl, "address", "").contains(r.q("address"))) {
                        reply = Json.o("status", 0, "result", Json.o("confidence", 80, "level", "address",
                                "precise", 1, "location", Json.o("lat", Json.dbl(pl, "lat", 0), "lng", Json.dbl(pl, "lng", 0))));
                        break;
                    }
                }
            }
            r.sendPlainJson(reply);
            return null;
        });
    }

    static String fileUrl(Store.StoredFile f) {
        return "http://" + RESOURCE + ":6001/resource/files/" + f.id + "/"
                + java.net.URLEncoder.encode(f.name, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static void staticJson(KartorServer s, String path, final String key) {
        s.get(VIEW, path, RAW, r -> {
            JsonObject st = s.data.catalogObject("static");
            JsonElement e = st == null ? null : st.get(key);
            if (e != null) {
                r.sendPlainJson(e);
            }
            return null;
        });
    }

    /** A signed page: ts/cs (body part: bodyForChecksum) and a current session, then its HTML. */
    private static Object signedPage(KartorServer s, KartorServer.Req r, String title, String bodyForChecksum)
            throws java.io.IOException {
        String error = null;
        long ts = r.ql("ts", 0);
        if (Math.abs(System.currentTimeMillis() - ts) > KartorServer.TS_WINDOW_MS) {
            error = "The link has expired.";
        } else if (r.q("cs") == null || !r.q("cs").equalsIgnoreCase(KartorServer.checksum(r.q, bodyForChecksum))) {
            error = "The link's signature is invalid.";
        } else if (s.store.session(r.q("uid"), r.q("sid")) == null) {
            error = "Please sign in again.";
        }
        if (error != null) {
            r.send(403, "text/html; charset=UTF-8", html(title + ": " + error, null).getBytes(StandardCharsets.UTF_8));
            return null;
        }
        Map<String, String> shown = new java.util.LinkedHashMap<String, String>(r.q);
        shown.remove("sid");
        shown.remove("cs");
        shown.remove("ts");
        r.sendHtml(html(title, shown));
        return null;
    }

    private static Object page(KartorServer.Req r, String title) throws java.io.IOException {
        r.sendHtml(html(title, r.q));
        return null;
    }

    static String html(String title, Map<String, String> fields) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(title)).append("</title></head><body><h1>").append(esc(title)).append("</h1>");
        sb.append("<p>A page of the replacement app server.</p>");
        if (fields != null && !fields.isEmpty()) {
            sb.append("<dl>");
            for (Map.Entry<String, String> e : fields.entrySet()) {
                sb.append("<dt>").append(esc(e.getKey())).append("</dt><dd>").append(esc(e.getValue())).append("</dd>");
            }
            sb.append("</dl>");
        }
        return sb.append("</body></html>").toString();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Compares dotted version names numerically ("3.10" &gt; "3.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
