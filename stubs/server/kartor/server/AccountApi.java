// The replacement app server (a stand-in for the app's back end): accounts, codes, sessions.
package kartor.server;

import com.google.gson.JsonObject;

import java.util.TreeMap;

import static kartor.server.KartorServer.API;
import static kartor.server.KartorServer.SESSION;
import static kartor.server.KartorServer.SIGNED;
import static kartor.server.KartorServer.fail;

/**
 * SMS codes (each one written to the SMS log), register, log in by password, by code and by a
 * partner link (access_kartor), log out, passwords, mobile and Kartor number, the app's push
 * token and the kick-out notice of a superseded session.
 */
final class AccountApi {
    /** The number a phone texts its code to for get_sms_authorize. */
    static final String SMS_NUMBER = "10690000";

    private AccountApi() {
    }

    static void register(final KartorServer s) {
        final Store st = s.store;
        final String p = "/appserver/";

        s.get(API, p + "mobile_authorize_v420", SIGNED, r -> {
            String mobile = mobile(r.needQ("mobile"));
            st.issueCode(mobile, r.qi("reqtype", 0));
            return null;
        });
        s.get(API, p + "mobile_verify_v420", SIGNED, r -> {
            if (!st.checkCode(r.needQ("mobile"), r.needQ("verify"))) {
                throw fail("verification code is wrong or expired");
            }
            return null;
        });
        s.get(API, p + "get_sms_authorize", SIGNED, r -> {
            String mobile = mobile(r.needQ("mobile"));
            String code = st.awaitSms(mobile);
            return Json.o("callmdn", SMS_NUMBER, "sms", code, "verify", code);
        });

        s.post(API, p + "user_login_v331", SIGNED, r -> {
            Store.User u = st.userByName(r.need("username"));
            if (u == null) {
                throw new KartorServer.ApiException(KartorServer.ERROR_NO_USER, "no such user");
            }
            if (u.password == null || !u.password.equals(r.b("password"))) {
                throw fail("wrong password");
            }
            return login(st, u, r);
        });
        s.post(API, p + "user_login_v420", SIGNED, r -> {
            String mobile = r.need("mobile");
            if (!st.checkCode(mobile, r.need("verify"))) {
                throw fail("verification code is wrong or expired");
            }
            Store.User u = st.userByMobile(mobile);
            if (u == null) {
                // The code stays valid: the app goes on to register with it.
                throw new KartorServer.ApiException(KartorServer.ERROR_NO_USER, "no such user");
            }
            st.consumeCode(mobile);
            return login(st, u, r);
        });
        s.post(API, p + "mobile_register_v420", SIGNED, r -> {
            String mobile = mobile(r.need("mobile"));
            synchronized (st) {
                if (!st.checkCode(mobile, r.need("verify"))) {
                    throw fail("verification code is wrong or expired");
                }
                if (st.userByMobile(mobile) != null) {
                    throw fail("this mobile number is already registered");
                }
                st.consumeCode(mobile);
                return login(st, st.register(mobile, r.b("nickname"), "1"), r);
            }
        });
        s.post(API, p + "access_kartor", SIGNED, r -> {
            String appid = r.need("appid");
            String secret = s.data.partnerSecret(appid);
            JsonObject content = Json.obj(r.json(), "content");
            if (secret == null || content == null) {
                throw fail("unknown partner");
            }
            if (!partnerSignature(appid, content, secret).equalsIgnoreCase(r.need("signature"))) {
                throw fail("signature invalid");
            }
            String mobile = mobile(Json.str(content, "mobile"));
            synchronized (st) {
                Store.User u = st.userByMobile(mobile);
                if (u != null && !appid.equals(u.partner)) {
                    throw new KartorServer.ApiException(KartorServer.ERROR_ACCOUNT_EXISTS, "account exists");
                }
                if (u == null) {
                    u = st.register(mobile, Json.str(content, "nickname"), appid);
                    u.partner = appid;
                }
                return login(st, u, r);
            }
        });
        s.get(API, p + "user_logout", SESSION, r -> {
            st.logout(r.user);
            return null;
        });
        s.get(API, p + "offsite_notice", SIGNED, r -> {
            Store.User u = st.user(r.needQ("uid"));
            String sid = r.q("sid");
            if (u == null || sid == null) {
                throw fail("no such user");
            }
            synchronized (st) {
                String notice = u.oldSids.get(sid);
                if (notice == null && !sid.equals(u.sid)) {
                    notice = "You were signed out.";
                }
                return Json.o("notice", notice == null ? "" : notice);
            }
        });

        s.post(API, p + "pasword_reset", SIGNED, r -> {
            resetPassword(st, r).password = r.need("password");
            return null;
        });
        s.post(API, p + "pay_pasword_reset", SIGNED, r -> {
            resetPassword(st, r).payPassword = r.need("password");
            return null;
        });
        s.get(API, p + "pasword_verify", SESSION, r -> {
            if (r.user.password == null || !r.user.password.equals(r.q("password"))) {
                throw fail("wrong password");
            }
            return null;
        });
        s.post(API, p + "bind_mobile", SESSION, r -> {
            String mobile = mobile(r.need("mobile"));
            synchronized (st) {
                if (!st.checkCode(mobile, r.need("verify"))) {
                    throw fail("verification code is wrong or expired");
                }
                Store.User other = st.userByMobile(mobile);
                if (other != null && other != r.user) {
                    throw fail("this mobile number is already bound");
                }
                st.consumeCode(mobile);
                r.user.info.addProperty("mobile", mobile);
            }
            return null;
        });
        s.post(API, p + "edit_kartor", SESSION, r -> {
            String name = r.need("username");
            if (!name.matches("[A-Za-z][A-Za-z0-9_-]{5,19}")) {
                throw fail("a Kartor number is 6-20 letters, digits, _ or - and starts with a letter");
            }
            synchronized (st) {
                Store.User other = st.userByName(name);
                if (other != null && other != r.user) {
                    throw fail("this Kartor number is taken");
                }
                r.user.info.addProperty("kartor", name);
            }
            return null;
        });
        s.post(API, p + "token_update", SESSION, r -> {
            r.user.token = r.need("token");
            return null;
        });
        s.post(API, p + "use_app", SESSION, r -> {
            JsonObject report = r.json().deepCopy();
            report.addProperty("uid", r.user.uid);
            report.addProperty("time", System.currentTimeMillis());
            synchronized (st) {
                st.appReports.add(report);
            }
            return null;
        });
    }

    private static String mobile(String mobile) throws KartorServer.ApiException {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw fail("mobile number invalid");
        }
        return mobile;
    }

    private static Store.User resetPassword(Store st, KartorServer.Req r) throws KartorServer.ApiException {
        String mobile = r.need("mobile");
        synchronized (st) {
            if (!st.checkCode(mobile, r.need("verify"))) {
                throw fail("verification code is wrong or expired");
            }
            Store.User u = st.userByMobile(mobile);
            if (u == null) {
                throw new KartorServer.ApiException(KartorServer.ERROR_NO_USER, "no such user");
            }
            if (r.q("uid") != null && !r.q("uid").equals(u.uid)) {
                throw fail("this mobile number is not yours");
            }
            st.consumeCode(mobile);
            return u;
        }
    }

    private static JsonObject login(Store st, Store.User u, KartorServer.Req r) throws KartorServer.ApiException {
        String sid = st.login(u, r.b("token"), r.b("mobileid"));
        return Json.o("uid", u.uid, "sid", sid, "kartor", Json.str(u.info, "kartor"),
                "mobile", Json.str(u.info, "mobile"));
    }

    /**
     * A partner signs the content it hands the app: md5 hex of appid + the content's "k=v" pairs
     * sorted by key and joined by "&amp;" + the partner's secret (the data file's "partners").
     */
    static String partnerSignature(String appid, JsonObject content, String secret) {
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        for (String k : content.keySet()) {
            sorted.put(k, Json.str(content, k));
        }
        StringBuilder sb = new StringBuilder(appid);
        boolean first = true;
        for (java.util.Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(first ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            first = false;
        }
        return KartorServer.md5(sb.append(secret).toString());
    }
}
