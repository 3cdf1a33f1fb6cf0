// The replacement app server (a stand-in for the app's back end): the in-memory store.
package kartor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Users and sessions, SMS codes, cars, groups (pair chats and circles), messages, popups, files
 * and shares. Every method is synchronized on the store; handlers take the store's lock for
 * compound changes.
 */
public final class Store {
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;

    private final SecureRandom mRandom = new SecureRandom();
    private final AtomicLong mIds = new AtomicLong(10000);

    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, Car> cars = new LinkedHashMap<String, Car>();
    final Map<String, Group> groups = new LinkedHashMap<String, Group>();
    final Map<String, JsonObject> messages = new LinkedHashMap<String, JsonObject>();
    final Map<String, StoredFile> files = new LinkedHashMap<String, StoredFile>();
    final Map<String, JsonObject> shares = new LinkedHashMap<String, JsonObject>();
    final List<JsonObject> appReports = new ArrayList<JsonObject>();
    final List<StoredFile> statsFiles = new ArrayList<StoredFile>();

    private final List<String> mSmsLog = new ArrayList<String>();
    private final Map<String, Code> mCodes = new LinkedHashMap<String, Code>();
    /** Codes handed out by get_sms_authorize, waiting for the phone's SMS. */
    private final Map<String, String> mAwaitedSms = new LinkedHashMap<String, String>();

    public static final class User {
        public final String uid;
        /** The profile in wire names: kartor, mobile, nickname, signature, sex, birthday, path, ... */
        public final JsonObject info = new JsonObject();
        public String password;
        public String payPassword;
        public String sid;
        /** Superseded sessions and the notice each one gets from offsite_notice. */
        public final Map<String, String> oldSids = new LinkedHashMap<String, String>();
        public String token;
        public String partner;
        /** friend uid -&gt; remark. */
        public final Map<String, String> friends = new LinkedHashMap<String, String>();
        /** uid of a person who asked to be a friend -&gt; the note sent. */
        public final Map<String, String> friendRequests = new LinkedHashMap<String, String>();
        public final JsonArray contacts = new JsonArray();
        /** merchantid -&gt; gid of the chat with that public account. */
        public final Map<String, String> followed = new LinkedHashMap<String, String>();
        /** Message ids not yet confirmed (message_got). */
        public final List<String> inbox = new ArrayList<String>();
        public final List<JsonObject> popups = new ArrayList<JsonObject>();
        /** gid -&gt; time (ms) up to which public-helper messages were confirmed. */
        public final Map<String, Long> publicConfirmed = new LinkedHashMap<String, Long>();
        public int unread;

        User(String uid) {
            this.uid = uid;
        }

        public String nickname() {
            return Json.str(info, "nickname", "");
        }
    }

    public static final class Car {
        public final String cid;
        public String owner;
        /** The car in wire names: plate, nickname, path, vin, engine, vfn, din, dsn, dtype, bind, ... */
        public final JsonObject info = new JsonObject();
        /** Group id -&gt; rights of the car in that group (change_authority fields). */
        public final Map<String, JsonObject> rights = new LinkedHashMap<String, JsonObject>();
        /** Message switch mid -&gt; status (set_car_message_config), per group ("" for the car's own). */
        public final Map<String, Map<String, Integer>> messageConfig = new LinkedHashMap<String, Map<String, Integer>>();
        /** Great-event id -&gt; status set by the user; next-target info by type. */
        public final Map<String, Integer> eventStatus = new LinkedHashMap<String, Integer>();
        public final Map<String, JsonObject> eventTargets = new LinkedHashMap<String, JsonObject>();
        /** Deleted track ids. */
        public final List<String> deletedTracks = new ArrayList<String>();

        Car(String cid) {
            this.cid = cid;
        }

        public String din() {
            return Json.str(info, "din");
        }

        public boolean bound() {
            return "1".equals(Json.str(info, "bind"));
        }
    }

    public static final class Member {
        public final String mid;
        public final int mtype;

        Member(String mid, int mtype) {
            this.mid = mid;
            this.mtype = mtype;
        }
    }

    public static final class Group {
        public final String gid;
        /** "1" person-person, "2" person-car, "3" person-merchant, "8" person-public, "6" circle. */
        public final String gtype;
        public String owner;
        public String name;
        public final List<Member> members = new ArrayList<Member>();
        /** uid -&gt; message remind "1"/"0"; uid -&gt; focus "1"/"0". */
        public final Map<String, String> remind = new LinkedHashMap<String, String>();
        public final Map<String, String> focus = new LinkedHashMap<String, String>();
        /** Team (gtype 6 with a team): start/end in seconds, head car, header uid. */
        public long teamStart;
        public long teamEnd;
        public String headcar;
        public String header;
        /** cid -&gt; time (ms) until which the car shares its position with the group. */
        public final Map<String, Long> shareUntil = new LinkedHashMap<String, Long>();

        Group(String gid, String gtype) {
            this.gid = gid;
            this.gtype = gtype;
        }

        public Member member(String mid, int mtype) {
            for (Member m : members) {
                if (m.mid.equals(mid) && m.mtype == mtype) {
                    return m;
                }
            }
            return null;
        }
    }

    public static final class StoredFile {
        public final String id;
        public final String name;
        public final String type;
        public final byte[] bytes;
        public final String uid;

        StoredFile(String id, String name, String type, byte[] bytes, String uid) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.bytes = bytes;
            this.uid = uid;
        }
    }

    private static final class Code {
        final String code;
        final int reqtype;
        final long time;

        Code(String code, int reqtype, long time) {
            this.code = code;
            this.reqtype = reqtype;
            this.time = time;
        }
    }

    String newId() {
        return String.valueOf(mIds.incrementAndGet());
    }

    String newSecret() {
        byte[] b = new byte[16];
        mRandom.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    // ---- SMS ----

    synchronized void sendSms(String mobile, String text) {
        mSmsLog.add(mobile + ": " + text);
        System.out.println("[sms] " + mobile + ": " + text);
    }

    public synchronized List<String> smsLog() {
        return new ArrayList<String>(mSmsLog);
    }

    public synchronized String lastSmsCode(String mobile) {
        Code c = mCodes.get(mobile);
        return c == null ? null : c.code;
    }

    /** Issues a 6-digit code for mobile and sends it by SMS. */
    synchronized String issueCode(String mobile, int reqtype) {
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(mobile, new Code(code, reqtype, System.currentTimeMillis()));
        sendSms(mobile, "verification code " + code + " (valid 10 minutes)");
        return code;
    }

    synchronized boolean checkCode(String mobile, String code) {
        Code c = mobile == null ? null : mCodes.get(mobile);
        return c != null && c.code.equals(code) && System.currentTimeMillis() - c.time <= CODE_LIFETIME_MS;
    }

    synchronized void consumeCode(String mobile) {
        mCodes.remove(mobile);
    }

    /** A code the phone has to send to the server's number. */
    synchronized String awaitSms(String mobile) {
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mAwaitedSms.put(mobile, code);
        return code;
    }

    /** The phone sent text to the server's number: a matching awaited code becomes valid. */
    public synchronized void receiveSms(String mobile, String text) {
        String code = mAwaitedSms.get(mobile);
        if (code != null && text != null && text.contains(code)) {
            mAwaitedSms.remove(mobile);
            mCodes.put(mobile, new Code(code, 0, System.currentTimeMillis()));
        }
    }

    // ---- users and sessions ----

    public synchronized User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile != null && mobile.equals(Json.str(u.info, "mobile"))) {
                return u;
            }
        }
        return null;
    }

    synchronized User userByName(String name) {
        for (User u : users.values()) {
            if (name != null && (name.equals(Json.str(u.info, "kartor")) || name.equals(Json.str(u.info, "mobile")))) {
                return u;
            }
        }
        return null;
    }

    public synchronized User user(String uid) {
        return uid == null ? null : users.get(uid);
    }

    /** A new user has no Kartor number until it sets one (edit_kartor, once). */
    synchronized User register(String mobile, String nickname, String comefrom) {
        User u = new User(newId());
        Json.merge(u.info, Json.o("uid", u.uid, "kartor", "", "mobile", mobile,
                "nickname", nickname == null || nickname.isEmpty() ? "user" + u.uid : nickname,
                "signature", "", "sex", 0, "birthday", "", "path", "", "province", "", "city", "",
                "privacy", "1", "pushtype", "1", "validate", 0, "comefrom", comefrom));
        users.put(u.uid, u);
        return u;
    }

    /** A new session for u; the previous one is kept as superseded with a notice. */
    synchronized String login(User u, String token, String device) {
        if (u.sid != null) {
            u.oldSids.put(u.sid, "Your account signed in on another device"
                    + (device == null || device.isEmpty() ? "" : " (" + device + ")") + " at "
                    + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()) + ".");
        }
        u.sid = newSecret();
        if (token != null) {
            u.token = token;
        }
        return u.sid;
    }

    synchronized void logout(User u) {
        u.sid = null;
    }

    /** The user whose current session is sid, or null. */
    synchronized User session(String uid, String sid) {
        User u = user(uid);
        return u != null && sid != null && sid.equals(u.sid) ? u : null;
    }

    // ---- cars and groups ----

    public synchronized Car car(String cid) {
        return cid == null ? null : cars.get(cid);
    }

    public synchronized List<Car> carsOf(String uid) {
        List<Car> list = new ArrayList<Car>();
        for (Car c : cars.values()) {
            if (uid.equals(c.owner)) {
                list.add(c);
            }
        }
        return list;
    }

    /** The car the device din is bound to, or null. */
    public synchronized Car carOfDevice(String din) {
        for (Car c : cars.values()) {
            if (c.bound() && din.equals(c.din())) {
                return c;
            }
        }
        return null;
    }

    synchronized Car addCar(String owner) {
        Car c = new Car(newId());
        c.owner = owner;
        cars.put(c.cid, c);
        return c;
    }

    public synchronized Group group(String gid) {
        return gid == null ? null : groups.get(gid);
    }

    synchronized Group newGroup(String gtype, String owner) {
        Group g = new Group(newId(), gtype);
        g.owner = owner;
        groups.put(g.gid, g);
        return g;
    }

    /** The pair group of uid with member (mid, mtype); created on first use. */
    synchronized Group pairGroup(String uid, String mid, int mtype) {
        for (Group g : groups.values()) {
            if (g.gtype.equals(String.valueOf(mtype)) && g.member(uid, 1) != null && g.member(mid, mtype) != null) {
                return g;
            }
        }
        Group g = newGroup(String.valueOf(mtype), uid);
        g.members.add(new Member(uid, 1));
        g.members.add(new Member(mid, mtype));
        return g;
    }

    /** Groups that uid belongs to, as a person or through a car uid owns. */
    public synchronized List<Group> groupsOf(String uid) {
        List<Group> list = new ArrayList<Group>();
        for (Group g : groups.values()) {
            if (isMember(g, uid)) {
                list.add(g);
            }
        }
        return list;
    }

    synchronized boolean isMember(Group g, String uid) {
        for (Member m : g.members) {
            if (m.mtype == 1 && m.mid.equals(uid)) {
                return true;
            }
            if (m.mtype == 2) {
                Car c = cars.get(m.mid);
                if (c != null && uid.equals(c.owner)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The persons who read a group's messages: person members and the owners of member cars. */
    synchronized List<String> readers(Group g) {
        List<String> list = new ArrayList<String>();
        for (Member m : g.members) {
            String uid = m.mtype == 1 ? m.mid : m.mtype == 2 && cars.get(m.mid) != null ? cars.get(m.mid).owner : null;
            if (uid != null && users.containsKey(uid) && !list.contains(uid)) {
                list.add(uid);
            }
        }
        return list;
    }

    // ---- messages, popups, files ----

    /** Stores msg (wire fields of messages_get) and queues it for each reader except the sender. */
    synchronized JsonObject addMessage(JsonObject msg, Group g, String senderUid) {
        return addMessage(msg, g, senderUid, true);
    }

    /** queue false: a public-helper message, read with public_message_get instead of messages_get. */
    synchronized JsonObject addMessage(JsonObject msg, Group g, String senderUid, boolean queue) {
        String id = newId();
        msg.addProperty("msgid", id);
        msg.addProperty("gid", g.gid);
        msg.addProperty("gtype", g.gtype);
        if (!msg.has("sendtime")) {
            msg.addProperty("sendtime", System.currentTimeMillis() / 1000);
        }
        messages.put(id, msg);
        for (String uid : readers(g)) {
            if (queue && !uid.equals(senderUid)) {
                users.get(uid).inbox.add(id);
            }
        }
        return msg;
    }

    /** Stores msg (wire fields of messages_get, no group) and queues it for to alone. */
    synchronized JsonObject addUserMessage(JsonObject msg, User to) {
        String id = newId();
        msg.addProperty("msgid", id);
        msg.addProperty("sendtime", System.currentTimeMillis());
        messages.put(id, msg);
        to.inbox.add(id);
        return msg;
    }

    /** Queues a popup for uid (popup_get / popup_points); type "94" is a point popup. */
    synchronized JsonObject addPopup(String uid, String type, String stype, String sender, String message) {
        User u = users.get(uid);
        if (u == null) {
            throw new IllegalArgumentException("no user " + uid);
        }
        JsonObject p = Json.o("msgid", newId(), "type", type, "stype", stype, "sender", sender,
                "sendtime", String.valueOf(System.currentTimeMillis() / 1000), "message", message);
        u.popups.add(p);
        return p;
    }

    synchronized StoredFile addFile(String name, String type, byte[] bytes, String uid) {
        StoredFile f = new StoredFile(newId(), name, type, bytes, uid);
        files.put(f.id, f);
        return f;
    }

    synchronized List<JsonObject> inboxOf(User u, int size) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (String id : u.inbox) {
            JsonObject m = messages.get(id);
            if (m != null) {
                list.add(m);
            }
            if (size > 0 && list.size() >= size) {
                break;
            }
        }
        return list;
    }

    /** The messages stored for group gid (wire fields of messages_get), oldest first. */
    public synchronized List<JsonObject> messagesOf(String gid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject m : messages.values()) {
            if (gid.equals(Json.str(m, "gid"))) {
                list.add(m);
            }
        }
        return list;
    }

    synchronized List<Group> allGroups() {
        return Collections.unmodifiableList(new ArrayList<Group>(groups.values()));
    }
}
