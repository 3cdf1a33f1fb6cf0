// The replacement app server (a stand-in for the app's back end): what a car answers in chats.
package kartor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * A car answers the instruct messages (type 4) its owner sends it in their pair chat, and those
 * about it ({cnt: {cid}}) in a circle it is in: an instruct message of its own with the same code,
 * made from its device data. A car without a bound device, or without the data an instruct asks
 * for, or an instruct it does not know, gets no answer. Positions are WGS-84; the text names them
 * by a {gps:LAT,LNG} token, with a spare text for clients that do not resolve it. PKs between the
 * cars of a circle are run here too.
 */
final class CarAnswers {

    private CarAnswers() {
    }

    /**
     * After an instruct message body of the user was stored in g: the car it is meant for answers
     * there, to every reader.
     */
    static void onInstruct(KartorServer s, Store.Group g, String message) {
        JsonObject body;
        try {
            body = com.google.gson.JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        Store.Car c = null;
        for (Store.Member m : g.members) {
            if (m.mtype == 2 && ("2".equals(g.gtype) || m.mid.equals(Json.str(Json.obj(body, "cnt"), "cid")))) {
                c = s.store.car(m.mid);
            }
        }
        String instruct = Json.str(body, "instruct");
        if (CircleApi.CIRCLE.equals(g.gtype) && ("10020151".equals(instruct) || "10020152".equals(instruct))) {
            pk(s, g, s.store.car(Json.str(Json.obj(body, "cnt"), "cid")), instruct, Json.obj(body, "cnt"));
            return;
        }
        JsonObject answer = answer(s, c, instruct, g.gtype);
        if (answer != null) {
            s.store.addMessage(Json.o("mid", c.cid, "mtype", "2", "type", "4", "message", answer.toString(),
                    "needcount", "1"), g, null);
            CircleApi.notifyReaders(s, g, "");
        }
    }

    /** Words of a text to a car and the instruct each asks for (the first found counts). */
    private static final String[][] WORDS = {{"位置", "10010001"}, {"轨迹", "10010007"}, {"车况", "C10030105"},
            {"违章", "20010001"}, {"报告", "10010004"}, {"保养", "50010002"}, {"保险", "50010003"}};

    /**
     * After a text message body of the user was stored in g: in the pair chat with the car, a text
     * naming what one of its instructs asks (as the app's voice input sends what it heard) is
     * answered as that instruct.
     */
    static void onText(KartorServer s, Store.Group g, String message) {
        String txt;
        try {
            txt = Json.str(com.google.gson.JsonParser.parseString(message).getAsJsonObject(), "txt", "");
        } catch (RuntimeException e) {
            return;
        }
        for (String[] w : WORDS) {
            if ("2".equals(g.gtype) && txt.contains(w[0])) {
                onInstruct(s, g, Json.o("instruct", w[1]).toString());
                return;
            }
        }
    }

    /** The body of the car's answer to instruct in a group of gtype, or null. */
    static JsonObject answer(KartorServer s, Store.Car c, String instruct, String gtype) {
        if (c == null || !c.bound() || instruct == null) {
            return null;
        }
        JsonObject status = CarApi.status(s, c);
        String name = Json.str(c.info, "nickname", Json.str(c.info, "plate", ""));
        switch (instruct) {
            case "10010001": {
                if (!status.has("lat")) {
                    return null;
                }
                double lat = Json.dbl(status, "lat", 0);
                double lng = Json.dbl(status, "lng", 0);
                return body(instruct, "我在{gps:" + lat + "," + lng + "}", Json.o("cid", c.cid, "lat", lat, "lng", lng),
                        null);
            }
            case "10010007":
                return body(instruct, "这是" + name + "的行车记录", Json.o("cid", c.cid), null);
            case "10010002":
            case "C10030105": {
                JsonObject score = s.data.section(c, "score");
                JsonObject detection = s.data.section(c, "detection");
                if (score == null) {
                    return null;
                }
                JsonObject fault = detection == null ? null : Json.obj(detection, "fault");
                boolean details = fault != null && Json.arr(fault, "deals").size() + Json.arr(fault, "notices").size() > 0;
                return body(instruct, "车况评分" + Json.str(score, "score") + "分：" + Json.str(score, "des"),
                        Json.o("cid", c.cid, "fault", fault), details ? button("查看详情", "B10030106") : null);
            }
            case "20010001": {
                JsonObject v = s.data.section(c, "violations");
                int open = 0;
                for (JsonObject item : Json.objects(Json.arr(v, "lists"))) {
                    open += "0".equals(Json.str(item, "handled")) ? 1 : 0;
                }
                return body(instruct, open == 0 ? "我没有未处理的违章" : "我有" + open + "条违章未处理",
                        Json.o("cid", c.cid), null);
            }
            case "10010004": {
                JsonObject last = latestDay(s, c);
                if (last == null) {
                    return null;
                }
                // the report snapshot's content: the latest day and the month up to it
                JsonObject cnt = Json.o("cid", c.cid, "day", Json.num(last, "day", 0), "gtype", gtype,
                        "yesterday", last.deepCopy(), "lastmonth", lastMonth(s, c, Json.num(last, "day", 0)));
                Json.obj(cnt, "yesterday").addProperty("day", date(Json.num(last, "day", 0)));
                JsonArray buttons = button("日报", "B10030103");
                buttons.addAll(button("报告快照", "10010004"));
                return body(instruct, "我最近一天行驶" + Json.dbl(last, "mile", 0) + "公里，用油" + Json.dbl(last, "fuel", 0) + "升",
                        cnt, buttons);
            }
            case "50010002":
                return status.has("maintain_mile")
                        ? body(instruct, "距离下次保养还有" + Json.str(status, "maintain_mile") + "公里", Json.o("cid", c.cid), null)
                        : null;
            case "50010003":
                // The buy button carries 50010010: this app drops 50010003, 50010009 and 50010006
                // buttons from what it receives (CarInsuranceRemindMessageProcesser).
                return body(instruct, "保险到期前记得续保", Json.o("cid", c.cid), button("买保险", "50010010"));
            default:
                return null;
        }
    }

    /** PK kinds (type 1 to 5): name, report field compared, whether less wins. */
    private static final String[][] PK = {{"平均油耗", "hfuel", "less"}, {"行驶里程", "mile", "more"},
            {"行驶时间", "duration", "more"}, {"平均速度", "kmph", "more"}, {"舒适驾驶得分", "score", "more"}};

    /**
     * A PK in a circle, between cars by their last day's report: 10020151 from a car's owner opens
     * one (the car answers with an invitation, 10020155), 10020152 from another car's owner takes
     * it up (the result, 10020156; the winner holds the PK for the next challenger).
     */
    private static void pk(KartorServer s, Store.Group g, Store.Car car, String instruct, JsonObject cnt) {
        if (car == null || !car.bound() || g.member(car.cid, 2) == null) {
            return;
        }
        Store st = s.store;
        JsonObject msg;
        if ("10020151".equals(instruct)) {
            int type = (int) Json.num(cnt, "type", 1);
            if (type < 1 || type > PK.length) {
                return;
            }
            String batch = st.newId();
            st.shares.put("pk" + batch, Json.o("cid", car.cid, "type", type));
            msg = body("10020155", carName(car) + "发起了" + PK[type - 1][0] + "PK，谁来挑战？",
                    Json.o("car", carName(car), "type", type, "cid", car.cid, "pkbatch", batch,
                            "friendrank", 1, "kartorrank", 1, "frienddiff", 0, "kartordiff", 0),
                    button("参加PK", "10020151"));
        } else {
            JsonObject pk = st.shares.get("pk" + Json.str(cnt, "pkbatch"));
            Store.Car champion = pk == null ? null : st.car(Json.str(pk, "cid"));
            if (champion == null || champion == car) {
                return;
            }
            int type = (int) Json.num(pk, "type", 1);
            double a = pkValue(s, champion, type);
            double b = pkValue(s, car, type);
            boolean less = "less".equals(PK[type - 1][2]);
            // 1: the challenger (defier) wins, 2: the champion keeps it, 3: a draw.
            int winner = a == b ? 3 : (b < a) == less ? 1 : 2;
            if (winner == 1) {
                pk.addProperty("cid", car.cid);
            }
            Store.Car won = winner == 1 ? car : champion;
            msg = body("10020156", winner == 3 ? carName(car) + "和" + carName(champion) + PK[type - 1][0] + "打平"
                            : carName(won) + "赢得了" + PK[type - 1][0] + "PK",
                    Json.o("champion", actor(s, champion, a), "defier", actor(s, car, b), "type", String.valueOf(type),
                            "pkbatch", Json.str(cnt, "pkbatch"), "pkid", st.newId(), "winner", winner,
                            "cid", won.cid, "time", System.currentTimeMillis() / 1000), null);
            // kept for the shares of this result (pk_result_share names it by its pkid)
            st.shares.put("pkresult" + Json.str(Json.obj(msg, "cnt"), "pkid"), Json.obj(msg, "cnt"));
        }
        st.addMessage(Json.o("mid", car.cid, "mtype", "2", "type", "4", "message", msg.toString(), "needcount", "1"),
                g, null);
        CircleApi.notifyReaders(s, g, "");
    }

    private static double pkValue(KartorServer s, Store.Car c, int type) {
        JsonObject last = latestDay(s, c);
        return last == null ? 0 : Json.dbl(last, PK[type - 1][1], 0);
    }

    /** The device's report of its latest day (by date), or null. */
    private static JsonObject latestDay(KartorServer s, Store.Car c) {
        JsonObject last = null;
        for (JsonObject d : Json.objects(s.data.list(c, "reports"))) {
            last = last == null || Json.num(d, "day", 0) > Json.num(last, "day", 0) ? d : last;
        }
        return last;
    }

    /**
     * The month up to day (s) from the device's day reports: its first day (yyyy-MM-dd), totals,
     * and the averages they give (km/h, litres per 100 km, yuan per km).
     */
    private static JsonObject lastMonth(KartorServer s, Store.Car c, long day) {
        java.util.Calendar from = java.util.Calendar.getInstance();
        from.setTimeInMillis(day * 1000);
        from.add(java.util.Calendar.MONTH, -1);
        from.add(java.util.Calendar.DAY_OF_MONTH, 1);
        double mile = 0, fuel = 0, price = 0;
        long duration = 0;
        for (JsonObject d : Json.objects(s.data.list(c, "reports"))) {
            long t = Json.num(d, "day", 0);
            if (t * 1000 >= from.getTimeInMillis() && t <= day) {
                mile += Json.dbl(d, "mile", 0);
                fuel += Json.dbl(d, "fuel", 0);
                price += Json.dbl(d, "price", 0);
                duration += Json.num(d, "duration", 0);
            }
        }
        return Json.o("day", date(from.getTimeInMillis() / 1000), "mile", mile, "fuel", fuel, "price", price,
                "duration", duration, "kmph", duration > 0 ? mile * 3600 / duration : 0,
                "hfuel", mile > 0 ? fuel * 100 / mile : 0, "pricekm", mile > 0 ? price / mile : 0);
    }

    private static String date(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(seconds * 1000));
    }

    private static JsonObject actor(KartorServer s, Store.Car c, double value) {
        Store.User owner = s.store.user(c.owner);
        return Json.o("cid", c.cid, "uid", c.owner, "dtype", Json.str(c.info, "dtype"), "carname", carName(c),
                "carpath", Json.str(c.info, "path"), "manname", owner == null ? null : owner.nickname(),
                "manpath", owner == null ? null : Json.str(owner.info, "path"), "friendrank", 1, "kartorrank", 1,
                "frienddiff", 0, "kartordiff", 0, "values", Json.o("value1", value, "value2", 0));
    }

    private static String carName(Store.Car c) {
        return Json.str(c.info, "nickname", Json.str(c.info, "plate", ""));
    }

    private static JsonObject body(String instruct, String txt, JsonObject cnt, JsonArray button) {
        JsonObject o = Json.o("instruct", instruct, "txt", txt, "cnt", cnt, "button", button);
        if (txt.contains("{gps:")) {
            o.addProperty("spare", txt.replaceAll("\\{gps:[^}]*}", "这里"));
        }
        return o;
    }

    private static JsonArray button(String title, String instruct) {
        JsonArray a = new JsonArray();
        a.add(Json.o("title", title, "instruct", instruct, "style", "1"));
        return a;
    }
}
