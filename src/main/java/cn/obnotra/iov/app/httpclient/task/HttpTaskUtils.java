package cn.obnotra.iov.app.httpclient.task;

import android.util.Log;

import cn.obnotra.iov.app.httpclient.json.JsonTaskCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

public final class HttpTaskUtils {

    private HttpTaskUtils() {
    }

    /**
     * Log tag naming the task object: simple class name and identity hash.
     */
    public static String genTaskTag(Object task) {
        Class<?> clazz = task.getClass();
        String name = clazz.getSimpleName();
        if (name.length() == 0) {
            name = clazz.getName().substring(clazz.getName().lastIndexOf('.') + 1);
        }
        return name + "@" + Integer.toHexString(System.identityHashCode(task));
    }

    /**
     * Logs the error and hands it to callback.onError (when there is a callback). Anything the
     * callback throws is only logged.
     */
    public static void handleTaskError(String tag, String msg, Throwable throwable, JsonTaskCallback<?, ?, ?> callback) {
        Log.e(tag, msg, throwable);
        if (callback != null) {
            try {
                callback.onError(throwable);
            } catch (Throwable t) {
                Log.e(tag, "onError failed", t);
            }
        }
    }

    /**
     * The class given as type argument number index of genericBase, as declared by clazz or one of
     * its superclasses (e.g. R of a task declared as "extends JsonGetTask&lt;Void, R&gt;").
     */
    public static Class<?> getTypeArgument(Class<?> clazz, Class<?> genericBase, int index) {
        Map<TypeVariable<?>, Type> resolved = new HashMap<TypeVariable<?>, Type>();
        Class<?> current = clazz;
        while (current != null && current != genericBase) {
            Type superType = current.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) superType;
                Class<?> raw = (Class<?>) parameterized.getRawType();
                TypeVariable<?>[] variables = raw.getTypeParameters();
                Type[] arguments = parameterized.getActualTypeArguments();
                for (int i = 0; i < variables.length; i++) {
                    Type argument = arguments[i];
                    if (argument instanceof TypeVariable && resolved.containsKey(argument)) {
                        argument = resolved.get(argument);
                    }
                    resolved.put(variables[i], argument);
                }
                current = raw;
            } else {
                current = (Class<?>) superType;
            }
        }
        Type type = current == null ? null : resolved.get(genericBase.getTypeParameters()[index]);
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        throw new IllegalArgumentException("type argument " + index + " of " + genericBase.getSimpleName()
                + " is not a class in " + clazz.getName());
    }
}
