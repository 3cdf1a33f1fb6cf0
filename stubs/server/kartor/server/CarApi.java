// The replacement app server (a stand-in for the app's back end): cars, devices, car settings.
package kartor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static kartor.server.KartorServer.API;
import static kartor.server.KartorServer.CRAWLER;
import static kartor.server.KartorServer.NONE;
import static kartor.server.KartorServer.RAW;
import static kartor.server.KartorServer.SESSION;
import static kartor.server.KartorServer.fail;

/**
 * The user's cars (add, edit, delete), binding a device, the car's rights in circles, message
 * switches, great events, security and outline, the catalogue of brands/series/models and the
 * violation lists (device data).
 */
final class CarApi {
    /** car_bind_v420 failures the add-car screen shows in a dialog. */
    static final int ERROR_CAR_BIND = 9999;

    /** Body keys of car_bind_v420 / car_edit_v32 stored as they are ("name" is the nickname, "icon" the avatar). */
    private static final String[] CAR_FIELDS = {"plate", "tplate", "engine", "vin", "vfn", "register", "insurance",
            "insure", "gasno", "tid", "brandtype", "mile", "mmile", "mlast", "outline", "wzcode", "wzname",
            "city", "province", "din", "dsn"};

    private CarApi() {
    }

    static void register(final KartorServer s) {
        final Store st = s.store;
        final String p = "/appserver/";

        s.get(API, p + "cars_list", SESSION, r -> {
            synchronized (st) {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (Store.Car c : st.carsOf(r.user.uid)) {
                    JsonObject o = carJson(s, c);
                    o.addProperty("bind", c.bound() ? "1" : "0");
                    o.addProperty("onlined", online(s, c) ? "1" : "0");
                    o.addProperty("gid", st.pairGroup(r.user.uid, c.cid, 2).gid);
                    list.add(o);
                }
                return Json.array(list);
            }
        });
        s.get(API, p + "mycar_info_v32", SESSION, r -> {
            synchronized (st) {
                JsonObject o = carJson(s, myCar(st, r, r.needQ("cid")));
                o.addProperty("bind", "1".equals(Json.str(o, "bind")) ? 1 : 0);
                o.addProperty("gid", st.pairGroup(r.user.uid, o.get("cid").getAsString(), 2).gid);
                return o;
            }
        });
        s.get(API, p + "mycar_homeinfo", SESSION, r -> {
            synchronized (st) {
                Store.Car c = myCar(st, r, r.needQ("cid"));
                JsonObject status = status(s, c);
                return Json.o("dtype", Json.str(c.info, "dtype"), "fuel", Json.str(status, "fuel"),
                        "hfuel", Json.str(status, "hfuel"), "maintain_mile", maintainMile(c, status),
                        "nickname", Json.str(c.info, "nickname"), "path", Json.str(c.info, "path"),
                        "plate", Json.str(c.info, "plate"), "status", Json.str(status, "status"),
                        "violation", String.valueOf(untreatedViolations(s, c)), "bind", c.bound() ? 1 : 0);
            }
        });
        s.get(API, p + "othercar_info", SESSION, r -> {
            synchronized (st) {
                Store.Car c = sharedCar(st, r);
                Store.User owner = st.user(c.owner);
                JsonObject rights = rights(c, r.needQ("gid"));
                return Json.o("dtype", Json.str(c.info, "dtype"),
                        // "-": no figure (none from the device, or not shared with this circle)
                        "hfuel", on(rights, "fuel") ? Json.str(status(s, c), "hfuel", "-") : "-",
                        "model", modelName(s, c), "owernick", owner == null ? "" : owner.nickname(),
                        "path", Json.str(c.info, "path"), "plate", Json.str(c.info, "plate"),
                        "rights", rights, "bind", c.bound() ? 1 : 0);
            }
        });
        s.post(API, p + "car_edit_v32", SESSION, r -> {
            synchronized (st) {
                Store.Car c = myCar(st, r, r.need("cid"));
                String plate = r.b("plate");
                if (plate != null && !plate.equals(Json.str(c.info, "plate")) && plateTaken(st, plate)) {
                    throw fail("this plate number is already added");
                }
                putFields(c, r.json());
            }
            return null;
        });
        s.post(API, p + "car_bind_v420", SESSION, r -> {
            synchronized (st) {
                String plate = r.b("plate");
                if (plate != null && !plate.isEmpty() && plateTaken(st, plate)) {
                    throw new KartorServer.ApiException(ERROR_CAR_BIND, "this plate number is already added");
                }
                String din = r.b("din");
                if (din != null && !din.isEmpty()) {
                    checkDevice(s, din, null, ERROR_CAR_BIND);
                }
                Store.Car c = st.addCar(r.user.uid);
                putFields(c, r.json());
                c.info.addProperty("cid", c.cid);
                c.info.addProperty("bind", din != null && !din.isEmpty() ? "1" : "0");
                if (din != null && !din.isEmpty()) {
                    c.info.addProperty("dtype", deviceType(s, c));
                }
                st.pairGroup(r.user.uid, c.cid, 2);
            }
            return null;
        });
        s.post(API, p + "device_bind_v331", SESSION, r -> {
            synchronized (st) {
                Store.Car c = myCar(st, r, r.need("cid"));
                String din = r.need("din");
                checkDevice(s, din, c, KartorServer.ERROR_GENERIC);
                c.info.addProperty("din", din);
                c.info.addProperty("dsn", r.b("dsn"));
                c.info.addProperty("bind", "1");
                c.info.addProperty("dtype", deviceType(s, c));
                return Json.o("dtype", Json.str(c.info, "dtype"));
            }
        });
        s.post(API, p + "device_unbind_v420", SESSION, r -> {
            synchronized (st) {
                Store.Car c = myCar(st, r, r.need("cid"));
                String mobile = r.need("mobile");
                if (!mobile.equals(Json.str(r.user.info, "mobile")) || !st.checkCode(mobile, r.need("verify"))) {
                    throw fail("verification code is wrong or expired");
                }
                st.consumeCode(mobile);
                c.info.addProperty("bind", "0");
                c.info.remove("din");
                c.info.remove("dsn");
            }
            return null;
        });
        s.post(API, p + "car_unbind", SESSION, r -> {
            synchronized (st) {
                Store.Car c = myCar(st, r, r.need("cid"));
                st.cars.remove(c.cid);
                for (Store.Group g : st.allGroups()) {
                    Store.Member m = g.member(c.cid, 2);
                    if (m != null) {
                        g.members.remove(m);
                        if ("2".equals(g.gtype)) {
                            st.groups.remove(g.gid);
                        }
                    }
                }
            }
            return null;
        });
        s.post(API, p + "car_exit_groups", SESSION, r -> {
            synchronized (st) {
                Store.Car c = myCar(st, r, r.need("cid"));
                for (Store.Group g : st.allGroups()) {
                    Store.Member m = g.member(c.cid, 2);
                    if (m != null && "6".equals(g.gtype)) {
                        g.members.remove(m);
                    }
                }
            }
            return null;
        });
        s.post(API, p + "set_bus_mile", SESSION, r -> setCar(st, r, "mile", r.need("mile")));
        s.post(API, p + "set_total_right", SESSION, r -> setCar(st, r, "overallright", r.need("totalright")));
        s.post(API, p + "open_great_event", SESSION, r -> setCar(st, r, "open", "1"));
        s.post(API, p + "upload_personal_lisence", SESSION, r -> {
            synchronized (st) {
                Store.Car c = myCar(st, r, r.need("cid"));
                c.info.addProperty("dface", r.b("dface"));
                c.info.addProperty("dback", r.b("dback"));
            }
            return null;
        });
        s.post(API, p + "control_gps", SESSION, r -> {
            synchronized (st) {
                for (JsonObject set : Json.objects(Json.arr(r.json(), "set"))) {
                    for (String cid : set.keySet()) {
                        myCar(st, r, cid).info.addProperty("gpsctl", set.get(cid).getAsInt());
                    }
                }
            }
            return null;
        });
        s.post(API, p + "car_hiding", SESSION, r -> {
            synchronized (st) {
                for (JsonObject set : Json.objects(Json.arr(r.json(), "set"))) {
                    myCar(st, r, Json.str(set, "cid")).info.addProperty("hidden_until", Json.str(set, "end"));
                }
            }
            return null;
        });
        s.get(KartorServer.VIEW, "/appview/ask_rescue", SESSION, r -> {
            synchronized (st) {
                Store.Car c = myCar(st, r, r.needQ("cid"));
                JsonObject req = Json.o("kind", "rescue", "uid", r.user.uid, "cid", c.cid,
                        "servicetype", r.q("servicetype"), "longitude", r.q("longitude"), "latitude", r.q("latitude"),
                        "time", System.currentTimeMillis());
                st.shares.put("rescue" + st.newId(), req);
            }
            return null;
        });
        s.get(API, p + "query_outline", SESSION, r -> {
            synchronized (st) {
                JsonArray outlines = new JsonArray();
                for (Store.Car c : st.carsOf(r.user.uid)) {
                    if (r.q("cid") == null || c.cid.equals(r.q("cid"))) {
                        outlines.add(Json.o("cid", c.cid, "outline", Json.str(c.info, "outline")));
                    }
                }
                return Json.o("outlines", outlines);
            }
        });
        s.get(API, p + "car_security", SESSION, r -> {
            synchronized (st) {
                return s.data.section(myCar(st, r, r.needQ("cid")), "security");
            }
        });
        s.get(API, p + "device_online", SESSION, r -> {
            synchronized (st) {
                if (!online(s, myCar(st, r, r.needQ("cid")))) {
                    throw fail("device offline");
                }
            }
            return null;
        });
        s.get(API, p + "car_joins", SESSION, r -> {
            synchronized (st) {
                Store.Car c = myCar(st, r, r.needQ("cid"));
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (Store.Group g : st.allGroups()) {
                    if ("6".equals(g.gtype) && g.member(c.cid, 2) != null) {
                        list.add(Json.o("gid", g.gid, "gtype", g.gtype, "name", g.name, "owner", g.owner));
                    }
                }
                return Json.array(list);
            }
        });
        s.get(API, p + "car_group", SESSION, r -> {
            synchronized (st) {
                String gid = r.needQ("gid");
                Store.Car c = sharedCar(st, r);
                return Json.o("gid", gid, "rights", rights(c, gid));
            }
        });
        s.post(API, p + "change_authority", SESSION, r -> {
            synchronized (st) {
                Store.Car c = myCar(st, r, r.need("cid"));
                String gid = r.need("gid");
                if (st.group(gid) == null || st.group(gid).member(c.cid, 2) == null) {
                    throw fail("the car is not in this circle");
                }
                JsonObject rights = rights(c, gid);
                for (String k : new String[]{"status", "gps", "fuel", "mile", "fire", "hit", "violation",
                        "maintain", "review", "state", "violation_at"}) {
                    if (r.b(k) != null) {
                        rights.addProperty(k, r.b(k));
                    }
                }
                c.rights.put(gid, rights);
            }
            return null;
        });
        s.get(API, p + "car_message_config_v32", SESSION, r -> {
            synchronized (st) {
                Store.Car c = myCar(st, r, r.needQ("cid"));
                Map<String, Integer> set = c.messageConfig.get(r.q("gid") == null ? "" : r.q("gid"));
                JsonObject conf = s.data.catalogObject("car_message_config");
                if (conf == null) {
                    return null;
                }
                conf = conf.deepCopy();
                applySwitches(conf, set);
                return conf;
            }
        });
        s.post(API, p + "set_car_message_config", SESSION, r -> {
            synchronized (st) {
                Store.Car c = myCar(st, r, r.need("cid"));
                String gid = r.b("gid") == null ? "" : r.b("gid");
                Map<String, Integer> set = c.messageConfig.computeIfAbsent(gid, k -> new LinkedHashMap<String, Integer>());
                JsonObject conf = s.data.catalogObject("car_message_config");
                String overall = conf == null ? null : Json.str(Json.obj(conf, "overall"), "mid");
                boolean own = gid.isEmpty() || st.group(gid) != null && "2".equals(st.group(gid).gtype);
                for (JsonObject o : Json.objects(Json.arr(r.json(), "set"))) {
                    set.put(Json.str(o, "mid"), (int) Json.num(o, "status", 0));
                    // the car's own overall switch is what the car list reads as overallright
                    if (own && overall != null && overall.equals(Json.str(o, "mid"))) {
                        c.info.addProperty("overallright", String.valueOf((int) Json.num(o, "status", 0)));
                    }
                }
            }
            return null;
        });

        // great events: the device's events (data file) with the statuses the user set
        s.get(API, p + "get_great_event", SESSION, r -> {
            synchronized (st) {
                Store.Car c = myCar(st, r, r.needQ("cid"));
                JsonObject ev = s.data.section(c, "events");
                List<JsonObject> events = new ArrayList<JsonObject>();
                for (JsonObject e : Json.objects(Json.arr(ev, "event"))) {
                    JsonObject o = e.deepCopy();
                    o.remove("trace");
                    Integer status = c.eventStatus.get(Json.str(e, "eid"));
                    if (status != null) {
                        o.addProperty("status", status);
                    }
                    events.add(o);
                }
                events.sort((a, b) -> Long.compare(Json.num(b, "time", 0), Json.num(a, "time", 0)));
                return Json.o("cid", c.cid, "open", (int) Json.num(c.info, "open", 0),
                        "mile", Json.str(c.info, "mile"), "page0", targets(c, Json.arr(ev, "page0")),
                        "event", Json.array(Json.page(events, r.qi("page", 1), r.qi("size", 0))));
            }
        });
        s.get(API, p + "great_event_detail", SESSION, r -> {
            synchronized (st) {
                String eid = r.needQ("eid");
                for (Store.Car c : st.carsOf(r.user.uid)) {
                    for (JsonObject e : Json.objects(Json.arr(s.data.section(c, "events"), "event"))) {
                        if (eid.equals(Json.str(e, "eid"))) {
                            return Json.o("trace", Json.arr(e, "trace"));
                        }
                    }
                }
                throw fail("no such event");
            }
        });
        s.post(API, p + "modify_great_event", SESSION, r -> {
            synchronized (st) {
                String eid = r.need("eid");
                for (Store.Car c : st.carsOf(r.user.uid)) {
                    for (JsonObject e : Json.objects(Json.arr(s.data.section(c, "events"), "event"))) {
                        if (eid.equals(Json.str(e, "eid"))) {
                            c.eventStatus.put(eid, Integer.parseInt(r.need("status")));
                            return null;
                        }
                    }
                }
                throw fail("no such event");
            }
        });
        s.post(API, p + "modify_great_event_next_target", SESSION, r -> {
            synchronized (st) {
                Store.Car c = myCar(st, r, r.need("cid"));
                JsonObject target = r.json().deepCopy();
                target.remove("cid");
                c.eventTargets.put(r.need("type"), target);
            }
            return null;
        });

        // catalogue
        s.get(API, p + "car_brands", NONE, r -> {
            Map<String, JsonArray> byLetter = new java.util.TreeMap<String, JsonArray>();
            for (JsonObject b : Json.objects(s.data.catalogList("brands"))) {
                String letter = Json.str(b, "letter", "#");
                byLetter.computeIfAbsent(letter, k -> new JsonArray()).add(
                        Json.o("bid", Json.str(b, "bid"), "bna", Json.str(b, "bna"), "path", Json.str(b, "path", "")));
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, JsonArray> e : byLetter.entrySet()) {
                out.add(Json.o(e.getKey(), e.getValue()));
            }
            return out;
        });
        s.get(API, p + "car_series", NONE, r -> filter(s.data.catalogList("series"), "bid", r.needQ("bid")));
        s.get(API, p + "car_models", NONE, r -> filter(s.data.catalogList("models"), "tid", r.needQ("tid")));
        s.get(API, p + "car_outline", SESSION, r -> s.data.catalogObject("outlines"));
        s.get(API, p + "get_insurance", SESSION, r -> s.data.catalogList("insurance"));
        s.get(API, p + "wzcitys_v37", SESSION, r -> {
            JsonObject o = s.data.catalogObject("wzcities");
            return o != null ? o : Json.o("provinces", new JsonArray());
        });
        s.get(CRAWLER, "/ticket/getAllTicketCondition", NONE, r -> s.data.catalogList("wzprovinces"));

        // violations (device data)
        s.get(API, p + "wzquery_v43", NONE, r -> {
            // This request carries no checksum; the session is checked by hand.
            Store.User u = st.session(r.q("uid"), r.q("sid"));
            if (u == null) {
                throw new KartorServer.ApiException(KartorServer.ERROR_CHECKSUM_INVALID, "session invalid");
            }
            r.user = u;
            synchronized (st) {
                Store.Car c = myCar(st, r, r.needQ("cid"));
                JsonObject v = s.data.section(c, "violations");
                List<JsonObject> lists = Json.objects(Json.arr(v, "lists"));
                boolean filled = Json.str(c.info, "plate") != null
                        && (Json.str(c.info, "engine") != null || Json.str(c.info, "vin") != null);
                return Json.o("fillwz", filled ? 1 : 0, "hphm", Json.str(c.info, "plate"),
                        "lists", Json.array(Json.page(lists, r.qi("page", 1), r.qi("size", 10))));
            }
        });
        s.get(CRAWLER, "/ticket/wzverify", RAW, r -> {
            String code = String.format("%04d", new java.util.Random().nextInt(10000));
            synchronized (st) {
                CAPTCHAS.put(r.q("uid") + "/" + r.q("city"), code);
            }
            r.send(200, "image/png", captcha(code));
            return null;
        });
        s.get(CRAWLER, "/ticket/wzrequest", RAW, r -> {
            JsonObject reply;
            synchronized (st) {
                // Only a city whose entry (catalog "wzprovinces") says verify needs the code.
                String verify = null;
                for (JsonObject prov : Json.objects(s.data.catalogList("wzprovinces"))) {
                    for (JsonObject city : Json.objects(Json.arr(prov, "citys"))) {
                        verify = String.valueOf(r.q("city")).equals(Json.str(city, "city_code"))
                                ? Json.str(city, "verify", "") : verify;
                    }
                }
                String captcha = CAPTCHAS.remove(r.q("uid") + "/" + r.q("city"));
                if (verify != null && !verify.isEmpty() && !"0".equals(verify)
                        && (captcha == null || !captcha.equals(r.q("verify")))) {
                    r.sendPlainJson(Json.o("resultcode", "202", "reason", "verification code wrong"));
                    return null;
                }
                Store.Car car = null;
                for (Store.Car c : st.cars.values()) {
                    if (r.q("hphm") != null && r.q("hphm").equalsIgnoreCase(Json.str(c.info, "plate"))) {
                        car = c;
                    }
                }
                if (car == null) {
                    reply = Json.o("resultcode", "201", "reason", "no record for this plate");
                } else {
                    JsonArray lists = new JsonArray();
                    for (JsonObject v : Json.objects(Json.arr(s.data.section(car, "violations"), "lists"))) {
                        lists.add(Json.o("date", Json.str(v, "date"), "area", Json.str(v, "area"),
                                "act", Json.str(v, "act"), "fen", Json.str(v, "fen"),
                                "money", Json.str(v, "money"), "handled", Json.str(v, "handled")));
                    }
                    reply = Json.o("resultcode", "200", "reason", "ok",
                            "result", Json.o("hphm", r.q("hphm"), "lists", lists));
                }
            }
            r.sendPlainJson(reply);
            return null;
        });
    }

    /** Captcha codes of /ticket/wzverify by "uid/city"; a query with the code uses it up. */
    private static final Map<String, String> CAPTCHAS = new LinkedHashMap<String, String>();

    /** 3x5 bitmap digits, one row per string. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    /** A PNG of the code's digits (drawn from a bitmap font, so no system fonts are needed). */
    static byte[] captcha(String code) throws java.io.IOException {
        int scale = 6;
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(code.length() * 4 * scale + scale, 7 * scale,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, 0xffffff);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            String bits = DIGITS[code.charAt(i) - '0'];
            for (int b = 0; b < 15; b++) {
                if (bits.charAt(b) == '1') {
                    for (int dx = 0; dx < scale; dx++) {
                        for (int dy = 0; dy < scale; dy++) {
                            img.setRGB(scale + (i * 4 + b % 3) * scale + dx, scale + (b / 3) * scale + dy, 0x203060);
                        }
                    }
                }
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- helpers ----

    static Store.Car myCar(Store st, KartorServer.Req r, String cid) throws KartorServer.ApiException {
        Store.Car c = st.car(cid);
        if (c == null || !c.owner.equals(r.user.uid)) {
            throw fail("no such car");
        }
        return c;
    }

    /** A car the user may see: own, or in the circle gid (query) that the user is in. */
    static Store.Car sharedCar(Store st, KartorServer.Req r) throws KartorServer.ApiException {
        Store.Car c = st.car(r.needQ("cid"));
        if (c == null) {
            throw fail("no such car");
        }
        if (c.owner.equals(r.user.uid)) {
            return c;
        }
        Store.Group g = st.group(r.q("gid"));
        if (g == null || g.member(c.cid, 2) == null || !st.isMember(g, r.user.uid)) {
            throw fail("no rights on this car");
        }
        return c;
    }

    /** The rights of car c in group gid; all on until the owner changes them. */
    static JsonObject rights(Store.Car c, String gid) {
        JsonObject rights = c.rights.get(gid);
        if (rights == null) {
            rights = new JsonObject();
            for (String k : new String[]{"status", "gps", "fuel", "mile", "violation_at", "fire", "state", "hit",
                    "violation", "maintain", "review"}) {
                rights.addProperty(k, "1");
            }
        }
        return rights.deepCopy();
    }

    static boolean on(JsonObject rights, String key) {
        return !"0".equals(Json.str(rights, key));
    }

    static JsonObject carJson(KartorServer s, Store.Car c) {
        JsonObject o = c.info.deepCopy();
        o.addProperty("cid", c.cid);
        o.addProperty("overallright", Json.str(c.info, "overallright", "1"));
        o.addProperty("icon", Json.str(c.info, "path"));
        o.addProperty("userdefined", Json.str(c.info, "path", "").isEmpty() ? 0 : 1);
        String model = modelName(s, c);
        if (model != null) {
            o.addProperty("model", model);
        }
        // Dates arrive as epoch seconds and go out as yyyy-MM-dd.
        for (String k : new String[]{"register", "insure"}) {
            String v = Json.str(c.info, k);
            if (v != null && v.matches("\\d{6,}")) {
                o.addProperty(k, new java.text.SimpleDateFormat("yyyy-MM-dd")
                        .format(new java.util.Date(DeviceApi.sec(Long.parseLong(v)) * 1000)));
            }
        }
        // The rescue (SOS) number of the car's insurer (data file catalog "insurance").
        for (JsonObject company : Json.objects(s.data.catalogList("insurance"))) {
            if (Json.str(company, "name", "").equals(Json.str(c.info, "insurance"))) {
                o.addProperty("sos", Json.str(company, "sos"));
            }
        }
        // What the violation city of the car asks for (data file catalog "wzcities").
        JsonObject wzcities = s.data.catalogObject("wzcities");
        for (JsonObject prov : Json.objects(Json.arr(wzcities, "provinces"))) {
            for (JsonObject city : Json.objects(Json.arr(prov, "cities"))) {
                if (Json.str(city, "citycode", "").equals(Json.str(c.info, "wzcode"))) {
                    o.addProperty("needvin", "0".equals(Json.str(city, "vin", "0")) ? "0" : "1");
                    o.addProperty("needengine", "0".equals(Json.str(city, "ein", "0")) ? "0" : "1");
                    o.addProperty("needvfn", "0".equals(Json.str(city, "rin", "0")) ? "0" : "1");
                }
            }
        }
        return o;
    }

    /** The model name of the car's model id (tid) in the data file's catalog "models". */
    static String modelName(KartorServer s, Store.Car c) {
        for (JsonObject m : Json.objects(s.data.catalogList("models"))) {
            if (Json.str(m, "mid", "").equals(Json.str(c.info, "tid"))) {
                return Json.str(m, "mna");
            }
        }
        return null;
    }

    static JsonObject status(KartorServer s, Store.Car c) {
        JsonObject st = c.bound() ? s.data.section(c, "status") : null;
        return st != null ? st : new JsonObject();
    }

    static boolean online(KartorServer s, Store.Car c) {
        return c.bound() && Json.num(status(s, c), "gprs", 0) == 1;
    }

    private static String maintainMile(Store.Car c, JsonObject status) {
        String fromDevice = Json.str(status, "maintain_mile");
        if (fromDevice != null) {
            return fromDevice;
        }
        double interval = Json.dbl(c.info, "mmile", -1);
        double last = Json.dbl(c.info, "mlast", -1);
        double mile = Json.dbl(status, "mile", Json.dbl(c.info, "mile", -1));
        return interval < 0 || last < 0 || mile < 0 ? null : String.valueOf((long) (last + interval - mile));
    }

    static int untreatedViolations(KartorServer s, Store.Car c) {
        int n = 0;
        for (JsonObject v : Json.objects(Json.arr(s.data.section(c, "violations"), "lists"))) {
            if (!"1".equals(Json.str(v, "handled"))) {
                n++;
            }
        }
        return n;
    }

    private static void putFields(Store.Car c, JsonObject b) {
        for (String k : CAR_FIELDS) {
            if (b.has(k) && !b.get(k).isJsonNull()) {
                c.info.add(k, b.get(k));
            }
        }
        if (b.has("name") && !b.get("name").isJsonNull()) {
            c.info.add("nickname", b.get("name"));
        }
        if (b.has("icon") && !b.get("icon").isJsonNull()) {
            c.info.add("path", b.get("icon"));
        }
    }

    private static boolean plateTaken(Store st, String plate) {
        for (Store.Car c : st.cars.values()) {
            if (plate.equalsIgnoreCase(Json.str(c.info, "plate", ""))) {
                return true;
            }
        }
        return false;
    }

    /** din must be a device the data file knows, not bound to another car. */
    private static void checkDevice(KartorServer s, String din, Store.Car car, int error) throws KartorServer.ApiException {
        if (!s.data.hasDevice(din)) {
            throw new KartorServer.ApiException(error, "no device with this code");
        }
        for (Store.Car c : s.store.cars.values()) {
            if (c != car && c.bound() && din.equals(c.din())) {
                throw new KartorServer.ApiException(error, "this device is bound to another car");
            }
        }
    }

    private static String deviceType(KartorServer s, Store.Car c) {
        return Json.str(s.data.device(c), "dtype", "1");
    }

    private static Object setCar(Store st, KartorServer.Req r, String key, String value) throws KartorServer.ApiException {
        synchronized (st) {
            myCar(st, r, r.need("cid")).info.addProperty(key, value);
        }
        return null;
    }

    private static JsonArray filter(JsonArray items, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonObject o : Json.objects(items)) {
            if (value.equals(Json.str(o, key))) {
                out.add(o);
            }
        }
        return out;
    }

    /** Days and km before a target that it is flagged due (warn). */
    private static final long WARN_DAYS = 30;
    private static final double WARN_KM = 1000;

    /**
     * The event log's targets: the insurance (type 0) and inspection (1) due dates and the next
     * maintenance mileage (2), from the car's figures: its insurance date or the renewal recorded
     * since (a policy a year), its registration date or the inspection recorded since (every 2
     * years while the car is under 6, then yearly), its last service mileage or the service
     * recorded since, plus its interval. The device's (data file) where the car has none.
     */
    private static JsonArray targets(Store.Car c, JsonArray fromDevice) {
        long now = System.currentTimeMillis() / 1000;
        long insured = DeviceApi.sec(Json.num(c.eventTargets.get("3"), "itime", Json.num(c.info, "insure", 0)));
        long register = DeviceApi.sec(Json.num(c.info, "register", 0));
        long inspected = DeviceApi.sec(Json.num(c.eventTargets.get("2"), "rtime", register));
        double last = Json.dbl(c.eventTargets.get("4"), "mmile", Json.dbl(c.info, "mlast", -1));
        double interval = Json.dbl(c.info, "mmile", -1);
        JsonArray out = new JsonArray();
        for (int type = 0; type < 3; type++) {
            JsonObject t = null;
            for (JsonObject d : Json.objects(fromDevice)) {
                t = Json.num(d, "type", -1) == type ? d : t;
            }
            if (type < 2 && (type == 0 ? insured : register) > 0) {
                long due = nextDue(type == 0 ? insured : inspected, type == 0 ? 0 : register, now);
                t = Json.o("type", type, "warn", due - now < WARN_DAYS * 86400 ? 1 : 0, "time", due, "des", "");
            } else if (type == 2 && last >= 0 && interval > 0) {
                double mile = Json.dbl(c.info, "mile", 0);
                t = Json.o("type", type, "warn", last + interval - mile < WARN_KM ? 1 : 0,
                        "mile", String.valueOf((long) (last + interval)), "des", "");
            }
            if (t != null) {
                out.add(t);
            }
        }
        return out;
    }

    /**
     * The first date after now that is whole steps after from: a year, or for inspections (register
     * set) 2 years while the car is under 6.
     */
    private static long nextDue(long from, long register, long now) {
        java.util.Calendar due = java.util.Calendar.getInstance();
        due.setTimeInMillis(from * 1000);
        java.util.Calendar sixYears = java.util.Calendar.getInstance();
        sixYears.setTimeInMillis(register * 1000);
        sixYears.add(java.util.Calendar.YEAR, 6);
        do {
            due.add(java.util.Calendar.YEAR, register > 0 && due.before(sixYears) ? 2 : 1);
        } while (due.getTimeInMillis() / 1000 <= now);
        return due.getTimeInMillis() / 1000;
    }

    /** Sets "status" of every switch node whose "mid" the user set, through the whole tree. */
    private static void applySwitches(JsonElement e, Map<String, Integer> set) {
        if (set == null || e == null) {
            return;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                applySwitches(x, set);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            String mid = Json.str(o, "mid");
            if (mid != null && set.containsKey(mid)) {
                o.addProperty("status", set.get(mid));
            }
            for (String k : o.keySet()) {
                applySwitches(o.get(k), set);
            }
        }
    }
}
