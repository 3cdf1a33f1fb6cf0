// The replacement app server (a stand-in for the app's back end): circles, teams, chat, popups.
package kartor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static kartor.server.KartorServer.API;
import static kartor.server.KartorServer.SESSION;
import static kartor.server.KartorServer.fail;

/**
 * Groups: pair chats (with a person, a car, a merchant or a public account) and circles (gtype 6),
 * teams inside circles, chat messages with their confirmations (each new message is announced on
 * the command channel), popups, shares and the unread count.
 */
final class CircleApi {
    static final String CIRCLE = "6";
    /** Message types of Message.MSG_TYPE_*: 99 reminder text, 96 circle team news. */
    static final String TYPE_REMINDER = "99";
    static final String TYPE_TEAM_NEW = "96";

    private CircleApi() {
    }

    static void register(final KartorServer s) {
        final Store st = s.store;
        final String p = "/appserver/";

        s.get(API, p + "group_focused", SESSION, r -> {
            synchronized (st) {
                JsonArray out = new JsonArray();
                for (Store.Group g : st.groupsOf(r.user.uid)) {
                    if (CIRCLE.equals(g.gtype) && !"0".equals(g.focus.get(r.user.uid))) {
                        out.add(Json.o("gid", g.gid, "owner", g.owner, "type", Integer.parseInt(g.gtype),
                                "name", g.name, "num", g.members.size()));
                    }
                }
                return out;
            }
        });
        s.post(API, p + "group_focus", SESSION, r -> {
            synchronized (st) {
                memberGroup(st, r, r.need("gid")).focus.put(r.user.uid, r.need("focus"));
            }
            return null;
        });
        s.post(API, p + "group_create", SESSION, r -> {
            synchronized (st) {
                Store.Group g = st.newGroup(CIRCLE, r.user.uid);
                g.members.add(new Store.Member(r.user.uid, 1));
                addMembers(st, r, g, Json.objects(Json.arr(r.json(), "members")));
                g.name = defaultName(st, g);
                announce(s, g, r.user, r.user.nickname() + " created the circle");
                return Json.o("gid", g.gid, "gtype", 6, "num", g.members.size());
            }
        });
        s.post(API, p + "group_find", SESSION, r -> {
            synchronized (st) {
                String mid = r.need("mid");
                int mtype = Integer.parseInt(r.need("mtype"));
                if (mtype == 1 && st.user(mid) == null || mtype == 2 && st.car(mid) == null) {
                    throw fail("no such member");
                }
                return Json.o("gid", st.pairGroup(r.user.uid, mid, mtype).gid);
            }
        });
        s.get(API, p + "members_list", SESSION, r -> {
            synchronized (st) {
                Store.Group g = memberGroup(st, r, r.needQ("gid"));
                JsonArray members = new JsonArray();
                for (Store.Member m : g.members) {
                    members.add(memberJson(s, r.user, g, m));
                }
                return Json.o("gid", g.gid, "gtype", g.gtype, "owner", g.owner, "name", g.name,
                        "remind", g.remind.getOrDefault(r.user.uid, "1"), "focus", g.focus.getOrDefault(r.user.uid, "1"),
                        "start", g.teamStart, "end", g.teamEnd, "members", members);
            }
        });
        s.post(API, p + "members_add", SESSION, r -> {
            synchronized (st) {
                Store.Group g = memberGroup(st, r, r.need("gid"));
                if (!CIRCLE.equals(g.gtype)) {
                    // A pair chat grows into a new circle of both members and the new ones.
                    Store.Group c = st.newGroup(CIRCLE, r.user.uid);
                    for (Store.Member m : g.members) {
                        c.members.add(new Store.Member(m.mid, m.mtype));
                    }
                    g = c;
                }
                addMembers(st, r, g, Json.objects(Json.arr(r.json(), "members")));
                if (g.name == null) {
                    g.name = defaultName(st, g);
                }
                announce(s, g, r.user, r.user.nickname() + " added members");
                return Json.o("gid", g.gid, "gtype", Integer.parseInt(g.gtype));
            }
        });
        s.post(API, p + "members_kick", SESSION, r -> {
            synchronized (st) {
                Store.Group g = memberGroup(st, r, r.need("gid"));
                if (!r.user.uid.equals(g.owner)) {
                    throw fail("only the owner removes members");
                }
                for (JsonObject m : Json.objects(Json.arr(r.json(), "members"))) {
                    Store.Member member = g.member(Json.str(m, "mid"), (int) Json.num(m, "mtype", 1));
                    if (member != null && !(member.mtype == 1 && member.mid.equals(g.owner))) {
                        g.members.remove(member);
                    }
                }
            }
            return null;
        });
        s.post(API, p + "group_rename", SESSION, r -> {
            synchronized (st) {
                Store.Group g = memberGroup(st, r, r.need("gid"));
                g.name = r.need("name");
                announce(s, g, r.user, r.user.nickname() + " renamed the circle to " + g.name);
            }
            return null;
        });
        s.post(API, p + "group_retreat", SESSION, r -> {
            synchronized (st) {
                Store.Group g = memberGroup(st, r, r.need("gid"));
                String mid = r.need("mid");
                int mtype = Integer.parseInt(r.need("mtype"));
                Store.Member m = g.member(mid, mtype);
                boolean mine = m != null && (mtype == 1 ? mid.equals(r.user.uid)
                        : mtype == 2 && st.car(mid) != null && r.user.uid.equals(st.car(mid).owner));
                if (!mine) {
                    throw fail("not a member of yours");
                }
                g.members.remove(m);
                if (mtype == 1) {
                    // The person's cars leave with them.
                    g.members.removeIf(x -> x.mtype == 2 && st.car(x.mid) != null && mid.equals(st.car(x.mid).owner));
                }
                List<String> readers = st.readers(g);
                if (readers.isEmpty()) {
                    st.groups.remove(g.gid);
                } else if (mid.equals(g.owner)) {
                    g.owner = readers.get(0);
                }
            }
            return null;
        });
        s.post(API, p + "set_new_message_config", SESSION, r -> {
            synchronized (st) {
                memberGroup(st, r, r.need("gid")).remind.put(r.user.uid, r.need("remind"));
            }
            return null;
        });
        s.post(API, p + "gps_share_time", SESSION, r -> {
            synchronized (st) {
                Store.Group g = memberGroup(st, r, r.need("gid"));
                Store.Car c = CarApi.myCar(st, r, r.need("cid"));
                // end: how long from now (seconds) the circle sees where the car is; 0 stops it.
                long seconds = Long.parseLong(r.need("end"));
                g.shareUntil.put(c.cid, System.currentTimeMillis() / 1000 + seconds);
                JsonObject rights = CarApi.rights(c, g.gid);
                rights.addProperty("gps", seconds > 0 ? "1" : "0");
                c.rights.put(g.gid, rights);
            }
            return null;
        });
        s.get(API, p + "group_cars_status", SESSION, r -> {
            synchronized (st) {
                Store.Group g = memberGroup(st, r, r.needQ("gid"));
                JsonArray out = new JsonArray();
                for (Store.Member m : g.members) {
                    Store.Car c = m.mtype == 2 ? st.car(m.mid) : null;
                    JsonObject pos = c == null ? null : DeviceApi.position(s, c, g.gid);
                    if (pos != null) {
                        out.add(Json.o("cid", c.cid, "lat", Json.dbl(pos, "lat", 0), "lng", Json.dbl(pos, "lng", 0),
                                "head", Json.dbl(pos, "head", 0)));
                    }
                }
                return out;
            }
        });

        // teams
        s.post(API, p + "create_group_team", SESSION, r -> {
            synchronized (st) {
                Store.Group g = st.newGroup(CIRCLE, r.user.uid);
                g.members.add(new Store.Member(r.user.uid, 1));
                List<JsonObject> members = Json.objects(Json.arr(r.json(), "members"));
                addMembers(st, r, g, members);
                g.name = defaultName(st, g);
                for (JsonObject m : members) {
                    if (Json.num(m, "ishead", 0) == 1 && Json.num(m, "mtype", 1) == 2) {
                        g.headcar = Json.str(m, "mid");
                    }
                }
                startTeam(g, r.user.uid, g.headcar, Json.num(r.json(), "duration", 0));
                announce(s, g, r.user, TYPE_TEAM_NEW, r.user.nickname() + " started a team");
                return teamJson(g);
            }
        });
        s.post(API, p + "create_team", SESSION, r -> {
            synchronized (st) {
                Store.Group g = memberGroup(st, r, r.need("gid"));
                Store.Car c = CarApi.myCar(st, r, r.need("cid"));
                if (g.member(c.cid, 2) == null) {
                    g.members.add(new Store.Member(c.cid, 2));
                }
                startTeam(g, r.user.uid, c.cid, Json.num(r.json(), "duration", 0));
                announce(s, g, r.user, TYPE_TEAM_NEW, r.user.nickname() + " started a team");
                return teamJson(g);
            }
        });
        s.post(API, p + "join_team", SESSION, r -> {
            synchronized (st) {
                Store.Group g = memberGroup(st, r, r.need("gid"));
                Store.Car c = CarApi.myCar(st, r, r.need("cid"));
                if (g.teamEnd < System.currentTimeMillis() / 1000) {
                    throw fail("the team has ended");
                }
                if (g.member(c.cid, 2) == null) {
                    g.members.add(new Store.Member(c.cid, 2));
                }
                return teamJson(g);
            }
        });
        s.get(API, p + "team_members_list", SESSION, r -> {
            synchronized (st) {
                Store.Group g = memberGroup(st, r, r.needQ("gid"));
                JsonArray members = new JsonArray();
                for (Store.Member m : g.members) {
                    JsonObject o = memberJson(s, r.user, g, m);
                    o.addProperty("ishead", m.mtype == 2 && m.mid.equals(g.headcar) || m.mtype == 1 && m.mid.equals(g.header) ? "1" : "0");
                    Store.Car c = m.mtype == 2 ? st.car(m.mid) : null;
                    JsonObject pos = c == null ? null : DeviceApi.position(s, c, g.gid);
                    if (pos != null) {
                        Json.merge(o, Json.o("lat", Json.dbl(pos, "lat", 0), "lng", Json.dbl(pos, "lng", 0),
                                "head", Json.dbl(pos, "head", 0), "time", Json.num(pos, "time", 0)));
                    }
                    members.add(o);
                }
                JsonArray trace = new JsonArray();
                Store.Car head = st.car(g.headcar);
                if ("1".equals(r.q("trace")) && head != null && DeviceApi.position(s, head, g.gid) != null) {
                    long from = Math.max(g.teamStart, DeviceApi.sec(r.ql("start", 0)));
                    List<JsonObject> tracks = DeviceApi.tracks(s, head);
                    if (!tracks.isEmpty()) {
                        for (JsonObject pt : Json.objects(Json.arr(tracks.get(0), "points"))) {
                            if (Json.num(pt, "time", 0) > from) {
                                trace.add(pt);
                            }
                        }
                    }
                }
                return Json.o("gid", g.gid, "gtype", g.gtype, "headcar", g.headcar, "members", members, "trace", trace);
            }
        });
        s.get(API, p + "get_team_prompt", SESSION, r -> s.data.catalogList("prompts"));

        // chat
        s.post(API, p + "friend_chat", SESSION, r -> {
            synchronized (st) {
                Store.Group g = memberGroup(st, r, r.need("gid"));
                String mid = r.need("mid");
                String mtype = r.need("mtype");
                boolean self = "1".equals(mtype) && mid.equals(r.user.uid)
                        || "2".equals(mtype) && st.car(mid) != null && r.user.uid.equals(st.car(mid).owner);
                if (!self) {
                    throw fail("sender is not you");
                }
                JsonObject msg = Json.o("mid", mid, "mtype", mtype, "type", r.need("type"),
                        "message", "4".equals(r.need("type")) ? withShare(s, r.user, r.b("message")) : r.b("message"),
                        "needcount", "1");
                st.addMessage(msg, g, r.user.uid);
                notifyReaders(s, g, r.user.uid);
                if ("4".equals(r.need("type"))) {
                    CarAnswers.onInstruct(s, g, r.b("message"));
                } else if ("1".equals(r.need("type"))) {
                    CarAnswers.onText(s, g, r.b("message"));
                }
            }
            return null;
        });
        s.get(API, p + "messages_get", SESSION, r -> {
            synchronized (st) {
                JsonArray out = new JsonArray();
                for (JsonObject m : st.inboxOf(r.user, r.qi("size", 100))) {
                    out.add(incoming(s, r.user, m));
                }
                return out;
            }
        });
        s.post(API, p + "message_got", SESSION, r -> {
            synchronized (st) {
                for (com.google.gson.JsonElement e : Json.arr(r.json(), "msglist")) {
                    r.user.inbox.remove(e.getAsString());
                }
            }
            return null;
        });
        s.post(API, p + "messages_unread", SESSION, r -> {
            synchronized (st) {
                r.user.unread = Integer.parseInt(r.need("count"));
            }
            return null;
        });

        // popups
        s.get(API, p + "popup_get", SESSION, r -> popups(st, r.user, false));
        s.get(API, p + "popup_points", SESSION, r -> popups(st, r.user, true));
        s.post(API, p + "popup_got", SESSION, r -> {
            synchronized (st) {
                List<String> ids = new ArrayList<String>();
                for (com.google.gson.JsonElement e : Json.arr(r.json(), "msglist")) {
                    ids.add(e.getAsString());
                }
                r.user.popups.removeIf(pp -> ids.contains(Json.str(pp, "msgid")));
            }
            return null;
        });
        s.get(API, p + "initialize_data", SESSION, r -> {
            // The accounts pinned to every home list: catalog "pinned" (or as pinned at run time),
            // merchantids of "publics".
            JsonArray pinned = new JsonArray();
            for (JsonElement e : s.pinned != null ? s.pinned : s.data.catalogList("pinned")) {
                JsonObject pin = PublicApi.find(s, e.getAsString());
                if (pin != null) {
                    pinned.add(Json.o("publicid", Json.str(pin, "merchantid"),
                            "publicname", Json.str(pin, "publicname"), "avatar", Json.str(pin, "logo")));
                }
            }
            // The secretary is a public account of the catalog, named by catalog "secretary".
            JsonElement id = s.data.catalog("secretary");
            JsonObject pub = id == null ? null : PublicApi.find(s, id.getAsString());
            if (pub == null) {
                return Json.o("publicconfigure", pinned);
            }
            synchronized (st) {
                String gid = st.pairGroup(r.user.uid, Json.str(pub, "merchantid"), (int) Json.num(pub, "type", 8)).gid;
                return Json.o("secretary", Json.o("id", Json.str(pub, "merchantid"), "gid", gid,
                        "name", Json.str(pub, "publicname"), "path", Json.str(pub, "logo")),
                        "publicconfigure", pinned);
            }
        });

        // shares: each gets an id and a page on the appview host
        s.post(API, p + "journey_share", SESSION, r -> Json.o("url", share(s, r, "track").get("url").getAsString()));
        s.post(API, p + "real_journey_share", SESSION, r -> share(s, r, "realtime"));
        s.post(API, p + "car_dynamic_share", SESSION, r -> share(s, r, "dynamic"));
        s.post(API, p + "car_report_share", SESSION, r -> share(s, r, "report"));
        s.post(API, p + "user_rank_share", SESSION, r -> share(s, r, "rank"));
        s.post(API, p + "pk_result_share", SESSION, r -> share(s, r, "pk"));
    }

    // ---- helpers ----

    static Store.Group memberGroup(Store st, KartorServer.Req r, String gid) throws KartorServer.ApiException {
        Store.Group g = st.group(gid);
        if (g == null || !st.isMember(g, r.user.uid)) {
            throw fail("no such group");
        }
        return g;
    }

    /** Adds members: friends (persons), the user's own cars (with their rights) and public accounts. */
    private static void addMembers(Store st, KartorServer.Req r, Store.Group g, List<JsonObject> members)
            throws KartorServer.ApiException {
        for (JsonObject m : members) {
            String mid = Json.str(m, "mid");
            int mtype = (int) Json.num(m, "mtype", 1);
            if (mtype == 1) {
                Store.User u = st.user(mid);
                if (u == null || u != r.user && !r.user.friends.containsKey(mid)) {
                    throw fail("only friends can be added");
                }
            } else if (mtype == 2) {
                Store.Car c = st.car(mid);
                if (c == null || !r.user.uid.equals(c.owner) && !r.user.friends.containsKey(c.owner)) {
                    throw fail("only your or your friends' cars can be added");
                }
                if (Json.obj(m, "rights") != null) {
                    c.rights.put(g.gid, Json.obj(m, "rights"));
                }
            }
            if (g.member(mid, mtype) == null) {
                g.members.add(new Store.Member(mid, mtype));
            }
        }
    }

    private static String defaultName(Store st, Store.Group g) {
        StringBuilder sb = new StringBuilder();
        for (Store.Member m : g.members) {
            if (m.mtype == 1 && st.user(m.mid) != null && sb.length() < 24) {
                sb.append(sb.length() > 0 ? "," : "").append(st.user(m.mid).nickname());
            }
        }
        return sb.toString();
    }

    static JsonObject memberJson(KartorServer s, Store.User reader, Store.Group g, Store.Member m) {
        Store st = s.store;
        JsonObject o = Json.o("mid", m.mid, "mtype", String.valueOf(m.mtype));
        if (m.mtype == 1) {
            Store.User u = st.user(m.mid);
            if (u != null) {
                Json.merge(o, Json.o("nickname", u.nickname(), "signature", Json.str(u.info, "signature"),
                        "path", Json.str(u.info, "path"), "remark", reader.friends.get(u.uid)));
            }
        } else if (m.mtype == 2) {
            Store.Car c = st.car(m.mid);
            if (c != null) {
                Json.merge(o, Json.o("owner", c.owner, "nickname", Json.str(c.info, "nickname"),
                        "path", Json.str(c.info, "path"), "plate", Json.str(c.info, "plate"),
                        "dtype", Json.str(c.info, "dtype"), "overallright", Json.str(c.info, "overallright", "1"),
                        "remark", reader.friends.get(c.owner), "rights", CarApi.rights(c, g.gid)));
            }
        } else {
            JsonObject pub = PublicApi.find(s, m.mid);
            if (pub != null) {
                Json.merge(o, Json.o("nickname", Json.str(pub, "publicname"), "path", Json.str(pub, "logo")));
            }
        }
        return o;
    }

    /** A stored message as the reader gets it: sender's names and avatar filled in. */
    static JsonObject incoming(KartorServer s, Store.User reader, JsonObject m) {
        JsonObject o = m.deepCopy();
        String mid = Json.str(m, "mid");
        String mtype = Json.str(m, "mtype");
        if ("1".equals(mtype) && s.store.user(mid) != null) {
            Store.User u = s.store.user(mid);
            Json.merge(o, Json.o("sendername", u.nickname(), "nickname", u.nickname(),
                    "path", Json.str(u.info, "path"), "senderremark", reader.friends.get(mid)));
        } else if ("2".equals(mtype) && s.store.car(mid) != null) {
            Store.Car c = s.store.car(mid);
            String name = Json.str(c.info, "nickname", Json.str(c.info, "plate", ""));
            Json.merge(o, Json.o("sendername", name, "nickname", name, "path", Json.str(c.info, "path"),
                    "dtype", Json.str(c.info, "dtype"), "senderremark", reader.friends.get(c.owner)));
        } else {
            JsonObject pub = PublicApi.find(s, mid);
            if (pub != null) {
                Json.merge(o, Json.o("sendername", Json.str(pub, "publicname"), "nickname", Json.str(pub, "publicname"),
                        "path", Json.str(pub, "logo")));
            }
        }
        return o;
    }

    private static void announce(KartorServer s, Store.Group g, Store.User by, String text) {
        announce(s, g, by, TYPE_REMINDER, text);
    }

    private static void announce(KartorServer s, Store.Group g, Store.User by, String type, String text) {
        s.store.addMessage(Json.o("mid", by.uid, "mtype", "1", "type", type, "needcount", "0",
                "message", Json.o("txt", text).toString()), g, by.uid);
        notifyReaders(s, g, by.uid);
    }

    static void notifyReaders(KartorServer s, Store.Group g, String except) {
        for (String uid : s.store.readers(g)) {
            if (!uid.equals(except)) {
                s.cmd.notifyUser(uid);
            }
        }
    }

    private static void startTeam(Store.Group g, String header, String headcar, long duration) {
        g.teamStart = System.currentTimeMillis() / 1000;
        g.teamEnd = g.teamStart + Math.max(duration, 0);
        g.header = header;
        g.headcar = headcar;
    }

    private static JsonObject teamJson(Store.Group g) {
        return Json.o("gid", g.gid, "gtype", Integer.parseInt(g.gtype), "start", g.teamStart, "end", g.teamEnd,
                "headcar", g.headcar, "header", g.header, "num", g.members.size(), "owner", g.owner);
    }

    /** popup_get: the queued popups; popup_points: the point popups, each handed out once. */
    private static JsonObject popups(Store st, Store.User u, boolean points) {
        synchronized (st) {
            JsonArray out = new JsonArray();
            for (JsonObject pp : points ? u.points : u.popups) {
                out.add(pp);
            }
            if (points) {
                u.points.clear();
            }
            return Json.o("popups", out);
        }
    }

    /** Stores the shared body (cid must be the user's car when given) and returns {id, url}. */
    private static JsonObject share(KartorServer s, KartorServer.Req r, String kind) throws KartorServer.ApiException {
        synchronized (s.store) {
            String cid = r.b("cid");
            if (cid != null) {
                CarApi.myCar(s.store, r, cid);
            }
            JsonObject share = r.json().deepCopy();
            String id = s.store.newId();
            share.addProperty("id", id);
            share.addProperty("kind", kind);
            share.addProperty("uid", r.user.uid);
            share.addProperty("time", System.currentTimeMillis());
            s.store.shares.put(id, share);
            return Json.o("id", id, "url", shareUrl(id));
        }
    }

    private static String shareUrl(String id) {
        return "http://" + KartorServer.VIEW + ":6002/appview/share?id=" + id;
    }

    /**
     * An instruct body naming a share of the sender by cnt.id reaches the readers with what was
     * shared: the share's url and sharer (uid); for a ranking the ranking of its car (type "0":
     * the summary as user_rank answers it, as rank; another type: that type and its detail, whose
     * own rank names the sharer); for a drive report its button and what it opens; for a PK result
     * the fields of that result the body does not have.
     */
    private static String withShare(KartorServer s, Store.User by, String message) {
        JsonObject body;
        try {
            body = com.google.gson.JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            return message;
        }
        JsonObject cnt = Json.obj(body, "cnt");
        JsonObject share = cnt == null ? null : s.store.shares.get(Json.str(cnt, "id", ""));
        if (share == null || !by.uid.equals(Json.str(share, "uid"))) {
            return message;
        }
        Json.merge(cnt, Json.o("url", shareUrl(Json.str(share, "id")), "uid", by.uid));
        if ("rank".equals(Json.str(share, "kind"))) {
            Store.Car car = s.store.car(Json.str(share, "cid"));
            JsonObject ranking = s.data.section(car, "ranking");
            String type = Json.str(share, "type", "0");
            Json.merge(cnt, Json.o("type", "0".equals(type) ? null : type, "rank", "0".equals(type)
                    ? DeviceApi.rank(s, car) : Json.obj(Json.obj(ranking, "details"), type)));
            JsonObject detail = "0".equals(type) ? null : Json.obj(cnt, "rank");
            if (detail != null) {
                // the detail's own rank (friend) is the sharer's: its screen offers sharing to the sharer alone
                JsonObject own = Json.obj(detail, "friend") != null ? Json.obj(detail, "friend") : new JsonObject();
                own.addProperty("uid", by.uid);
                detail.add("friend", own);
            }
        }
        if ("report".equals(Json.str(share, "kind"))) {
            // a drive report opens from its button: the share's page, car, owner, day (s) and type
            Json.merge(cnt, Json.o("viewurl", shareUrl(Json.str(share, "id")), "cid", Json.str(share, "cid"),
                    "mid", by.uid, "start", Json.num(share, "start", 0), "type", Json.num(share, "type", 1)));
            JsonArray button = new JsonArray();
            button.add(Json.o("title", "查看报告", "instruct", "B10030102", "style", "1"));
            body.add("button", button);
        }
        JsonObject pk = "pk".equals(Json.str(share, "kind")) ? s.store.shares.get("pkresult" + Json.str(share, "pkid")) : null;
        for (String k : pk == null ? new java.util.HashSet<String>() : pk.keySet()) {
            if (!cnt.has(k)) {
                cnt.add(k, pk.get(k).deepCopy());
            }
        }
        return body.toString();
    }
}
