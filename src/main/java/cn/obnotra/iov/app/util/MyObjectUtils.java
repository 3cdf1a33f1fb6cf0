package cn.obnotra.iov.app.util;

public final class MyObjectUtils {

    /**
     * True only when an array is given and none of its elements is null.
     */
    public static boolean isAllNotNull(Object... objects) {
        if (objects == null) {
            return false;
        }
        for (Object object : objects) {
            if (object == null) {
                return false;
            }
        }
        return true;
    }
}
