// The replacement app server (a stand-in for the app's back end): what a car answers in chats.
package kartor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * A car answers the instruct messages (type 4) its owner sends it in their pair chat, and those
 * about it ({cnt: {cid}}) in a circle it is in: an instruct message of its own with the same code,
 * made from its device data. A car without a bound device, or without the data an instruct asks
 * for, or an instruct it does not know, gets no answer. Positions are WGS-84; the text names them
 * by a {gps:LAT,LNG} token, with a spare text for clients that do not resolve it.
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
        JsonObject answer = answer(s, c, Json.str(body, "instruct"));
        if (answer != null) {
            s.store.addMessage(Json.o("mid", c.cid, "mtype", "2", "type", "4", "message", answer.toString(),
                    "needcount", "1"), g, null);
            CircleApi.notifyReaders(s, g, "");
        }
    }

    /** The body of the car's answer to instruct, or null. */
    static JsonObject answer(KartorServer s, Store.Car c, String instruct) {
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
                List<JsonObject> days = Json.objects(s.data.list(c, "reports"));
                if (days.isEmpty()) {
                    return null;
                }
                JsonObject last = days.get(days.size() - 1);
                return body(instruct, "我最近一天行驶" + Json.dbl(last, "mile", 0) + "公里，用油" + Json.dbl(last, "fuel", 0) + "升",
                        Json.o("cid", c.cid, "day", Json.num(last, "day", 0)), button("日报", "B10030103"));
            }
            case "50010002":
                return status.has("maintain_mile")
                        ? body(instruct, "距离下次保养还有" + Json.str(status, "maintain_mile") + "公里", Json.o("cid", c.cid), null)
                        : null;
            case "50010003":
                return body(instruct, "保险到期前记得续保", Json.o("cid", c.cid), button("买保险", "50010003"));
            default:
                return null;
        }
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
