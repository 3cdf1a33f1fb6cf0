// The replacement app server (a stand-in for the app's back end): public accounts and merchants.
package kartor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static kartor.server.KartorServer.API;
import static kartor.server.KartorServer.SESSION;
import static kartor.server.KartorServer.VIEW;
import static kartor.server.KartorServer.fail;

/**
 * The directory of public accounts and merchants (the data file's catalog "publics"), following
 * them, their services and the data a service asks the user to grant, and the public-helper chat
 * (pair groups of type 8 or 3) with its confirmations.
 */
final class PublicApi {
    private PublicApi() {
    }

    static void register(final KartorServer s) {
        final Store st = s.store;
        final String p = "/appserver/";

        s.get(API, p + "public_info", SESSION, r -> {
            JsonObject pub = need(s, r.needQ("merchantid"));
            JsonObject o = Json.o("merchantid", Json.str(pub, "merchantid"), "publicname", Json.str(pub, "publicname"),
                    "logo", Json.str(pub, "logo"), "ptype", (int) Json.num(pub, "ptype", 0),
                    "address", Json.str(pub, "address"), "province", Json.str(pub, "province"),
                    "city", Json.str(pub, "city"), "publicNo", Json.str(pub, "publicNo"), "des", Json.str(pub, "des"),
                    "mobile", Json.str(pub, "mobile"), "photo", Json.arr(pub, "photo"),
                    "homepicture", Json.str(pub, "homepicture"), "force", (int) Json.num(pub, "force", 0),
                    "category", Json.arr(pub, "category"));
            synchronized (st) {
                o.addProperty("attention", r.user.followed.containsKey(Json.str(pub, "merchantid")) ? "1" : "0");
            }
            return o;
        });
        s.get(API, p + "public_search", SESSION, r -> {
            String cond = r.q("condition") == null ? "" : r.q("condition").toLowerCase();
            double lat = r.qd("lat", 0), lng = r.qd("lng", 0);
            double distance = r.qd("distance", 0);
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject pub : Json.objects(s.data.catalogList("publics"))) {
                double d = DeviceApi.meters(lat, lng, Json.dbl(pub, "lat", lat), Json.dbl(pub, "lng", lng));
                if (Json.str(pub, "publicname", "").toLowerCase().contains(cond)
                        && (r.q("ptype") == null || r.q("ptype").equals(Json.str(pub, "ptype")))
                        && (distance <= 0 || d <= distance * 1000)) {
                    JsonObject item = item(pub);
                    item.addProperty("_d", d);
                    list.add(item);
                }
            }
            // distance is in km; sort "2" is nearest first (no popularity data: "3" keeps the order).
            if ("2".equals(r.q("sort"))) {
                list.sort((a, b) -> Double.compare(Json.dbl(a, "_d", 0), Json.dbl(b, "_d", 0)));
            }
            for (JsonObject o : list) {
                o.remove("_d");
            }
            return Json.array(Json.page(list, r.qi("page", 1), r.qi("size", 15)));
        });
        s.get(API, p + "public_recommend", SESSION, r -> {
            double lat = r.qd("lat", 0), lng = r.qd("lng", 0);
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject pub : Json.objects(s.data.catalogList("publics"))) {
                if ("true".equals(Json.str(pub, "recommend"))) {
                    list.add(pub);
                }
            }
            list.sort((a, b) -> Double.compare(DeviceApi.meters(lat, lng, Json.dbl(a, "lat", lat), Json.dbl(a, "lng", lng)),
                    DeviceApi.meters(lat, lng, Json.dbl(b, "lat", lat), Json.dbl(b, "lng", lng))));
            JsonArray out = new JsonArray();
            for (JsonObject pub : list) {
                out.add(item(pub));
            }
            return out;
        });
        s.get(API, p + "public_chat_users", SESSION, r -> {
            String publicid = r.needQ("publicid");
            need(s, publicid);
            synchronized (st) {
                JsonArray out = new JsonArray();
                for (Store.User u : st.users.values()) {
                    String gid = u.followed.get(publicid);
                    if (gid != null) {
                        out.add(Json.o("gid", gid, "uid", u.uid, "nickname", u.nickname(), "path", Json.str(u.info, "path")));
                    }
                }
                return out;
            }
        });
        s.get(API, p + "public_service_category_v391", SESSION, r -> {
            JsonObject pub = need(s, r.needQ("merchantid"));
            JsonArray services = new JsonArray();
            for (JsonObject sv : Json.objects(Json.arr(pub, "service"))) {
                JsonObject o = sv.deepCopy();
                for (JsonObject tag : Json.objects(Json.arr(o, "tag"))) {
                    tag.addProperty("serviceid", Json.str(sv, "serviceid"));
                    tag.addProperty("hasauth", (int) Json.num(tag, "hasauth", 0));
                }
                services.add(o);
            }
            return Json.o("merchantid", Json.str(pub, "merchantid"), "service", services);
        });
        s.get(API, p + "public_service_detail", SESSION, r -> {
            JsonObject pub = need(s, r.needQ("merchantid"));
            JsonArray services = new JsonArray();
            for (JsonObject sv : Json.objects(Json.arr(pub, "service"))) {
                JsonArray tags = new JsonArray();
                for (JsonObject tag : Json.objects(Json.arr(sv, "tag"))) {
                    tags.add(Json.o("tagname", Json.str(tag, "tagname")));
                }
                services.add(Json.o("servicename", Json.str(sv, "servicename"), "tag", tags));
            }
            return Json.o("service", services);
        });
        s.get(API, p + "service_category", SESSION, r -> {
            JsonObject pub = need(s, r.needQ("merchantid"));
            return Json.o("category", Json.arr(pub, "categories"));
        });
        s.get(API, p + "public_service_empower", SESSION, r -> {
            JsonObject pub = need(s, r.needQ("merchantid"));
            JsonObject empower = Json.obj(pub, "empower");
            synchronized (st) {
                // Each item {code, name, val}: the catalog names the user's profile field or the
                // car's field or device section ("field") that gives the value.
                JsonArray personal = new JsonArray();
                for (JsonObject f : Json.objects(Json.arr(empower, "personal"))) {
                    personal.add(Json.o("code", Json.str(f, "code"), "name", Json.str(f, "name"),
                            "val", Json.str(r.user.info, Json.str(f, "field"), "")));
                }
                // Without a cid the user's first car is asked about.
                Store.Car c = null;
                if (r.q("cid") != null && !r.q("cid").isEmpty()) {
                    c = CarApi.myCar(st, r, r.q("cid"));
                } else if (!st.carsOf(r.user.uid).isEmpty()) {
                    c = st.carsOf(r.user.uid).get(0);
                }
                JsonObject car = null;
                if (c != null) {
                    JsonArray items = new JsonArray();
                    for (JsonObject f : Json.objects(Json.arr(empower, "car"))) {
                        items.add(Json.o("code", Json.str(f, "code"), "name", Json.str(f, "name"),
                                "val", carValue(s, c, f)));
                    }
                    car = Json.o("cid", c.cid, "plate", Json.str(c.info, "plate"), "items", items);
                }
                return Json.o("merchantid", Json.str(pub, "merchantid"), "serviceid", r.q("serviceid"),
                        "personal", personal, "car", car);
            }
        });
        s.post(API, p + "attention_public", SESSION, r -> {
            JsonObject pub = need(s, r.need("merchantid"));
            String id = Json.str(pub, "merchantid");
            synchronized (st) {
                Store.Group g = st.pairGroup(r.user.uid, id, (int) Json.num(pub, "type", 8));
                if ("1".equals(r.need("attention"))) {
                    r.user.followed.put(id, g.gid);
                } else {
                    if (Json.num(pub, "force", 0) == 1) {
                        throw fail("this account cannot be unfollowed");
                    }
                    r.user.followed.remove(id);
                }
                return Json.o("gid", g.gid);
            }
        });
        s.get(API, p + "list_public", SESSION, r -> {
            synchronized (st) {
                JsonArray out = new JsonArray();
                for (java.util.Map.Entry<String, String> e : r.user.followed.entrySet()) {
                    JsonObject pub = find(s, e.getKey());
                    if (pub == null) {
                        continue;
                    }
                    JsonArray services = new JsonArray();
                    for (JsonObject sv : Json.objects(Json.arr(pub, "service"))) {
                        JsonArray tags = new JsonArray();
                        for (JsonObject tag : Json.objects(Json.arr(sv, "tag"))) {
                            tags.add(Json.o("tagid", Json.str(tag, "tagid"), "tagname", Json.str(tag, "tagname")));
                        }
                        services.add(Json.o("serviceid", Json.str(sv, "serviceid"),
                                "servicename", Json.str(sv, "servicename"), "tag", tags));
                    }
                    JsonObject o = item(pub);
                    o.remove("publicNo");
                    Json.merge(o, Json.o("public", Json.str(pub, "publicNo"), "gid", e.getValue(),
                            "attention", Json.arr(pub, "attention"), "service", services));
                    out.add(o);
                }
                return out;
            }
        });
        s.get(API, p + "get_jump_public", SESSION, r -> {
            String category = r.needQ("category");
            synchronized (st) {
                CarApi.myCar(st, r, r.needQ("cid"));
                for (JsonObject pub : Json.objects(s.data.catalogList("publics"))) {
                    for (JsonElement c : Json.arr(pub, "jump")) {
                        if (category.equals(c.getAsString())) {
                            String id = Json.str(pub, "merchantid");
                            String gid = r.user.followed.get(id);
                            return Json.o("publicexist", 1, "merchantid", id, "publicNo", Json.str(pub, "publicNo"),
                                    "publicname", Json.str(pub, "publicname"), "attention", gid != null ? 1 : 0,
                                    "gid", gid);
                        }
                    }
                }
                return Json.o("publicexist", 0);
            }
        });
        s.get(API, p + "req_service_public", SESSION, r -> {
            String serviceid = r.needQ("serviceid");
            JsonArray out = new JsonArray();
            for (JsonObject pub : Json.objects(s.data.catalogList("publics"))) {
                for (JsonObject sv : Json.objects(Json.arr(pub, "service"))) {
                    if (serviceid.equals(Json.str(sv, "serviceid"))) {
                        out.add(Json.o("id", Json.str(pub, "merchantid"), "name", Json.str(pub, "publicname"),
                                "path", Json.str(pub, "logo"), "introduce", Json.str(pub, "des")));
                    }
                }
            }
            return Json.o("publics", out);
        });
        s.get(API, p + "req_msg_server", SESSION, r -> {
            JsonObject pub = need(s, r.needQ("merchantid"));
            synchronized (st) {
                // The merchant's server is told through the chat: a request record in the pair group.
                Store.Group g = st.pairGroup(r.user.uid, Json.str(pub, "merchantid"), (int) Json.num(pub, "type", 8));
                st.addMessage(Json.o("mid", r.user.uid, "mtype", "1", "type", CircleApi.TYPE_REMINDER, "needcount", "0",
                        "message", Json.o("txt", "service request " + r.needQ("serviceid")
                                + " type " + r.q("servicetype")).toString()), g, r.user.uid);
            }
            return null;
        });
        s.post(VIEW, "/appview/request_order", SESSION, r -> {
            need(s, r.need("merchantid"));
            synchronized (st) {
                JsonObject order = r.json().deepCopy();
                String id = st.newId();
                order.addProperty("orderid", id);
                order.addProperty("uid", r.user.uid);
                order.addProperty("status", 0);
                st.shares.put("order" + id, order);
                return Json.o("orderid", id);
            }
        });
        s.post(API, p + "service_confirm", SESSION, r -> {
            synchronized (st) {
                JsonObject order = st.shares.get("order" + r.need("orderid"));
                if (order == null || !r.user.uid.equals(Json.str(order, "uid"))) {
                    throw fail("no such order");
                }
                order.addProperty("status", Integer.parseInt(r.need("status")));
            }
            return null;
        });

        // public-helper chat
        s.get(API, p + "public_message_count", SESSION, r -> {
            synchronized (st) {
                JsonArray out = new JsonArray();
                for (java.util.Map.Entry<String, String> e : r.user.followed.entrySet()) {
                    JsonObject pub = find(s, e.getKey());
                    List<JsonObject> msgs = chat(st, e.getValue());
                    if (pub == null || msgs.isEmpty()) {
                        continue;
                    }
                    long confirmed = r.user.publicConfirmed.getOrDefault(e.getValue(), 0L);
                    int unread = 0;
                    for (JsonObject m : msgs) {
                        if (Json.num(m, "sendtime", 0) > confirmed && !r.user.uid.equals(Json.str(m, "mid"))) {
                            unread++;
                        }
                    }
                    JsonObject last = msgs.get(msgs.size() - 1);
                    out.add(Json.o("publicid", e.getKey(), "publicname", Json.str(pub, "publicname"),
                            "path", Json.str(pub, "logo"), "time", Json.num(last, "sendtime", 0),
                            "unreadMessageCount", unread, "type", Json.str(last, "type"),
                            "message", Json.str(last, "message")));
                }
                return out;
            }
        });
        s.get(API, p + "public_message_get", SESSION, r -> {
            synchronized (st) {
                Store.Group g = CircleApi.memberGroup(st, r, r.needQ("gid"));
                List<JsonObject> msgs = chat(st, g.gid);
                String type = r.q("querytype");
                long time = r.ql("time", 0);
                List<JsonObject> sel = new ArrayList<JsonObject>();
                for (JsonObject m : msgs) {
                    long t = Json.num(m, "sendtime", 0);
                    if ("new".equals(type) ? t > time : !"old".equals(type) || t < time) {
                        sel.add(m);
                    }
                }
                if (!"new".equals(type) && sel.size() > 20) {
                    sel = sel.subList(sel.size() - 20, sel.size());
                }
                JsonArray out = new JsonArray();
                for (JsonObject m : sel) {
                    out.add(CircleApi.incoming(s, r.user, m));
                }
                return out;
            }
        });
        s.post(API, p + "public_chat", SESSION, r -> {
            synchronized (st) {
                Store.Group g = CircleApi.memberGroup(st, r, r.need("gid"));
                if (!r.user.uid.equals(r.need("mid"))) {
                    throw fail("sender is not you");
                }
                st.addMessage(Json.o("mid", r.user.uid, "mtype", "1", "type", r.need("type"),
                        "message", r.b("message"), "needcount", "1"), g, r.user.uid, false);
            }
            return null;
        });
        s.post(API, p + "public_message_got", SESSION, r -> {
            synchronized (st) {
                Store.Group g = CircleApi.memberGroup(st, r, r.need("gid"));
                r.user.publicConfirmed.put(g.gid, Long.parseLong(r.need("time")));
            }
            return null;
        });
    }

    /** A public account of the catalog by merchantid, or null. */
    static JsonObject find(KartorServer s, String merchantid) {
        for (JsonObject pub : Json.objects(s.data.catalogList("publics"))) {
            if (merchantid != null && merchantid.equals(Json.str(pub, "merchantid"))) {
                return pub;
            }
        }
        return null;
    }

    private static JsonObject need(KartorServer s, String merchantid) throws KartorServer.ApiException {
        JsonObject pub = find(s, merchantid);
        if (pub == null) {
            throw fail("no such public account");
        }
        return pub;
    }

    /** The value of an empower car item: what the car's device reports, or the car's own field. */
    private static Object carValue(KartorServer s, Store.Car c, JsonObject f) {
        String field = Json.str(f, "field", "");
        switch (field) {
            case "position": {
                JsonObject status = s.data.section(c, "status");
                return Json.o("lat", String.valueOf(Json.dbl(status, "lat", 0)),
                        "lng", String.valueOf(Json.dbl(status, "lng", 0)), "status", Json.str(f, "status", ""));
            }
            case "violations":
                return Json.o("items", Json.arr(s.data.section(c, "violations"), "lists"));
            case "faults": {
                JsonArray items = new JsonArray();
                for (JsonObject i : Json.objects(Json.arr(Json.obj(s.data.section(c, "score"), "dp"), "items"))) {
                    items.add(Json.o("error", Json.str(i, "code"), "des", Json.str(i, "des")));
                }
                return Json.o("items", items);
            }
            default:
                return Json.str(c.info, field, "");
        }
    }

    private static JsonObject item(JsonObject pub) {
        return Json.o("merchantid", Json.str(pub, "merchantid"), "publicname", Json.str(pub, "publicname"),
                "logo", Json.str(pub, "logo"), "type", Json.str(pub, "type", "8"), "ptype", Json.str(pub, "ptype"),
                "publicNo", Json.str(pub, "publicNo"));
    }

    /** Messages of a public chat group, oldest first. */
    private static List<JsonObject> chat(Store st, String gid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject m : st.messages.values()) {
            if (gid.equals(Json.str(m, "gid"))) {
                list.add(m);
            }
        }
        return list;
    }

    /** A message from public account merchantid to uid in their chat (stands in for the merchant's side). */
    static JsonObject send(KartorServer s, String merchantid, String uid, String type, String message) {
        JsonObject pub = find(s, merchantid);
        Store.User u = s.store.user(uid);
        if (pub == null || u == null) {
            throw new IllegalArgumentException("no such public account or user");
        }
        synchronized (s.store) {
            Store.Group g = s.store.pairGroup(uid, merchantid, (int) Json.num(pub, "type", 8));
            JsonObject m = s.store.addMessage(Json.o("mid", merchantid, "mtype", Json.str(pub, "type", "8"),
                    "type", type, "message", message, "needcount", "1"), g, null, false);
            s.cmd.notifyUser(uid);
            return m;
        }
    }
}
