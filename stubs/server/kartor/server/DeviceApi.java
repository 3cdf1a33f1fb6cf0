// The replacement app server (a stand-in for the app's back end): what a car's device reports.
package kartor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static kartor.server.KartorServer.API;
import static kartor.server.KartorServer.CARPORT;
import static kartor.server.KartorServer.SESSION;
import static kartor.server.KartorServer.fail;

/**
 * Positions, tracks and their points and driving events, condition and check-up, day reports,
 * rankings and parking: all read from the data file (DeviceData), filtered and paged as asked.
 * Times in the file are epoch seconds; a query time above 10^11 is taken as milliseconds.
 */
final class DeviceApi {
    private DeviceApi() {
    }

    static void register(final KartorServer s) {
        final Store st = s.store;
        final String p = "/appserver/";

        s.get(API, p + "mycar_status", SESSION, r -> {
            synchronized (st) {
                Store.Car c = CarApi.myCar(st, r, r.needQ("cid"));
                JsonObject status = CarApi.status(s, c);
                return Json.o("cid", c.cid, "acc", (int) Json.num(status, "acc", 0), "gps", (int) Json.num(status, "gps", 0),
                        "gprs", (int) Json.num(status, "gprs", 0), "bind", c.bound() ? 1 : 0,
                        "delay", (int) Json.num(status, "delay", 0), "lng", Json.dbl(status, "lng", 0),
                        "lat", Json.dbl(status, "lat", 0), "head", Json.dbl(status, "head", 0));
            }
        });
        s.get(API, p + "othercar_status", SESSION, r -> {
            synchronized (st) {
                Store.Car c = CarApi.sharedCar(st, r);
                if (!c.owner.equals(r.user.uid) && !visible(c, r.needQ("gid"))) {
                    throw fail("the owner does not share this car's position");
                }
                JsonObject status = CarApi.status(s, c);
                return Json.o("lat", Json.dbl(status, "lat", 0), "lng", Json.dbl(status, "lng", 0),
                        "head", Json.dbl(status, "head", 0));
            }
        });

        // tracks
        s.get(API, p + "journey_list_page", SESSION, r -> {
            synchronized (st) {
                Store.Car c = CarApi.myCar(st, r, r.needQ("cid"));
                long start = sec(r.ql("start", System.currentTimeMillis() / 1000));
                int sort = r.qi("sort", 1);
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject t : tracks(s, c)) {
                    long eti = Json.num(t, "eti", 0);
                    // Older (sort 1) or newer (2) than start, which the app sets to the eti of the
                    // last or first row it shows: that row itself is not sent again.
                    if (sort == 2 ? eti > start : eti < start) {
                        list.add(trackSummary(t));
                    }
                }
                if (sort == 2) {
                    java.util.Collections.reverse(list); // oldest first after start
                }
                return Json.array(Json.page(list, r.qi("page", 1), r.qi("size", 10)));
            }
        });
        s.get(API, p + "journey_points", SESSION, r -> {
            synchronized (st) {
                Store.Car c = CarApi.myCar(st, r, r.needQ("cid"));
                return Json.array(points(s, c, sec(r.ql("start", 0)), sec(r.ql("end", Long.MAX_VALUE)), "points"));
            }
        });
        s.get(API, p + "journey_event_v350", SESSION, r -> {
            synchronized (st) {
                Store.Car c = CarApi.myCar(st, r, r.needQ("cid"));
                return Json.array(points(s, c, sec(r.ql("start", 0)), sec(r.ql("end", Long.MAX_VALUE)), "events"));
            }
        });
        s.get(API, p + "journey_statistics", SESSION, r -> {
            synchronized (st) {
                String traceid = r.needQ("traceid");
                for (Store.Car c : st.carsOf(r.user.uid)) {
                    for (JsonObject t : tracks(s, c)) {
                        if (traceid.equals(Json.str(t, "traceid"))) {
                            // The part of the trip between start and end (a trimmed range), pro rata by time.
                            long sti = Json.num(t, "sti", 0), eti = Json.num(t, "eti", 0);
                            long from = Math.max(sti, sec(r.ql("start", sti))), to = Math.min(eti, sec(r.ql("end", eti)));
                            double part = eti > sti && to > from ? (double) (to - from) / (eti - sti) : 1;
                            return Json.o("cid", c.cid, "mile", part * Json.dbl(t, "mil", 0), "fuel", part * Json.dbl(t, "oil", 0),
                                    "duration", (int) Math.round(part * Json.num(t, "duration", eti - sti)));
                        }
                    }
                }
                throw fail("no such track");
            }
        });
        s.get(API, p + "event_trace", SESSION, r -> {
            synchronized (st) {
                Store.Car c = CarApi.myCar(st, r, r.needQ("cid"));
                JsonObject t = trackAt(s, c, sec(r.ql("time", 0)));
                if (t == null) {
                    throw fail("no track at this time");
                }
                // The trip's state: 1 under way, 2 ended with its track, 0 ended without one.
                int all = ongoing(s, c, t) ? 1 : Json.arr(t, "points").size() > 0 ? 2 : 0;
                return Json.o("all", all, "sti", Json.num(t, "sti", 0),
                        "eti", Json.num(t, "eti", 0), "traceid", Json.str(t, "traceid"));
            }
        });
        s.post(API, p + "journey_delete", SESSION, r -> {
            synchronized (st) {
                Store.Car c = CarApi.myCar(st, r, r.need("cid"));
                String traceid = r.need("traceid");
                for (JsonObject t : tracks(s, c)) {
                    if (traceid.equals(Json.str(t, "traceid"))) {
                        c.deletedTracks.add(traceid);
                        return null;
                    }
                }
                throw fail("no such track");
            }
        });
        s.get(API, p + "journey_specific", SESSION, r -> {
            synchronized (st) {
                JsonObject t = trackAt(s, CarApi.myCar(st, r, r.needQ("cid")), sec(r.ql("time", 0)));
                if (t == null) {
                    throw fail("no track at this time");
                }
                JsonObject o = trackSummary(t);
                o.add("trace", Json.arr(t, "points"));
                return o;
            }
        });
        s.get(API, p + "journey_by_starttime", SESSION, r -> {
            synchronized (st) {
                Store.Car c = CarApi.myCar(st, r, r.needQ("cid"));
                long tracestart = sec(r.ql("tracestart", 0));
                long pointstart = sec(r.ql("pointstart", 0));
                JsonObject t = trackAt(s, c, tracestart);
                if (t == null) {
                    throw fail("no track at this time");
                }
                JsonArray pts = new JsonArray();
                for (JsonObject pt : Json.objects(Json.arr(t, "points"))) {
                    if (Json.num(pt, "time", 0) > pointstart) {
                        pts.add(pt);
                    }
                }
                return Json.o("duration", (int) (Json.num(t, "eti", 0) - Json.num(t, "sti", 0)),
                        "mile", Json.dbl(t, "mil", 0), "end", !ongoing(s, c, t), "points", pts);
            }
        });
        s.get(API, p + "journey_by_endtime", SESSION, r -> {
            synchronized (st) {
                Store.Car c = CarApi.myCar(st, r, r.needQ("cid"));
                List<JsonObject> all = tracks(s, c);
                JsonObject t = r.q("traceend") == null ? (all.isEmpty() ? null : all.get(0))
                        : trackAt(s, c, sec(r.ql("traceend", 0)));
                JsonArray pts = new JsonArray();
                if (t != null) {
                    for (JsonObject pt : Json.objects(Json.arr(t, "points"))) {
                        pts.add(Json.o("lat", Json.dbl(pt, "lat", 0), "lng", Json.dbl(pt, "lng", 0)));
                    }
                }
                return Json.o("points", pts);
            }
        });
        s.get(API, p + "car_dynamic_state", SESSION, r -> {
            synchronized (st) {
                JsonObject o = journey(s, carForJourney(s, r), r);
                o.add("safe", s.data.section(carForJourney(s, r), "security"));
                return o;
            }
        });
        s.get(API, p + "query_journey", SESSION, r -> {
            synchronized (st) {
                // A shared trip: live while the share lasts, then the car's trip in its time.
                JsonObject share = r.q("shareid") == null ? null : st.shares.get(r.q("shareid"));
                long left = share == null ? 0
                        : Math.max(0, sec(Json.num(share, "end", 0)) - System.currentTimeMillis() / 1000);
                Store.Car c = share != null && left == 0 ? st.car(Json.str(share, "cid")) : carForJourney(s, r);
                if (c == null) {
                    throw fail("no such car");
                }
                JsonObject o = journey(s, c, r);
                if (share != null && left == 0) {
                    sharedTrip(s, c, share, o);
                }
                o.addProperty("outline", Json.str(c.info, "outline"));
                o.addProperty("remaintime", left);
                return o;
            }
        });

        // condition and check-up
        s.get(API, p + "car_score", SESSION, r -> section(s, r, "score"));
        s.get(API, p + "car_detection_v435", SESSION, r -> section(s, r, "detection"));
        s.get(API, p + "car_obd", SESSION, r -> section(s, r, "obd"));
        s.get(API, p + "obd_flow", SESSION, r -> section(s, r, "obd"));

        // reports
        s.get(API, p + "car_statistics_max", SESSION, r -> {
            synchronized (st) {
                Store.Car c = CarApi.myCar(st, r, r.needQ("cid"));
                return Json.array(periodReports(s, c, sec(r.ql("start", System.currentTimeMillis() / 1000)),
                        r.qi("type", 1), r.qi("num", 30)));
            }
        });
        s.get(API, p + "car_report", SESSION, r -> {
            synchronized (st) {
                Store.Car c = CarApi.myCar(st, r, r.needQ("cid"));
                long start = sec(r.ql("start", 0));
                long end = sec(r.ql("end", Long.MAX_VALUE));
                JsonArray days = new JsonArray();
                for (JsonObject d : Json.objects(s.data.list(c, "reports"))) {
                    long day = Json.num(d, "day", 0);
                    if (day >= start && day <= end) {
                        days.add(d);
                    }
                }
                return Json.o("days", days);
            }
        });
        s.get(API, p + "car_report_today", SESSION, r -> {
            synchronized (st) {
                Store.Car c = CarApi.myCar(st, r, r.needQ("cid"));
                long today = startOf(System.currentTimeMillis() / 1000, Calendar.DAY_OF_MONTH);
                for (JsonObject d : Json.objects(s.data.list(c, "reports"))) {
                    if (startOf(Json.num(d, "day", 0), Calendar.DAY_OF_MONTH) == today) {
                        return d;
                    }
                }
                return null;
            }
        });

        // rankings
        s.get(API, p + "user_rank", SESSION, r -> {
            synchronized (st) {
                return rank(s, CarApi.myCar(st, r, r.needQ("cid")));
            }
        });
        s.get(API, p + "user_rank_detail", SESSION, r -> {
            synchronized (st) {
                JsonObject ranking = s.data.section(CarApi.myCar(st, r, r.needQ("cid")), "ranking");
                return Json.obj(Json.obj(ranking, "details"), r.needQ("type"));
            }
        });
        s.post(API, p + "query_pk_history", SESSION, r -> {
            synchronized (st) {
                String batch = r.b("pkbatch");
                JsonArray out = new JsonArray();
                for (Store.Car c : st.carsOf(r.user.uid)) {
                    // the PKs judged here that the car took part in (CarAnswers), newest first
                    List<JsonObject> judged = new ArrayList<JsonObject>();
                    for (Map.Entry<String, JsonObject> e : st.shares.entrySet()) {
                        JsonObject pk = e.getValue(), ch = Json.obj(pk, "champion"), de = Json.obj(pk, "defier");
                        if (e.getKey().startsWith("pkresult") && (batch == null || batch.equals(Json.str(pk, "pkbatch")))
                                && (c.cid.equals(Json.str(ch, "cid")) || c.cid.equals(Json.str(de, "cid")))) {
                            judged.add(0, Json.o("pkbatch", Json.str(pk, "pkbatch"), "pkid", Json.str(pk, "pkid"),
                                    "type", Json.str(pk, "type"), "time", Json.num(pk, "time", 0),
                                    "winner", (int) Json.num(pk, "winner", 0), "championname", Json.str(ch, "carname"),
                                    "championvalue", Json.dbl(Json.obj(ch, "values"), "value1", 0),
                                    "defiername", Json.str(de, "carname"),
                                    "defiervalue", Json.dbl(Json.obj(de, "values"), "value1", 0)));
                        }
                    }
                    judged.forEach(out::add);
                    for (JsonObject pk : Json.objects(Json.arr(s.data.section(c, "ranking"), "pkhistory"))) {
                        if (batch == null || batch.equals(Json.str(pk, "pkbatch", batch))) {
                            out.add(pk);
                        }
                    }
                }
                return Json.o("pkhistory", out);
            }
        });

        // parking
        final String cp = "/appcarport/";
        s.get(CARPORT, cp + "get_parking_region", SESSION, r -> {
            double lat = r.qd("lat", 0), lng = r.qd("lng", 0);
            List<JsonObject> regions = new ArrayList<JsonObject>();
            for (JsonObject g : Json.objects(Json.arr(s.data.parking(), "regions"))) {
                JsonObject o = g.deepCopy();
                o.addProperty("distance", Math.round(meters(lat, lng, Json.dbl(g, "lat", 0), Json.dbl(g, "lng", 0))));
                regions.add(o);
            }
            regions.sort((a, b) -> Double.compare(Json.dbl(a, "distance", 0), Json.dbl(b, "distance", 0)));
            return Json.array(regions);
        });
        s.get(CARPORT, cp + "get_nearest_parking", SESSION, r -> parks(s, null, null,
                r.qd("lat", 0), r.qd("lng", 0), r.qd("latNow", r.qd("lat", 0)), r.qd("lngNow", r.qd("lng", 0)), r.qi("num", 10)));
        s.get(CARPORT, cp + "get_region_parking", SESSION, r -> parks(s, r.needQ("regid"), null,
                r.qd("lat", 0), r.qd("lng", 0), r.qd("lat", 0), r.qd("lng", 0), r.qi("num", 10)));
        s.get(CARPORT, cp + "get_parking", SESSION, r -> parks(s, null,
                java.util.Arrays.asList(r.needQ("parkIds").split(",")),
                r.qd("freshLat", 0), r.qd("freshLng", 0), r.qd("freshLat", 0), r.qd("freshLng", 0), 0));
    }

    // ---- helpers ----

    /** The car's ranking (user_rank), its driving time in hours as the app reads it (mile / kmph). */
    static JsonObject rank(KartorServer s, Store.Car c) {
        JsonObject rank = Json.obj(s.data.section(c, "ranking"), "rank");
        if (rank != null && rank.has("duration")) {
            rank = rank.deepCopy();
            rank.addProperty("duration", Json.dbl(rank, "duration", 0) / 3600); // the data file's seconds
        }
        return rank;
    }

    /** Epoch seconds of t (t above 10^11 is read as milliseconds). */
    static long sec(long t) {
        return t > 100000000000L ? t / 1000 : t;
    }

    /** The car's tracks, newest first, without deleted ones. */
    static List<JsonObject> tracks(KartorServer s, Store.Car c) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        if (!c.bound()) {
            return list;
        }
        for (JsonObject t : Json.objects(s.data.list(c, "tracks"))) {
            if (!c.deletedTracks.contains(Json.str(t, "traceid"))) {
                list.add(t);
            }
        }
        list.sort((a, b) -> Long.compare(Json.num(b, "sti", 0), Json.num(a, "sti", 0)));
        return list;
    }

    static JsonObject trackAt(KartorServer s, Store.Car c, long t) {
        for (JsonObject tr : tracks(s, c)) {
            if (Json.num(tr, "sti", 0) <= t && t <= Json.num(tr, "eti", 0)) {
                return tr;
            }
        }
        return null;
    }

    private static JsonObject trackSummary(JsonObject t) {
        JsonObject o = t.deepCopy();
        o.remove("points");
        o.remove("events");
        o.addProperty("sti", Json.str(t, "sti"));
        o.addProperty("eti", Json.str(t, "eti"));
        if (!o.has("duration")) {
            o.addProperty("duration", Json.num(t, "eti", 0) - Json.num(t, "sti", 0));
        }
        return o;
    }

    /** Items (points or events) of all tracks with start &lt;= time &lt;= end, oldest first. */
    private static List<JsonObject> points(KartorServer s, Store.Car c, long start, long end, String key) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        List<JsonObject> ts = tracks(s, c);
        java.util.Collections.reverse(ts);
        for (JsonObject t : ts) {
            for (JsonObject pt : Json.objects(Json.arr(t, key))) {
                long time = Json.num(pt, "time", 0);
                if (time >= start && time <= end) {
                    out.add(pt);
                }
            }
        }
        return out;
    }

    /** The newest track is still going on while the device reports the ignition on. */
    private static boolean ongoing(KartorServer s, Store.Car c, JsonObject t) {
        List<JsonObject> all = tracks(s, c);
        return !all.isEmpty() && all.get(0) == t && Json.num(CarApi.status(s, c), "acc", 0) == 1;
    }

    /** The car of cid for its owner, or of shareid for anyone while the share lasts. */
    private static Store.Car carForJourney(KartorServer s, KartorServer.Req r) throws KartorServer.ApiException {
        String shareid = r.q("shareid");
        if (shareid != null && !shareid.isEmpty()) {
            JsonObject share = s.store.shares.get(shareid);
            long now = System.currentTimeMillis() / 1000;
            if (share == null || now > sec(Json.num(share, "end", 0))) {
                throw fail("this share has ended");
            }
            Store.Car c = s.store.car(Json.str(share, "cid"));
            if (c == null) {
                throw fail("no such car");
            }
            return c;
        }
        return CarApi.myCar(s.store, r, r.needQ("cid"));
    }

    /** Into o: the car's trip in an ended share's time (the part of each track in it, pro rata). */
    private static void sharedTrip(KartorServer s, Store.Car c, JsonObject share, JsonObject o) {
        long start = sec(Json.num(share, "start", 0)), end = sec(Json.num(share, "end", 0));
        double mile = 0, fuel = 0;
        long duration = 0;
        for (JsonObject t : tracks(s, c)) {
            long sti = Json.num(t, "sti", 0), eti = Json.num(t, "eti", 0);
            long from = Math.max(sti, start), to = Math.min(eti, end);
            if (eti > sti && to > from) {
                mile += Json.dbl(t, "mil", 0) * (to - from) / (eti - sti);
                fuel += Json.dbl(t, "oil", 0) * (to - from) / (eti - sti);
                duration += to - from;
            }
        }
        o.add("trace", Json.array(points(s, c, start, end, "points")));
        o.addProperty("mile", String.format(java.util.Locale.ROOT, "%.1f", mile));
        o.addProperty("duration", duration);
        o.addProperty("hfuel", mile > 0 ? String.format(java.util.Locale.ROOT, "%.1f", fuel / mile * 100) : null);
    }

    /** car_dynamic_state / query_journey: the position now and the current trip's trace. */
    private static JsonObject journey(KartorServer s, Store.Car c, KartorServer.Req r) {
        JsonObject status = CarApi.status(s, c);
        List<JsonObject> all = tracks(s, c);
        JsonObject cur = all.isEmpty() ? null : all.get(0);
        boolean driving = cur != null && ongoing(s, c, cur);
        long from = sec(r.ql("start", 0));
        JsonArray trace = new JsonArray();
        if (driving) {
            for (JsonObject pt : Json.objects(Json.arr(cur, "points"))) {
                if (Json.num(pt, "time", 0) > from) {
                    trace.add(pt);
                }
            }
        }
        JsonObject current = Json.o("lng", Json.dbl(status, "lng", 0), "lat", Json.dbl(status, "lat", 0),
                "head", Json.dbl(status, "head", 0), "time", Json.num(status, "time", 0));
        JsonObject o = Json.o("gpsvalid", c.bound() ? (int) Json.num(status, "gps", 0) : null,
                "gprs", c.bound() ? (int) Json.num(status, "gprs", 0) : null,
                "hfuel", Json.str(status, "hfuel"), "current", current,
                "acc", Json.str(status, "acc"), "mile", driving ? Json.str(cur, "mil") : Json.str(status, "mile"),
                "trace", trace, "duration", driving ? (int) (Json.num(status, "time", 0) - Json.num(cur, "sti", 0)) : 0,
                "rpm", Json.str(status, "rpm"), "speed", Json.str(status, "speed"),
                "invalidduration", (int) Json.num(status, "invalidduration", 0),
                "nogprsduration", (int) Json.num(status, "nogprsduration", 0));
        if (cur != null) {
            o.addProperty("ignition", Json.num(cur, "sti", 0));
            o.addProperty("flameout", driving ? 0 : Json.num(cur, "eti", 0));
        }
        return o;
    }

    private static boolean visible(Store.Car c, String gid) {
        if (!CarApi.on(CarApi.rights(c, gid), "gps") || Json.num(c.info, "gpsctl", 1) == 0) {
            return false;
        }
        return Json.num(c.info, "hidden_until", 0) < System.currentTimeMillis() / 1000;
    }

    static JsonObject position(KartorServer s, Store.Car c, String gid) {
        if (!c.bound() || !visible(c, gid)) {
            return null;
        }
        // A share time the owner set in the circle (gps_share_time) that has run out hides it.
        Store.Group g = gid == null ? null : s.store.group(gid);
        Long until = g == null ? null : g.shareUntil.get(c.cid);
        if (until != null && until <= System.currentTimeMillis() / 1000) {
            return null;
        }
        JsonObject status = CarApi.status(s, c);
        return status.has("lat") ? status : null;
    }

    private static Object section(KartorServer s, KartorServer.Req r, String key) throws KartorServer.ApiException {
        synchronized (s.store) {
            Store.Car c = CarApi.myCar(s.store, r, r.needQ("cid"));
            return c.bound() ? s.data.section(c, key) : null;
        }
    }

    /** num periods (1 day, 2 month, 3 year) ending at or before start, newest first, summed from day reports. */
    private static List<JsonObject> periodReports(KartorServer s, Store.Car c, long start, int type, int num) {
        int field = type == 3 ? Calendar.YEAR : type == 2 ? Calendar.MONTH : Calendar.DAY_OF_MONTH;
        Map<Long, JsonObject> periods = new LinkedHashMap<Long, JsonObject>();
        List<JsonObject> days = Json.objects(s.data.list(c, "reports"));
        days.sort((a, b) -> Long.compare(Json.num(b, "day", 0), Json.num(a, "day", 0)));
        for (JsonObject d : days) {
            long day = Json.num(d, "day", 0);
            if (day > start) {
                continue;
            }
            long key = startOf(day, field);
            JsonObject agg = periods.get(key);
            if (agg == null) {
                if (periods.size() >= num) {
                    break;
                }
                agg = Json.o("cid", c.cid, "day", String.valueOf(key), "fuel", 0.0, "mile", 0.0, "duration", 0,
                        "price", 0.0);
                periods.put(key, agg);
            }
            agg.addProperty("fuel", Json.dbl(agg, "fuel", 0) + Json.dbl(d, "fuel", 0));
            agg.addProperty("mile", Json.dbl(agg, "mile", 0) + Json.dbl(d, "mile", 0));
            agg.addProperty("duration", Json.num(agg, "duration", 0) + Json.num(d, "duration", 0));
            agg.addProperty("price", Json.dbl(agg, "price", 0) + Json.dbl(d, "price", 0));
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject agg : periods.values()) {
            double mile = Json.dbl(agg, "mile", 0);
            long duration = Json.num(agg, "duration", 0);
            JsonObject o = Json.o("cid", c.cid, "day", Json.str(agg, "day"),
                    "fuel", fmt(Json.dbl(agg, "fuel", 0)), "mile", fmt(mile),
                    "hfuel", mile > 0 ? fmt(Json.dbl(agg, "fuel", 0) * 100 / mile) : "0",
                    "duration", (int) duration, "kmph", duration > 0 ? fmt(mile * 3600 / duration) : "0",
                    "price", fmt(Json.dbl(agg, "price", 0)));
            out.add(o);
        }
        return out;
    }

    private static String fmt(double v) {
        return String.format(java.util.Locale.US, "%.1f", v);
    }

    static long startOf(long sec, int field) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(sec * 1000);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (field != Calendar.DAY_OF_MONTH) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
        }
        if (field == Calendar.YEAR) {
            cal.set(Calendar.MONTH, 0);
        }
        return cal.getTimeInMillis() / 1000;
    }

    /** Parks of the data file: of region regid, or with the ids given, or all; nearest to (lat, lng) first. */
    private static JsonObject parks(KartorServer s, String regid, List<String> ids, double lat, double lng,
                                    double latNow, double lngNow, int num) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject pk : Json.objects(Json.arr(s.data.parking(), "parks"))) {
            if ((regid == null || regid.equals(Json.str(pk, "regid"))) && (ids == null || ids.contains(Json.str(pk, "park")))) {
                JsonObject o = pk.deepCopy();
                o.addProperty("distence", String.valueOf(Math.round(
                        meters(latNow, lngNow, Json.dbl(pk, "lat", 0), Json.dbl(pk, "lng", 0)))));
                o.addProperty("_d", meters(lat, lng, Json.dbl(pk, "lat", 0), Json.dbl(pk, "lng", 0)));
                list.add(o);
            }
        }
        list.sort((a, b) -> Double.compare(Json.dbl(a, "_d", 0), Json.dbl(b, "_d", 0)));
        JsonArray parks = new JsonArray();
        for (JsonObject o : list) {
            if (num > 0 && parks.size() >= num) {
                break;
            }
            o.remove("_d");
            parks.add(o);
        }
        return Json.o("parks", parks, "provider", Json.str(s.data.parking(), "provider"));
    }

    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
