package cn.obnotra.iov.app.publics;

import cn.obnotra.iov.app.appserver.task.GetCarConditionDetailTask;
import cn.obnotra.iov.app.appserver.task.QueryCarBreakRuleTask;
import cn.obnotra.iov.app.webapi.task.GetCarSecurityTask;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 公众号授权数据 {code, name, val} 的解析。val 的类型由 code 决定：getClassByCode 给出解析用的类，
 * 解析后 AuthResult.val 是对应类型的对象（文字、位置、明细列表、轨迹时间、违章、故障码、车况、安防）。
 */
public final class AuthorizationParseHelper {

    private AuthorizationParseHelper() {
    }

    /**
     * 解析 code 对应数据的类，未知的 code 为 null
     */
    public static Class getClassByCode(String code) {
        if (code == null) {
            return null;
        }
        switch (code) {
            case "10001": // 姓名
            case "10002": // 电话
            case "10003": // 地址
            case "20013": // 车辆地址
                return StringVal.class;
            case "10004": // 个人位置
            case "20007": // 车辆位置
                return AddressVal.class;
            case "10005":
            case "20001":
            case "20004":
            case "20005":
            case "20006":
                return DetailListVal.class;
            case "20008":
                return TraceVal.class;
            case "20009":
                return BreakRuleVal.class;
            case "20010":
                return FaultVal.class;
            case "20011":
                return ConditionVal.class;
            case "20012":
                return SecurityVal.class;
            default:
                return null;
        }
    }

    public static class AuthResult {
        public String code;
        public String name;
        public Object val;

        /**
         * 列表里显示的值：文字显示文字，位置显示标注状态，其他不显示
         */
        public String getShowDesc() {
            if (val instanceof String) {
                return (String) val;
            } else if (val instanceof Address) {
                return ((Address) val).status;
            }
            return "";
        }

        /**
         * 授权前可修改：文字和位置
         */
        public boolean isEnableEdit() {
            return val instanceof String || val instanceof Address;
        }

        /**
         * 授权后可查看：文字以外的数据
         */
        public boolean isEnableShow() {
            return val != null && !(val instanceof String);
        }
    }

    /**
     * code 决定 val 类型的数据；子类给出 val 的类型，由 ValAdapterFactory 读写
     */
    public abstract static class ComplexVal extends AuthResult {
        abstract Type getValType();
    }

    @JsonAdapter(ValAdapterFactory.class)
    public static class StringVal extends ComplexVal {
        @Override
        Type getValType() {
            return String.class;
        }
    }

    @JsonAdapter(ValAdapterFactory.class)
    public static class AddressVal extends ComplexVal {
        @Override
        Type getValType() {
            return Address.class;
        }
    }

    @JsonAdapter(ValAdapterFactory.class)
    public static class DetailListVal extends ComplexVal {
        @Override
        Type getValType() {
            return new TypeToken<ArrayList<PublicAuthorizationDetailEntity>>() {
            }.getType();
        }
    }

    @JsonAdapter(ValAdapterFactory.class)
    public static class TraceVal extends ComplexVal {
        @Override
        Type getValType() {
            return Trace.class;
        }
    }

    @JsonAdapter(ValAdapterFactory.class)
    public static class BreakRuleVal extends ComplexVal {
        @Override
        Type getValType() {
            return BreakRule.class;
        }
    }

    @JsonAdapter(ValAdapterFactory.class)
    public static class FaultVal extends ComplexVal {
        @Override
        Type getValType() {
            return FaultEntity.class;
        }
    }

    @JsonAdapter(ValAdapterFactory.class)
    public static class ConditionVal extends ComplexVal {
        @Override
        Type getValType() {
            return GetCarConditionDetailTask.ResJO.Result.class;
        }
    }

    @JsonAdapter(ValAdapterFactory.class)
    public static class SecurityVal extends ComplexVal {
        @Override
        Type getValType() {
            return GetCarSecurityTask.ResJO.Result.class;
        }
    }

    /**
     * 位置：坐标为字符串，status 为标注状态的文字
     */
    public static class Address implements Serializable {
        public String lat;
        public String lng;
        public String status;
    }

    /**
     * 轨迹的起止时间
     */
    public static class Trace implements Serializable {
        public long sti;
        public long eti;
    }

    public static class BreakRule implements Serializable {
        public ArrayList<QueryCarBreakRuleTask.ResJO.Result.BreakBody> items;
    }

    public static class FaultEntity implements Serializable {
        public ArrayList<PublicFaultEntity> items;
    }

    /**
     * Reads {code, name, val} with val parsed as the class's getValType(); writes the same three.
     */
    static final class ValAdapterFactory implements TypeAdapterFactory {

        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> typeToken) {
            final Class<? super T> rawType = typeToken.getRawType();
            if (!ComplexVal.class.isAssignableFrom(rawType)) {
                return null;
            }
            final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                        return;
                    }
                    ComplexVal result = (ComplexVal) value;
                    JsonObject object = new JsonObject();
                    object.addProperty("code", result.code);
                    object.addProperty("name", result.name);
                    if (result.val != null) {
                        object.add("val", gson.toJsonTree(result.val));
                    }
                    elementAdapter.write(out, object);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    JsonElement element = elementAdapter.read(in);
                    if (element == null || !element.isJsonObject()) {
                        return null;
                    }
                    JsonObject object = element.getAsJsonObject();
                    ComplexVal result;
                    try {
                        result = (ComplexVal) rawType.getDeclaredConstructor().newInstance();
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                    result.code = getString(object, "code");
                    result.name = getString(object, "name");
                    JsonElement val = object.get("val");
                    if (val != null && !val.isJsonNull()) {
                        result.val = gson.fromJson(val, result.getValType());
                    }
                    return (T) result;
                }
            };
        }

        private static String getString(JsonObject object, String name) {
            JsonElement element = object.get(name);
            return element == null || element.isJsonNull() ? null : element.getAsString();
        }
    }
}
