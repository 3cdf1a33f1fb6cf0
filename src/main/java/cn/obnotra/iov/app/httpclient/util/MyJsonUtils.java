package cn.obnotra.iov.app.httpclient.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * Gson based conversion between beans and JSON text. Null fields are left out of the JSON.
 */
public final class MyJsonUtils {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Gson GSON_PRETTY = new GsonBuilder().disableHtmlEscaping()
            .setPrettyPrinting().create();

    private MyJsonUtils() {
    }

    public static String beanToJson(Object bean) {
        return GSON.toJson(bean);
    }

    /**
     * Returns null for a null or empty string; malformed JSON throws JsonSyntaxException.
     */
    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T jsonToBean(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * True only for a JSON object or array.
     */
    public static boolean isJsonString(String str) {
        if (str == null) {
            return false;
        }
        try {
            JsonElement element = JsonParser.parseString(str);
            return element.isJsonObject() || element.isJsonArray();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Indented form for logging; text that is not JSON comes back unchanged.
     */
    public static String formatJsonString(String json) {
        if (json == null) {
            return null;
        }
        try {
            return GSON_PRETTY.toJson(JsonParser.parseString(json));
        } catch (Exception e) {
            return json;
        }
    }
}
