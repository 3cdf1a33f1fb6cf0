// The replacement app server (a stand-in for the app's back end): profiles, friends, settings.
package kartor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static kartor.server.KartorServer.API;
import static kartor.server.KartorServer.SESSION;
import static kartor.server.KartorServer.fail;

/** The user's profile and settings, other users, friends and friend requests, contacts. */
final class UserApi {
    /** edit_userinfo fields the server takes (avatar is stored as path). */
    private static final String[] EDITABLE = {"birthday", "province", "city", "nickname", "signature", "sex",
            "license_type", "license_sn", "license_time", "license_expire_time"};

    private UserApi() {
    }

    static void register(final KartorServer s) {
        final Store st = s.store;
        final String p = "/appserver/";

        s.get(API, p + "self_userinfo_v32", SESSION, r -> {
            synchronized (st) {
                JsonObject o = r.user.info.deepCopy();
                o.addProperty("loginpsw", r.user.password == null ? 0 : 1);
                o.addProperty("paypsw", r.user.payPassword == null ? 0 : 1);
                o.add("cars", userCars(s, r.user.uid));
                // 1 when the user runs a public account (the public helper's home row).
                o.addProperty("bindpublic", PublicApi.operatesAny(s, r.user) ? 1 : 0);
                return o;
            }
        });
        s.post(API, p + "edit_userinfo", SESSION, r -> {
            JsonObject b = r.json();
            synchronized (st) {
                for (String k : EDITABLE) {
                    if (b.has(k) && !b.get(k).isJsonNull()) {
                        r.user.info.add(k, b.get(k));
                    }
                }
                if (b.has("avatar") && !b.get("avatar").isJsonNull()) {
                    r.user.info.add("path", b.get("avatar"));
                }
            }
            return null;
        });
        s.post(API, p + "set_privacy_switch", SESSION, r -> setInfo(st, r.user, "privacy", r.need("privacy")));
        s.post(API, p + "set_push_type", SESSION, r -> setInfo(st, r.user, "pushtype", r.need("pushtype")));
        s.post(API, p + "set_authorize_switch", SESSION, r -> {
            synchronized (st) {
                r.user.info.addProperty("validate", Integer.parseInt(r.need("authorize")));
            }
            return null;
        });

        s.get(API, p + "other_userinfo", SESSION, r -> {
            synchronized (st) {
                Store.User o = st.user(r.needQ("mid"));
                if (o == null) {
                    throw fail("no such user");
                }
                int rel = relation(r.user, o);
                JsonObject info = o.info.deepCopy();
                if (rel != 0 && rel != 2 && !"1".equals(Json.str(o.info, "privacy"))) {
                    info.remove("mobile");
                }
                info.addProperty("remark", r.user.friends.get(o.uid));
                info.addProperty("friend", rel);
                info.addProperty("privacy", (int) Json.num(o.info, "privacy", 0));
                info.add("cars", rel == 0 || rel == 2 ? userCars(s, o.uid) : new JsonArray());
                return info;
            }
        });
        s.get(API, p + "friends_list", SESSION, r -> {
            synchronized (st) {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (String fid : r.user.friends.keySet()) {
                    Store.User f = st.user(fid);
                    if (f == null) {
                        continue;
                    }
                    JsonArray cars = new JsonArray();
                    for (Store.Car c : st.carsOf(fid)) {
                        cars.add(Json.o("cid", c.cid, "nickname", Json.str(c.info, "nickname"),
                                "path", Json.str(c.info, "path"), "plate", Json.str(c.info, "plate"),
                                "dtype", Json.str(c.info, "dtype"), "outline", Json.str(c.info, "outline"),
                                "ownerId", fid));
                    }
                    // contact "1": the friend's mobile is in the user's uploaded contacts (and is sent)
                    boolean contact = false;
                    for (JsonElement e : r.user.contacts) {
                        contact |= Json.str(f.info, "mobile", "").equals(Json.str(e.getAsJsonObject(), "phone"));
                    }
                    list.add(Json.o("uid", fid, "nickname", f.nickname(), "remark", r.user.friends.get(fid),
                            "signature", Json.str(f.info, "signature"), "path", Json.str(f.info, "path"),
                            "kartor", Json.str(f.info, "kartor"), "cars", cars, "contact", contact ? "1" : "0",
                            "mobile", contact ? Json.str(f.info, "mobile") : null));
                }
                return Json.array(Json.page(list, r.qi("page", 1), r.qi("size", 0)));
            }
        });
        s.get(API, p + "friends_find", SESSION, r -> {
            String cond = r.needQ("condition").trim().toLowerCase();
            synchronized (st) {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (Store.User u : st.users.values()) {
                    boolean match = cond.equals(Json.str(u.info, "mobile")) || cond.equalsIgnoreCase(Json.str(u.info, "kartor", ""))
                            || u.nickname().toLowerCase().contains(cond);
                    if (match && u != r.user) {
                        list.add(Json.o("uid", u.uid, "nickname", u.nickname(), "path", Json.str(u.info, "path"),
                                "kartor", Json.str(u.info, "kartor"),
                                // the search list's own codes: 1 a friend, 2 not
                                "friend", relation(r.user, u) == 2 ? 1 : 2));
                    }
                }
                return Json.array(Json.page(list, r.qi("page", 1), r.qi("size", 0)));
            }
        });
        s.post(API, p + "friend_add", SESSION, r -> {
            String note = r.b("valimsg");
            synchronized (st) {
                Store.User f = st.user(r.need("friendid"));
                if (f == null || f == r.user) {
                    throw fail("no such user");
                }
                if (r.user.friends.containsKey(f.uid)) {
                    throw fail("already friends");
                }
                if (r.user.friendRequests.containsKey(f.uid) || Json.num(f.info, "validate", 0) != 1) {
                    befriend(st, r.user, f);
                } else {
                    f.friendRequests.put(r.user.uid, note == null ? "" : note);
                    // a friend request belongs to no chat: the app files messages without a group
                    // under new friends
                    st.addUserMessage(Json.o("mid", r.user.uid, "mtype", "1", "type", "98", "needcount", "1",
                            "message", Json.o("txt", note == null ? "" : note).toString()), f);
                    s.cmd.notifyUser(f.uid);
                }
            }
            return null;
        });
        s.post(API, p + "friend_add_agree", SESSION, r -> {
            synchronized (st) {
                Store.User f = st.user(r.need("friendid"));
                if (f == null || !r.user.friendRequests.containsKey(f.uid)) {
                    throw fail("no such friend request");
                }
                befriend(st, r.user, f);
                s.cmd.notifyUser(f.uid);
            }
            return null;
        });
        s.post(API, p + "defriend", SESSION, r -> {
            synchronized (st) {
                Store.User f = st.user(r.need("friendid"));
                if (f == null || r.user.friends.remove(f.uid) == null) {
                    throw fail("not a friend");
                }
                f.friends.remove(r.user.uid);
            }
            return null;
        });
        s.post(API, p + "friend_remark", SESSION, r -> {
            synchronized (st) {
                String fid = r.need("friendid");
                if (!r.user.friends.containsKey(fid)) {
                    throw fail("not a friend");
                }
                r.user.friends.put(fid, r.b("remark"));
            }
            return null;
        });
        s.post(API, p + "contact_upload", SESSION, r -> {
            synchronized (st) {
                for (JsonObject c : Json.objects(Json.arr(r.json(), "members"))) {
                    String phone = Json.str(c, "phone");
                    if (phone == null || phone.isEmpty()) {
                        continue;
                    }
                    JsonObject found = null;
                    for (JsonElement e : r.user.contacts) {
                        if (phone.equals(Json.str(e.getAsJsonObject(), "phone"))) {
                            found = e.getAsJsonObject();
                        }
                    }
                    if (found == null) {
                        r.user.contacts.add(Json.o("name", Json.str(c, "name"), "phone", phone));
                        // a new contact with an account (not yet a friend) is recommended under
                        // new friends: a type 97 message from that user naming the contact
                        Store.User k = st.userByMobile(phone);
                        if (k != null && k != r.user && !r.user.friends.containsKey(k.uid)) {
                            st.addUserMessage(Json.o("mid", k.uid, "mtype", "1", "type", "97", "needcount", "1",
                                    "message", Json.o("txt", Json.str(c, "name")).toString()), r.user);
                            s.cmd.notifyUser(r.user.uid);
                        }
                    } else {
                        found.addProperty("name", Json.str(c, "name"));
                    }
                }
            }
            return null;
        });
        s.get(API, p + "contact_download", SESSION, r -> {
            synchronized (st) {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonElement e : r.user.contacts) {
                    JsonObject c = e.getAsJsonObject();
                    Store.User u = st.userByMobile(Json.str(c, "phone"));
                    JsonObject item = Json.o("name", Json.str(c, "name"), "phone", Json.str(c, "phone"));
                    if (u != null && u != r.user) {
                        // k: the phone has a Kartor account; f: that account is already a friend.
                        Json.merge(item, Json.o("uid", u.uid, "kartor", Json.str(u.info, "kartor"),
                                "path", Json.str(u.info, "path"), "k", "1",
                                "f", r.user.friends.containsKey(u.uid) ? "1" : "0"));
                    } else {
                        Json.merge(item, Json.o("k", "0", "f", "0"));
                    }
                    list.add(item);
                }
                return Json.array(list);
            }
        });
        s.get(API, p + "shenzhen_user", SESSION, r -> {
            String mobile = Json.str(r.user.info, "mobile");
            boolean listed = false;
            for (JsonElement e : s.data.catalogList("shenzhen_mobiles")) {
                listed |= e.getAsString().equals(mobile);
            }
            // A listed user gets the Shenzhen service number (catalog "shenzhen_service_tel").
            JsonElement tel = s.data.catalog("shenzhen_service_tel");
            return Json.o("usertype", listed ? "1015" : "0", "mobile", listed && tel != null ? tel.getAsString() : "");
        });
        s.get(API, p + "libao_score", SESSION, r -> Json.o("rescores", String.valueOf(points(s, r.user))));
        s.get(API, p + "is_receive_points", SESSION, r -> Json.o("has", points(s, r.user) > 0 ? "1" : "0"));
    }

    /** Gift points of the user's mobile in the data file's catalog "points" {mobile: n}. */
    private static long points(KartorServer s, Store.User u) {
        return Json.num(s.data.catalogObject("points"), Json.str(u.info, "mobile", ""), 0);
    }

    private static Object setInfo(Store st, Store.User u, String key, String value) {
        synchronized (st) {
            u.info.addProperty(key, value);
        }
        return null;
    }

    /** 0 self, 1 not a friend, 2 friend, 3 request pending. */
    static int relation(Store.User me, Store.User o) {
        if (me == o) {
            return 0;
        }
        if (me.friends.containsKey(o.uid)) {
            return 2;
        }
        return o.friendRequests.containsKey(me.uid) ? 3 : 1;
    }

    static void befriend(Store st, Store.User a, Store.User b) {
        a.friendRequests.remove(b.uid);
        b.friendRequests.remove(a.uid);
        a.friends.putIfAbsent(b.uid, null);
        b.friends.putIfAbsent(a.uid, null);
        st.pairGroup(a.uid, b.uid, 1);
    }

    /** The cars of uid in the profile shape (UserCarData). */
    static JsonArray userCars(KartorServer s, String uid) {
        JsonArray cars = new JsonArray();
        for (Store.Car c : s.store.carsOf(uid)) {
            cars.add(Json.o("cid", c.cid, "path", Json.str(c.info, "path"), "model", CarApi.modelName(s, c),
                    "ownerId", uid, "outline", Json.str(c.info, "outline"),
                    "bind", c.bound() ? 1 : 0, "onlined", CarApi.online(s, c) ? 1 : 0));
        }
        return cars;
    }
}
