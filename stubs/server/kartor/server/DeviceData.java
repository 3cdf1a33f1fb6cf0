// The replacement app server (a stand-in for the app's back end): the data file a run hands it.
package kartor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * What only a car's device (or the operator's catalogue) would produce, read from a JSON file;
 * the server filters and pages it but never makes it up. No file: every list is empty. Layout
 * (stubs/server/device-data.json is a sample):
 * <pre>
 * { "devices": { "&lt;din or cid&gt;": {
 *       "dtype":      device type,
 *       "status":     {acc, gps, gprs, lat, lng, head, delay, speed, rpm, hfuel, fuel, mile, ...},
 *       "tracks":     [{traceid, sti, eti (s), mil, oil, aoi, asp, hfuel, duration, slat.. elng,
 *                       points: [{lng, lat, head, time (s)}], events: [{id, lng, lat, head, time, event}]}],
 *       "score":      car_score result, "detection": car_detection_v435 result,
 *       "obd":        {acc, accitems, nonaccitems}, "security": car_security result,
 *       "reports":    [{day (ms), mile, fuel, hfuel, duration, kmph, price, ...}],
 *       "ranking":    {"rank": user_rank result (duration in s), "details": {"&lt;type&gt;": user_rank_detail result},
 *                      "pkhistory": [..]},
 *       "violations": {hphm, lists: [{id, date, area, act, money, fen, handled}]},
 *       "events":     {page0: [..], event: [{eid, type, status, title, txt, time, lat, lng, cnt, trace}]}
 *   } },
 *   "parking":  {provider, regions: [{regid, name, lat, lng}], parks: [{park, regid, name, adress, lat, lng, left, total, remind}]},
 *   "catalog":  {brands [{bid, bna, letter, path}], series [{bid, tid, tna, fna}], models [{tid, mid, mna, gasno}],
 *                outlines, insurance, wzcities, wzprovinces, car_message_config, publics [{merchantid, ...,
 *                service, empower, jump, recommend, lat, lng}], secretary (a merchantid), pinned (merchantids
 *                pinned to every home list), prompts, version
 *                {version, min, url, des}, static {phiz, car_habit, data_initialize}, places (geocoder),
 *                points {mobile: n}, shenzhen_mobiles, shenzhen_service_tel},
 *   "partners": {"&lt;appid&gt;": "&lt;secret&gt;"} }
 * </pre>
 */
final class DeviceData {
    private final JsonObject mRoot;
    /** The data file's folder, which also holds the files it names (phiz/: the emoticon pictures). */
    private final Path mDir;

    private DeviceData(JsonObject root, Path dir) {
        mRoot = root;
        mDir = dir;
    }

    static DeviceData load(String path) throws IOException {
        if (path == null || path.isEmpty()) {
            return new DeviceData(new JsonObject(), null);
        }
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        JsonElement e = JsonParser.parseString(text);
        return new DeviceData(e.isJsonObject() ? e.getAsJsonObject() : new JsonObject(),
                Paths.get(path).toAbsolutePath().getParent());
    }

    /** The device record of a car: by its bound device code (din) first, then by its car id. */
    JsonObject device(Store.Car car) {
        JsonObject devices = Json.obj(mRoot, "devices");
        if (car == null || devices == null) {
            return new JsonObject();
        }
        String din = car.din();
        if (car.bound() && din != null && Json.obj(devices, din) != null) {
            return Json.obj(devices, din);
        }
        JsonObject byCid = Json.obj(devices, car.cid);
        return byCid != null ? byCid : new JsonObject();
    }

    /** Whether the file knows a device with this code. */
    boolean hasDevice(String din) {
        return din != null && Json.obj(Json.obj(mRoot, "devices"), din) != null;
    }

    JsonObject section(Store.Car car, String key) {
        return Json.obj(device(car), key);
    }

    JsonArray list(Store.Car car, String key) {
        return Json.arr(device(car), key);
    }

    JsonObject parking() {
        JsonObject p = Json.obj(mRoot, "parking");
        return p != null ? p : new JsonObject();
    }

    JsonElement catalog(String key) {
        JsonObject c = Json.obj(mRoot, "catalog");
        return c != null && c.has(key) ? c.get(key) : null;
    }

    JsonArray catalogList(String key) {
        JsonElement e = catalog(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    JsonObject catalogObject(String key) {
        JsonElement e = catalog(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** A file beside the data file (name relative to its folder), or null when there is none. */
    byte[] file(String name) throws IOException {
        Path f = mDir == null ? null : mDir.resolve(name);
        return f != null && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
    }

    String partnerSecret(String appid) {
        return Json.str(Json.obj(mRoot, "partners"), appid);
    }
}
